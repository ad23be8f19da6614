/*
 * Declares the server's endpoints as Retrofit form POSTs, one method per path under the base URL,
 * and each call sends its parameters as url-encoded fields named by @Field. Methods that return
 * ApiResponse are parsed by the JSON converter. Methods that return String get the raw body text
 * and leave parsing to the caller. Retrofit leaves a field out of the body when its String
 * argument is null, while int fields are always sent. The calls made before login (phone code,
 * register, findPassword, login) carry no userId or sign.
 */
package org.talvitro.mushroom.api;

import org.talvitro.mushroom.model.Usr;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 蘑菇服务器的接口. 全部以表单 POST; terminalId 2 表示 Android 端.
 * 带 sign 的接口, sign 是除 sign 之外全部字段 (chageDeviceSet 的 type 也除外) 用用户 token 算的签名,
 * 见 SignUtils
 */
public interface MushRoomHttp {

    // ---------------- 用户 ----------------

    /**
     * @param type 1 注册, 2 找回密码
     */
    @FormUrlEncoded
    @POST("user/getPhoneCode")
    Call<ApiResponse<String>> getPhoneCode(@Field("mobile") String mobile, @Field("type") int type,
                                           @Field("terminalId") int terminalId);

    /**
     * verifyCode is the one requested with getPhoneCode type 1, and the reply's data is a plain
     * string.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<ApiResponse<String>> register(@Field("loginName") String loginName, @Field("loginPass") String loginPass,
                                       @Field("verifyCode") String verifyCode, @Field("terminalId") int terminalId);

    /**
     * Takes the same four fields as register, with verifyCode from a getPhoneCode type 2 request.
     */
    @FormUrlEncoded
    @POST("user/findPassword")
    Call<ApiResponse<String>> findPassword(@Field("loginName") String loginName, @Field("loginPass") String loginPass,
                                           @Field("verifyCode") String verifyCode, @Field("terminalId") int terminalId);

    /**
     * The Usr in data is what UsrConfig.setLoginUsr holds, and it supplies the userId and token
     * that the signed calls need.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<ApiResponse<Usr>> login(@Field("loginName") String loginName, @Field("loginPass") String loginPass,
                                 @Field("terminalId") int terminalId);

    /**
     * userId travels as a String here although UsrConfig.getUsrId returns an int, so an int id
     * must be turned into text first.
     */
    @FormUrlEncoded
    @POST("user/loginOut")
    Call<String> loginOut(@Field("userId") String userId, @Field("sign") String sign, @Field("terminalId") int terminalId);

    // ---------------- 设备 ----------------

    @FormUrlEncoded
    @POST("device/register")
    Call<String> registerDevice(@Field("userId") String userId, @Field("deviceCode") String deviceCode,
                                @Field("parentId") String parentId, @Field("terminalId") int terminalId,
                                @Field("sign") String sign);

    /**
     * Unlike registerDevice, this call takes parentId as an int.
     */
    @FormUrlEncoded
    @POST("device/scan")
    Call<String> scanDevice(@Field("userId") String userId, @Field("deviceId") String deviceId,
                            @Field("parentId") int parentId, @Field("terminalId") int terminalId,
                            @Field("sign") String sign);

    /**
     * sign covers userId, deviceId and terminalId, the three other fields.
     */
    @FormUrlEncoded
    @POST("device/remove")
    Call<String> removeDevice(@Field("userId") String userId, @Field("deviceId") String deviceId,
                              @Field("terminalId") int terminalId, @Field("sign") String sign);

    /**
     * Only userId and terminalId go into the sign here.
     */
    @FormUrlEncoded
    @POST("device/list")
    Call<String> getDeviceList(@Field("userId") String userId, @Field("terminalId") int terminalId,
                               @Field("sign") String sign);

    /**
     * A null name is left out of the form, since Retrofit skips null fields.
     */
    @FormUrlEncoded
    @POST("device/changeName")
    Call<String> changeDeviceName(@Field("userId") String userId, @Field("deviceId") String deviceId,
                                  @Field("name") String name, @Field("terminalId") int terminalId,
                                  @Field("sign") String sign);

    /**
     * @param type 总是 "1", 不参与签名
     */
    @FormUrlEncoded
    @POST("device/changeSet")
    Call<String> chageDeviceSet(@Field("userId") String userId, @Field("deviceId") String deviceId,
                                @Field("isColorful") String isColorful, @Field("terminalId") int terminalId,
                                @Field("state") String state, @Field("beginTime") String beginTime,
                                @Field("endTime") String endTime, @Field("sign") String sign,
                                @Field("type") String type);

    /**
     * The fields DeviceSet holds match the ones chageDeviceSet sends, so a parsed setting can be
     * posted back field for field.
     */
    @FormUrlEncoded
    @POST("device/getSetting")
    Call<String> getSetting(@Field("userId") String userId, @Field("deviceId") String deviceId,
                            @Field("terminalId") int terminalId, @Field("sign") String sign);

    // ---------------- 闹钟 ----------------

    @FormUrlEncoded
    @POST("clock/list")
    Call<String> ClockList(@Field("userId") String userId, @Field("deviceId") String deviceId,
                           @Field("terminalId") int terminalId, @Field("sign") String sign);

    /**
     * Like editClock, this call sends no terminalId. week takes the comma form of AlarmClocksBean,
     * and hour and minute are ints.
     */
    @FormUrlEncoded
    @POST("clock/add")
    Call<ApiResponse<String>> addClock(@Field("userId") String userId, @Field("deviceId") String deviceId,
                                       @Field("week") String week, @Field("hour") int hour,
                                       @Field("minute") int minute, @Field("remarks") String remarks,
                                       @Field("sign") String sign);

    /**
     * clockId is an int here, the same type as AlarmClocksBean.getClockId, and switchStatus is 0
     * for off or 1 for on.
     */
    @FormUrlEncoded
    @POST("clock/edit")
    Call<ApiResponse<String>> editClock(@Field("userId") String userId, @Field("clockId") int clockId,
                                        @Field("deviceId") String deviceId, @Field("week") String week,
                                        @Field("hour") int hour, @Field("minute") int minute,
                                        @Field("switchStatus") int switchStatus, @Field("remarks") String remarks,
                                        @Field("sign") String sign);

    /**
     * clockId is a String here, so an int id from the clock list must be passed as text.
     */
    @FormUrlEncoded
    @POST("clock/remove")
    Call<ApiResponse<String>> removeClock(@Field("userId") String userId, @Field("deviceId") String deviceId,
                                          @Field("clockId") String clockId, @Field("terminalId") int terminalId,
                                          @Field("sign") String sign);

    /**
     * @param open 1 开, 0 关
     */
    @FormUrlEncoded
    @POST("clock/open")
    Call<ApiResponse<String>> openClock(@Field("userId") String userId, @Field("deviceId") String deviceId,
                                        @Field("clockId") int clockId, @Field("open") int open,
                                        @Field("terminalId") int terminalId, @Field("sign") String sign);

    // ---------------- 环境, 天气, 设置 ----------------

    /**
     * @param typeId 1 天, 2 周, 3 月, 4 年
     */
    @FormUrlEncoded
    @POST("envir/data")
    Call<String> getEnvirData(@Field("userId") String userId, @Field("deviceId") String deviceId,
                              @Field("typeId") int typeId, @Field("terminalId") int terminalId,
                              @Field("sign") String sign);

    /**
     * Signed over userId, deviceId and terminalId, like removeDevice, and the reply is raw text.
     */
    @FormUrlEncoded
    @POST("envir/weather")
    Call<String> weather(@Field("userId") String userId, @Field("deviceId") String deviceId,
                         @Field("terminalId") int terminalId, @Field("sign") String sign);

    /**
     * @param typeId "1" 关于产品, "2" 关于我们
     */
    @FormUrlEncoded
    @POST("set/about")
    Call<String> getAbout(@Field("typeId") String typeId, @Field("userId") String userId,
                          @Field("terminalId") int terminalId, @Field("sign") String sign);

    /**
     * The field name contant is sent exactly as written, so renaming it changes the form key the
     * server receives.
     */
    @FormUrlEncoded
    @POST("set/feedback")
    Call<String> feedback(@Field("userId") String userId, @Field("contant") String contant,
                          @Field("terminalId") int terminalId, @Field("sign") String sign);
}
