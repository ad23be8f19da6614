/*
 * Drives the screen that sends Wi-Fi credentials to a new device over Esptouch and then registers
 * the device under the current user. The SSID, BSSID and password come in through newInstance's
 * arguments and are read in onCreate. initParam passes them to EsptouchAsyncTask2, which runs the
 * configuration off the UI thread while the three staggered pulse animations started in onResume
 * play. On success, onPostExecute derives devicecode and ok() switches to the finished state; a
 * click on the finish view then registers the device through DevicePresenter. On failure a popup
 * leads back, and onDestroy cancels a task that is still running.
 */
package org.talvitro.mushroom.ui.device;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;

import java.util.List;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.presenter.DevicePresenter;
import org.talvitro.mushroom.ui.MainFragment;
import org.talvitro.mushroom.ui.dialog.WaitDialog;

public class RealAddFragment extends BaseFragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_yuan)
    ImageView ivYuan;
    @BindView(R.id.iv_yuan2)
    ImageView ivYuan2;
    @BindView(R.id.iv_yuan3)
    ImageView ivYuan3;
    @BindView(R.id.fl_yuan)
    FrameLayout flYuan;
    @BindView(R.id.iv_ok)
    ImageView ivOk;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_finish)
    LinearLayout tvFinish;
    /**
     * Set from the first Esptouch result on success and cleared on failure; devicecode is cut from
     * it, and devicecode is what gates registration in onClick.
     */
    private String deviceBSSID;
    private EsptouchAsyncTask2 esptouchAsyncTask2;
    private View rootView;
    private String apSsid;
    private String apBssid;
    private String apPassword;
    private DevicePresenter devicePresenter;
    private String devicecode;

    /**
     * The values go into the argument bundle rather than straight into fields, so onCreate can
     * read them back whenever the fragment is created, including when the system recreates it.
     */
    public static RealAddFragment newInstance(String apPassword, String apSsid, String apBssid) {
        Bundle args = new Bundle();
        args.putString("apPassword", apPassword);
        args.putString("apSsid", apSsid);
        args.putString("apBssid", apBssid);
        RealAddFragment fragment = new RealAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apPassword = getArguments().getString("apPassword");
        apSsid = getArguments().getString("apSsid");
        apBssid = getArguments().getString("apBssid");
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_real_add;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
        init2();
        init3();
    }

    @Override
    public void initParam() {
        devicePresenter = new DevicePresenter();
        // With isSsidHiddenStr "NO" and taskResultCountStr "1", doInBackground configures a
        // visible network and asks for a single result.
        String apSsid = this.apSsid;
        String apBssid = this.apBssid;
        String apPassword = this.apPassword;
        String isSsidHiddenStr = "NO";
        String taskResultCountStr = "1";
        esptouchAsyncTask2 = new EsptouchAsyncTask2();
        // The order is fixed, because doInBackground reads the five strings by position, 0 to 4.
        esptouchAsyncTask2.execute(apSsid, apBssid, apPassword, isSsidHiddenStr, taskResultCountStr);
        tvTip.setText("");
    }

    @OnClick({R.id.iv_back, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                baseActivity.onBackPressed();
                break;
            case R.id.tv_finish:
                // devicecode is set only by a successful configuration, so until then the finish
                // view just leaves the screen. The user id and the third argument, 0, are turned
                // into strings by concatenation.
                if (devicecode!=null){
                    devicePresenter.registerDevice(UsrConfig.getUsrId() + "", devicecode, 0 + "", new ViewInter<Void>() {
                        @Override
                        public void onPreExecute() {
                            WaitDialog.show(baseActivity, "正在添加设备");
                        }

                        @Override
                        public void onSucess(Void aVoid) {
                            ToastUtil.showMessage("设备添加成功");
                            WaitDialog.dimiss();
                            add(MainFragment.newInstance(),new FragmentDirectionAnim());
                        }

                        @Override
                        public void onFail(String code, String message) {
                            LogUtils.e(code+":"+message);
                            ToastUtil.showMessage("设备添加失败");
                            WaitDialog.dimiss();
                        }
                    });
                }else {
                    baseActivity.onBackPressed();
                }
        }
    }

    /**
     * A configuration still running when the screen closes is cancelled and its thread
     * interrupted, so onPostExecute never runs on a fragment that has gone.
     */
    @Override
    public void onDestroy() {
        if (esptouchAsyncTask2 != null) {
            esptouchAsyncTask2.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from BaseFragment, and the fields must be bound here, before onResume
        // starts animating them.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void init() {
        // Each circle shrinks and fades from full size to nothing over 1500 ms, and REVERSE mode
        // grows it back on the next pass. A repeat count of 50 gives 51 passes, about 76.5 s.
        // init2 and init3 do the same with 300 and 600 ms delays, so the circles pulse one after
        // another. Every onResume starts a fresh set on the same views.
        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder(ivYuan,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.3f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.3f, 0f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f, 0f))
                .setDuration(1500);
        in.setInterpolator(new LinearInterpolator());
        in.setRepeatMode(ValueAnimator.REVERSE);
        in.setRepeatCount(50);
        in.start();
    }

    private void init2() {
        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder(ivYuan2,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.3f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.3f, 0f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f, 0f))
                .setDuration(1500);
        in.setInterpolator(new LinearInterpolator());
        in.setRepeatMode(ValueAnimator.REVERSE);
        in.setRepeatCount(50);
        in.setStartDelay(300);
        in.start();
    }
    private void init3() {
        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder(ivYuan3,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.3f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.3f, 0f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f, 0f))
                .setDuration(1500);
        in.setInterpolator(new LinearInterpolator());
        in.setRepeatMode(ValueAnimator.REVERSE);
        in.setRepeatCount(50);
        in.setStartDelay(600);
        in.start();
    }

    private void finish() {
        // The reverse of the pulse, played once: the tick grows and fades in from nothing to full
        // size in 500 ms.
        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder(ivOk,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 0.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 0.3f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0f, 0.3f, 1f))
                .setDuration(500);
        in.setInterpolator(new LinearInterpolator());
        in.start();
    }

    private void ok() {
        // Replaces the pulsing circles with the tick and enables the finish view, so its click can
        // reach the registration branch of onClick.
        flYuan.setVisibility(View.GONE);
        ivOk.setVisibility(View.VISIBLE);
        finish();
        textView.setVisibility(View.INVISIBLE);
        tvState.setText("设备连接完成");
        tvLogin.setTextColor(getResources().getColor(R.color.buttom_unselect));
        tvFinish.setEnabled(true);
    }

    /**
     * PopupWindow的实现
     */
    private void initPopwindow(View view) {
        // Shown when configuration fails; its tv_ok button closes it and also leaves this screen.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.device_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window stays at 0.3 alpha until the popup closes, by tv_ok, which then leaves the
        // screen, or by the back key; being focusable, the popup takes the back key itself.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(baseActivity, 1f);
            }
        });
        // The window is dimmed just before the popup appears, and the dismiss listener restores
        // full alpha however the popup is closed.
        backgroundAlpha(getActivity(), 0.3f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.update();
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backgroundAlpha(getActivity(), 1f);
                baseActivity.onBackPressed();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the alpha of the whole activity window, not of a single view; FLAG_DIM_BEHIND is
        // added on every call and is never cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * doInBackground runs on a worker thread and touches no views; onPostExecute runs on the UI
     * thread, where it updates this fragment's fields and views.
     */
    private class EsptouchAsyncTask2 extends AsyncTask<String, Void, List<IEsptouchResult>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            String apSsid = params[0];
            String apBssid = params[1];
            String apPassword = params[2];
            String isSsidHiddenStr = params[3];
            String taskResultCountStr = params[4];
            boolean isSsidHidden = false;
            // Only the exact string "YES" marks the network as hidden; anything else, including
            // the "NO" from initParam, leaves it visible.
            if (isSsidHiddenStr.equals("YES")) {
                isSsidHidden = true;
            }
            int taskResultCount = Integer.parseInt(taskResultCountStr);
            // The activity is the context handed to the Esptouch library; executeForResults runs
            // synchronously, which is why it sits in doInBackground.
            IEsptouchTask mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHidden, baseActivity
            );
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Only the first entry is read, which matches the single result asked for in
            // initParam.
            IEsptouchResult firstResult = result.get(0);
            // nothing to do if the task was cancelled
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    // For example, a BSSID string "18fe34a1b2c3" of length 12 gives substring(6,
                    // 12), so devicecode is "a1b2c3".
                    deviceBSSID = firstResult.getBssid();
                    // the device code is the last six characters of the BSSID
                    devicecode=deviceBSSID.substring(deviceBSSID.length()-6,deviceBSSID.length());
                    ok();
                    LogUtils.d("deviceBSSID:"+devicecode);
                } else {
                    // devicecode is not touched on this path, so the finish click still follows
                    // the null check in onClick.
                    tvState.setText("设备连接失败");
                    initPopwindow(rootView);
                    deviceBSSID = null;
                }
            }
        }
    }
}
