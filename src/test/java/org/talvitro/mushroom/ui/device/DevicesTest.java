/*
 * Drives the device screens of a launched app through Robolectric and checks each visible result
 * against what the server returns when asked through the presenters directly. Helpers create a new
 * user with devices, walk from home to settings, to the device list or to one device's settings,
 * and wait on fragments, toasts and view states before acting. The Wi-Fi add flow reads a shadowed
 * WifiManager connection, and whether a device answers depends on the "esptouch.bssid" system
 * property, which the @After method clears. Several steps sleep before opening a screen, because a
 * second fragment add within 500 ms is dropped.
 */
package org.talvitro.mushroom.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yydcdut.sdlv.SlideAndDragListView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.linechart.LineChartView;
import mlnx.com.chartlibrary.view.ScrollLineChart;
import mlnx.com.shanutils.dateview.wheelview.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.ShadowWifiInfo;
import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.AddMush;
import org.talvitro.mushroom.model.DeviceSet;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.presenter.DevicePresenter;
import org.talvitro.mushroom.presenter.DeviceSetPresenter;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.ui.AppTestBase;
import org.talvitro.mushroom.ui.MainFragment;
import org.talvitro.mushroom.ui.preview.MushClickFragment;
import org.talvitro.mushroom.ui.preview.PreviewFragment;
import org.talvitro.mushroom.ui.set.SetFragment;

/**
 * The device screens from MainActivity against the stand-in server: the list, adding over Wi-Fi,
 * a device's settings, its QR code and its clocks.
 */
public class DevicesTest extends AppTestBase {

    /** A screen drops a second add within 500 ms of its last one (BaseFragment.add). */
    private static final long ADD_PAUSE_MS = 600;

    /**
     * Runs after every test, failed ones included, so a property set mid-test cannot make a later
     * test's add succeed.
     */
    @After
    public void noDeviceAnswers() {
        System.clearProperty("esptouch.bssid");
    }

    /** The user's devices as the server has them. */
    private static List<MushDevice> serverDevices() throws Exception {
        // The explicit type argument is needed because getDevices is called straight on the result
        // of call; the user id becomes a string by concatenation with "".
        return AppTestBase.<DevicePresenter.DeviceListData>call(
                r -> new DevicePresenter().getDeviceList("" + UsrConfig.getUsrId(), r)).getDevices();
    }

    /** The device's settings as the server has them. */
    private static DeviceSet serverSet(String deviceId) throws Exception {
        // Clearing the device's DeviceCache entry before and after the read keeps a cached copy
        // from answering in the server's place, and leaves no entry behind for the screen.
        DeviceCache.deviceSetMap.remove(deviceId);
        DeviceSet set = call(r -> new DeviceSetPresenter().getSetting("" + UsrConfig.getUsrId(), deviceId, r));
        DeviceCache.deviceSetMap.remove(deviceId);
        return set;
    }

    /** A new user with these devices, on the settings screen opened from home. */
    private void toSettings(String... codes) throws Exception {
        // Each setup registers a new phone number, so tests start with their own user and devices.
        newUser(newPhone(), "pass");
        for (String code : codes) {
            newDevice(code);
        }
        // Devices are created before launch, so home and the list can load them on their first
        // request.
        launch();
        waitFor(PreviewFragment.class);
        click(R.id.imgv_all_device);
        waitFor(SetFragment.class);
    }

    /** From the settings screen to the device list, once it shows n rows. */
    private SlideAndDragListView toList(int n) throws Exception {
        click(R.id.set_all_device);
        waitFor(AllDeviceFragment.class);
        SlideAndDragListView list = view(R.id.list_device);
        // Waits for a non-zero height as well as the row count, because the swipe coordinates
        // below come from row and list sizes, which are zero before layout.
        waitUntil(() -> list.getChildCount() == n && list.getHeight() > 0);
        return list;
    }

    /**
     * The row must be a laid-out child; getChildAt gives null for a position past the shown
     * children.
     */
    private static String rowName(SlideAndDragListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_device_name)).getText().toString();
    }

    /**
     * Sends one touch at (x, y) in the view's coordinates, with down time and event time both set
     * to now.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void listsPicksAndSwipeDeletesDevices() throws Exception {
        // The checks below assume the list shows the devices in the server's order.
        toSettings("a00001", "a00002", "a00003");
        List<MushDevice> devices = serverDevices();
        SlideAndDragListView list = toList(3);
        for (int i = 0; i < 3; i++) {
            assertEquals(devices.get(i).getDeviceName(), rowName(list, i));
        }

        // swipe the first row to the left: its delete button shows; pressing it removes the device
        View row = list.getChildAt(0);
        // y is the middle of the first row; x starts at 80% of the width, e.g. on a 720 px list it
        // moves 576 → 476 → 276, a 300 px drag to the left.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 100, y);
        touch(list, MotionEvent.ACTION_UP, x - 300, y);
        idle();
        // The delete button is the row's second child.
        TextView delete = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitToast("删除设备成功");
        // After the deletion the former second device is the list's first row.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(devices.get(1).getDeviceName(), rowName(list, 0));
        assertEquals(2, serverDevices().size());

        // tapping the second row makes it the monitored device; home shows it
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(PreviewFragment.class);
        // The preview must be shown inside MainFragment, i.e. home, not as a screen on its own.
        assertTrue(top().getParentFragment() instanceof MainFragment);
        waitUntil(() -> text(R.id.tv_pre_title).equals(devices.get(2).getDeviceName()));
        assertEquals(devices.get(2).getDeviceId(), DeviceCache.listerMushDevice.getDeviceId());
        // and so does the history chart, whose first device's readings came at the start
        LineChartView chart = ((ScrollLineChart) view(R.id.view_envir_data_line_chart)).getLineChartView();
        // The expected first line is the monitored device's temperatures from history(), turned
        // into floats; the wait passes once the chart's first line equals them.
        click(R.id.imgv_to_right);
        List<Float> own = floats(history(devices.get(2).getDeviceId(), 1).getTemperature());
        waitUntil(() -> own.equals(lines(chart).get(0)));
    }

    /** A new user on the settings screen, the phone on the Wi-Fi MushWifi. */
    private void toSettingsOnWifi() throws Exception {
        // The connection must be shadowed before toSettings launches, so that the Wi-Fi screen
        // reads this SSID.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("MushWifi");
        shadowOf(wifi).setBSSID("11:22:33:44:55:66");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        toSettings();
    }

    @Test
    public void addsADeviceOverWifi() throws Exception {
        toSettingsOnWifi();
        click(R.id.set_add_device);
        waitFor(SetWifiFragment.class);
        assertEquals("当前Wifi:MushWifi", text(R.id.tv_wifi_name));
        click(R.id.ll_next);
        // A next with an empty password only shows a toast and stays on the Wi-Fi screen.
        waitToast("请输入wifi密码");
        type(R.id.edit_wifi_password, "secret");
        ((CheckBox) view(R.id.cb_psw)).setChecked(true);

        // no device answers: the failure popup, whose OK leaves for the settings screen
        click(R.id.ll_next);
        waitFor(RealAddFragment.class);
        // With no esptouch.bssid property set, the add ends in the failure state.
        waitUntil(() -> text(R.id.tv_state).equals("设备连接失败"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(popup.isShowing());
        waitFor(SetFragment.class);

        // the remembered password is back; the device answers, Finish registers it
        System.setProperty("esptouch.bssid", "18fe34a1b2c3");
        // Waits past the 500 ms add pause; without it the second click on set_add_device would be
        // dropped.
        Thread.sleep(ADD_PAUSE_MS);
        click(R.id.set_add_device);
        waitFor(SetWifiFragment.class);
        // The password and its checkbox come back because the checkbox was ticked on the first
        // attempt.
        assertEquals("secret", text(R.id.edit_wifi_password));
        assertTrue(((CheckBox) view(R.id.cb_psw)).isChecked());
        click(R.id.ll_next);
        waitFor(RealAddFragment.class);
        waitUntil(() -> text(R.id.tv_state).equals("设备连接完成"));
        click(R.id.tv_finish);
        waitToast("设备添加成功");
        waitFor(PreviewFragment.class);
        List<MushDevice> devices = serverDevices();
        assertEquals(1, devices.size());
        waitUntil(() -> text(R.id.tv_pre_title).equals(devices.get(0).getDeviceName()));
    }

    /** The back key, to the window that has the focus. */
    private static void pressBack() {
        // A down then an up make one back press; idle runs the main-looper work it causes.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void toRealAdd() throws Exception {
        // Waits past the add pause, since the caller may have just left a screen.
        Thread.sleep(ADD_PAUSE_MS);
        click(R.id.set_add_device);
        waitFor(SetWifiFragment.class);
        type(R.id.edit_wifi_password, "secret");
        click(R.id.ll_next);
        waitFor(RealAddFragment.class);
    }

    @Test
    public void backClosesTheFailurePopupAndLeavingDropsALateAnswer() throws Exception {
        toSettingsOnWifi();
        toRealAdd();
        waitUntil(() -> text(R.id.tv_state).equals("设备连接失败"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first back only closes the popup; alpha 1 shows the window's dimming is undone.
        pressBack();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
        // The second back leaves the add screen.
        pressBack();
        waitFor(SetFragment.class);

        // the user leaves before the device answers
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask work is now collected instead of run, so the add's background step waits until
        // the test has left the screen.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Thread.sleep(1500); // MainActivity ends the process on a second back within 1.5 s
        toRealAdd();
        pressBack();
        waitFor(SetFragment.class);
        System.setProperty("esptouch.bssid", "18fe34a1b2c3");
        // The first collected task is the add's background work; it runs on its own thread now
        // that a device would answer, and after join, idle delivers its result to the main thread.
        Thread worker = new Thread(tasks.get(0));
        worker.start();
        worker.join();
        idle();
        // The late answer must not move the user off the settings screen.
        assertTrue(top() instanceof SetFragment);
    }

    /** From the settings screen through the list to the only device's settings, once loaded. */
    private void toDeviceSettings(String startTime) throws Exception {
        click(R.id.set_all_device);
        waitFor(AllDeviceFragment.class);
        SlideAndDragListView list = view(R.id.list_device);
        waitUntil(() -> list.getChildCount() == 1);
        // Opens the only device's settings through the row's settings icon.
        list.getChildAt(0).findViewById(R.id.imgv_device_set).performClick();
        waitFor(DeviceSetFragment.class);
        // The start time is checked after a pause because it shows only once the device's settings
        // are loaded.
        idleFor(600);
        waitUntil(() -> text(R.id.tv_start_time).equals(startTime));
    }

    /** Picks hour:minute for a time row in its picker dialog. */
    private void pick(int row, int hour, int minute) {
        // The click opens the picker, so the latest dialog is that picker.
        click(row);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_time_hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.wheel_time_min)).setCurrentItem(minute);
        picker.findViewById(R.id.tv_time_confirm).performClick();
        idle();
        assertFalse(picker.isShowing());
    }

    private void toggle(int id, String toast) throws Exception {
        // Both toggle clicks show the same toast text, so earlier toasts are cleared to keep
        // waitToast from matching an old one.
        ShadowToast.reset();
        click(id);
        waitToast(toast);
    }

    @Test
    public void editsTheDeviceSettings() throws Exception {
        toSettings("b00001");
        String id = serverDevices().get(0).getDeviceId();
        DeviceSet set = serverSet(id);
        // Sleep mode is turned on with 23:00–07:00 on the server before the screen opens, so it
        // must start with these values.
        AppTestBase.<DeviceSet>call(r -> new DeviceSetPresenter().chageSleepMode("" + UsrConfig.getUsrId(), set, true, "23:00", "07:00", r));
        toDeviceSettings("23:00");
        assertEquals(serverDevices().get(0).getDeviceName(), text(R.id.tv_device_name));
        assertEquals("07:00", text(R.id.tv_end_time));
        assertTrue(this.<ToggleButton>view(R.id.togb_chage_sleep).isToggleOn());
        assertFalse(this.<ToggleButton>view(R.id.togb_change_xuancai).isToggleOn());

        // rename: an empty name is refused
        click(R.id.view_device_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        // Confirming with the name field still empty is refused.
        rename.findViewById(R.id.tv_confirm).performClick();
        waitToast("名字不能为空");
        ((TextView) rename.findViewById(R.id.tv_new_device_name)).setText("菇棚一号");
        rename.findViewById(R.id.tv_confirm).performClick();
        waitToast("修改成功");
        assertEquals("菇棚一号", text(R.id.tv_device_name));
        assertEquals("菇棚一号", serverDevices().get(0).getDeviceName());

        // times can't be picked while sleep is on
        click(R.id.view_start_time);
        waitToast("请先关闭睡眠模式再设置时间");
        toggle(R.id.togb_chage_sleep, "睡眠模式切换成功");
        // After switching sleep mode off, the server's state is "0".
        assertEquals("0", serverSet(id).getState());
        pick(R.id.view_start_time, 21, 30);
        pick(R.id.view_end_time, 6, 5);
        // Picked times are shown with seconds.
        assertEquals("21:30:00", text(R.id.tv_start_time));
        assertEquals("06:05:00", text(R.id.tv_end_time));
        toggle(R.id.togb_chage_sleep, "睡眠模式切换成功");
        DeviceSet stored = serverSet(id);
        // After switching sleep mode back on, the state is "3" and the picked times are stored.
        assertEquals("3", stored.getState());
        assertEquals("21:30:00", stored.getBeginTime());
        assertEquals("06:05:00", stored.getEndTime());

        // colourful on ends sleep mode; off again
        toggle(R.id.togb_change_xuancai, "炫彩模式切换成功");
        // Each serverSet call reads the server again, so these checks see the state after the
        // toggle.
        assertEquals("Y", serverSet(id).getIsColorful());
        assertEquals("0", serverSet(id).getState());
        assertFalse(this.<ToggleButton>view(R.id.togb_chage_sleep).isToggleOn());
        toggle(R.id.togb_change_xuancai, "炫彩模式切换成功");
        assertEquals("N", serverSet(id).getIsColorful());
    }

    @Test
    public void sharesTheDeviceAsAQRCodeAndOpensItsClocks() throws Exception {
        toSettings("c00001");
        MushDevice device = serverDevices().get(0);
        // A new device's start time shows 22:00 here.
        toDeviceSettings("22:00");
        click(R.id.view_share_device);
        waitFor(DeviceQRCodeFragment.class);
        Bitmap code = ((BitmapDrawable) this.<ImageView>view(R.id.img_qrcode).getDrawable()).getBitmap();
        // Pixels are read row by row as ARGB ints, the layout RGBLuminanceSource takes; ZXing then
        // decodes the QR code from them.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The code holds exactly the device id.
        assertEquals(device.getDeviceId(), scanned);

        click(R.id.img_back);
        waitFor(DeviceSetFragment.class);
        // Waits past the add pause before opening the clock screen from the device settings.
        Thread.sleep(ADD_PAUSE_MS);
        click(R.id.ll_click);
        waitFor(MushClickFragment.class);

        // another user scans the code and finds the device
        newUser(newPhone(), "pass");
        // The scan runs for the user newUser has just created, who does not own the device.
        AddMush found = call(r -> new DevicePresenter().scanDevice("" + UsrConfig.getUsrId(), scanned, 0, r));
        assertEquals(device.getDeviceName(), found.getData().getDeviceName());
    }
}
