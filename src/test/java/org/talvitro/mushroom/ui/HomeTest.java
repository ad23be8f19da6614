/*
 * Drives the home screen end to end: each test registers and logs in a new user through the
 * AppTestBase helpers, launches MainActivity, waits for PreviewFragment, then works its views by
 * id and checks them against what the MushroomServer answers or records (request counts, pushes,
 * history). Where no view shows a value, field() reads private state of the fragment, its
 * presenter or the chart by reflection. The server is one static instance shared by every test, so
 * switches such as refusePush, setWeatherDays and setHistoryEmpty are put back in finally blocks.
 * Some tests also wait for late answers to land so that they cannot reach the next test.
 */
package org.talvitro.mushroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cjh.weatherviewlibarary.WeatherView;
import com.alibaba.fastjson.JSON;
import com.jude.rollviewpager.RollPagerView;
import mlnx.com.chartlibrary.chart.linechart.LineChartView;
import mlnx.com.chartlibrary.chart.linechart.LineData;
import mlnx.com.chartlibrary.view.ScrollLineChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.Advertising;
import org.talvitro.mushroom.model.Envir;
import org.talvitro.mushroom.model.EnvirData;
import org.talvitro.mushroom.model.EnvirPushInfo;
import org.talvitro.mushroom.model.WeatherBean;
import org.talvitro.mushroom.presenter.PreviewPresenter;
import org.talvitro.mushroom.stub.MushroomServer;
import org.talvitro.mushroom.ui.preview.AdvertisingFragment;
import org.talvitro.mushroom.ui.preview.CompleteShowAdapter;
import org.talvitro.mushroom.ui.preview.EnvirDataView;
import org.talvitro.mushroom.ui.preview.EnvirItemView;
import org.talvitro.mushroom.ui.preview.MyWeatherData;
import org.talvitro.mushroom.ui.preview.PreviewFragment;
import org.talvitro.mushroom.ui.set.SetFragment;
import org.talvitro.mushroom.wxapi.WXEntryActivity;

/**
 * The home screen from MainActivity with the stand-in server: the no-data panel, adverts,
 * weather, the history chart and sharing to WeChat.
 */
public class HomeTest extends AppTestBase {

    /** A finger's tap in the middle of the view: one that is not clickable takes none. */
    private static void tap(View view) {
        // Both events share the down time t, so the view sees them as one gesture. The up comes 50
        // ms after the down, well inside the long-press timeout, so it counts as a click.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View.onTouchEvent posts the click for the up event instead of running it, so the main
        // looper has to run before any effect of the click can be checked.
        idle();
    }

    private static PopupWindow popup() {
        // weatherPopupWantsSevenDays relies on this returning null when the test has opened no
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** launchHome, keeping the device's id. */
    private String home() throws Exception {
        newUser(newPhone(), "pass");
        // Unlike launchHome, this uses System.nanoTime for the code, so the code differs from any
        // device code made from the phone counter.
        String id = newDevice("BN-" + System.nanoTime());
        launch();
        waitFor(PreviewFragment.class);
        return id;
    }

    @Test
    public void offlineDeviceShowsTheNoDataPanel() throws Exception {
        newUser(newPhone(), "pass");
        String id = newDevice("OFF-" + System.nanoTime());
        // Set before launch, so the screen never sees this device online.
        server().setOnline(id, false);
        launch();
        waitFor(PreviewFragment.class);
        RollPagerView adverts = view(R.id.roll_view_pager);
        waitUntil(() -> adverts.getViewPager().getAdapter() != null); // the first push came
        // The server pushes every 100 ms, so about three more pushes land here. The idle after it
        // delivers whatever they posted.
        Thread.sleep(300); // and more
        idle();
        assertEquals(View.VISIBLE, view(R.id.ll_no_data).getVisibility());
        // no reading: the panel keeps its waiting text
        assertEquals(activity.getString(R.string.preview_waiting), text(R.id.tv_data));
    }

    /**
     * Passes as long as pushEnvir returns without throwing on a fragment whose activity is
     * destroyed.
     */
    @Test
    public void aPushThatLandsAfterHomeIsGoneIsDropped() throws Exception {
        launchHome();
        PreviewFragment home = (PreviewFragment) top();
        Object presenter = field(home, "previewPresenter");
        // Waits until the presenter holds a real reading, so there is something to replay after
        // the destroy.
        waitUntil(() -> field(presenter, "envirPushInfo") != null);
        controller.pause().stop().destroy();
        // Set to null so closeApp does not pause and destroy an activity that is already gone.
        controller = null;
        // as a reading posted just before the screen's stopPush: it runs at once on this thread
        ((PreviewPresenter.PushLister) field(home, "pushLister"))
                .pushEnvir((EnvirPushInfo) field(presenter, "envirPushInfo"));
    }

    @Test
    public void badPushRegistrationShowsItsToastAndThePanel() throws Exception {
        // Every push registration is refused with this message until the finally block passes null
        // again.
        server().refusePush("设备未授权");
        try {
            launchHome();
            // The toast is the app's own prefix followed by the message the server refused with.
            waitToast("获取推送数据失败设备未授权");
            assertEquals(View.VISIBLE, view(R.id.ll_no_data).getVisibility());
        } finally {
            server().refusePush(null);
        }
    }

    @Test
    public void advertsFillTheCarouselAndOpenTheirPage() throws Exception {
        launchHome();
        ViewPager pager = ((RollPagerView) view(R.id.roll_view_pager)).getViewPager();
        MushroomServer server = server();
        // The adapter alone is not enough. Both advert images must also have been fetched from the
        // server.
        waitUntil(() -> pager.getAdapter() != null && server.requests("/ad/1.png") > 0 && server.requests("/ad/2.png") > 0);
        // The adapter repeats the adverts 300 times each, so two adverts give 600 pages and the
        // carousel can keep rolling.
        assertEquals(2 * 300, pager.getAdapter().getCount()); // two adverts, going round
        // the carousel rolls on by itself: a tap on the page it shows now
        int shown = pager.getCurrentItem();
        ((View) pager.getAdapter().instantiateItem(pager, shown)).performClick();
        waitFor(AdvertisingFragment.class);
        // Page indexes alternate between the two adverts. For example, shown = 301 gives 301 % 2 +
        // 1 = 2, so /ad/2.html.
        String first = server.httpUrl() + "/ad/" + (shown % 2 + 1) + ".html";
        WebView web = view(R.id.wv_adverst);
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        // a link followed in the page (the shadow keeps no history of its own), then the back button
        String second = server.httpUrl() + "/ad/other.html";
        // Calls the page's WebViewClient as a followed link would. The app's client loads the URL
        // itself, so the last loaded URL changes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second);
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView keeps no history, so both pages are pushed by hand for goBack to have
        // somewhere to return to.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).pushEntryToHistory(second);
        click(R.id.iv_adverst_back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(first, web.getUrl());
        // the phone's back key leaves the page: home is shown again (onShow) and its readings come again
        PreviewFragment home = (PreviewFragment) top().getFragmentManager().findFragmentByTag(PreviewFragment.class.getName());
        // Keeps the current list's identity, so the wait below can tell that a new list replaced
        // it.
        Object last = field(home, "envirs");
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(home, top());
        assertTrue((Boolean) field(home, "flag2"));
        waitUntil(() -> {
            List<?> now = (List<?>) field(home, "envirs"); // padded with null at each end
            // Index 0 is the null padding, so index 1 is the first real reading. "--" means no
            // value has arrived yet.
            return now != last && !"--".equals(((Envir) now.get(1)).getValue());
        });
        // Home is alone at every level, so this second back press finishes the activity instead of
        // popping a screen.
        activity.onBackPressed();          // home is alone at every level
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushOfOneAdvertShowsItAlone() throws Exception {
        launchHome();
        PreviewFragment home = (PreviewFragment) top();
        ViewPager pager = ((RollPagerView) view(R.id.roll_view_pager)).getViewPager();
        // The server's first push of two adverts must land first, so the push below replaces an
        // existing list.
        waitUntil(() -> pager.getAdapter() != null); // the server's two came first
        String url = server().httpUrl() + "/ad/1.html";
        ((PreviewPresenter.PushLister) field(home, "pushLister")).pushAdvertising(JSON.parseObject(
                "{\"data\":[{\"name\":\"a\",\"imgPath\":\"/ad/1.png\",\"urlPath\":\"" + url + "\"}]}", Advertising.class));
        // The listener was called straight on the test thread, so the count can be checked without
        // idling. A single advert gives one page, not 300.
        assertEquals(1, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        waitFor(AdvertisingFragment.class);
        assertEquals(url, shadowOf((WebView) view(R.id.wv_adverst)).getLastLoadedUrl());
    }

    private WeatherBean.DataBean weather(String id) throws Exception {
        // Asks for the same weather answer the home screen gets for this device, so the screen can
        // be compared with it.
        return AppTestBase.<WeatherBean.DataBean>call(r -> new PreviewPresenter().weather("" + UsrConfig.getUsrId(), id, r));
    }

    /**
     * Native graphics, so panel.draw below paints real pixels for the opacity check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherTickerAndTheSevenDayPopup() throws Exception {
        WeatherBean.DataBean weather = weather(home());
        View button = view(R.id.buttom_weather_pop);
        TextView ticker = view(R.id.tv_temp1);
        // The ticker starts on the temperature with its unit; the checks at the end wait for it to
        // move on.
        waitUntil(() -> (weather.getTemperature() + "℃").equals(ticker.getText().toString()));
        assertEquals(View.GONE, view(R.id.tv_weather).getVisibility());
        // The day's icon is fetched from the server under its code with the _g.png suffix.
        assertTrue(server().requests("/heweather/android/14/" + weather.getWeatherList().get(0).getIcon() + "_g.png") > 0);

        // A real tap rather than performClick, so the popup opens only if the button is clickable.
        tap(button);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        View pop = popup.getContentView();
        assertEquals("杭州", ((TextView) pop.findViewById(R.id.tv_cityName)).getText().toString());
        assertEquals(weather.getTemperature() + "°", ((TextView) pop.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals(weather.getAqi(), ((TextView) pop.findViewById(R.id.tv_aqi)).getText().toString());
        assertEquals(weather.getHumidity(), ((TextView) pop.findViewById(R.id.tv_humidity)).getText().toString());
        RecyclerView days = pop.findViewById(R.id.rc_weather);
        assertEquals(7, days.getAdapter().getItemCount());
        // Takes the extremes over all seven days. For example, highs of 20, 23 and 21 give 23.
        // Every column's WeatherView must hold these same values.
        int high = Integer.MIN_VALUE, low = Integer.MAX_VALUE;
        for (WeatherBean.DataBean.WeatherListBean day : weather.getWeatherList()) {
            high = Math.max(high, Integer.parseInt(day.getHigh()));
            low = Math.min(low, Integer.parseInt(day.getLow()));
        }
        assertEquals(7, days.getChildCount());
        for (int i = 0; i < 7; i++) {
            View column = days.getChildAt(i);
            assertEquals(weather.getWeatherList().get(i).getDate(), ((TextView) column.findViewById(R.id.tv_yesday_data)).getText().toString());
            WeatherView chart = column.findViewById(R.id.weatherView);
            assertEquals(high, field(chart, "highest"));
            assertEquals(low, field(chart, "lowest"));
        }
        // The seventh column's right edge lies inside the list, so all seven days fit without
        // scrolling.
        assertTrue(days.getChildAt(6).getRight() <= days.getWidth()); // the 7th day whole
        // on an opaque panel: home doesn't show through behind the popup's text
        View panel = (View) pop.findViewById(R.id.ll_weather).getParent();
        // Samples the centre column 2 px below the panel's top edge. An alpha of 255 means that
        // pixel is fully opaque.
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        assertEquals(255, Color.alpha(drawn.getPixel(panel.getWidth() / 2, 2)));
        // The window is dimmed to half while the popup shows and set back to 1 once it is closed.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        pop.findViewById(R.id.iv_close2).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);

        // After the popup closes, the ticker moves on to the AQI and then to the humidity with a
        // percent sign.
        waitUntil(() -> weather.getAqi().equals(ticker.getText().toString()));
        waitUntil(() -> (weather.getHumidity() + "%").equals(ticker.getText().toString()));
    }

    /** The weather ticker threads now running. */
    private static long tickers() {
        // Counts live threads whose class is nested in PreviewFragment (its name starts with
        // "PreviewFragment$").
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith(PreviewFragment.class.getName() + "$")).count();
    }

    /** Settings and back: home asks for the weather again; waits for its answer. */
    private void showHomeAgain(MushroomServer server) throws Exception {
        // Taken before the round trip, so the wait below sees a new weather request rather than an
        // old one.
        int asked = server.requests("/envir/weather");
        click(R.id.imgv_all_device);
        waitFor(SetFragment.class);
        click(R.id.set_back);
        waitFor(PreviewFragment.class);
        waitUntil(() -> server.requests("/envir/weather") > asked);
        // The request counter moves when the server receives the request; this pause plus idle
        // lets the answer land and be drawn.
        Thread.sleep(300); // its answer
        idle();
    }

    @Test
    public void oneWeatherTickerRunsAndItEndsWithHome() throws Exception {
        launchHome();
        MushroomServer server = server();
        // Exactly one ticker thread runs once home is shown.
        waitUntil(() -> tickers() == 1);
        // home shown again: another weather answer
        showHomeAgain(server);
        // Still one after home is shown again, so the new weather answer replaced the old ticker
        // instead of adding a second one.
        waitUntil(() -> tickers() == 1);
        controller.pause().stop().destroy();
        controller = null;
        // Destroying the activity ends the ticker thread.
        waitUntil(() -> tickers() == 0);
    }

    @Test
    public void recycledRowsShowTheirOwnItem() {
        Context context = RuntimeEnvironment.getApplication();
        // a weather column bound as today, then as the next day
        List<MyWeatherData> days = new ArrayList<>();
        days.add(new MyWeatherData(20, 10, "今天", "12-01", "100", "晴", "北风", "1-2"));
        days.add(new MyWeatherData(21, 11, "周二", "12-02", "101", "多云", "北风", "1-2"));
        // Two columns, with the first dated as today.
        RecyclerView.Adapter adapter = new CompleteShowAdapter(context, days, 21, 10, 100);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        TextView date = holder.itemView.findViewById(R.id.tv_yesday_data);
        // The date colour before any binding is the colour every column other than today should
        // show.
        int other = date.getCurrentTextColor();
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Binding today and then the next day into one holder must leave the next day's colour,
        // not today's.
        assertEquals(other, date.getCurrentTextColor());
        // a wheel row shown empty, then with a reading
        EnvirItemView row = new EnvirItemView(context);
        // A row bound empty first, then with a reading, must show the value again.
        row.setEnvir(null);
        row.setEnvir(new Envir("温度", "20", "℃"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_envir_value).getVisibility());
    }

    @Test
    public void weatherPopupWantsSevenDays() throws Exception {
        MushroomServer server = server();
        // The server now answers with 3 days instead of 7; the finally block restores 7 for later
        // tests.
        server.setWeatherDays(3);
        try {
            // no device yet: no weather at all
            newUser(newPhone(), "pass");
            launch();
            waitFor(PreviewFragment.class);
            tap(view(R.id.buttom_weather_pop));
            // With no device there is no weather, so the tap opens no popup.
            assertNull(popup());
            // a device, and home shown again: 3 days
            newDevice("BN-" + System.nanoTime());
            showHomeAgain(server);
            // With only three days the button stays unclickable, so the tap below opens nothing.
            assertFalse(view(R.id.buttom_weather_pop).isClickable());
            tap(view(R.id.buttom_weather_pop));
            assertNull(popup());
        } finally {
            server.setWeatherDays(7);
        }
    }

    @Test
    public void historyChartDrawsOwnAndAreaPerMeasureAndPeriod() throws Exception {
        String id = home();
        View tip = view(R.id.view_tip), data = view(R.id.view_data);
        LineChartView chart = ((ScrollLineChart) view(R.id.view_envir_data_line_chart)).getLineChartView();
        // 24 x labels means today's hourly chart has been drawn.
        waitUntil(() -> chart.getMaxXlabelSize() == 24);
        int asked = server().requests("/envir/data");
        click(R.id.imgv_to_right);
        // Gives the slide to the data panel 600 ms of looper time to finish.
        idleFor(600);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, data.getVisibility());

        int[] periods = {R.id.tv_today, R.id.tv_week, R.id.tv_moth, R.id.tv_year};
        int[] measures = {R.id.tv_temp, R.id.tv_humidity, R.id.tv_air_quality, R.id.tv_air_pressure};
        // Slots per period: 24 hours, 7 days, the days of the current month, 12 months.
        int[] slots = {24, 7, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), 12};
        // Filled in order, so period p and measure m sit at index p * 4 + m.
        List<List<List<Float>>> shown = new ArrayList<>();
        for (int p = 0; p < 4; p++) {
            click(periods[p]);
            int period = p;
            waitUntil(() -> chart.getMaxXlabelSize() == slots[period]);
            for (int m = 0; m < 4; m++) {
                click(measures[m]);
                shown.add(lines(chart));
            }
        }
        click(R.id.tv_today);
        // Only three new requests: week, month and year. Today was already loaded, and returning
        // to it needs no request.
        assertEquals(asked + 3, server().requests("/envir/data"));

        for (int p = 0; p < 4; p++) {
            // Periods are numbered 1 (today) to 4 (this year) on the server, hence p + 1.
            int period = p + 1;
            EnvirData.DataBean history = history(id, period);
            EnvirData.AreaBean area = history.getArea();
            List<List<Integer>> own = List.of(history.getTemperature(), history.getHumidity(), history.getAirQuality(), history.getAirPressure());
            List<List<Integer>> all = List.of(area.getTemperature(), area.getHumidity(), area.getAirQuality(), area.getAirPressure());
            for (int m = 0; m < 4; m++) {
                assertEquals(floats(own.get(m)), shown.get(p * 4 + m).get(0));
                assertEquals(floats(all.get(m)), shown.get(p * 4 + m).get(1));
            }
        }
        // The left arrow slides the tip back in; again 600 ms lets the slide finish.
        click(R.id.imgv_to_left);
        idleFor(600);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.GONE, data.getVisibility());
    }

    @Test
    public void historyKeepsEachAnswerToItsPeriodAndEachReadingToItsHour() throws Exception {
        String id = home();
        MushroomServer server = server();
        EnvirDataView view = view(R.id.view_data);
        LineChartView chart = ((ScrollLineChart) view(R.id.view_envir_data_line_chart)).getLineChartView();
        waitUntil(() -> chart.getMaxXlabelSize() == 24);
        List<Float> today = floats(history(id, 1).getTemperature());
        // the week asked for, and today picked again before the week's answer lands (as taps in
        // one frame: the click listener would drop the second)
        int asked = server.requests("/envir/data");
        // Calls onClick directly on the EnvirDataView, as two taps in one frame would, because the
        // click listener would drop the second tap.
        view.onClick(view(R.id.tv_week));
        view.onClick(view(R.id.tv_today));
        waitUntil(() -> server.requests("/envir/data") > asked);
        Thread.sleep(300); // the week's answer
        idle();
        // The week's late answer must not replace today's chart.
        assertEquals(today, lines(chart).get(0));
        // an invalid reading at 9:00: the later ones keep their hours
        ((EnvirData.DataBean) ((Map<?, ?>) field(view, "envirDataMap")).get(1)).getTemperature().set(3, -999);
        click(R.id.tv_temp);
        List<Float> own = lines(chart).get(0);
        // The invalid slot is drawn as no data. The later slots keep their own positions instead
        // of shifting left.
        assertEquals(LineData.NO_DATA, own.get(3), 0);
        assertEquals(today.subList(4, 24), own.subList(4, 24));
    }

    @Test
    public void historyWithoutReadingsShowsTheTip() throws Exception {
        // The server answers every history request with no readings until the finally block turns
        // this off.
        server().setHistoryEmpty(true);
        try {
            launchHome();
            // Home's weather answer too, or it would reach the next test and its device.
            waitUntil(() -> view(R.id.tv_nodata_tip).getVisibility() == View.VISIBLE && view(R.id.buttom_weather_pop).isClickable());
        } finally {
            server().setHistoryEmpty(false);
        }
    }

    private static Button button(ViewGroup panel, String title) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Every child of the panel is treated as a Button and matched by its text.
            if (title.equals(((Button) panel.getChildAt(i)).getText().toString())) {
                return (Button) panel.getChildAt(i);
            }
        }
        // No button with that title: the test fails, naming the title.
        throw new AssertionError(title);
    }

    @Test
    public void shareSendsTheScreenToWeChat() throws Exception {
        launchHome();
        // Both share targets are tried in turn, each from a fresh share sheet.
        for (String to : new String[]{"分享到微信朋友圈", "分享到微信朋友"}) {
            // Cleared each round, so waitToast matches this round's toast and not the last one.
            ShadowToast.reset();
            click(R.id.imgv_share);
            // The sheet's content view; its first child holds the share buttons.
            ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            button((ViewGroup) sheet.getChildAt(0), to).performClick();
            // Lets the screenshot taken after the button press run on the looper's clock.
            idleFor(400);
            waitToast("截屏成功");
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), sent.getComponent().getClassName());
            // Starts the entry activity with the intent that was sent and checks that it finishes
            // itself.
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, sent).setup().get();
            assertTrue(entry.isFinishing());
        }
    }
}
