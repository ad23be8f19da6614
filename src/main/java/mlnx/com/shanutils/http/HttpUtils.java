/*
 * Builds a GET request for one URL and runs it synchronously on a client shared by every instance,
 * handing back the body as a stream. get() starts a fresh builder, url() stores the address,
 * buildOkhttp() turns it into a call, and downLoad() executes it, and they must run in that order.
 */
package mlnx.com.shanutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 3 的简单请求: HttpUtils.get().url(url).buildOkhttp().downLoad()
 */
public class HttpUtils {
    /**
     * One client serves all instances, so downloads share its connection pool.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private String url;

    public static HttpUtils get() {
        return new HttpUtils();
    }

    public HttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OkhttpCall buildOkhttp() {
        // OkHttp rejects a null or malformed url here, so url() must be called first.
        return new OkhttpCall(okHttpClient.newCall(new Request.Builder().url(url).get().build()));
    }

    public static class OkhttpCall {
        private final okhttp3.Call call;

        OkhttpCall(okhttp3.Call call) {
            this.call = call;
        }

        /**
         * 同步执行请求, 不要在主线程调用
         *
         * @return 响应体的输入流, 读完后由调用者关闭
         * @throws IOException 请求失败或状态码不是 2xx
         */
        public InputStream downLoad() throws IOException {
            // An OkHttp call runs only once, so a second downLoad on the same OkhttpCall fails.
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("http " + response.code() + " " + response.message());
            }
            return response.body().byteStream();
        }
    }
}
