/*
 * Plain bean for a device lookup reply, which carries its own envelope instead of using
 * ApiResponse.
 */
package org.talvitro.mushroom.model;

/**
 * 查询设备的结果: code 为 0 时 data 是查到的设备
 */
public class AddMush {

    /**
     * An int here, unlike the String code of ApiResponse, so a success test compares numbers.
     */
    private int code;
    private String msg;
    private MushDevice data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MushDevice getData() {
        return data;
    }

    public void setData(MushDevice data) {
        this.data = data;
    }
}
