/*
 * Exercises one device's alarm clocks in a launched app, from the list to the add screen and the
 * editor, and checks each change against the server's clock list fetched through
 * MushClockPresenter. openList creates a new user and device and adds the list fragment directly.
 * rows() forces a layout and turns each row into "time note days on/off", so assertions compare
 * plain strings. Clocks are added either on the server directly or through the add screen, and
 * waitRows polls until the list matches. Opening the editor needs a pause, since an add within 500
 * ms of the last one is dropped.
 */
package org.talvitro.mushroom.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.ColckList.DataBean.AlarmClocksBean;
import org.talvitro.mushroom.presenter.MushClockPresenter;
import org.talvitro.mushroom.ui.AppTestBase;

/**
 * A device's alarm clocks from a started MainActivity: list, add, edit, delete, switch.
 */
public class MushClockTest extends AppTestBase {

    /**
     * Index d holds the view for day d + 1.
     */
    private static final int[] WEEK = {R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7};
    private final MushClockPresenter clocks = new MushClockPresenter();
    /**
     * Set by openList; every server helper reads it, so openList must run first.
     */
    private String deviceId;

    /** A new user with one device, on that device's clock list (opened as DeviceSetFragment does). */
    private void openList() throws Exception {
        newUser(newPhone(), "pass");
        deviceId = newDevice("BN-clock");
        launch();
        waitFor(PreviewFragment.class);
        activity.add(MushClickFragment.newInstance(deviceId), null);
        waitFor(MushClickFragment.class);
        // Tests act only after the tv_tishi view is hidden.
        waitUntil(() -> view(R.id.tv_tishi).getVisibility() == View.GONE);
    }

    private void addOnServer(String week, int hour, int minute, String note) throws Exception {
        // Void is given explicitly because the answer of addClock is never read.
        AppTestBase.<Void>call(r -> clocks.addClock(uid(), deviceId, week, hour, minute, note, r));
    }

    private List<AlarmClocksBean> onServer() throws Exception {
        return call(r -> clocks.ColckList(uid(), deviceId, r));
    }

    private static String uid() {
        return "" + UsrConfig.getUsrId();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.lv_item);
    }

    /** The list's rows as shown, e.g. "07:05 note 35 on", after the list lays them out. */
    private List<String> rows() {
        ListView list = list();
        // Exact 720×1200 specs make the list create its rows even when the activity has not laid
        // it out yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder days = new StringBuilder();
            // Shown days are joined as digits with no separator, e.g. days 1, 3 and 5 give "135".
            for (int d = 0; d < 7; d++) {
                if (row.findViewById(WEEK[d]).getVisibility() == View.VISIBLE) {
                    days.append(d + 1);
                }
            }
            rows.add(((TextView) row.findViewById(R.id.tv_time)).getText() + " " + ((TextView) row.findViewById(R.id.tv_clickName)).getText()
                    + " " + days + (((ToggleButton) row.findViewById(R.id.togb_click)).isToggleOn() ? " on" : " off"));
        }
        return rows;
    }

    private void waitRows(String... expected) throws InterruptedException {
        waitFor(MushClickFragment.class);
        waitUntil(() -> rows().equals(List.of(expected)));
    }

    /** Opens the add screen and leaves it at once: the list shows again and asks the server. */
    private void showAgain(String... expected) throws InterruptedException {
        // Leaving the add screen shows the list again, which asks the server for its clocks.
        click(R.id.ll_click);
        waitFor(AddClickFragment.class);
        click(R.id.tv_quxiao);
        waitRows(expected);
    }

    /** Taps the days in the repeat-days popup (it opens with the days chosen so far, day 1 at first), then ok. */
    private void pickDays(int... days) {
        click(R.id.rl_week);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] rows = {R.id.rl_week1, R.id.rl_week2, R.id.rl_week3, R.id.rl_week4, R.id.rl_week5, R.id.rl_week6, R.id.rl_week7};
        for (int day : days) {
            // Each tap switches a day; rows[day - 1] means only days 1 to 7 are valid.
            popup.findViewById(rows[day - 1]).performClick();
        }
        popup.findViewById(R.id.tv_ok2).performClick();
    }

    private void setTime(int hour, int minute) {
        ((NumberPickerView) view(R.id.picker_hour)).setValue(hour);
        ((NumberPickerView) view(R.id.picker_minute)).setValue(minute);
    }

    /** Opens the row's editor; the list takes one add per 500 ms. */
    private void openRow(int position) throws Exception {
        // 510 ms clears the 500 ms pause between adds.
        Thread.sleep(510);
        list().performItemClick(list().getChildAt(position), position, 0);
        waitFor(MushClockSetFragment.class);
    }

    @Test
    public void listShowsClocksAndRefreshesWhenShownAgain() throws Exception {
        openList();
        // No clocks exist before any are added.
        assertEquals(List.of(), rows());
        addOnServer("1,3,5", 6, 30, "浇水");
        addOnServer("7", 21, 5, "通风");
        // Server-side additions show only after the list is shown again.
        showAgain("06:30 浇水 135 on", "21:05 通风 7 on");
    }

    @Test
    public void addWithPickedDaysTimeAndTheDefaultNote() throws Exception {
        openList();
        click(R.id.ll_click);
        waitFor(AddClickFragment.class);
        // The popup starts with day 1 chosen, so tapping 1, 3 and 6 leaves 3 and 6: "36" on screen
        // and "3,6" on the server.
        pickDays(1, 3, 6);
        setTime(7, 5);
        click(R.id.tv_ok);
        waitToast("添加闹钟成功");
        // With no note typed, the clock gets the default note.
        waitRows("07:05 蘑菇闹钟 36 on");
        AlarmClocksBean added = onServer().get(0);
        assertEquals("3,6", added.getWeek());
        assertEquals(7, added.getHour());
    }

    @Test
    public void addWithNoDayIsRefusedAndStays() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // an evening hour whenever this runs: the add screen starts at it, not 12 hours before
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset puts the local hour at 20 at any time: at 3 UTC it is (44 − 3) % 24 = 17,
        // giving 20; at 22 UTC it is 22, giving 44 % 24 = 20.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (44 - utc) % 24));
        try {
            openList();
            click(R.id.ll_click);
            waitFor(AddClickFragment.class);
            assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), ((NumberPickerView) view(R.id.picker_hour)).getValue());
        } finally {
            // The default zone is put back even when the check fails.
            TimeZone.setDefault(zone);
        }
        // Tapping day 1 unchooses the only chosen day, leaving none.
        pickDays(1);
        click(R.id.tv_ok);
        // The server refuses the add; the screen stays and nothing is stored.
        waitToast("缺少参数 week");
        assertTrue(top() instanceof AddClickFragment);
        assertEquals(0, onServer().size());
    }

    @Test
    public void editSavesTimeDaysAndNote() throws Exception {
        openList();
        addOnServer("7", 21, 5, "通风");
        showAgain("21:05 通风 7 on");
        openRow(0);
        // the editor starts at the clock's time
        assertEquals(21, ((NumberPickerView) view(R.id.picker_hour)).getValue());
        assertEquals(5, ((NumberPickerView) view(R.id.picker_minute)).getValue());
        assertEquals("通风", text(R.id.et_beizhu));
        setTime(8, 45);
        // The result is days 2 and 4 on screen and "2,4" on the server.
        pickDays(1, 2, 4);
        type(R.id.et_beizhu, "喷雾");
        click(R.id.tv_ok);
        waitToast("修改闹钟成功");
        waitRows("08:45 喷雾 24 on");
        assertEquals("2,4", onServer().get(0).getWeek());
    }

    @Test
    public void dayPopupReopensWithTheDaysChosenSoFar() throws Exception {
        openList();
        click(R.id.ll_click);
        waitFor(AddClickFragment.class);
        pickDays(1, 3, 5);
        // 3 and 5 show chosen, 1 not: tapping 1 and 5 gives 1 and 3
        pickDays(1, 5);
        setTime(7, 5);
        click(R.id.tv_ok);
        waitToast("添加闹钟成功");
        waitRows("07:05 蘑菇闹钟 13 on");
        openRow(0);
        // Traced from day 1 chosen: tapping 1, 2 and 4 leaves 2 and 4; tapping 1 and 4 next leaves
        // 1 and 2.
        pickDays(1, 2, 4);
        pickDays(1, 4);
        click(R.id.tv_ok);
        waitToast("修改闹钟成功");
        assertEquals("1,2", onServer().get(0).getWeek());
    }

    @Test
    public void deleteRemovesIt() throws Exception {
        openList();
        addOnServer("1,3", 6, 0, "浇水");
        addOnServer("5", 18, 0, "通风");
        showAgain("06:00 浇水 13 on", "18:00 通风 5 on");
        openRow(0);
        click(R.id.rl_delect);
        // Confirms in the popup that the delete button opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delect).performClick();
        waitToast("删除闹钟成功");
        // the row that moves up shows its own days only
        waitRows("18:00 通风 5 on");
        assertEquals("通风", onServer().get(0).getRemarks());
        assertEquals(1, onServer().size());
    }

    @Test
    public void rowSwitchClosesAndOpensOnTheServer() throws Exception {
        openList();
        addOnServer("2", 9, 15, "补光");
        showAgain("09:15 补光 2 on");
        // The same row toggle is kept and clicked twice: first off, then on again.
        ToggleButton toggle = (ToggleButton) list().getChildAt(0).findViewById(R.id.togb_click);
        toggle.performClick();
        waitToast("关闭闹钟成功");
        // The switch status is 0 when closed and 1 when open.
        assertEquals(0, onServer().get(0).getSwitchStatus());
        toggle.performClick();
        waitToast("打开闹钟成功");
        assertEquals(1, onServer().get(0).getSwitchStatus());
    }

    @Test
    public void editAfterTheRowSwitchKeepsItOff() throws Exception {
        openList();
        addOnServer("2", 9, 15, "补光");
        showAgain("09:15 补光 2 on");
        list().getChildAt(0).findViewById(R.id.togb_click).performClick();
        waitToast("关闭闹钟成功");
        openRow(0);
        pickDays(1, 2);
        click(R.id.tv_ok);
        waitToast("修改闹钟成功");
        // Saving in the editor leaves the switch as the row set it.
        waitRows("09:15 补光 2 off");
        assertEquals(0, onServer().get(0).getSwitchStatus());
    }
}
