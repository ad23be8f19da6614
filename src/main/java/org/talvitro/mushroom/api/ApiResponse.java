package org.talvitro.mushroom.api;

/**
 * 蘑菇服务器的通用响应, 与 shanutils 的 ApiResponse 相同: code 为 "0" 时成功
 */
public class ApiResponse<T> extends mlnx.com.shanutils.http.bean.ApiResponse<T> {
}
