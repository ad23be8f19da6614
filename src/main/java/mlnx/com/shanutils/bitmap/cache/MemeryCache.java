/*
 * Generic key-value memory cache with a byte size limit and a full clear.
 */
package mlnx.com.shanutils.bitmap.cache;

public interface MemeryCache<K, V> {

    V get(K key);

    V put(K key, V value);

    //设置内存缓存大小 单位byte
    void setMaxSize(int maxSize);

    //清除缓存
    void clearMemeryCache();

}
