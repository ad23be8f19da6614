/*
 * Loading dialog that shows a message and is managed through one static instance. show closes any
 * current instance before creating a new one, and the new one's constructor displays it at once.
 * dimiss closes and forgets that instance and does nothing when none is open.
 */
package org.talvitro.mushroom.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.talvitro.mushroom.R;

public class WaitDialog extends AlertDialog {
    @BindView(R.id.tv_message)
    TextView tvMessage;
    /**
     * Holds the last dialog created by show, or null after dimiss.
     */
    private static WaitDialog dialog;

    public static void show(Context context, String message) {
        // Closing the previous one first keeps at most one dialog from show open at a time.
        dimiss();
        dialog = new WaitDialog(context, message);
    }

    public static void dimiss() {
        if (dialog != null) {
            dialog.dismiss();

        }
        dialog=null;
    }


    public WaitDialog(Context context, String message) {
        super(context);
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_wait_dialog, null);
        ButterKnife.bind(this, view);
        tvMessage.setText(message);
        setView(view, 0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        // The constructor shows the dialog itself, then centres it and removes the background dim.
        show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0f;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }

}
