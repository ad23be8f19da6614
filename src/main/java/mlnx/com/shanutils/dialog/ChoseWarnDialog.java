/*
 * Shows a two-button confirmation dialog as soon as it is constructed, with a content text and OK
 * and cancel buttons whose labels and actions come from the caller. Each button runs its Event and
 * then dismisses the dialog. After show(), the window is centred, left undimmed and sized to a
 * fraction of the screen width.
 */
package mlnx.com.shanutils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlnx.com.shanutils.R;
import mlnx.com.shanutils.Utils.ScreenUtils;

public class ChoseWarnDialog extends AlertDialog {

    /**
     * Defaults the button labels to the Chinese words for confirm and cancel.
     */
    public ChoseWarnDialog(final Activity activity, String content, float widthPercent, final Event okEvent, final Event cancellEvent) {
        this(activity, content, widthPercent, "确认", "取消", okEvent, cancellEvent);
    }

    public ChoseWarnDialog(final Activity activity, String content, float widthPercent, String okString, String cancellString, final Event okEvent, final Event cancellEvent) {
        super(activity);
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_chose_view, null);
        TextView dialogContentTV = (TextView) view.findViewById(R.id.dialogContentTV);
        dialogContentTV.setText(content);
        Button okBtn = (Button) view.findViewById(R.id.okBtn);
        okBtn.setText(okString);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // okEvent is called without a null check, so a null okEvent makes this click throw
                // before dismiss() is reached; the cancel button behaves the same way.
                okEvent.handleEvent();
                dismiss();
            }
        });
        Button cancellBtn = (Button) view.findViewById(R.id.cancellBtn);
        cancellBtn.setText(cancellString);
        cancellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancellEvent.handleEvent();
                dismiss();
            }
        });
        setOwnerActivity(activity);
        setView(view, 0, 0, 0, 0);
        // show() runs inside the constructor, so creating the object displays it. The window
        // attributes below are then changed on the dialog that is already showing.
        show();

        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(activity);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0f; // 去背景遮盖
        lp.gravity = Gravity.CENTER;
        // The width is truncated to whole pixels, so a 1080 px wide screen at 0.8 gives 864.
        lp.width = (int) (dm.widthPixels * widthPercent);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Callback run by a button just before the dialog dismisses itself.
     */
    public interface Event {
        void handleEvent();
    }
}
