package org.talvitro.mushroom.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mlnx.com.shanutils.Utils.StorageUtils;
import mlnx.com.chartlibrary.chart.linechart.LineChartView;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.ViewInter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.EnvirData;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.model.Usr;
import org.talvitro.mushroom.presenter.DevicePresenter;
import org.talvitro.mushroom.presenter.PreviewPresenter;
import org.talvitro.mushroom.presenter.UsrPresenter;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.stub.MushroomServer;

/**
 * Drives the app from MainActivity against the stand-in server, as a user does. One server per
 * class loader (ServerConfig reads its address once per class loader); static app state is
 * cleared before each test and the activity destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static MushroomServer server;
    private static int phones;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The stand-in server (pushes every 100 ms); the first call points ServerConfig at it. */
    public static synchronized MushroomServer server() throws Exception {
        if (server == null) {
            server = new MushroomServer(0, 0, 100).start();
            System.setProperty("mushroom.http", server.httpUrl());
            System.setProperty("mushroom.ws", server.wsUrl());
        }
        return server;
    }

    @Before
    public void clearApp() throws Exception {
        server();
        UsrConfig.setLoginUsr(null);
        DeviceCache.listerMushDevice = null;
        DeviceCache.clearCache();
        resetCodeTimer();
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** UsrPresenter's code countdown is static: a new process starts without one. */
    private static void resetCodeTimer() throws Exception {
        Field time = UsrPresenter.class.getDeclaredField("getPhoneCodeTime");
        time.setAccessible(true);
        time.setLong(null, 0);
    }

    /** A mobile number no test has used yet. */
    protected static String newPhone() {
        return "1370000" + String.format("%04d", ++phones);
    }

    /** Registers phone with pass on the server and logs in (UsrConfig is set). */
    protected static Usr newUser(String phone, String pass) throws Exception {
        UsrPresenter usr = new UsrPresenter();
        AppTestBase.<Void>call(r -> usr.sendPhoneCode(phone, 1, r));
        AppTestBase.<Void>call(r -> usr.register(phone, pass, server.getVerifyCode(phone, 1), r));
        Usr login = call(r -> usr.login(phone, pass, r));
        UsrConfig.setLoginUsr(login);
        resetCodeTimer();
        return login;
    }

    /** Adds a device with this code to the logged-in user; returns its id. */
    protected static String newDevice(String code) throws Exception {
        DevicePresenter devices = new DevicePresenter();
        String uid = "" + UsrConfig.getUsrId();
        AppTestBase.<Void>call(r -> devices.registerDevice(uid, code, "0", r));
        List<MushDevice> list = AppTestBase.<DevicePresenter.DeviceListData>call(r -> devices.getDeviceList(uid, r)).getDevices();
        return list.get(list.size() - 1).getDeviceId();
    }

    /** Makes a presenter call and waits for its success; fails the test on onFail. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(java.util.function.Consumer<ViewInter<T>> request) throws Exception {
        Object[] result = new Object[2];
        request.accept(new ViewInter<T>() {
            public void onPreExecute() {
            }

            public void onSucess(T t) {
                result[0] = t;
                result[1] = "ok";
            }

            public void onFail(String code, String msg) {
                result[1] = code + ":" + msg;
            }
        });
        waitUntil(() -> result[1] != null);
        assertTrue((String) result[1], "ok".equals(result[1]));
        return (T) result[0];
    }

    /** Keeps a login as the app keeps it, for the welcome screen's auto-login. */
    protected static void saveLogin(String phone, String pass) {
        StorageUtils.init(RuntimeEnvironment.getApplication());
        StorageUtils.saveSharedPreference("login_name", phone);
        StorageUtils.saveSharedPreference("login_pass", pass);
    }

    /** Launches MainActivity; it shows the welcome screen, or home when UsrConfig holds a login. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** A new user with one device, logged in, on the home screen. */
    protected void launchHome() throws Exception {
        newUser(newPhone(), "pass");
        newDevice("BN-" + phones);
        launch();
        waitFor(org.talvitro.mushroom.ui.preview.PreviewFragment.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long of its clock (delays, countdowns). */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds (server answers and pushes come from other threads). */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen on top: the activity's top fragment, then its top child, and so on. */
    protected BaseFragment top() {
        BaseFragment top = activity.getFragmentation().getTopFragment(activity.getSupportFragmentManager());
        while (top != null && top.getTopChildFragment() != null) {
            top = top.getTopChildFragment();
        }
        return top;
    }

    protected void waitFor(Class<? extends BaseFragment> screen) throws InterruptedException {
        waitUntil(() -> screen.isInstance(top()) && top().getView() != null);
    }

    /** The view with this id on the top screen. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id) {
        return (V) top().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected static Object field(Object of, String name) {
        try {
            Field f = of.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The values of the chart's lines: own, area, where they meet. */
    @SuppressWarnings("unchecked")
    protected static List<List<Float>> lines(LineChartView chart) {
        List<List<Float>> lines = new ArrayList<>();
        for (Object line : (List<Object>) field(chart, "lineSets")) {
            lines.add((List<Float>) field(line, "datas"));
        }
        return lines;
    }

    protected static List<Float> floats(List<Integer> values) {
        List<Float> floats = new ArrayList<>();
        for (Integer v : values) {
            floats.add((float) v);
        }
        return floats;
    }

    /** The device's history of the period (1 today .. 4 this year), as the server gives it. */
    protected static EnvirData.DataBean history(String deviceId, int period) throws Exception {
        return AppTestBase.<EnvirData.DataBean>call(r -> {
            try {
                new PreviewPresenter().getEnvirData(UsrConfig.getUsrId(), deviceId, period, r);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Waits for this toast to be the latest one. */
    protected static void waitToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
