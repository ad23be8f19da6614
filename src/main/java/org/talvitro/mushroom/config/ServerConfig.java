/*
 * Holds the server addresses and one shared RetrofitCall that is built from them when the class
 * loads.
 */
package org.talvitro.mushroom.config;

import mlnx.com.shanutils.http.RetrofitCall;

/**
 * 蘑菇服务器的地址. 系统属性 mushroom.http (接口和图片) 与 mushroom.ws (实时数据推送) 可以改变它们,
 * 须在本类第一次使用之前设置
 */
public class ServerConfig {

    public static final String HTTP_URL = System.getProperty("mushroom.http", "http://203.0.113.10:8880");
    public static final String WS_URL = System.getProperty("mushroom.ws", "ws://203.0.113.10:8881");

    /**
     * Retrofit requires a base URL that ends in a slash, so paths such as user/login resolve
     * beneath it.
     */
    public static RetrofitCall retrofitCall = new RetrofitCall(HTTP_URL + "/");
}
