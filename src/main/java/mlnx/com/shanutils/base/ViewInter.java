/*
 * Result callback: before execution, success with a value, or failure with a code and message.
 */
package mlnx.com.shanutils.base;

public interface ViewInter<T> {
    void onSucess(T t);
    void onFail(String code,String msg);
    void onPreExecute();
}
