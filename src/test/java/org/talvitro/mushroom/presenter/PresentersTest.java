/*
 * Calls each presenter against the MushroomServer shared through AppTestBase, in the same way the
 * screens call them. Every call is given a Result that records onPreExecute, onSucess and onFail.
 * run drives the main looper until the call ends, then ok returns the value of a call that must
 * succeed and fail returns the code of a call that must fail. newUser and newDevice build accounts
 * and devices on the server and store the login in UsrConfig, which uid() and the signed calls
 * read. DeviceCache is static, so it is reset before every test. The push tests reach
 * PreviewPresenter's socket listener by reflection.
 */
package org.talvitro.mushroom.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import mlnx.com.shanutils.base.ViewInter;
import mlnx.com.shanutils.http.RetrofitCall;
import mlnx.com.shanutils.websocket.WebSocketListenner;
import mlnx.com.shanutils.websocket.WebSocketUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.talvitro.mushroom.config.ServerConfig;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.About;
import org.talvitro.mushroom.model.AddMush;
import org.talvitro.mushroom.model.Advertising;
import org.talvitro.mushroom.model.ColckList.DataBean.AlarmClocksBean;
import org.talvitro.mushroom.model.DeviceSet;
import org.talvitro.mushroom.model.EnvirData;
import org.talvitro.mushroom.model.EnvirPushInfo;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.model.Usr;
import org.talvitro.mushroom.model.WeatherBean;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.stub.MushroomServer;
import org.talvitro.mushroom.ui.AppTestBase;
import org.talvitro.mushroom.utils.CalUtils;

/**
 * Every presenter call against the stand-in mushroom server, as the screens make them.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    /** The one server of the class loader that holds ServerConfig, which reads its address once. */
    private static MushroomServer server;
    /**
     * Static, so it keeps counting across tests and each newUser gets a different phone; the first
     * is 13900000001.
     */
    private static int phones;

    @Before
    public void setUp() throws Exception {
        server = AppTestBase.server();
        // ServerConfig reads its address only once, so the calls reach this server only if its URL
        // is the one ServerConfig already holds.
        assertEquals(server.httpUrl(), ServerConfig.HTTP_URL);
        // DeviceCache's static fields outlive a test; clearing the listened device and the cache
        // makes each test start with nothing cached.
        DeviceCache.listerMushDevice = null;
        DeviceCache.clearCache();
    }

    /** Records what a presenter reports; await() runs the main looper until the end. */
    static class Result<T> implements ViewInter<T> {
        /**
         * pre is set by onPreExecute; done ends the wait after either outcome, and ok is set only
         * on success.
         */
        boolean pre, done, ok;
        T value;
        /**
         * Set only by onFail; the code is null when the call fails at the network level, as the
         * clocks test checks.
         */
        String code, msg;

        @Override
        public void onPreExecute() {
            pre = true;
        }

        @Override
        public void onSucess(T t) {
            value = t;
            ok = done = true;
        }

        @Override
        public void onFail(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    /**
     * Callbacks posted to the main looper run only when it is idled, so each round idles it and
     * then sleeps 10 ms; 1000 rounds give at least about 10 s before the final assert reports the
     * timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Makes a presenter call with a new Result and waits for its end. */
    @SuppressWarnings("rawtypes")
    private static Result run(Consumer<Result> call) throws InterruptedException {
        // The raw Result lets one lambda type serve presenters of any result type.
        Result result = new Result<>();
        call.accept(result);
        waitFor(() -> result.done);
        return result;
    }

    /** The value of a call that must succeed. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> T ok(Consumer<Result> call) throws InterruptedException {
        Result result = run(call);
        // On failure, the message shows the code and message that onFail reported.
        assertTrue(result.code + ":" + result.msg, result.ok);
        return (T) result.value;
    }

    /** The code of a call that must fail. */
    @SuppressWarnings("rawtypes")
    private static String fail(Consumer<Result> call) throws InterruptedException {
        Result result = run(call);
        // run has already waited for done, so ok being false here means onFail was called.
        assertFalse(result.ok);
        return result.code;
    }

    private static String uid() {
        return "" + UsrConfig.getUsrId();
    }

    /** Registers and logs in a new user (its phone is its login name); returns the phone. */
    private static String newUser() throws InterruptedException {
        // With the counter at 2, for example, the phone is "1390000" + "0002" = 13900000002.
        String phone = "1390000" + String.format("%04d", ++phones);
        UsrPresenter usr = new UsrPresenter();
        ok(r -> usr.sendPhoneCode(phone, 1, r));
        // Type 1 is the registration code; type 2 is the password-reset code.
        ok(r -> usr.register(phone, "pass", server.getVerifyCode(phone, 1), r));
        // The stored login supplies the user id and token that later signed calls and uid() use.
        UsrConfig.setLoginUsr(ok(r -> usr.login(phone, "pass", r)));
        return phone;
    }

    private static String newDevice(String code) throws InterruptedException {
        DevicePresenter devices = new DevicePresenter();
        ok(r -> devices.registerDevice(uid(), code, "0", r));
        List<MushDevice> list = PresentersTest.<DevicePresenter.DeviceListData>ok(r -> devices.getDeviceList(uid(), r)).getDevices();
        // Assumes the server lists devices in the order they were registered, so the new one is
        // last.
        return list.get(list.size() - 1).getDeviceId();
    }

    @Test
    public void accounts() throws Exception {
        UsrPresenter usr = new UsrPresenter();
        String phone = "13800000001";
        Result<Void> sent = run(r -> usr.sendPhoneCode(phone, 1, r));
        assertTrue(sent.pre && sent.ok);
        // Just after a code is sent, the wait time has counted down at most one second from its
        // start.
        assertTrue(usr.getWaitTime() >= 59);
        // Chooses a code that cannot be the real one: "1" if the real code happens to be "000000",
        // otherwise "000000". The server answers "5".
        assertEquals("5", fail(r -> usr.register(phone, "pass", "000000".equals(server.getVerifyCode(phone, 1)) ? "1" : "000000", r)));
        ok(r -> usr.register(phone, "pass", server.getVerifyCode(phone, 1), r));
        // Asking for a registration code for a phone that is already registered is refused with
        // "4".
        assertEquals("4", fail(r -> usr.sendPhoneCode(phone, 1, r)));

        // find password: the old one stops working
        ok(r -> usr.sendPhoneCode(phone, 2, r));
        ok(r -> usr.findPassword(phone, "new", server.getVerifyCode(phone, 2), r));
        // After the reset, the old password is refused with "6".
        assertEquals("6", fail(r -> usr.login(phone, "pass", r)));
        Usr login = ok(r -> usr.login(phone, "new", r));
        assertTrue(login.getUserId() > 0);
        assertEquals(32, login.getToken().length());

        // a signed call with another token is refused
        Usr forged = new Usr();
        forged.setUserId(login.getUserId());
        // The forged token has the right user id but differs in its first character, and the
        // signed call is refused with "2".
        forged.setToken("x" + login.getToken().substring(1));
        UsrConfig.setLoginUsr(forged);
        assertEquals("2", fail(r -> new DevicePresenter().getDeviceList(uid(), r)));

        UsrConfig.setLoginUsr(login);
        ok(r -> new DevicePresenter().getDeviceList(uid(), r));
        ok(r -> usr.loginOut(login.getUserId(), r));
        // After loginOut, the real token is refused with the same code "2".
        assertEquals("2", fail(r -> new DevicePresenter().getDeviceList(uid(), r)));
    }

    @Test
    public void devicesAndTheListenedDevice() throws Exception {
        newUser();
        DevicePresenter devices = new DevicePresenter();
        // With no devices, the call succeeds with a null value and never calls onPreExecute.
        Result<DevicePresenter.DeviceListData> none = run(r -> devices.getListerDevice(uid(), r));
        assertTrue(none.ok);
        assertNull(none.value);
        assertFalse(none.pre);

        String first = newDevice("BN-A");
        String second = newDevice("BN-B");
        // Registering the same device code a second time is refused with "4".
        assertEquals("4", fail(r -> devices.registerDevice(uid(), "BN-A", "0", r)));

        // no device chosen: the first of the list, with the list's weather
        DevicePresenter.DeviceListData listened = ok(r -> devices.getListerDevice(uid(), r));
        assertEquals(first, listened.getDevices().get(0).getDeviceId());
        assertEquals("杭州", listened.getWeather().getCityName());
        // The listened device is the very object kept in DeviceCache.listerMushDevice, not a copy
        // of it.
        assertSame(DeviceCache.listerMushDevice, listened.getDevices().get(0));

        // Chooses the second device of the cached list; later calls to getListerDevice then put it
        // first.
        MushDevice chosen = DeviceCache.deviceListData.getDevices().get(1);
        ok(r -> devices.setListerDevice(chosen, r));
        assertSame(chosen, PresentersTest.<DevicePresenter.DeviceListData>ok(r -> devices.getListerDevice(uid(), r)).getDevices().get(0));

        // a shared device is found by its id
        AddMush found = ok(r -> devices.scanDevice(uid(), second, 0, r));
        assertEquals("蘑菇灯" + second, found.getData().getDeviceName());
        // An unknown device id is refused with "3".
        assertEquals("3", fail(r -> devices.scanDevice(uid(), "404", 0, r)));

        ok(r -> devices.removeDevice(uid(), second, r));
        // Removing the listened device clears the cached choice, so the next call falls back to
        // the first device.
        assertNull(DeviceCache.listerMushDevice);
        DevicePresenter.DeviceListData after = ok(r -> devices.getListerDevice(uid(), r));
        assertEquals(first, after.getDevices().get(0).getDeviceId());
        assertEquals(1, DeviceCache.deviceListData.getDevices().size());
        assertEquals("3", fail(r -> devices.removeDevice(uid(), second, r)));

        // the chosen device stays listened when a new device makes the list be fetched again
        String third = newDevice("BN-L1");
        // The list is now [first, third], so index 1 is the third device; registering BN-L2 forces
        // the list to be fetched again, and the choice must survive that.
        ok(r -> devices.setListerDevice(DeviceCache.deviceListData.getDevices().get(1), r));
        ok(r -> devices.registerDevice(uid(), "BN-L2", "0", r));
        assertEquals(third, PresentersTest.<DevicePresenter.DeviceListData>ok(r -> devices.getListerDevice(uid(), r))
                .getDevices().get(0).getDeviceId());
    }

    @Test
    public void deviceSettings() throws Exception {
        newUser();
        String id = newDevice("BN-S");
        DeviceSetPresenter sets = new DeviceSetPresenter();
        ok(r -> sets.changeDeviceName(UsrConfig.getUsrId(), id, "菇房一号", r));
        assertEquals("菇房一号", PresentersTest.<DevicePresenter.DeviceListData>ok(r -> new DevicePresenter().getDeviceList(uid(), r))
                .getDevices().get(0).getDeviceName());

        DeviceSet set = ok(r -> sets.getSetting(uid(), id, r));
        assertEquals("N", set.getIsColorful());
        assertEquals("0", set.getState());
        // A second getSetting returns the same object from DeviceCache.deviceSetMap; clearing that
        // map below forces a new read from the server.
        assertSame(set, PresentersTest.<DeviceSet>ok(r -> sets.getSetting(uid(), id, r)));

        // sleep on: colourful off, state 3, the new times
        ok(r -> sets.chageSleepMode(uid(), set, true, "23:00", "07:00", r));
        assertEquals("3", set.getState());
        assertEquals("23:00", set.getBeginTime());
        // colourful on from sleep: state back to 0
        ok(r -> sets.chageColorful(uid(), set, true, r));
        assertEquals("Y", set.getIsColorful());
        assertEquals("0", set.getState());
        // already so: no change
        assertSame(set, PresentersTest.<DeviceSet>ok(r -> sets.chageColorful(uid(), set, true, r)));

        // Emptying the map makes the next getSetting read from the server, which shows the changes
        // were stored there.
        DeviceCache.deviceSetMap.clear();
        DeviceSet stored = ok(r -> sets.getSetting(uid(), id, r));
        assertEquals("Y", stored.getIsColorful());
        assertEquals("0", stored.getState());
        assertEquals("07:00", stored.getEndTime());

        // sleep on refused (bad time): the set keeps its values
        assertEquals("1", fail(r -> sets.chageSleepMode(uid(), stored, true, "late", "07:00", r)));
        assertEquals("Y", stored.getIsColorful());
        assertEquals("0", stored.getState());

        // two changes in flight on one presenter: each set keeps what its own call sent
        String otherId = newDevice("BN-S2");
        DeviceSet other = ok(r -> sets.getSetting(uid(), otherId, r));
        Result<DeviceSet> sleep = new Result<>(), colour = new Result<>();
        // Both calls are made before any wait, so the two requests are in flight on one presenter
        // at the same time.
        sets.chageSleepMode(uid(), other, true, "23:00", "07:00", sleep);
        sets.chageColorful(uid(), stored, false, colour);
        waitFor(() -> sleep.ok && colour.ok);
        assertEquals("N 3", other.getIsColorful() + " " + other.getState());
        assertEquals("N 0", stored.getIsColorful() + " " + stored.getState());
    }

    @Test
    public void clocks() throws Exception {
        newUser();
        String id = newDevice("BN-C");
        MushClockPresenter clocks = new MushClockPresenter();
        ok(r -> clocks.addClock(uid(), id, "1,3,5", 7, 30, "浇水", r));
        // Hour 24 is refused with "1".
        assertEquals("1", fail(r -> clocks.addClock(uid(), id, "1", 24, 0, "", r)));
        AlarmClocksBean clock = PresentersTest.<List<AlarmClocksBean>>ok(r -> clocks.ColckList(uid(), id, r)).get(0);
        // Hour 7 and minute 30 come back zero-padded as "07:30", and a new clock is switched on
        // (status 1).
        assertEquals("07:30", clock.getClockStr());
        assertEquals("1,3,5", clock.getWeek());
        assertEquals(1, clock.getSwitchStatus());
        int clockId = clock.getClockId();

        // Edits the days to "6,7", the time to 8:05, the switch to 0 and the remarks; the string
        // check below reads all four back.
        ok(r -> clocks.colckEdit(uid(), clockId, id, "6,7", 8, 5, 0, "通风", r));
        clock = PresentersTest.<List<AlarmClocksBean>>ok(r -> clocks.ColckList(uid(), id, r)).get(0);
        assertEquals("08:05 6,7 通风 0", clock.getClockStr() + " " + clock.getWeek() + " " + clock.getRemarks() + " " + clock.getSwitchStatus());

        ok(r -> clocks.openClock(uid(), id, clockId, r));
        assertEquals(1, PresentersTest.<List<AlarmClocksBean>>ok(r -> clocks.ColckList(uid(), id, r)).get(0).getSwitchStatus());
        ok(r -> clocks.closeClock(uid(), id, clockId, r));
        assertEquals(0, PresentersTest.<List<AlarmClocksBean>>ok(r -> clocks.ColckList(uid(), id, r)).get(0).getSwitchStatus());

        ok(r -> clocks.delectClock(uid(), id, "" + clockId, r));
        assertTrue(PresentersTest.<List<AlarmClocksBean>>ok(r -> clocks.ColckList(uid(), id, r)).isEmpty());
        // Deleting the same clock a second time is refused with "3".
        assertEquals("3", fail(r -> clocks.delectClock(uid(), id, "" + clockId, r)));

        // a network error ends the list's wait too
        RetrofitCall call = ServerConfig.retrofitCall;
        // Nothing listens on port 1 of loopback, so the call fails before it reaches any server
        // and onFail gets a null code; the finally block restores the real client for the later
        // tests.
        ServerConfig.retrofitCall = new RetrofitCall("http://127.0.0.1:1/");
        try {
            assertNull(fail(r -> clocks.ColckList(uid(), id, r)));
        } finally {
            ServerConfig.retrofitCall = call;
        }
    }

    @Test
    public void environmentData() throws Exception {
        newUser();
        String id = newDevice("BN-E");
        // The expected number of values for typeIds 1 to 4: 24, 7, the last day of the current
        // month, and 12.
        int[] slots = {24, 7, CalUtils.getCurrentMonthLastDay(), 12};
        for (int type = 1; type <= 4; type++) {
            int typeId = type;
            // getEnvirData throws a checked exception, which a Consumer cannot throw, so it is
            // wrapped in an AssertionError.
            EnvirData.DataBean data = ok(r -> {
                try {
                    new PreviewPresenter().getEnvirData(UsrConfig.getUsrId(), id, typeId, r);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            assertEquals(typeId, data.getTypeId());
            assertEquals(slots[type - 1], data.getTemperature().size());
            assertEquals(slots[type - 1], data.getArea().getAirPressure().size());
            assertTrue(data.getHumidity().get(0) > 0);
        }
    }

    @Test
    public void weather() throws Exception {
        newUser();
        String id = newDevice("BN-W");
        WeatherBean.DataBean weather = ok(r -> new PreviewPresenter().weather(uid(), id, r));
        assertEquals(7, weather.getWeatherList().size());
        WeatherBean.DataBean.WeatherListBean today = weather.getWeatherList().get(0);
        assertTrue(Integer.parseInt(today.getHigh()) > Integer.parseInt(today.getLow()));
        // the icon the screens load
        HttpURLConnection icon = (HttpURLConnection) new URL(ServerConfig.HTTP_URL + "/heweather/android/14/" + today.getIcon() + "_g.png").openConnection();
        assertEquals(200, icon.getResponseCode());
        assertEquals("image/png", icon.getContentType());
    }

    @Test
    public void aboutAndFeedback() throws Exception {
        newUser();
        SetPresenter set = new SetPresenter();
        assertEquals("关于产品", PresentersTest.<About>ok(r -> set.getAbout(uid(), r)).getTitle());
        assertEquals("关于我们", PresentersTest.<About>ok(r -> set.getAboutUs(uid(), r)).getTitle());
        ok(r -> set.feedback(uid(), "灯太亮", r));
        assertTrue(server.getFeedbacks().contains("灯太亮"));
        // Empty feedback is refused with "1".
        assertEquals("1", fail(r -> set.feedback(uid(), "", r)));
    }

    /** A push listener that adds what it gets to got. */
    private static PreviewPresenter.PushLister lister(List<Object> got) {
        // Offline and error events are recorded as strings, and pushes as their objects, in the
        // order they arrive.
        return new PreviewPresenter.PushLister() {
            public void deviceOffine() {
                got.add("offline");
            }

            public void registerErr(String errCode, String errStr) {
                got.add("err " + errCode);
            }

            public void pushAdvertising(Advertising advertising) {
                got.add(advertising);
            }

            public void pushEnvir(EnvirPushInfo envirPushInfo) {
                got.add(envirPushInfo);
            }
        };
    }

    /** Hands message to the presenter as its push socket does. */
    private static void push(PreviewPresenter preview, String message) throws Exception {
        // Reads the presenter's private webSocketUtils, then its listenner, and calls onMessage
        // directly, so no socket is used.
        Field socket = PreviewPresenter.class.getDeclaredField("webSocketUtils");
        Field listener = WebSocketUtils.class.getDeclaredField("listenner");
        socket.setAccessible(true);
        listener.setAccessible(true);
        ((WebSocketListenner) listener.get(socket.get(preview))).onMessage(message);
    }

    @Test
    public void firstPushWithOneAdvert() throws Exception {
        // One message that carries both advert data and a reading.
        String first = "{\"temperature\":18,\"moreAdvise\":{\"air\":{\"advise\":\"a\"}},\"data\":[{\"imgPath\":\"/ad/1.png\"}]}";
        // A presenter built without a listener must handle the message without throwing.
        push(new PreviewPresenter(), first); // a presenter without a listener
        List<Object> got = new CopyOnWriteArrayList<>();
        push(new PreviewPresenter(lister(got)), first);
        // The advert is reported first and the reading second.
        assertEquals("/ad/1.png", ((Advertising) got.get(0)).getData().get(0).getImgPath());
        assertEquals(18, ((EnvirPushInfo) got.get(1)).getTemperature());
    }

    @Test
    public void push() throws Exception {
        newUser();
        String id = newDevice("BN-P");
        List<Object> got = new CopyOnWriteArrayList<>();
        PreviewPresenter.PushLister lister = lister(got);
        PreviewPresenter preview = new PreviewPresenter(lister);
        preview.requestEnvirPush(UsrConfig.getUsrId(), id);
        // Waits for three events: the adverts, the first reading, and at least one more reading.
        waitFor(() -> got.size() >= 3);
        // the first message: the adverts, and then a reading too
        Advertising adverts = (Advertising) got.get(0);
        assertEquals(2, adverts.getData().size());
        EnvirPushInfo reading = (EnvirPushInfo) got.get(1);
        assertNotNull(reading.getMoreAdvise().getHum().getIntro());
        assertTrue(reading.getColorId() >= 1 && reading.getColorId() <= 7);
        assertTrue(got.get(2) instanceof EnvirPushInfo);
        HttpURLConnection image = (HttpURLConnection) new URL(ServerConfig.HTTP_URL + adverts.getData().get(0).getImgPath()).openConnection();
        assertEquals(200, image.getResponseCode());

        // The server marks the device offline, which the presenter must report through
        // deviceOffine.
        server.setOnline(id, false);
        waitFor(() -> got.contains("offline"));
        preview.stopPush();

        // a registration with a bad sign
        got.clear();
        // A bad token makes the registration's sign wrong, and the server's error code "2" comes
        // back through registerErr.
        UsrConfig.getLoginUsr().setToken("bad");
        PreviewPresenter refused = new PreviewPresenter(lister);
        refused.requestEnvirPush(UsrConfig.getUsrId(), id);
        waitFor(() -> got.contains("err 2"));
        refused.stopPush();
    }
}
