/*
 * Plain holder for a logged-in user's numeric id and token. LoginFragment passes the instance it
 * gets back from login to UsrConfig.setLoginUsr.
 */
package org.talvitro.mushroom.model;

/**
 * 登录的用户: id 和签名用的 token
 */
public class Usr {

    private int userId;
    private String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
