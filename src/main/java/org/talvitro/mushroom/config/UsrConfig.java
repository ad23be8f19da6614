/*
 * Keeps the logged-in user in one static field that every caller shares, and the getters read
 * through it.
 */
package org.talvitro.mushroom.config;

import org.talvitro.mushroom.model.Usr;

/**
 * 当前登录的用户. 未登录时 getLoginUsr 为 null, getUsrId 为 0, getToken 为 null
 */
public class UsrConfig {

    /**
     * Set by setLoginUsr, and passing null puts the getters back into their logged-out values.
     */
    private static Usr loginUsr;

    public static Usr getLoginUsr() {
        return loginUsr;
    }

    public static void setLoginUsr(Usr usr) {
        loginUsr = usr;
    }

    public static int getUsrId() {
        return loginUsr == null ? 0 : loginUsr.getUserId();
    }

    public static String getToken() {
        return loginUsr == null ? null : loginUsr.getToken();
    }
}
