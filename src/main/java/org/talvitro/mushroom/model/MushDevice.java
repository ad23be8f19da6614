/*
 * Holds one device's id and display name and lets Android pack it into a Parcel, so it can travel
 * inside a Bundle such as fragment arguments. CREATOR rebuilds it through the Parcel constructor,
 * which reads the fields back in the order writeToParcel wrote them.
 */
package org.talvitro.mushroom.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的一台设备 (蘑菇灯). Parcelable, 以便放进 Fragment 的参数
 */
public class MushDevice implements Parcelable {

    private String deviceId;
    private String deviceName;

    public MushDevice() {
    }

    /**
     * Reads the id first and then the name, matching writeToParcel. If either side changed its
     * order, the name would land in deviceId and the id in deviceName.
     */
    protected MushDevice(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
    }

    public static final Creator<MushDevice> CREATOR = new Creator<MushDevice>() {
        @Override
        public MushDevice createFromParcel(Parcel in) {
            return new MushDevice(in);
        }

        @Override
        public MushDevice[] newArray(int size) {
            return new MushDevice[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
    }
}
