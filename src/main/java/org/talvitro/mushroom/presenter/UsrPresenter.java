/*
 * Sends the user-account requests (phone verification code, registration, password reset, login
 * and logout) and reports each result to a ViewInter. Each request method first calls
 * onPreExecute, then builds the request through
 * ServerConfig.retrofitCall.conver(MushRoomHttp.class) and passes it, with a callback, to
 * retrofitCall.call. A server code of "0" becomes onSucess. Any other code becomes onFail with the
 * server's code and msg, and errors reported by the callback become onFail with its code and
 * message. The static getPhoneCodeTime links sendPhoneCode, which sets it, to getWaitTime, which
 * turns it into a 60-second countdown. Only logout signs its parameters with the stored token and
 * parses a raw JSON string itself.
 */
package org.talvitro.mushroom.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.base.ViewInter;
import mlnx.com.shanutils.http.callback.Callback;

import org.talvitro.mushroom.api.ApiResponse;
import org.talvitro.mushroom.api.MushRoomHttp;
import org.talvitro.mushroom.config.ServerConfig;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.Usr;
import org.talvitro.mushroom.utils.SignUtils;

public class UsrPresenter {

    /**
     * Static, so every UsrPresenter instance shares it. It holds the wall-clock time in
     * milliseconds of the last phone-code request the server accepted. It is 0 until then, which
     * makes getWaitTime return -1.
     */
    private static long getPhoneCodeTime = 0;


    //获取等待时间
    public int getWaitTime() {
        // -1 means no wait: either more than 60 seconds have passed since the last accepted code
        // request, or none was made. Otherwise the result is the seconds left, truncated by
        // integer division. For example, 15500 ms elapsed gives 15500 / 1000 = 15, so 60 - 15 =
        // 45; exactly 60000 ms gives 0.
        int waitTime = -1;
        long waitTimeMil = System.currentTimeMillis() - getPhoneCodeTime;
        if (waitTimeMil <= 60000) {
            waitTime = (int) (60 - waitTimeMil / 1000);
        }
        return waitTime;
    }


    /**
     * 发送验证码
     */

    public void sendPhoneCode(String mobile, int type, final ViewInter<Void> inter) {
        inter.onPreExecute();
        // The trailing 2 is passed to every account request here and is the same value that
        // loginOut signs as terminalId.
        ServerConfig.retrofitCall.call(
                ServerConfig.retrofitCall.conver(MushRoomHttp.class).getPhoneCode(mobile, type, 2), new Callback.CommonCallback<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> stringApiResponse) {
                        // "0".equals also copes with a null code, which goes to onFail like any
                        // other code that is not "0".
                        if ("0".equals(stringApiResponse.getCode())) {
                            // Only an accepted request restarts the countdown; a rejected request
                            // or a transport error leaves the previous timestamp, and getWaitTime
                            // is unaffected.
                            getPhoneCodeTime = System.currentTimeMillis();                  //成功后跟新时间戳
                            inter.onSucess(null);
                        } else {
                            inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
                        }
                        LogUtils.i(stringApiResponse.toString());

                    }

                    @Override
                    public void onError(Throwable throwable, String code, String message) {
                        // The stack trace is printed only when the callback supplies a throwable,
                        // since an error may arrive without one.
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        inter.onFail(code, message);

                    }
                }

        );
    }


    /**
     * 注册接口
     */

    public void register(String login_name, String login_pass, String verify_code, final ViewInter<Void> inter) {
        inter.onPreExecute();
        ServerConfig.retrofitCall.call(
                ServerConfig.retrofitCall.conver(MushRoomHttp.class).register(login_name, login_pass, verify_code, 2), new Callback.CommonCallback<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> stringApiResponse) {
                        if ("0".equals(stringApiResponse.getCode())) {
                            inter.onSucess(null);
                        } else {
                            inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
                        }
                        LogUtils.i(stringApiResponse.toString());

                    }

                    @Override
                    public void onError(Throwable throwable, String code, String message) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        inter.onFail(code, message);

                    }
                }
        );
    }


    /**
     * 忘记密码
     */

    public void findPassword(String login_name, String login_pass, String verify_code, final ViewInter<Void> inter) {
        inter.onPreExecute();
        ServerConfig.retrofitCall.call(
                ServerConfig.retrofitCall.conver(MushRoomHttp.class).findPassword(login_name, login_pass, verify_code, 2), new Callback.CommonCallback<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> stringApiResponse) {
                        if ("0".equals(stringApiResponse.getCode())) {
                            inter.onSucess(null);
                        } else {
                            inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
                        }
                        LogUtils.i(stringApiResponse.toString());

                    }

                    @Override
                    public void onError(Throwable throwable, String code, String message) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        inter.onFail(code, message);

                    }
                }

        );
    }


    /**
     * 登录
     */

    public void login(String login_name, String login_pass, final ViewInter<Usr> inter) {
        inter.onPreExecute();
        ServerConfig.retrofitCall.call(
                ServerConfig.retrofitCall.conver(MushRoomHttp.class).login(login_name, login_pass, 2), new Callback.CommonCallback<ApiResponse<Usr>>() {

                    @Override
                    public void onSuccess(ApiResponse<Usr> stringApiResponse) {
                        LogUtils.i(stringApiResponse.toString());
                        if ("0".equals(stringApiResponse.getCode())) {

                            // On success the Usr parsed from the response data goes to the view;
                            // this presenter does not keep it.
                            inter.onSucess(stringApiResponse.getData());
                        } else {
                            inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, String code, String message) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        inter.onFail(code, message);

                    }
                }

        );

    }


    /**
     * 退出登录
     */

    public void loginOut(int user_id, final ViewInter<Void> inter) {
        inter.onPreExecute();
        // userId and terminalId are signed with the current token from UsrConfig. The userId value
        // signed here is the same user_id + "" string that is sent as the first request argument.
        Map<String, String> param = new HashMap<>();
        param.put("userId", user_id + "");
        param.put("terminalId", "2");
        try {
            ServerConfig.retrofitCall.call(
                    ServerConfig.retrofitCall.conver(MushRoomHttp.class).loginOut(user_id + "", SignUtils.getSign(param, UsrConfig.getToken()), 2),
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String stringApiResponse) {
                            // The response is typed as a raw String rather than ApiResponse, so
                            // code and msg are read from it with fastjson below.
                            LogUtils.i("stringApiResponse:" + stringApiResponse.toString());

                            JSONObject jsonObject = JSON.parseObject(stringApiResponse);

                            // get returns an Object, so + "" makes a numeric 0 and a string "0"
                            // both equal "0". A missing code becomes "null" and is treated as a
                            // failure.
                            if ("0".equals(jsonObject.get("code") + "")) {
                                inter.onSucess(null);
                            } else {
                                inter.onFail(jsonObject.get("code") + "", jsonObject.get("msg") + "");
                            }

                        }

                        @Override
                        public void onError(Throwable throwable, String code, String message) {
                            if (throwable != null) {
                                throwable.printStackTrace();
                            }
                            inter.onFail(code, message);

                        }
                    }

            );
        } catch (Exception e) {
            // Any exception thrown while signing or starting the call ends here and is reported
            // with a null code.
            e.printStackTrace();
            inter.onFail(null, "签名异常");
        }


    }


}
