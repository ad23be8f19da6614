/*
 * Downloads objects from one OSS bucket: the constructor builds an OSSClient with plain access-key
 * credentials and 15-second connection and socket timeouts, and get turns an image address into an
 * object key and returns the object's content stream.
 */
package mlnx.com.shanutils.aliyun.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;

import java.io.InputStream;

/**
 * 从一个 bucket 读取 OSS 对象.
 * 图片地址以 "alioss" 结尾时表示 OSS 对象: "对象名#alioss", 例如 "adverts/1.png#alioss".
 */
public class AliOssUtils {
    public static final String SUFFIX = "alioss";

    private final OSS oss;
    private final String bucket;

    public AliOssUtils(Context context, String endpoint, String bucket, String accessKeyId, String accessKeySecret) {
        this.bucket = bucket;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        oss = new OSSClient(context, endpoint, new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret), conf);
    }

    /**
     * 同步下载, 不要在主线程调用
     *
     * @param url "对象名#alioss"
     * @return 对象内容的输入流, 读完后由调用者关闭
     */
    public InputStream get(String url) throws ClientException, ServiceException {
        // Errors from the client side or from the service reach the caller as ClientException or
        // ServiceException.
        return oss.getObject(new GetObjectRequest(bucket, objectKey(url))).getObjectContent();
    }

    /**
     * 去掉结尾的 "alioss" 和它前面的 '#', 以及开头的 '/'
     */
    static String objectKey(String url) {
        // Example: "/adverts/1.png#alioss" first loses "alioss", then the '#', then the leading
        // '/', giving "adverts/1.png". An address without the suffix only has a trailing '#' and
        // any leading slashes removed.
        String key = url.endsWith(SUFFIX) ? url.substring(0, url.length() - SUFFIX.length()) : url;
        if (key.endsWith("#")) key = key.substring(0, key.length() - 1);
        while (key.startsWith("/")) key = key.substring(1);
        return key;
    }
}
