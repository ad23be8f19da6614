/*
 * Feeds the preview screen with environment data, outdoor weather and a live push stream.
 * getEnvirData and weather are one-shot requests: each signs a map with the stored token, calls
 * the HTTP endpoint, and reports through a ViewInter. The push side uses one WebSocketUtils
 * instance created with the presenter. requestEnvirPush sends a signed registration over it from a
 * background thread, and each incoming message is classified in onMessage and forwarded to the
 * optional PushLister. stopPush disconnects it. The flag field makes the first pushed message
 * after construction also be parsed as an advertisement.
 */
package org.talvitro.mushroom.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.base.ViewInter;
import mlnx.com.shanutils.http.callback.Callback;
import mlnx.com.shanutils.websocket.WebSocketListenner;
import mlnx.com.shanutils.websocket.WebSocketUtils;

import org.talvitro.mushroom.api.MushRoomHttp;
import org.talvitro.mushroom.config.ServerConfig;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.Advertising;
import org.talvitro.mushroom.model.EnvirData;
import org.talvitro.mushroom.model.EnvirPushInfo;
import org.talvitro.mushroom.model.PushRegisterInfo;
import org.talvitro.mushroom.model.WeatherBean;
import org.talvitro.mushroom.utils.SignUtils;

public class PreviewPresenter {

    // 仅第一条推送按广告处理
    private boolean flag = true;
    /**
     * Null when built with the no-argument constructor. Every listener call below checks it, so
     * push results are then only parsed and logged.
     */
    private PushLister pushLister;
    /**
     * These hold the last parsed advertisement and environment push. They are written from
     * onMessage and not read anywhere else in this class.
     */
    private Advertising advertising;
    private EnvirPushInfo envirPushInfo;

    /**
     * Builds a presenter without a push listener, suitable when only the HTTP requests are used.
     */
    public PreviewPresenter() {
    }

    public PreviewPresenter(PushLister pushLister) {
        this.pushLister = pushLister;
    }

    /**
     * Calls made from onMessage run directly on whatever thread the socket library delivers
     * messages on, while registerErr from a failed send in requestEnvirPush is posted through
     * handler.
     */
    public interface PushLister {
        public void deviceOffine();

        //注册错误
        public void registerErr(String errCode, String errStr);

        //广告推送
        public void pushAdvertising(Advertising advertising);

        //实时环境数据
        public void pushEnvir(EnvirPushInfo envirPushInfo);
    }

    /**
     * 获取环境数据
     *
     * @param user_id
     * @param device_id
     * @param type_id
     * @param inter
     * @throws Exception
     */
    public void getEnvirData(int user_id, String device_id, int type_id, final ViewInter<EnvirData.DataBean> inter) throws Exception {

        // The user id and typeId are signed as decimal text, e.g. user 15 and type 3 become "15"
        // and "3". getEnvirData sends the user id as a string and the type id as an int.
        Map<String, String> param = new HashMap<>();
        param.put("userId", "" + user_id);
        param.put("deviceId", device_id);
        param.put("typeId", "" + type_id);
        param.put("terminalId", "2");

        inter.onPreExecute();

        try {
            ServerConfig.retrofitCall.call(
                    ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                            .getEnvirData("" + user_id, "" + device_id, type_id, 2,
                                    SignUtils.getSign(param, UsrConfig.getToken())
                            ), new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String stringApiResponse) {
                            // An empty or null body is reported as a failure with a null code
                            // rather than parsed.
                            if (!TextUtils.isEmpty(stringApiResponse)) {
                                EnvirData envirData = JSON.parseObject(stringApiResponse, EnvirData.class);
                                // The parsed object is re-serialized only for the log line, so the
                                // log shows the fields EnvirData kept rather than the raw body.
                                String data = JSON.toJSONString(envirData);
                                LogUtils.e("返回的envirData:" + data);

                                // The code is compared as text, so both a numeric 0 and a string
                                // "0" mean success.
                                if ("0".equals(envirData.getCode() + "")) {
                                    //返回成功

                                    inter.onSucess(envirData.getData());
                                } else {
                                    inter.onFail(envirData.getCode() + "", envirData.getMsg());
                                }

                            } else {
                                LogUtils.e("stringApiResponse == null");
                                inter.onFail(null, "获取环境数据，响应为空");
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
     * Created when the presenter is constructed, using Android's no-argument Handler constructor.
     * It therefore posts to the Looper of the thread that builds the presenter, and that thread
     * must have one.
     */
    private Handler handler = new Handler();

    /**
     * 用于主动推送环境数据
     *
     * @param user_id
     * @param device_id
     */
    public void requestEnvirPush(int user_id, String device_id) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", "" + user_id);
        param.put("deviceId", "" + device_id);
        param.put("terminalId", "2");

        // The registration carries the same user, device and terminal values as the signed map,
        // plus the sign computed from that map.
        final PushRegisterInfo webSocketInfo = new PushRegisterInfo();
        webSocketInfo.setUserId(user_id);
        webSocketInfo.setDeviceId(device_id);
        webSocketInfo.setTerminalId(2);
        try {

            // If signing throws, no thread is started and registerErr is reported at once, on the
            // calling thread, with a null code.
            webSocketInfo.setSign(SignUtils.getSign(param, UsrConfig.getToken()));

            // Each call starts a new thread for the send, so the caller returns before the message
            // is written.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        webSocketUtils.sendString(JSON.toJSONString(webSocketInfo));
                        LogUtils.d("requestEnvirPush:" + JSON.toJSONString(webSocketInfo));
                    } catch (final Exception e) {
                        // A send failure is posted through handler, so registerErr reaches the
                        // listener on the handler's Looper thread with a null code and the
                        // exception's message.
                        e.printStackTrace();
                        //异常
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (pushLister != null)
                                    pushLister.registerErr(null, e.getMessage());
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (pushLister != null)
                pushLister.registerErr(null, "签名异常");
        }

    }


    /**
     * 创建WEbsocket
     */
    private WebSocketUtils webSocketUtils = new WebSocketUtils(URI.create(ServerConfig.WS_URL), new WebSocketListenner() {
        // Each message is parsed once into a generic JSONObject to read the do, action, code and
        // msg keys. The chosen branch then parses it again into its typed model.
        @Override
        public void onMessage(String message) {
            LogUtils.i("push:" + message);
            JSONObject jsonObject = JSON.parseObject(message);

            // Only the first message after construction is parsed as Advertising, and flag is
            // never set back to true. That first message still falls through to the checks below,
            // so it can also raise deviceOffine, registerErr or pushEnvir.
            if (flag) {
                advertising = JSON.parseObject(message, Advertising.class);
                LogUtils.d("广告图片" + JSON.toJSONString(advertising.getData()));
                if (pushLister != null)
                    pushLister.pushAdvertising(advertising);
                flag = false;

            }

            // A message with do "device" and action "disconnect" goes to deviceOffine. This test
            // runs before the code check, so such a message is never reported as an error.
            if ("device".equals(jsonObject.getString("do")) && "disconnect".equals(jsonObject.getString("action"))) {
                //通信断开
                if (pushLister != null)
                    pushLister.deviceOffine();

            } else if (jsonObject.getString("code") != null) {
                //如果code 不为空,说明有错误,不是正常的环境信息数据
                LogUtils.e("push err-->" + jsonObject.getString("code") + ":" + jsonObject.getString("msg"));

                // Any message that has a code key, whatever its value, is treated as an error
                // rather than environment data.
                if (pushLister != null)
                    pushLister.registerErr(jsonObject.getString("code"), jsonObject.getString("msg"));

            } else {
                // Environment data is parsed only when a listener exists. The air advice is read
                // just for the log line.
                if (pushLister != null) {
                    envirPushInfo = JSONObject.parseObject(message, EnvirPushInfo.class);
                    String AirAdvise = envirPushInfo.getMoreAdvise().getAir().getAdvise();

                    LogUtils.d("信息:" + AirAdvise);

                    pushLister.pushEnvir(envirPushInfo);
                }
            }
        }


        // Binary frames and close events are ignored, so a dropped socket is not reported to the
        // listener by this class.
        @Override
        public void onMessage(byte[] data) {

        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }
    });

    /**
     * 停止推送
     */
    public void stopPush() {
        // Disconnects the shared socket. Nothing in this class recreates it, so a later
        // requestEnvirPush sends on the same instance.
        if (webSocketUtils != null)
            webSocketUtils.disConnect();
    }

    /**
     * 户外天气
     */
    public void weather(String userId, String deviceId, final ViewInter<WeatherBean.DataBean> inter) {
        // Unlike getEnvirData, onPreExecute is called here before the signed map is built.
        inter.onPreExecute();

        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", deviceId);
        param.put("terminalId", "2");
        try {
            ServerConfig.retrofitCall.call(ServerConfig.retrofitCall.conver(MushRoomHttp.class)
                    .weather(userId, deviceId, 2, SignUtils.getSign(param, UsrConfig.getToken())), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String stringApiResponse) {
                    LogUtils.d("户外天气数据:" + stringApiResponse);
                    WeatherBean weather = JSON.parseObject(stringApiResponse, WeatherBean.class);

                    // A null parse result is reported as an empty response with a null code before
                    // the code is inspected.
                    if (weather == null) {
                        inter.onFail(null, "户外天气，响应为空");
                    } else if ("0".equals(weather.getCode() + "")) {
                        WeatherBean.DataBean weatherBean = weather.getData();
                        inter.onSucess(weatherBean);

                    } else {
                        inter.onFail(weather.getCode() + "", weather.getMsg());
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
