/*
 * Lists one device's alarm clocks and offers buttons to go back and to add a clock. newInstance
 * stores the device id in the arguments, onCreate reads it back, onCreateView binds the views, and
 * initParam sets up the presenter and the list adapter and then loads the list. The list is loaded
 * again each time the fragment is shown after being hidden. Tapping a row opens
 * MushClockSetFragment with that clock's fields, and ll_click opens AddClickFragment for the same
 * device.
 */
package org.talvitro.mushroom.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.ColckList;
import org.talvitro.mushroom.presenter.MushClockPresenter;
import org.talvitro.mushroom.ui.device.ClickAdapter;
import org.talvitro.mushroom.ui.dialog.WaitDialog;

public class MushClickFragment extends BaseFragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    @BindView(R.id.lv_item)
    ListView lvItem;
    @BindView(R.id.ll_click)
    RelativeLayout llClick;
    private MushClockPresenter mushClockPresenter;
    /**
     * Holds the last loaded list; it stays null until the first successful load, and item clicks
     * index into it.
     */
    private List<ColckList.DataBean.AlarmClocksBean> mushClock;
    private ClickAdapter clickAdapter;

    private String device_id;

    /**
     * The "deviceId" key must match the one onCreate reads back.
     */
    public static MushClickFragment newInstance(String device_id) {
        Bundle args = new Bundle();
        args.putString("deviceId", device_id);
        MushClickFragment mushClickFragment = new MushClickFragment();
        mushClickFragment.setArguments(args);
        return mushClickFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.mushclick_fragment;
    }

    @Override
    public void initParam() {
        mushClockPresenter = new MushClockPresenter();
        clickAdapter = new ClickAdapter(baseActivity);
        // Uses lvItem, so the views must already be bound when this runs.
        lvItem.setAdapter(clickAdapter);
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clock id, device id and switch status are turned into strings with "" +,
                // while remarks, hour and minute are passed as they are.
                add(MushClockSetFragment.newInstance("" + mushClock.get(position).getClockId(), "" + mushClock.get(position).getDeviceId(), "" + mushClock.get(position)
                        .getSwitchStatus(), mushClock.get(position)
                        .getRemarks(), mushClock.get(position).getHour(), mushClock.get(position).getMinute()), new FragmentDirectionAnim());
            }
        });
        refreshClockList();
    }

    public void refreshClockList() {
        // The user id is turned into a string with + "" to match the presenter's parameter.
        mushClockPresenter.ColckList(UsrConfig.getUsrId() + "", device_id, new ViewInter<List<ColckList.DataBean.AlarmClocksBean>>() {
            @Override
            public void onPreExecute() {//刷新闹钟
                // The dialog opens before the request; both onSucess and onFail close it.
                WaitDialog.show(baseActivity, "刷新闹钟列表");
            }

            @Override
            public void onSucess(List<ColckList.DataBean.AlarmClocksBean> alarmClocksBeen) {
                if (alarmClocksBeen != null) {
                    LogUtils.d("闹钟数据" + alarmClocksBeen);
                }
                // Stored before the adapter refresh, so a row click reads the same list the
                // adapter shows.
                mushClock = alarmClocksBeen;
                // The hint is hidden after any successful load, even when the result is null or
                // empty.
                tvTishi.setVisibility(View.GONE);
                clickAdapter.refreshData(alarmClocksBeen);
                WaitDialog.dimiss();
            }

            @Override
            public void onFail(String tag, String message) {
                LogUtils.e(tag + ":" + message);
                ToastUtil.showMessage("刷新闹钟列表失败" + message);
                WaitDialog.dimiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id stored by newInstance; refreshClockList and the add button use it later.
        device_id = getArguments().getString("deviceId");
        LogUtils.d("设备devicedId:" + device_id);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            refreshClockList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields through MushClickFragment$$ViewBinder and sets the click
        // listeners; the returned Unbinder is not kept.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.iv_back, R.id.ll_click})
    public void onClick(View view) {
        // Only the two bound ids are handled, and clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.ll_click:
                add(AddClickFragment.newInstance(device_id), new FragmentDirectionAnim());
                break;
            case R.id.iv_back:
                baseActivity.onBackPressed();
                break;
        }
    }
}
