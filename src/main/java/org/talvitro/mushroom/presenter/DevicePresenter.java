/*
 * Sends device requests (register, look up, remove, list) to the server and reports each outcome
 * to a ViewInter, while keeping the device list and the listened device in DeviceCache. Each
 * network method builds a parameter map that mirrors its request arguments and signs it with the
 * user token. It then hands the call to ServerConfig.retrofitCall, and the response's code decides
 * between onSucess and onFail, with "0" meaning success. Register and remove clear the cached list
 * and getDeviceList refills it. getListerDevice reads that cache or falls back to getDeviceList,
 * so what it returns depends on which of these ran last.
 */
package org.talvitro.mushroom.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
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
import org.talvitro.mushroom.model.AddMush;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.model.Weather;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.utils.SignUtils;

public class DevicePresenter {

    /**
     * Payload of the device-list response: the devices plus the weather that came with them;
     * getListerDevice also builds one holding a single device with that weather.
     */
    public static class DeviceListData {

        private List<MushDevice> devices;
        private Weather weather;

        public List<MushDevice> getDevices() {
            return devices;
        }

        public void setDevices(List<MushDevice> devices) {
            this.devices = devices;
        }

        public Weather getWeather() {
            return weather;
        }

        public void setWeather(Weather weather) {
            this.weather = weather;
        }
    }


    /**
     * 注册设备
     */
    public void registerDevice(String uesrId, String bn, String parentId, final ViewInter<Void> inter) {
        // onPreExecute runs before any request work, so the view is notified even when signing
        // then fails and the catch below reports it.
        inter.onPreExecute();
        // The map holds the same values as the request arguments, with terminalId 2 as the string
        // "2", and is what SignUtils.getSign signs with the token; when a request argument is
        // added or changed, the map entry needs the same change.
        Map<String, String> param = new HashMap<>();
        param.put("userId", uesrId);
        param.put("deviceCode", bn);
        param.put("parentId", parentId + "");
        param.put("terminalId", "2");

        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).registerDevice(uesrId, bn, parentId, 2,
                    SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d(result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Joining with "" makes a numeric 0 and a string "0" both match; a response
                    // without code becomes "null" and goes to onFail, as does a missing msg.
                    if ("0".equals(jsonObject.get("code") + "")) {
                        // A newly registered device makes the cached list stale, so it is dropped
                        // and the next list request goes to the server.
                        DeviceCache.deviceListData = null;
                        inter.onSucess(null);
                    } else {
                        inter.onFail(jsonObject.get("code") + "", jsonObject.get("msg") + "");
                    }
                }

                @Override
                public void onError(Throwable throwable, String errorCode, String errorMessage) {
                    // Transport failures pass the callback's own code and message to the view; the
                    // stack trace is printed only when a throwable is present.
                    if (throwable != null)
                        throwable.printStackTrace();
                    inter.onFail(errorCode, errorMessage);
                }
            });

        } catch (Exception e) {
            // Any exception thrown while signing or starting the call lands here and is reported
            // with a null code and the signature-error text.
            e.printStackTrace();
            inter.onFail(null, "签名异常");
        }
    }


    /**
     * 查询设备
     */
    public void scanDevice(String userId, String deviceId, final int parentId, final ViewInter<AddMush> inter) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", deviceId);
        param.put("parentId", parentId + "");
        param.put("terminalId", "2");

        inter.onPreExecute();

        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).scanDevice(userId, deviceId, parentId, 2,
                    SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The whole response maps onto AddMush, whose code and msg decide the outcome;
                    // on success that same AddMush object goes to the view.
                    AddMush addMush = JSONObject.parseObject(result, AddMush.class);
                    if ("0".equals(addMush.getCode() + "")) {
                        inter.onSucess(addMush);
                    } else {
                        inter.onFail(addMush.getCode() + "", addMush.getMsg());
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
     * 移除设备
     */
    public void removeDevice(String uesrId, String deviceId, final ViewInter<Void> inter) {
        inter.onPreExecute();
        Map<String, String> param = new HashMap<>();
        param.put("userId", uesrId);
        param.put("deviceId", deviceId);
        param.put("terminalId", "2");
        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).removeDevice(uesrId, deviceId, 2,
                    SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if ("0".equals(jsonObject.get("code") + "")) {
                        // Both entries are cleared because the listened device may be the one just
                        // removed; the next getListerDevice then fetches a fresh list and picks
                        // again.
                        DeviceCache.deviceListData = null;
                        DeviceCache.listerMushDevice = null;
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
            e.printStackTrace();
            inter.onFail(null, "签名异常");
        }
    }

    /**
     * 查询设备列表
     */
    public void getDeviceList(String uesrId, final ViewInter<DeviceListData> inter) {

        inter.onPreExecute();
        Map<String, String> param = new HashMap<>();
        param.put("userId", uesrId);
        param.put("terminalId", "2");
        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class).getDeviceList(uesrId, 2,
                    SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ApiResponse<DeviceListData> data = new ApiResponse<>();
                    Log.e("tag", "原始数据" + result);
                    // TypeReference keeps the generic type, so getData() is parsed as
                    // DeviceListData rather than a plain JSON object; the empty ApiResponse made
                    // above is replaced here.
                    data = JSON.parseObject(result, new TypeReference<ApiResponse<DeviceListData>>() {
                    });
                    Log.e("tag", "数据:" + data.getData());
                    // On success the parsed data is cached and that same instance passed on, so a
                    // change the view makes to it also changes the cache.
                    if ("0".equals(data.getCode())) {
                        DeviceCache.deviceListData = data.getData();
                        inter.onSucess(DeviceCache.deviceListData);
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
     * 获得被监听的设备
     */
    public void getListerDevice(String userId, final ViewInter<DeviceListData> inter) {
        // Both cache entries are needed: the listened device for the list and the cached list for
        // its weather. A hit answers at once with a one-device list and never calls onPreExecute;
        // a miss goes through getDeviceList, whose onPreExecute lands in the empty handler below.
        if (DeviceCache.listerMushDevice != null && DeviceCache.deviceListData != null) {
            DeviceListData deviceListData = new DeviceListData();
            List<MushDevice> list = new ArrayList<>();
            list.add(DeviceCache.listerMushDevice);
            deviceListData.setDevices(list);
            deviceListData.setWeather(DeviceCache.deviceListData.getWeather());
            inter.onSucess(deviceListData);
        } else {
            getDeviceList(userId, new ViewInter<DeviceListData>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onSucess(DeviceListData data) {
                    DeviceListData deviceListData = new DeviceListData();
                    if (data != null && data.getDevices() != null && data.getDevices().size() > 0) {
                        // A chosen device still in the fresh list stays the listened one; else the
                        // first device of the list becomes it and stays cached for later calls. An
                        // empty or missing list gives onSucess(null), not onFail.
                        MushDevice chosen = DeviceCache.listerMushDevice;
                        DeviceCache.listerMushDevice = data.getDevices().get(0);
                        // Example: cached choice with id B and fresh list [A, B] keeps B, taken
                        // from the fresh list so its fields are current; a cached id C not in the
                        // list leaves A.
                        for (MushDevice device : data.getDevices()) {
                            if (chosen != null && chosen.getDeviceId().equals(device.getDeviceId()))
                                DeviceCache.listerMushDevice = device;
                        }
                    } else {
                        inter.onSucess(null);
                        return;
                    }

                    // The result holds only the listened device, paired with the weather of the
                    // full fresh list.
                    List<MushDevice> list = new ArrayList<>();
                    list.add(DeviceCache.listerMushDevice);
                    deviceListData.setDevices(list);
                    deviceListData.setWeather(data.getWeather());
                    inter.onSucess(deviceListData);
                }

                @Override
                public void onFail(String code, String messgae) {

                    inter.onFail(code, messgae);
                }
            });

        }

    }


    /**
     * 设置监听的设备
     */

    public void setListerDevice(MushDevice mushDevice, ViewInter<Void> inter) {
        // The choice is kept only in memory; getListerDevice returns it straight from cache while
        // the device list is also cached, otherwise matches it by device id against a fresh list.
        DeviceCache.listerMushDevice = mushDevice;
        inter.onSucess(null);
    }


}
