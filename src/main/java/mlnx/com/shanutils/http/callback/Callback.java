/*
 * Groups abstract request callbacks: a common success and error pair, plus subclasses that add
 * download, upload or combined progress hooks.
 */
package mlnx.com.shanutils.http.callback;

import java.lang.reflect.Type;

import mlnx.com.shanutils.http.utils.ClassTypeReflect;

public interface Callback {
    abstract class CommonCallback<T> {
        public Type type;

        public CommonCallback() {
            // Passes the runtime subclass, not CommonCallback itself, to getModelClazz and keeps
            // the result in type.
            type = ClassTypeReflect.getModelClazz(this.getClass());
        }

        /**
         * @param data 成功时返回对应的数据
         */
        public abstract void onSuccess(T data);

        /**
         * @param e        异常
         * @param errorMsg 异常消息
         */
        public abstract void onError(Throwable e, String code, String errorMsg);
    }

    /**
     * 下载的监控
     */
    abstract class ProgressDownCallback<T> extends CommonCallback<T> {
        public abstract void onDownLoading(long bytesRead, long contentLength, boolean done);
    }

    /**
     * 上传的监控
     */
    abstract class ProgressUpCallback<T> extends CommonCallback<T> {
        public abstract void onUpLoading(long bytesWritten, long contentLength, boolean done);
    }

    /**
     * 上传下载监控
     */
    abstract class ProgressCallback<T> extends ProgressDownCallback<T> {
        /**
         * Inherits onDownLoading and adds onUpLoading, so one object can report progress in both
         * directions.
         */
        public abstract void onUpLoading(long bytesWritten, long contentLength, boolean done);
    }
}
