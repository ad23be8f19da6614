/*
 * Plain bean for a device's light settings, with every value held as a String, just as the form
 * fields of chageDeviceSet take them.
 */
package org.talvitro.mushroom.model;

/**
 * 设备的灯光设置: isColorful "Y"/"N" (炫彩), state "0" 正常 / "3" 休眠, 休眠的开始和结束时间
 */
public class DeviceSet {

    private String deviceId;
    private String isColorful;
    /**
     * Compared as text, so "0" and "3" must be written as strings, not ints.
     */
    private String state;
    /**
     * Both times pass through unparsed, and their format is whatever the server sends.
     */
    private String beginTime;
    private String endTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsColorful() {
        return isColorful;
    }

    public void setIsColorful(String isColorful) {
        this.isColorful = isColorful;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
