/*
 * Shows short toasts from any thread by posting them to a Handler on the main looper; until init
 * runs, showMessage does nothing.
 */
package mlnx.com.shanutils.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 描述: Toast 工具, 任何线程都可调用; BaseActivity 创建时给它 Context
 */
public class ToastUtil {

    private static Context context;
    private static Handler handler;

    public static void init(Context context) {
        // Keeping the application context rather than the activity lets this static field outlive
        // the activity.
        ToastUtil.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static void showMessage(final String msg) {
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
