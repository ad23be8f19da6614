/*
 * Fetches the two informational texts and submits user feedback through signed HTTP requests.
 * getAbout and getAboutUs call the same getAbout endpoint and differ only in the type id, 1 or 2,
 * which appears both in the signed map and in the request. Each method signs its map with the
 * stored token and notifies the view with onPreExecute. It reports a server code of "0" as
 * success; other codes, transport errors and signing exceptions go to onFail.
 */
package org.talvitro.mushroom.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.base.ViewInter;
import mlnx.com.shanutils.http.callback.Callback;

import org.talvitro.mushroom.api.ApiResponse;
import org.talvitro.mushroom.api.MushRoomHttp;
import org.talvitro.mushroom.config.ServerConfig;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.About;
import org.talvitro.mushroom.utils.SignUtils;

/**
 * 关于我们，关于产品，意见反馈
 */
public class SetPresenter {

    /**
     * Requests type 1: the map holds typeId "1" and the request passes "1", so the sign covers the
     * value actually sent.
     */
    public void getAbout(String userId, final ViewInter<About> inter) {
        Map<String, String> param = new HashMap<>();
        param.put("typeId", 1 + "");
        param.put("userId", userId);
        param.put("terminalId", "2");

        inter.onPreExecute();

        try {
            // terminalId travels as the literal 2 while the map stores "2"; the two must be
            // changed together.
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                            .getAbout("1", userId, 2,
                                    SignUtils.getSign(param, UsrConfig.getToken())
                            ),
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String stringApiResponse) {

                            LogUtils.d("关于产品" + stringApiResponse);

                            // The placeholder ApiResponse is replaced at once by the parse result.
                            // The TypeReference keeps the About type argument, so getData returns
                            // an About rather than a generic JSON object.
                            ApiResponse<About> apiResponse = new ApiResponse<>();
                            apiResponse = JSON.parseObject(stringApiResponse, new TypeReference<ApiResponse<About>>() {
                            });

                            // getCode is compared as text, so only "0" succeeds, and onSucess then
                            // receives the parsed About.
                            if ("0".equals(apiResponse.getCode())) {
                                //获取关于产品信息成功
                                inter.onSucess(apiResponse.getData());

                            } else {
                                inter.onFail(apiResponse.getCode(), apiResponse.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, String code, String message) {
                            if (throwable != null)
                                throwable.printStackTrace();
                            inter.onFail(code, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // A null code marks a failure that happened before any response existed.
            inter.onFail(null, "签名异常");
        }

    }

    /**
     * Identical to getAbout except for typeId 2 in both the map and the request, so a change to
     * one method's parsing has to be copied to the other.
     */
    public void getAboutUs(String userId, final ViewInter<About> inter) {
        Map<String, String> param = new HashMap<>();
        param.put("typeId", 2 + "");
        param.put("userId", userId);
        param.put("terminalId", "2");

        inter.onPreExecute();

        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                            .getAbout("2", userId, 2,
                                    SignUtils.getSign(param, UsrConfig.getToken())
                            ),
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String stringApiResponse) {

                            LogUtils.d("关于我们" + stringApiResponse);

                            ApiResponse<About> apiResponse = new ApiResponse<>();
                            // Parsed with the same TypeReference as getAbout, so the view receives
                            // the same About type for either text.
                            apiResponse = JSON.parseObject(stringApiResponse, new TypeReference<ApiResponse<About>>() {
                            });

                            if ("0".equals(apiResponse.getCode())) {
                                //获取关于我们信息成功
                                inter.onSucess(apiResponse.getData());

                            } else {
                                inter.onFail(apiResponse.getCode(), apiResponse.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, String code, String message) {
                            if (throwable != null)
                                throwable.printStackTrace();
                            inter.onFail(code, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            inter.onFail(null, "签名异常");
        }

    }


    /**
     * 用户反馈
     *
     * @param user_id
     * @param contant
     * @param inter
     */

    public void feedback(String user_id, String contant, final ViewInter<String> inter) {
        inter.onPreExecute();

        // The feedback text is signed under the key contant and passed unchanged as the second
        // request argument.
        Map<String, String> param = new HashMap<>();
        param.put("userId", user_id);
        param.put("contant", contant);
        param.put("terminalId", "2");
        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                            .feedback(user_id, contant, 2, SignUtils.getSign(param, UsrConfig.getToken())),
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String stringApiResponse) {

                            ApiResponse<String> apiResponse = new ApiResponse<>();
                            LogUtils.d(stringApiResponse);
                            // The body is parsed as ApiResponse<String>, but its data is ignored:
                            // onSucess gets null even though the view type is String.
                            apiResponse = JSON.parseObject(stringApiResponse, new TypeReference<ApiResponse<String>>() {
                            });

                            if ("0".equals(apiResponse.getCode())) {
                                //反馈成功
                                inter.onSucess(null);

                            } else {
                                inter.onFail(apiResponse.getCode(), apiResponse.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, String code, String message) {
                            if (throwable != null)
                                throwable.printStackTrace();
                            inter.onFail(code, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // As in the other methods, a signing exception yields a null code with a fixed
            // message.
            inter.onFail(null, "签名异常");
        }
    }

}
