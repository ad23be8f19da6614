/*
 * Callback that receives the outcome when a load task finishes.
 */
package mlnx.com.shanutils.bitmap.core;

import android.graphics.Bitmap;

/**
 * Bitmap加载监听
 */

public interface LoaderLister {
    void loader(Bitmap bitmap); //图片加载结束时回调 加载失败时bitmap为null
}
