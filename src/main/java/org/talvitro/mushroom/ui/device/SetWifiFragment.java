/*
 * Screen where the user checks the phone's current Wi-Fi network, enters its password and moves on
 * to device setup. initParam reads the network name through EspWifiAdminSimple. onResume calls
 * initParam again, so the label updates when the user comes back from the system Wi-Fi settings
 * that tv_select opens. onCreateView binds the views and restores a saved password from the
 * "config" preferences when the "isMemory" flag equals YES, then attaches the checkbox listener
 * that writes the flag. The next button needs a connected SSID and a non-empty password before it
 * opens RealAddFragment with the password, SSID and BSSID.
 */
package org.talvitro.mushroom.ui.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.espressif.iot.esptouch.demo_activity.EspWifiAdminSimple;

import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;

import org.talvitro.mushroom.R;

public class SetWifiFragment extends BaseFragment {
    /**
     * Built anew on each initParam call; onClick reads the connected SSID and BSSID from it.
     */
    private EspWifiAdminSimple mWifiAdmin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.edit_wifi_password)
    EditText editWifiPassword;
    @BindView(R.id.imgv_change_password_show)
    ImageView imgvChangePasswordShow;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.cb_psw)
    CheckBox cbPsw;
    /**
     * Holds the "isMemory" preference read in onCreateView; only an exact match with YES restores
     * the password, so the empty default leaves the box unchecked.
     */
    private String isMemory = "";
    /**
     * Handle to the "config" preferences; the checkbox listener opens it itself if it is still
     * null.
     */
    private SharedPreferences sp = null;
    private String psw;
    /**
     * 用户记住密码的标记
     */
    static String YES = "yes";
    static String NO = "no";
    /**
     * Password taken from the field at the moment the next button is pressed.
     */
    private String apPassword;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    /**
     * The arguments bundle stays empty; the values for the next step go to RealAddFragment
     * instead.
     */
    public static SetWifiFragment newInstance() {

        Bundle args = new Bundle();

        SetWifiFragment fragment = new SetWifiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_set_wifi;
    }

    @Override
    public void initParam() {
        mWifiAdmin = new EspWifiAdminSimple(baseActivity);
        // A null SSID shows a prompt to turn Wi-Fi on; otherwise the label shows the SSID after a
        // "current Wifi" prefix.
        String apSsid = mWifiAdmin.getWifiConnectedSsid();
        if (apSsid == null) {
            tvWifiName.setText("请先去打开wifi");
        } else {
            tvWifiName.setText("当前Wifi:" + apSsid);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The views must be bound before the saved state is applied to them below.
        ButterKnife.bind(this, rootView);
        //查找工具类中XML文件中对应的值
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        //第一次执行该方法时isMemory中是没有值的
        isMemory = sp.getString("isMemory", "");
        // The checkbox state is set here before remenber attaches its listener, so restoring it
        // does not write the preferences again.
        if (isMemory.equals(YES)) {
            psw = sp.getString("content", "");
            editWifiPassword.setText(psw);
            cbPsw.setChecked(true);
        } else {
            //第一次默认没选中
            cbPsw.setChecked(false);
        }
        //记录选中状态,记住密码
        remenber(getActivity());
        return rootView;
    }

    /**
     * Checking the box stores the password field's current text under "content" and sets
     * "isMemory" to YES. Unchecking only sets "isMemory" to NO and leaves the stored text. Writes
     * happen only when the box changes state, so the saved text is whatever the field held at that
     * moment.
     */
    private void remenber(final Context context) {
        cbPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (null == sp) {
                        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                    }
                    Log.d("tag", "选中");
                    SharedPreferences.Editor editor = sp.edit();
                    //保存内容(保存wifi密码)
                    editor.putString("content", editWifiPassword.getText().toString());
                    //保存是否记住密码
                    editor.putString("isMemory", YES);
                    //提交
                    editor.commit();
                } else {
                    if (null == sp) {
                        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    //保存是否记住密码
                    editor.putString("isMemory", NO);
                    //提交
                    editor.commit();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.imgv_change_password_show, R.id.tv_select, R.id.ll_next})
    public void onClick(View view) {
        // Each case matches one id from the @OnClick list; any other id falls through to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.imgv_change_password_show:
                // isHidden starts true, so the first tap shows the password in plain text and the
                // second tap masks it again.
                isHidden = !isHidden;
                if (!isHidden) {
                    editWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_select:
                // Opens the system Wi-Fi settings; the SSID label refreshes when onResume runs on
                // return.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ll_next:
                // Both values are read at press time, so a network change made after the screen
                // opened is picked up here.
                String apBssid = mWifiAdmin.getWifiConnectedBssid();
                String apSsid = mWifiAdmin.getWifiConnectedSsid();
                // A null or empty SSID stops here with a toast asking the user to connect to
                // Wi-Fi.
                if (TextUtils.isEmpty(apSsid)) {
                    ToastUtil.showMessage("请先连接wifi");
                    return;
                }
                apPassword = editWifiPassword.getText().toString();
                if (TextUtils.isEmpty(apPassword)) {

                    ToastUtil.showMessage("请输入wifi密码");
                } else {
                    // The arguments go to RealAddFragment.newInstance in the order password, SSID,
                    // BSSID.
                    addWithFinish(RealAddFragment.newInstance(apPassword, apSsid, apBssid), new FragmentDirectionAnim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * True while the password field is masked.
     */
    private boolean isHidden = true;

    @Override
    public void onResume() {
        super.onResume();
        initParam();
    }
}
