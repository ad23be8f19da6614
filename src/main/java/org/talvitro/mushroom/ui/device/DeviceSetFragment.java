/*
 * Shows and edits one device's settings: its name, a colourful-mode toggle, a sleep-mode toggle
 * and the sleep period's start and end times. The device arrives through newInstance's arguments.
 * initParam loads the settings from DeviceSetPresenter after a short delay and passes them to
 * refreshDeviceSet, which stores them in deviceSet and redraws the controls. Each toggle change
 * sends the stored settings and the new state to the presenter, then redraws from the returned
 * settings or, on failure, from the last stored ones.
 */
package org.talvitro.mushroom.ui.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.zcw.togglebutton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.DeviceSet;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.presenter.DeviceSetPresenter;
import org.talvitro.mushroom.ui.dialog.DeviceSetNameDialog;
import org.talvitro.mushroom.ui.dialog.TimeChoseView;
import org.talvitro.mushroom.ui.dialog.WaitDialog;
import org.talvitro.mushroom.ui.preview.MushClickFragment;

public class DeviceSetFragment extends BaseFragment{

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.togb_change_xuancai)
    ToggleButton togbChangeXuancai;
    @BindView(R.id.view_guanyu_us)
    LinearLayout viewGuanyuUs;
    @BindView(R.id.togb_chage_sleep)
    ToggleButton togbChageSleep;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.view_start_time)
    RelativeLayout viewStartTime;
    @BindView(R.id.view_end_time)
    RelativeLayout viewEndTime;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    /**
     * Read from the arguments in onCreate and used by initParam, changeDeviceName, shareDevice and
     * onClick.
     */
    private MushDevice mushDevice;
    private DeviceSetPresenter deviceSetPresenter;
    private TimeChoseView pvTime;
    /**
     * Last settings received from the presenter; it is null until the first load succeeds, and the
     * toggles and time rows ignore input while it is null.
     */
    private DeviceSet deviceSet;


    /**
     * Puts the device in the arguments bundle under the key that onCreate reads, so the device
     * survives fragment recreation along with the arguments.
     */
    public static DeviceSetFragment newInstance(MushDevice mushDevice) {
        Bundle args = new Bundle();
        args.putParcelable("mushDevice", mushDevice);
        DeviceSetFragment fragment = new DeviceSetFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mushDevice = getArguments().getParcelable("mushDevice");
        }
        LogUtils.d("设备设置deviceId:"+mushDevice.getDeviceId());
        deviceSetPresenter = new DeviceSetPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_device_set;
    }

    @Override
    public void initParam() {
        tvDeviceName.setText(mushDevice.getDeviceName());
        // Posted 500 ms later on the name view's queue, so the request starts after this method
        // returns; the toggle listeners below are therefore registered before any settings arrive.
        tvDeviceName.postDelayed(new Runnable() {
            @Override
            public void run() {
                deviceSetPresenter.getSetting("" + UsrConfig.getUsrId(), mushDevice.getDeviceId(), new ViewInter<DeviceSet>() {
                    @Override
                    public void onPreExecute() {
                        WaitDialog.show(baseActivity,"获取设备设置信息");
                    }

                    @Override
                    public void onSucess(DeviceSet deviceSet) {
                        WaitDialog.dimiss();
                        // A successful call that returns no settings is treated as a failure: the
                        // user sees a message and the screen is closed.
                        if(deviceSet==null){
                            ToastUtil.showMessage("获取设备设置信息失败");
                            baseActivity.onBackPressed();
                        }else {
                            refreshDeviceSet(deviceSet);
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        LogUtils.e(code+":"+message);
                        ToastUtil.showMessage(message);
                        WaitDialog.dimiss();
                    }
                });
            }
        },500);

        xuancaiLis();
        sleepModeLis();

    }

    /**
     * Forwards each colourful-toggle change to the presenter along with the stored settings;
     * changes made before the settings load are dropped without any message.
     */
    private void xuancaiLis() {
        togbChangeXuancai.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (deviceSet != null) {
                    deviceSetPresenter.chageColorful("" + UsrConfig.getUsrId()
                            , deviceSet, on, new ViewInter<DeviceSet>() {
                                @Override
                                public void onPreExecute() {
                                    WaitDialog.show(baseActivity,"切换炫彩模式");
                                }

                                @Override
                                public void onSucess(DeviceSet deviceSet) {
                                    refreshDeviceSet(deviceSet);
                                    WaitDialog.dimiss();
                                    ToastUtil.showMessage("炫彩模式切换成功");
                                }

                                @Override
                                public void onFail(String code, String message) {
                                    LogUtils.e(code+":"+message);
                                    ToastUtil.showMessage("炫彩模式切换失败");
                                    WaitDialog.dimiss();
                                    // Redraws from the field, which still holds the settings from
                                    // before this toggle, so the switch returns to its last
                                    // confirmed position.
                                    refreshDeviceSet(DeviceSetFragment.this.deviceSet);
                                }
                            });
                }
            }
        });
    }

    private void sleepModeLis() {
        togbChageSleep.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(deviceSet==null){
                    LogUtils.e("deviceSet == null");
                    return;
                }
                // Sends the start and end times exactly as currently displayed, which are either
                // the server's values or whatever the user picked in changerMode.
                deviceSetPresenter.chageSleepMode("" + UsrConfig.getUsrId()
                        , deviceSet, on, tvStartTime.getText().toString(), tvEndTime.getText().toString()
                        , new ViewInter<DeviceSet>() {
                            @Override
                            public void onPreExecute() {
                                WaitDialog.show(baseActivity,"切换睡眠模式");
                            }

                            @Override
                            public void onSucess(DeviceSet deviceSet) {
                                refreshDeviceSet(deviceSet);
                                WaitDialog.dimiss();
                                ToastUtil.showMessage("睡眠模式切换成功");
                            }

                            @Override
                            public void onFail(String code, String message) {
                                LogUtils.e(code+":"+message);
                                ToastUtil.showMessage("睡眠模式切换失败");
                                WaitDialog.dimiss();
                                refreshDeviceSet(DeviceSetFragment.this.deviceSet);
                            }
                        });
            }
        });
    }

    /**
     * Binds this fragment's annotated fields and click handlers to the root view that super
     * builds, before that view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @OnClick(R.id.view_device_name)
    public void changeDeviceName() {
        // The dialog gets the same MushDevice object, and once the dialog is dismissed the header
        // rereads that object's name.
        new DeviceSetNameDialog(baseActivity, mushDevice)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tvDeviceName.setText(mushDevice.getDeviceName());
                    }
                });
    }

    /**
     * Stores the settings first so that later handlers see them, then fills both time texts and
     * sets each toggle from the received values.
     */
    public void refreshDeviceSet(DeviceSet deviceSet) {
        DeviceSetFragment.this.deviceSet = deviceSet;
        tvStartTime.setText(deviceSet.getBeginTime());
        tvEndTime.setText(deviceSet.getEndTime());
        // Only "N" switches the colourful toggle off; any other string, such as "Y", switches it
        // on.
        if (deviceSet.getIsColorful().equals("N")) {
            togbChangeXuancai.setToggleOff(true);
        } else {
            togbChangeXuancai.setToggleOn(true);
        }
        // State "3" switches sleep mode on and gives both time rows the time_unsleep and
        // time_text_unsleep colours; any other state switches it off and uses the buttom_unselect
        // and text_device_color set.
        if(deviceSet.getState().equals("3")){
            //打开
            togbChageSleep.setToggleOn(true);
            viewEndTime.setBackgroundColor(getResources().getColor(R.color.time_unsleep));
            viewStartTime.setBackgroundColor(getResources().getColor(R.color.time_unsleep));

            tvStart.setTextColor(getResources().getColor(R.color.time_text_unsleep));
            tvEnd.setTextColor(getResources().getColor(R.color.time_text_unsleep));
            tvStartTime.setTextColor(getResources().getColor(R.color.time_text_unsleep));
            tvEndTime.setTextColor(getResources().getColor(R.color.time_text_unsleep));
        }else{
            //关闭
            togbChageSleep.setToggleOff(true);
            viewEndTime.setBackgroundColor(getResources().getColor(R.color.buttom_unselect));
            viewStartTime.setBackgroundColor(getResources().getColor(R.color.buttom_unselect));

            tvStart.setTextColor(getResources().getColor(R.color.text_device_color));
            tvEnd.setTextColor(getResources().getColor(R.color.text_device_color));
            tvStartTime.setTextColor(getResources().getColor(R.color.text_device_color));
            tvEndTime.setTextColor(getResources().getColor(R.color.text_device_color));
        }

    }

    /**
     * Opens a time picker for whichever row was clicked. The chosen time only changes that row's
     * text, and it reaches the server the next time the sleep toggle is changed.
     */
    @OnClick({R.id.view_start_time, R.id.view_end_time})
    public void changerMode(View view) {
        if(deviceSet==null){
            LogUtils.e("deviceSet == null");
            return;
        }
        // Editing is refused while the stored state is "3"; the user has to switch sleep mode off
        // first, and that request sends the times as they are then.
        if(deviceSet.getState().equals("3")){
            ToastUtil.showMessage("请先关闭睡眠模式再设置时间");
            return;
        }
        switch (view.getId()) {
            case R.id.view_start_time:
                TimeChoseView pvTime = new TimeChoseView(baseActivity, "开始时间", TimePickerView.Type.HOURS_MINS);
                // The picker opens at the current time, not at the time already shown in the row.
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setCancelable(true);
                pvTime.setOnTimeSelectListener(new TimeChoseView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tvStartTime.setText(getTime(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.view_end_time:
                pvTime = new TimeChoseView(baseActivity, "结束时间", TimePickerView.Type.HOURS_MINS);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setCancelable(true);
                pvTime.setOnTimeSelectListener(new TimeChoseView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tvEndTime.setText(getTime(date));
                    }
                });
                pvTime.show();
                break;
        }
    }

    /**
     * Formats the date as 24-hour hours, minutes and seconds; for example, 9:05:07 PM gives
     * "21:05:07". A new SimpleDateFormat is made on each call, so no formatter is shared between
     * threads.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }
    @OnClick(R.id.img_back)
    public void back(){
        baseActivity.onBackPressed();
    }
    @OnClick(R.id.view_share_device)
    public void shareDevice(){
        // Opens the QR code screen for this device on top of the current screen, passing only the
        // device id.
        add(DeviceQRCodeFragment.newInstance(mushDevice.getDeviceId()),new FragmentDirectionAnim());
    }


    @OnClick(R.id.ll_click)
    public void onClick() {
        // Same pattern for MushClickFragment, reached from the ll_click row.
        add(MushClickFragment.newInstance(mushDevice.getDeviceId()),new FragmentDirectionAnim());
    }

}
