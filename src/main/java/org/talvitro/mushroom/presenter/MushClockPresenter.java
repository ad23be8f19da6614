/*
 * Wraps the alarm-clock endpoints of MushRoomHttp for a view: listing, adding, editing, deleting,
 * and switching clocks on or off. Every method follows the same sequence: it fills a string map
 * with the values it will send, signs that map with the stored user token through
 * SignUtils.getSign, calls inter.onPreExecute, then hands the built request and an anonymous
 * callback to ServerConfig.retrofitCall. A server code of "0" is success and goes to onSucess. Any
 * other code, a transport error, or an exception thrown inside the try block goes to onFail. The
 * class has no fields, so its methods may be called in any order.
 */
package org.talvitro.mushroom.presenter;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.base.ViewInter;
import mlnx.com.shanutils.http.callback.Callback;

import org.talvitro.mushroom.api.ApiResponse;
import org.talvitro.mushroom.api.MushRoomHttp;
import org.talvitro.mushroom.config.ServerConfig;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.ColckList;
import org.talvitro.mushroom.utils.SignUtils;

/**
 * 蘑菇闹钟的中转器
 */
public class MushClockPresenter {

    /**
     * 蘑菇闹钟列表
     *
     * @param userId
     * @param devicedId
     */
    public void ColckList(String userId, String devicedId, final ViewInter<List<ColckList.DataBean.AlarmClocksBean>> inter) {
        // The map mirrors the request arguments and exists only to compute the sign. terminalId
        // "2" here pairs with the literal 2 passed to ClockList, so changing one without the other
        // makes the sign describe values that were not sent.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", devicedId);
        param.put("terminalId", "2");

        // Called before the try block, so the view is told the request has started even when
        // signing then fails and the catch reports onFail.
        inter.onPreExecute();
        try {
            // The sign is computed while the argument list is evaluated, so a signing exception is
            // thrown before call() runs and lands in the catch below.
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                    .ClockList(userId, devicedId, 2, SignUtils.getSign(param, UsrConfig.getToken()))
                    , new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String stringApiResponse) {
                            LogUtils.d("蘑菇闹钟列表:" + stringApiResponse);

                            // This callback receives the raw body as a String, so the body is
                            // parsed here by fastjson rather than by the HTTP layer.
                            ColckList colckList = JSON.parseObject(stringApiResponse, ColckList.class);
                            // Prefixing an empty string turns the code into text whatever its
                            // declared type, so a numeric 0 and a string "0" both count as
                            // success.
                            if ("0".equals("" + colckList.getCode())) {
                                //返回成功
                                List<ColckList.DataBean.AlarmClocksBean> AlarmClocksBean = JSON.parseObject(stringApiResponse, ColckList.class).getData().getAlarmClocks();

                                // The list comes from a second parse of the same body rather than
                                // from colckList, so both reflect identical input.
                                inter.onSucess(AlarmClocksBean);
                            } else {
                                // The code is turned into text the same way as in the check above,
                                // so the view sees e.g. "1" for a numeric 1.
                                inter.onFail("" + colckList.getCode(), colckList.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, String code, String message) {
                            // A transport failure may arrive without a throwable, so only a
                            // non-null one is printed. The code and message from the HTTP layer
                            // are passed through unchanged.
                            if (throwable != null)
                                throwable.printStackTrace();
                            inter.onFail(code, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The code is null here because no server response exists. The message is a fixed
            // signing-error text.
            inter.onFail(null, "签名异常");
        }


    }

    /**
     * 添加闹钟情况
     *
     * @param userId
     * @param deviceId
     * @param week
     * @param hour
     * @param minute
     * @param remarks
     * @param inter
     */
    public void addClock(String userId, String deviceId, String week, int hour, int minute, String remarks, final ViewInter<Void> inter) {
        // hour and minute are sent as ints but signed as their decimal text, e.g. 7 and 5 become
        // "7" and "5". Unlike the list call, no terminalId is put into the map and none is passed
        // to addClock.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", deviceId);
        param.put("week", week);
        param.put("hour", "" + hour);
        param.put("minute", "" + minute);
        param.put("remarks", remarks);

        inter.onPreExecute();
        try {

            // Here the callback is typed ApiResponse<String>, so the HTTP layer deserializes the
            // body, and the code is compared as returned, without string conversion.
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).addClock(userId, deviceId, week, hour, minute, remarks,
                    SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<ApiResponse<String>>() {
                @Override
                public void onSuccess(ApiResponse<String> stringApiResponse) {
                    LogUtils.d("获取闹钟返回".concat(stringApiResponse + ""));
                    // Only the exact text "0" is success. The data field is ignored and onSucess
                    // gets null because the view type is Void.
                    if ("0".equals(stringApiResponse.getCode())) {
                        inter.onSucess(null);
                    } else {
                        inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
                    }
                    // The response is logged again only after the view has been notified, so a
                    // view callback that throws skips this line.
                    LogUtils.i(stringApiResponse.toString());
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
     * 闹钟编辑
     *
     * @param userId
     * @param clockId
     * @param deviceId
     * @param week
     * @param hour
     * @param minute
     * @param switchStatus 开关; 0关闭 1开
     * @param remarks
     * @param inter
     */
    public void colckEdit(String userId, int clockId, String deviceId, String week, int hour, int minute, int switchStatus, String remarks, final ViewInter<Void> inter) {
        // Every edit sends the whole clock, not just the changed fields. clockId, hour, minute and
        // switchStatus are signed as text, so editing clock 12 to 07:30 with switchStatus 1 signs
        // "12", "7", "30" and "1".
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("clockId", "" + clockId);
        param.put("deviceId", deviceId);
        param.put("week", week);
        param.put("hour", "" + hour);
        param.put("minute", "" + minute);
        param.put("switchStatus", "" + switchStatus);
        param.put("remarks", remarks);

        inter.onPreExecute();

        try {
            // editClock takes the eight map values in the same order as they are put above, plus
            // the sign. Keep the two lists in step when adding a field.
            ServerConfig.retrofitCall
                    .call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).editClock(userId, clockId, deviceId, week, hour, minute,
                            switchStatus, remarks, SignUtils.getSign(param, UsrConfig.getToken())),
                            new Callback.CommonCallback<ApiResponse<String>>() {
                                @Override
                                public void onSuccess(ApiResponse<String> stringApiResponse) {
                                    LogUtils.d("闹钟修改:" + stringApiResponse);
                                    // Success carries no payload; the view only learns that the
                                    // edit was accepted.
                                    if ("0".equals(stringApiResponse.getCode())) {
                                        inter.onSucess(null);
                                    } else {
                                        inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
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
     * 删除蘑菇闹钟
     *
     * @param userId
     * @param devicedId
     */

    public void delectClock(String userId, String devicedId, String clockId, final ViewInter<Void> inter) {
        // clockId is a String here and is signed unchanged, whereas openClock and closeClock take
        // an int and sign its decimal text.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", devicedId);
        param.put("clockId", clockId);
        param.put("terminalId", "2");

        inter.onPreExecute();

        try {
            // removeClock receives terminalId as the literal 2 while the map holds "2", the same
            // pairing used by the list, open and close calls.
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                            .removeClock(userId, devicedId, clockId, 2, SignUtils.getSign(param, UsrConfig.getToken())),
                    new Callback.CommonCallback<ApiResponse<String>>() {
                        @Override
                        public void onSuccess(ApiResponse<String> stringApiResponse) {
                            // As elsewhere, any code other than "0" is forwarded to onFail with
                            // the server's own code and message.
                            if ("0".equals(stringApiResponse.getCode())) {
                                //删除成功
                                inter.onSucess(null);
                            } else {
                                inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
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
     * 开启闹钟
     *
     * @param userId
     * @param devicedId
     */
    public void openClock(String userId, String devicedId, int clockId, final ViewInter<Void> inter) {
        // open is fixed to "1" in the map and 1 in the request. For clockId 7 the signed map holds
        // userId, deviceId, clockId "7", open "1" and terminalId "2".
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", devicedId);
        param.put("clockId", "" + clockId);
        param.put("open", "1");
        param.put("terminalId", "2");

        inter.onPreExecute();

        try {
            // Opening and closing share the openClock endpoint and differ only in the fourth
            // argument, 1 here and 0 in closeClock.
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                            .openClock(userId, devicedId, clockId, 1, 2, SignUtils.getSign(param, UsrConfig.getToken())),
                    new Callback.CommonCallback<ApiResponse<String>>() {
                        @Override
                        public void onSuccess(ApiResponse<String> stringApiResponse) {
                            if ("0".equals(stringApiResponse.getCode())) {
                                inter.onSucess(null);
                            } else {
                                inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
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
     * 关闭闹钟
     *
     * @param userId
     * @param devicedId
     */
    public void closeClock(String userId, String devicedId, int clockId, final ViewInter<Void> inter) {
        // Mirrors openClock, with the open flag set to "0" in the map and 0 in the request.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", devicedId);
        param.put("clockId", "" + clockId);
        param.put("open", "0");
        param.put("terminalId", "2");

        inter.onPreExecute();

        try {
            // The same openClock endpoint as above; keep the map's "0" and the literal 0 equal so
            // the sign matches what is sent.
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                            .openClock(userId, devicedId, clockId, 0, 2, SignUtils.getSign(param, UsrConfig.getToken())),
                    new Callback.CommonCallback<ApiResponse<String>>() {
                        @Override
                        public void onSuccess(ApiResponse<String> stringApiResponse) {
                            if ("0".equals(stringApiResponse.getCode())) {
                                inter.onSucess(null);
                            } else {
                                inter.onFail(stringApiResponse.getCode(), stringApiResponse.getMsg());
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
}
