/*
 * Shows a loading dialog as soon as it is constructed, with a title and a view running an
 * animation loaded from resources. Dismissal stops the animation and drops the view reference. The
 * window is centred, undimmed, given the caller's alpha and a width that is a fraction of the
 * screen width. cancel decides whether a touch outside closes it.
 */
package mlnx.com.shanutils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlnx.com.shanutils.R;
import mlnx.com.shanutils.Utils.ScreenUtils;

public class WaitDialog extends AlertDialog {
    private View waitView;
    private TextView titleTextView;

    public WaitDialog(Context context, String dialogTitle, float widthPercent, boolean cancel, float alpha) {
        super(context);
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_wait_view, null);
        titleTextView = (TextView) view.findViewById(R.id.dialogTitle);
        titleTextView.setText(dialogTitle);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_wait_anim);
        waitView = view.findViewById(R.id.waitView);
        waitView.startAnimation(animation);
        // After this runs, waitView is null, and nothing in this class restarts the animation if
        // the dialog is shown again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                waitView.clearAnimation();
                waitView = null;
            }
        });
        setView(view, 0, 0, 0, 0);
        setCanceledOnTouchOutside(cancel);
        show();

        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0f; // 去背景遮盖
        lp.gravity = Gravity.CENTER;
        lp.alpha = alpha; // 设置透明度
        lp.width = (int) (dm.widthPixels * widthPercent);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Overloads AlertDialog's setTitle(CharSequence), so calls that pass a String land here and
     * update the layout's own title TextView rather than the dialog's header.
     */
    public void setTitle(String dialogTitle) {
        titleTextView.setText(dialogTitle);
    }
}
