/*
 * Shows the logged-in user's devices in a swipeable list and keeps it current. initParam builds
 * the presenter, a red delete menu item on the right side and the adapter, wires the tap and swipe
 * handlers, then loads the list. The list loads again each time the fragment is shown again and
 * after a successful delete. The last loaded DeviceListData is kept in mDeviceListData, and both
 * handlers index into its device list by row position, so they rely on the adapter showing that
 * same list in the same order. Tapping a row makes that device the watched one and then opens
 * MainFragment. The adapter's set callback opens DeviceSetFragment for a device.
 */
package org.talvitro.mushroom.ui.device;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ScreenUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.presenter.DevicePresenter;
import org.talvitro.mushroom.ui.MainFragment;
import org.talvitro.mushroom.ui.dialog.WaitDialog;

public class AllDeviceFragment extends BaseFragment {


    private DevicePresenter devicePresenter;

    private DeviceAdapter deviceAdapter;

    /**
     * Null until a load succeeds with data, and set back to null if a load returns none; while it
     * is null, taps and swipe-deletes do nothing.
     */
    private DevicePresenter.DeviceListData mDeviceListData;

    public static AllDeviceFragment newInstance() {

        Bundle args = new Bundle();

        AllDeviceFragment fragment = new AllDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.list_device)
    SlideAndDragListView listDevice;

    @Override
    public int getLayout() {
        return R.layout.fragment_all_device;
    }

    @Override
    public void initParam() {

        devicePresenter = new DevicePresenter();


        Menu menu = new Menu(true, true, 0);
        // The 60 dp menu width is converted to pixels for the current screen by
        // ScreenUtils.dip2px.
        MenuItem deleteItem = new MenuItem.Builder()
                .setWidth(ScreenUtils.dip2px(baseActivity, 60))
                .setBackground(new ColorDrawable(Color.RED))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize(18)
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .build();
        menu.addItem(deleteItem);
        listDevice.setMenu(menu);

        deviceAdapter = new DeviceAdapter(baseActivity, new DeviceAdapter.DeviceSetLister() {
            @Override
            public void setDevice(MushDevice mushDevice) {
                add(DeviceSetFragment.newInstance(mushDevice), new FragmentDirectionAnim());
            }
        });
        listDevice.setAdapter(deviceAdapter);
        //点击item进入到监视设备
        listDevice.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
            @Override
            public void onListItemClick(View v, int position) {
                if (mDeviceListData == null) {
                    return;
                }
                // Nothing is shown while the watched device is being set, and a failure is
                // ignored; only success opens MainFragment.
                devicePresenter.setListerDevice(mDeviceListData.getDevices().get(position), new ViewInter<Void>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSucess(Void aVoid) {
                        //切换监视设备
                        add(MainFragment.newInstance(), null);
                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
            }
        });
        //侧滑删除
        listDevice.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                if (mDeviceListData != null) {
                    // The device id comes from this row's entry in mDeviceListData; the user id
                    // and device id are both sent as strings.
                    devicePresenter.removeDevice(UsrConfig.getUsrId() + "", mDeviceListData.getDevices().get(itemPosition).getDeviceId() + "", new ViewInter<Void>() {
                        @Override
                        public void onPreExecute() {
                            WaitDialog.show(baseActivity, "删除设备...");
                        }

                        @Override
                        public void onSucess(Void aVoid) {

                            // The list is not edited locally; it is reloaded from the server, and
                            // the deleted row disappears with that reload.
                            refreshDeviceList();
                            ToastUtil.showMessage("删除设备成功");
                            WaitDialog.dimiss();
                        }

                        @Override
                        public void onFail(String code, String message) {
                            LogUtils.e(code + ":" + message);
                            ToastUtil.showMessage("删除设备失败" + message);
                            WaitDialog.dimiss();
                        }
                    });
                }
                return 0;

            }
        });

        refreshDeviceList();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading whenever the fragment becomes visible picks up any change made while it was
        // hidden.
        if (!hidden) {
            refreshDeviceList();
        }
    }

    public void refreshDeviceList() {
        // The user id comes from UsrConfig and is sent as a string, with a wait dialog shown over
        // the request.
        devicePresenter.getDeviceList(UsrConfig.getUsrId() + "", new ViewInter<DevicePresenter.DeviceListData>() {
            @Override
            public void onPreExecute() {
                WaitDialog.show(baseActivity, "刷新设备列表");
            }

            @Override
            public void onSucess(DevicePresenter.DeviceListData deviceListData) {
                // The result is stored even when it is null, but the adapter is refreshed only
                // with non-null data, so a null result leaves the old rows on screen.
                mDeviceListData = deviceListData;
                if (deviceListData != null) {
                    Log.e("tag", "设备列表数据:" + mDeviceListData.getDevices());
                    deviceAdapter.refreshData(deviceListData.getDevices());
                }
                WaitDialog.dimiss();
            }

            @Override
            public void onFail(String code, String message) {
                LogUtils.e(code + ":" + message);
                ToastUtil.showMessage("刷新设备列表失败" + message);
                WaitDialog.dimiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // listDevice stays null until this bind fills it from the inflated root view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
