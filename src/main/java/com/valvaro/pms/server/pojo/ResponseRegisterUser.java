package com.valvaro.pms.server.pojo;

/**
 * The result of registering or changing a user.
 */
public class ResponseRegisterUser extends ResponseCode {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
