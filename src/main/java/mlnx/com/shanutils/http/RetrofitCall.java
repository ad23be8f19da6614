/*
 * Wraps one Retrofit instance bound to a base URL. conver turns an interface into request stubs,
 * and call runs a stub asynchronously and routes the outcome to a CommonCallback.
 * MainThreadExecutor posts every callback to the Android main thread, so callers may touch views
 * in onSuccess and onError.
 */
package mlnx.com.shanutils.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.http.callback.Callback;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 调用助手: conver 创建接口服务, call 执行请求并在主线程回调.
 * String 的请求体和响应体按纯文本处理, 其余类型用 fastjson 转换.
 */
public class RetrofitCall {
    private final Retrofit retrofit;

    public RetrofitCall(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit consults converter factories in the order they were added, so the scalars
        // factory gets the first chance at each type and fastjson handles what it declines.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }

    /**
     * @param service Retrofit 接口
     * @return 接口的实现
     */
    public <S> S conver(Class<S> service) {
        return retrofit.create(service);
    }

    /**
     * 异步执行 call: 2xx 时把响应体交给 onSuccess; 其他状态码把状态码和消息交给 onError;
     * 请求或解析抛出异常时把异常和它的消息交给 onError (code 为 null).
     */
    public <T> void call(Call<T> call, final Callback.CommonCallback<T> callback) {
        // enqueue returns at once, and the outcome arrives later on the callback executor.
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    LogUtils.e("http " + response.code() + " " + call.request().url());
                    // A 404, for example, arrives as onError(null, "404", message) with no
                    // throwable.
                    callback.onError(null, String.valueOf(response.code()), response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                LogUtils.e("http failure " + call.request().url(), t);
                // A throwable with no message yields its simple class name instead, so onError
                // still gets some text.
                String msg = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
                callback.onError(t, null, msg);
            }
        });
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Runnables run on the main looper in the order they were posted, after whatever that
            // thread is already doing.
            handler.post(command);
        }
    }
}
