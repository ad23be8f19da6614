/*
 * Dialog that renames a device. The constructor inflates and binds the layout, shows the current
 * name, displays the dialog and then widens its window to 90 percent of the screen width. On
 * confirm, a non-empty new name is sent through DeviceSetPresenter along with the user id and
 * device id. On success the in-memory MushDevice is updated and the dialog closes; on failure the
 * error is logged and shown as a toast.
 */
package org.talvitro.mushroom.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ScreenUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.presenter.DeviceSetPresenter;

public class DeviceSetNameDialog extends AlertDialog {
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_old_name)
    TextView tvOldName;
    @BindView(R.id.tv_new_device_name)
    EditText tvNewDeviceName;
    private MushDevice mushDevice;
    /**
     * Each dialog gets its own presenter instance.
     */
    private DeviceSetPresenter deviceSetPresenter = new DeviceSetPresenter();

    public DeviceSetNameDialog(Context context, MushDevice mushDevice) {
        super(context);
        this.mushDevice = mushDevice;
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_set_device_name, null);
        ButterKnife.bind(this, view);
        tvOldName.setText(String.format("原名称：%s", mushDevice.getDeviceName()));

        // The custom view is set with zero spacing on all four sides.
        setView(view, 0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        // The dialog is shown before its window attributes are changed, so the width and gravity
        // set below apply to the window that is already on screen.
        show();
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of zero leaves the content behind the dialog undimmed.
        lp.dimAmount = 0f;
        lp.gravity = Gravity.CENTER;
        // Example: a screen 1080 pixels wide gives 972; the int cast drops any fraction.
        lp.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);

    }

    @OnClick({R.id.tv_confirm, R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                dismiss();
                break;
            case R.id.tv_confirm:
                String newName = tvNewDeviceName.getText().toString();
                // An empty field shows a toast and keeps the dialog open without calling the
                // presenter.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showMessage("名字不能为空");
                    return;
                }
                deviceSetPresenter.changeDeviceName(UsrConfig.getUsrId(), mushDevice.getDeviceId(), newName, new ViewInter<Void>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSucess(Void aVoid) {
                        // Only the local MushDevice object changes here; the dialog closes only on
                        // success.
                        mushDevice.setDeviceName(newName);
                        dismiss();
                        ToastUtil.showMessage("修改成功");
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        LogUtils.e(errorCode+":"+errorMessage);
                        ToastUtil.showMessage(errorMessage);
                    }
                });
                break;
            default:
                break;
        }
    }
}
