/*
 * Retrofit endpoints for test requests. toUsr posts a raw body to usr2 or form fields name and age
 * to usr1, and sendException posts to usr2 expecting an ApiResponse with no data.
 */
package mlnx.com.shanutils.exception;

import mlnx.com.shanutils.http.bean.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TestApi {
    @POST("/SpringMvcTest/usr2")
    Call<String> toUsr(@Body String name);

    @POST("/SpringMvcTest/usr1")
    @FormUrlEncoded
    Call<String> toUsr(@Field("name") String name, @Field("age") int age);

    @POST("/SpringMvcTest/usr2")
    Call<ApiResponse<Void>> sendException(@Body String name);
}
