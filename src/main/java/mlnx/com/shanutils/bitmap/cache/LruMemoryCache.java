/*
 * Bitmap memory cache over android.util.LruCache in which each entry counts as its byte count, so
 * maxSize is a total in bytes; put returns the bitmap it replaced, if any.
 */
package mlnx.com.shanutils.bitmap.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按字节计算大小的 Bitmap 内存缓存, 超出 maxSize 时淘汰最久未用的
 */
public class LruMemoryCache implements MemeryCache<String, Bitmap> {
    private final LruCache<String, Bitmap> cache;

    /**
     * @param maxSize 单位byte
     */
    public LruMemoryCache(int maxSize) {
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public Bitmap put(String key, Bitmap value) {
        return cache.put(key, value);
    }

    @Override
    public void setMaxSize(int maxSize) {
        // When the new limit is below the current total, resize evicts the least recently used
        // entries at once.
        cache.resize(maxSize);
    }

    @Override
    public void clearMemeryCache() {
        cache.evictAll();
    }
}
