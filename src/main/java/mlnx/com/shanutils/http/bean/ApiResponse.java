/*
 * Holds the common envelope that fastjson fills from server replies through the setters. The code
 * stays a String, so a success check compares it with "0" as text.
 */
package mlnx.com.shanutils.http.bean;

/**
 * 服务器的通用响应: code 为 "0" 时成功, msg 为说明, data 为数据
 */
public class ApiResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Null fields print as null, and data prints through its own toString.
        return "ApiResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
