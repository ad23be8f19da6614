/*
 * Holds the settings for one image request: whether the source is a local path or an Ali OSS
 * object, a placeholder and a failure bitmap, the target size in pixels and an optional completion
 * listener. AsyncImageLoader.loadBitmaps sets the two source flags from the url. BitmapWorkerTask
 * copies those flags when it is built, and later reads the size, the failure image and the
 * listener. The constructors take the size in dp and store it already converted, so the getters
 * and setters work in pixels.
 */
package mlnx.com.shanutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import mlnx.com.shanutils.Utils.ScreenUtils;
import mlnx.com.shanutils.bitmap.core.LoaderLister;

/**
 * 一些配置参数
 */

public class ImageLoadOption {

    public boolean isLocalFile() {
        return isLocalFile;
    }

    public void setIsLocalFile(boolean isLocalFile) {
        this.isLocalFile = isLocalFile;
    }

    /**
     * Overwritten by loadBitmaps on each memory-cache miss, so a value set by the caller does not
     * survive.
     */
    private boolean isLocalFile; //是否是本地文件

    private boolean aliOssFile;

    public boolean isAliOssFile() {
        return aliOssFile;
    }

    public void setAliOssFile(boolean aliOssFile) {
        this.aliOssFile = aliOssFile;
    }

    public Bitmap getLoadIngImage() {
        return loadIngImage;
    }

    public void setLoadIngImage(Bitmap loadIngImage) {
        this.loadIngImage = loadIngImage;
    }

    public Bitmap getFailLoadImage() {
        return failLoadImage;
    }

    public void setFailLoadImage(Bitmap failLoadImage) {
        this.failLoadImage = failLoadImage;
    }

    private Bitmap loadIngImage; //正在下载图片过程中显示的图片

    public int getHopeWidth() {
        return hopeWidth;
    }

    public void setHopeWidth(int hopeWidth) {
        this.hopeWidth = hopeWidth;
    }

    public int getHopeHeigh() {
        return hopeHeigh;
    }

    public void setHopeHeigh(int hopeHeigh) {
        this.hopeHeigh = hopeHeigh;
    }

    private Bitmap failLoadImage; //图片下载失败时显示的图片
    private int hopeWidth; //处理图片时希望输出的图片宽度
    private int hopeHeigh; //处理图片时希望输出的图片高度

    public LoaderLister getLoaderLister() {
        return loaderLister;
    }

    /**
     * No setter is declared here; it is given through the four-argument constructor.
     */
    private LoaderLister loaderLister;

    /**
     * Defaults to a 50 by 50 dp target with no listener.
     */
    public ImageLoadOption(Context context) {
        this(context, 50, 50, null);
    }

    public ImageLoadOption(Context context, int hopeWdp, int hopeHdp) {
        this(context, hopeWdp, hopeHdp, null);
    }

    /**
     * @param context
     * @param hopeWdp      希望的输出图片宽度(单位dp)
     * @param hopeHdp      希望的输出图片高度(单位dp)
     * @param loaderLister
     */
    public ImageLoadOption(Context context, int hopeWdp, int hopeHdp, LoaderLister loaderLister) {
        this.loaderLister = loaderLister;
        // Stored in pixels through ScreenUtils.romDpToPx, while setHopeWidth and setHopeHeigh
        // later take pixels directly, not dp.
        hopeWidth = ScreenUtils.romDpToPx(hopeWdp);
        hopeHeigh = ScreenUtils.romDpToPx(hopeHdp);
    }
}
