/*
 * Sends Retrofit calls through RetrofitCall to the local FileServer and checks what its callbacks
 * receive. A success carries the parsed body, an error response carries its HTTP status as code,
 * and a failed connection carries the exception and its message. run() polls until a callback
 * fires, idling the main looper each round, and requires the callback to have run on the main
 * thread.
 */
package mlnx.com.shanutils.http;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

import mlnx.com.shanutils.exception.TestApi;
import mlnx.com.shanutils.http.bean.ApiResponse;
import mlnx.com.shanutils.http.callback.Callback;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import stubs.server.FileServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrofitCallTest {
    interface Api {
        @FormUrlEncoded
        @POST("SpringMvcTest/usr1")
        Call<ApiResponse<Map<String, Object>>> usr(@Field("name") String name, @Field("age") int age);

        @GET("missing.txt")
        Call<String> missing();
    }

    static class Result<T> extends Callback.CommonCallback<T> {
        T data;
        /**
         * Set by onError along with code and msg; data is set only by onSuccess.
         */
        Throwable e;
        String code, msg;
        /**
         * done marks that a callback ran; onMain records whether it ran on the main looper.
         */
        boolean done, onMain;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            end();
        }

        @Override
        public void onError(Throwable e, String code, String errorMsg) {
            this.e = e;
            this.code = code;
            this.msg = errorMsg;
            end();
        }

        private void end() {
            done = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private FileServer server;
    private RetrofitCall retrofitCall;

    @Before
    public void setUp() throws IOException {
        server = new FileServer(Files.createTempDirectory("files").toFile()).start(0);
        retrofitCall = new RetrofitCall("http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> Result<T> run(RetrofitCall helper, Call<T> call) throws InterruptedException {
        Result<T> result = new Result<>();
        helper.call(call, result);
        // Up to 1000 rounds of 10 ms, about 10 s; each idle delivers callbacks posted to the main
        // looper.
        for (int i = 0; i < 1000 && !result.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // onMain starts false, so a call that never calls back within the wait also fails here.
        assertTrue(result.onMain);
        return result;
    }

    @Test
    public void testApiRunsThroughRetrofitCall() throws Exception {
        TestApi api = retrofitCall.conver(TestApi.class);
        // With only a name, the raw JSON comes back as a String holding code "1"; with an age as
        // well, code "0" and the data.
        assertEquals("{\"code\":\"1\",\"msg\":\"exception: tom\"}", run(retrofitCall, api.toUsr("tom")).data);
        assertEquals("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"name\":\"tom\",\"age\":12}}",
                run(retrofitCall, api.toUsr("tom", 12)).data);
        ApiResponse<Void> typed = run(retrofitCall, api.sendException("tom")).data;
        assertEquals("1", typed.getCode());
        assertEquals("exception: tom", typed.getMsg());
    }

    @Test
    public void typedDataHttpErrorAndRefusedConnection() throws Exception {
        Api api = retrofitCall.conver(Api.class);
        // assertEquals boxes 12 as an Integer and compares with equals, so the parsed age must be
        // an Integer, not a Double.
        assertEquals(12, run(retrofitCall, api.usr("tom", 12)).data.getData().get("age"));

        Result<String> notFound = run(retrofitCall, api.missing());
        assertEquals("404", notFound.code);
        assertNull(notFound.e);
        // A 404 reaches onError with the status as code, no exception, and no data.
        assertNull(notFound.data);

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RetrofitCall refused = new RetrofitCall("http://127.0.0.1:" + closedPort + "/");
        Result<String> failure = run(refused, refused.conver(Api.class).missing());
        assertTrue(failure.e instanceof IOException);
        assertNull(failure.code);
        // On a refused connection there is no status code, and msg is the exception's own message.
        assertEquals(failure.e.getMessage(), failure.msg);
    }
}
