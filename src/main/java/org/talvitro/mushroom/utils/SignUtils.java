/*
 * Builds a request signature from a parameter map and a token. The map is copied into a TreeMap so
 * entries are appended in key order, and each is joined as key=value&. The token comes last, and
 * the UTF-8 bytes of that string are hashed with MD5.
 */
package org.talvitro.mushroom.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名: 参数按名称排序后拼成 name=value&...&token=用户的token, 取 MD5 (32 位小写十六进制)
 */
public class SignUtils {

    public static String getSign(Map<String, String> param, String token) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(param).entrySet()) {
            // A null value is appended as the text "null". An empty map leaves only "token=" plus
            // the token.
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append("token=").append(token);
        byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            // The mask maps the signed byte into the range 0..255, so %02x always yields two
            // digits; for example, byte -1 becomes "ff", not a sign-extended value.
            sign.append(String.format("%02x", b & 0xff));
        }
        return sign.toString();
    }
}
