/*
 * Changes a device's name and its light settings on the server and reads those settings, reporting
 * each outcome to a ViewInter. The two light methods work out the isColorful and state values to
 * send from the current DeviceSet and the requested switch, and skip the request when nothing
 * would change. On success they write the sent values back into the same DeviceSet they were
 * given. getSetting keeps fetched settings in DeviceCache.deviceSetMap by device id, so a
 * DeviceSet it returns may be the cached instance that the light methods later change in place.
 */
package org.talvitro.mushroom.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import org.talvitro.mushroom.model.DeviceSet;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.utils.SignUtils;

/**
 * Presenter for a device's light settings. is_colorful and state are fields; each call copies
 * them into finals before its request, so its success callback writes back what that call sent,
 * even when a later call on the same instance has changed the fields meanwhile.
 */
public class DeviceSetPresenter {

    private String is_colorful = null;
    private String state = null;


    /**
     * user_id is an int here and is turned into a string for both the signed map and the request;
     * no cache is touched, so any cached device keeps its old name after a successful rename.
     */
    public void changeDeviceName(int user_id, String device_id, String name , final ViewInter<Void>inter) {
        inter.onPreExecute();
        Map<String, String> param = new HashMap<>();
        param.put("userId", user_id + "");
        param.put("deviceId", device_id);
        param.put("name", name);
        param.put("terminalId", "2");

        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).changeDeviceName(user_id + "", device_id, name, 2,
                    SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    //返回0表示成功，否则提示错误
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if ("0".equals(jsonObject.get("code") + "")) {
                        inter.onSucess(null);
                    } else {
                        inter.onFail(jsonObject.get("code") + "", jsonObject.get("msg") + "");
                    }
                }

                @Override
                public void onError(Throwable throwable, String errorCode, String errorMessage) {
                    if (throwable != null)
                        throwable.printStackTrace();
                    inter.onFail(errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            // Any exception while signing or starting the call is reported with a null code and
            // the signature-error text.
            e.printStackTrace();
            inter.onFail(null, "签名异常");
        }

    }

    /**
     * 修改灯开关信息
     */
    public void chageColorful(String user_id, final DeviceSet deviceSet, boolean onColorful, final ViewInter<DeviceSet> inter) {
        inter.onPreExecute();
        //要修改的状态与当前状态一致时，直接返回当前设置
        if ((onColorful && deviceSet.getIsColorful().equals("Y"))
                || (!onColorful && deviceSet.getIsColorful().equals("N"))) {
            inter.onSucess(deviceSet);
            return;
        }
        // Turning colorful on also sends state "0"; turning it off keeps the current state.
        // Example: isColorful "N", state "3", onColorful true sends Y and 0; isColorful "Y", state
        // "1", onColorful false sends N and 1.
        if (onColorful) {
            is_colorful = "Y";
            state="0";
        } else {
            is_colorful = "N";
            state=deviceSet.getState();
        }
        LogUtils.d("is_colorful:" + is_colorful);
        LogUtils.d("state:" + state);
        Map<String, String> param = new HashMap<>();
        param.put("userId", user_id);
        param.put("deviceId", deviceSet.getDeviceId());
        param.put("isColorful", is_colorful);
        param.put("state", state);
        // Begin and end times are resent unchanged from deviceSet, so every change carries the
        // full setting.
        param.put("beginTime", deviceSet.getBeginTime());
        param.put("endTime", deviceSet.getEndTime());
        param.put("terminalId", "2");
        final String sentColorful = is_colorful, sentState = state;

        try {
            // Argument order here differs from the map's insertion order; what matters is that
            // each signed value matches the request value under its key. The last argument "1" has
            // no entry in the map.
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).chageDeviceSet(user_id, deviceSet.getDeviceId(),
                    is_colorful, 2, state, deviceSet.getBeginTime(), deviceSet.getEndTime(), SignUtils.getSign(param, UsrConfig.getToken()), "1"), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ApiResponse<String> data = new ApiResponse<>();
                    LogUtils.d(result);
                    data = JSON.parseObject(result, new TypeReference<ApiResponse<String>>() {
                    });
                    //返回0表示成功，否则提示错误
                    if ("0".equals(data.getCode())) {
                        // Only code "0" changes the caller's DeviceSet, so a failed call leaves it
                        // as it was; the view gets the same object back.
                        deviceSet.setIsColorful(sentColorful);
                        deviceSet.setState(sentState);
                        inter.onSucess(deviceSet);
                    } else {
                        inter.onFail(data.getCode(), data.getMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable, String errorCode, String errorMessage) {
                    if (throwable != null)
                        throwable.printStackTrace();
                    inter.onFail(errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            inter.onFail(null, "签名异常");

        }

    }

    /**
     * 修改灯休眠模式
     */
    public void chageSleepMode(String user_id, final DeviceSet deviceSet, boolean sleepOn, final String begin_time, final String end_time, final ViewInter<DeviceSet> inter) {
        inter.onPreExecute();
        // Sleep on with state "3", or sleep off with state "0", is already in place and is
        // answered without a request. A state such as "1" with sleep off still sends a request
        // setting state "0".
        if ((sleepOn && (deviceSet.getState().equals("3"))) || (!sleepOn && "0".equals(deviceSet.getState()))) {
            inter.onSucess(deviceSet);
        } else {
            // Sleep on forces colorful off and state "3"; sleep off keeps the current colorful
            // value and sets state "0". Example: isColorful "Y", state "0", sleepOn true sends N
            // and 3.
            if (sleepOn) {
                is_colorful = "N";
                state = "3";
            } else {
                is_colorful = deviceSet.getIsColorful();
                state = "0";
            }
            LogUtils.d("is_colorful:"+is_colorful);
            LogUtils.d("state:"+state);
            Map<String, String> param = new HashMap<>();
            param.put("userId", user_id);
            param.put("deviceId", deviceSet.getDeviceId());
            param.put("isColorful", is_colorful);
            param.put("state", state);
            // Unlike chageColorful, the times come from the arguments, and they are written into
            // deviceSet only after the server answers code "0".
            param.put("beginTime", begin_time);
            param.put("endTime", end_time);
            param.put("terminalId", "2");
            LogUtils.d("param:"+param);
            final String sentColorful = is_colorful, sentState = state;

            try {
                ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).chageDeviceSet(user_id, deviceSet.getDeviceId(),
                        is_colorful, 2, state, begin_time, end_time, SignUtils.getSign(param, UsrConfig.getToken()), "1"), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ApiResponse<String> data = new ApiResponse<>();
                        LogUtils.d(result);
                        data = JSON.parseObject(result, new TypeReference<ApiResponse<String>>() {
                        });
                        //返回0表示成功，否则提示错误
                        if ("0".equals(data.getCode())) {
                            deviceSet.setIsColorful(sentColorful);
                            deviceSet.setState(sentState);
                            deviceSet.setBeginTime(begin_time);
                            deviceSet.setEndTime(end_time);
                            inter.onSucess(deviceSet);
                        } else {
                            inter.onFail(data.getCode(), data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String errorCode, String errorMessage) {
                        if (throwable != null)
                            throwable.printStackTrace();
                        inter.onFail(errorCode, errorMessage);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                inter.onFail(null, "签名异常");
            }

        }


    }

    public void getSetting(String user_id, final String device_id, final ViewInter<DeviceSet> inter) {
        inter.onPreExecute();
        // A hit returns the cached DeviceSet without a request; this method only adds entries, so
        // a cached setting is returned on every later call for that id.
        DeviceSet deviceSet = DeviceCache.deviceSetMap.get(device_id);
        if (deviceSet == null) {

            Map<String, String> param = new HashMap<>();
            param.put("userId", user_id);
            param.put("deviceId", device_id);
            param.put("terminalId", "2");
            try {
                ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).getSetting(user_id, device_id, 2,
                        SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ApiResponse<DeviceSet> data = new ApiResponse<>();
                        LogUtils.d(result);
                        data = JSON.parseObject(result, new TypeReference<ApiResponse<DeviceSet>>() {
                        });
                        LogUtils.d("设备设置:" + data);
                        if ("0".equals(data.getCode())) {
                            // A null payload with code "0" is passed on as null but not cached, so
                            // the next call for that id asks the server again.
                            if (data.getData() != null) {
                                DeviceCache.deviceSetMap.put(device_id, data.getData());
                            }
                            inter.onSucess(data.getData());
                        } else {
                            inter.onFail(data.getCode(), data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String errorCode, String errorMessage) {
                        if (throwable != null)
                            throwable.printStackTrace();
                        inter.onFail(errorCode, errorMessage);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                inter.onFail(null, "签名异常");
            }
        } else {
            // The cached instance itself is returned; if the view hands it to a light method, the
            // change made on success is what later calls here return.
            inter.onSucess(deviceSet);
        }

    }

}
