/*
 * Application subclass that exposes itself through a static instance set in onCreate, and builds
 * one AliOssUtils lazily from Java system properties; later calls return the same client, and a
 * missing property makes the call throw instead of creating a client.
 */
package mlnx.com.shanutils.aliyun.oss;

import android.app.Application;

/**
 * 持有阿里云 OSS 客户端的 Application: 在 AndroidManifest 的 application android:name 中声明它
 * (或它的子类), getInstance() 才不为 null.
 * 设置 (Java 系统属性): aliyun.oss.endpoint, aliyun.oss.bucket, aliyun.oss.accessKeyId,
 * aliyun.oss.accessKeySecret.
 */
public class AliOssApp extends Application {
    private static AliOssApp instance;
    private AliOssUtils aliOssUtils;

    public static AliOssApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 第一次调用时按设置创建客户端
     *
     * @throws IllegalStateException 有设置缺失
     */
    public synchronized AliOssUtils getAliOssUtils() {
        // Synchronization makes concurrent first calls create a single client; when the check
        // fails, aliOssUtils stays null, so the next call reads the properties again.
        if (aliOssUtils == null) {
            String endpoint = System.getProperty("aliyun.oss.endpoint");
            String bucket = System.getProperty("aliyun.oss.bucket");
            String accessKeyId = System.getProperty("aliyun.oss.accessKeyId");
            String accessKeySecret = System.getProperty("aliyun.oss.accessKeySecret");
            if (endpoint == null || bucket == null || accessKeyId == null || accessKeySecret == null) {
                throw new IllegalStateException("aliyun.oss.endpoint, bucket, accessKeyId and accessKeySecret must be set");
            }
            aliOssUtils = new AliOssUtils(this, endpoint, bucket, accessKeyId, accessKeySecret);
        }
        return aliOssUtils;
    }
}
