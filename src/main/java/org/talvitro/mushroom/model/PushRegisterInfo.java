/*
 * Plain holder for the message that registers with the push server for one device's live data: the
 * user id, device id, terminal id and a sign string. It only stores values; nothing here fills
 * them in or checks them.
 */
package org.talvitro.mushroom.model;

/**
 * 向推送服务器注册 (订阅某台设备的实时数据) 的消息
 */
public class PushRegisterInfo {

    private int userId;
    private String deviceId;
    private int terminalId;
    private String sign;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
