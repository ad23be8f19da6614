/*
 * Throws a RuntimeException whose message is msg formatted with params by String.format.
 */
package mlnx.com.shanutils.http.utils;

/**
 * 该类用于以格式化参数的形式抛出异常
 *
 */
public class Exceptions {
    public static void RequestException(String msg, Object... params) throws RuntimeException {
        throw new RuntimeException(String.format(msg, params));
    }
}
