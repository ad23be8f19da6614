package com.valvaro.pms.server.pojo;

/**
 * The result of a service call: code 0 means success, any other a failure told by the message.
 */
public class ResponseCode {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
