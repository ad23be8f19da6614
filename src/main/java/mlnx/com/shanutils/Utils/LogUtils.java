/*
 * Writes info, debug and error messages through android.util.Log only while AppConfig.IS_RELEASE
 * is false, checking it on every call; the overloads without a tag use the fixed TAG.
 */
package mlnx.com.shanutils.Utils;

import android.util.Log;

import mlnx.com.shanutils.config.AppConfig;

/**
 * 描述: 日志工具, 发布版本不输出
 */
public class LogUtils {

    private static final String TAG = "shanutils";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf writes a null message as the text "null".
        if (!AppConfig.IS_RELEASE) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!AppConfig.IS_RELEASE) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!AppConfig.IS_RELEASE) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (!AppConfig.IS_RELEASE) Log.e(TAG, String.valueOf(msg), tr);
    }
}
