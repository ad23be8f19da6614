/*
 * Exercises two CalendarDialog classes, one in the widget package and one in dateview, plus the
 * dateview CalendarView, by tapping grid cells. The dialog's year and month texts give the month
 * on screen. MonthDisplayHelper maps a day of that month to a row and column, and tapCell turns
 * the cell into touch coordinates from the grid's size after a frame is drawn. Results are read
 * from the TextView passed to createCalendarDialog, the Bundles the listener gets under
 * "selectDate", the latest toast, and whether the dialog still shows.
 */
package mlnx.com.shanutils.dateview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mlnx.com.shanutils.R;
import mlnx.com.shanutils.Utils.ToastUtil;

/** Both CalendarDialogs, driven by taps on the shown dialog. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {
    private Activity activity;
    private TextView dateText;
    private final List<Bundle> sent = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Refusals appear as toasts through ToastUtil, which the asserts read back with
        // ShadowToast.
        ToastUtil.init(activity);
        dateText = new TextView(activity);
    }

    @Test
    public void widgetDialogPagesRefusesAFutureDayAndPicksAPastOne() {
        mlnx.com.shanutils.widget.dateview.calendar.CalendarDialog calendar =
                new mlnx.com.shanutils.widget.dateview.calendar.CalendarDialog(activity);
        calendar.setListener(sent::add);
        calendar.createCalendarDialog(dateText);
        Dialog dialog = ShadowDialog.getLatestDialog();

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        click(dialog, R.id.nextMonth);
        assertHeader(dialog, next);
        // The first day of next month always lies after today, so this tap must be refused: the
        // text stays empty and the dialog stays open.
        tapDay(dialog, 1);
        assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", dateText.getText().toString());
        assertTrue(dialog.isShowing());

        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        // Two presses from next month land on last month, whose first day always lies in the past,
        // so the tap picks it.
        click(dialog, R.id.preMonth);
        click(dialog, R.id.preMonth);
        assertHeader(dialog, previous);
        tapDay(dialog, 1);
        // Calendar.MONTH counts from 0, so it is raised by one and padded to two digits; index 0
        // gives 01.
        String expected = String.format("%d-%02d-01", previous.get(Calendar.YEAR),
                previous.get(Calendar.MONTH) + 1);
        assertEquals(expected, dateText.getText().toString());
        assertEquals(expected, sent.get(sent.size() - 1).getString("selectDate"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateviewDialogKeepsTheRange() {
        Calendar tenth = new GregorianCalendar(2020, Calendar.FEBRUARY, 10);
        mlnx.com.shanutils.dateview.calendar.CalendarDialog start =
                new mlnx.com.shanutils.dateview.calendar.CalendarDialog(activity,
                        new GregorianCalendar(2020, Calendar.FEBRUARY, 1), tenth, true, false);
        start.setListener(sent::add);
        start.createCalendarDialog(dateText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapCell(dialog, 0, 0);             // the grey 26 January is no day of February
        // Nothing happens for a grey cell: no toast and no text.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("", dateText.getText().toString());
        tapDay(dialog, 20);
        assertEquals("起始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // the end day itself is a valid start
        tapDay(dialog, 10);
        assertEquals("2020-02-10", dateText.getText().toString());
        assertEquals("2020-02-10", sent.get(0).getString("selectDate"));
        assertFalse(dialog.isShowing());

        // With flags false, true and the 12th shown, a day before tenth is refused, and dateText
        // keeps the value chosen earlier.
        new mlnx.com.shanutils.dateview.calendar.CalendarDialog(activity,
                new GregorianCalendar(2020, Calendar.FEBRUARY, 12), tenth, false, true)
                .createCalendarDialog(dateText);
        dialog = ShadowDialog.getLatestDialog();
        tapDay(dialog, 5);
        assertEquals("结束时间不能早于起始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2020-02-10", dateText.getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dateviewCalendarViewReportsNoGreyDay() {
        mlnx.com.shanutils.dateview.calendar.CalendarView view =
                new mlnx.com.shanutils.dateview.calendar.CalendarView(activity);
        // With a 700x700 layout, the header is 700 / 7 * 0.7 = 70, rows are (700 - 70) / 6 = 105
        // and columns are 100. So y = 120 lies in row 0, x = 50 in column 0 and x = 650 in column
        // 6.
        view.setSelectCalendar(new GregorianCalendar(2020, Calendar.FEBRUARY, 1));
        List<Integer> days = new ArrayList<>();
        view.setOnCellTouchListener(cell -> days.add(cell.getDayOfMonth()));
        view.layout(0, 0, 700, 700);
        // The view is drawn once before touching, as tapCell does for the dialog.
        view.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)));
        // the first row is 26 to 31 January, then 1 February; rows are 105 high under a 70 header
        for (int x : new int[]{50, 650}) {
            // Only ACTION_DOWN is sent, so the listener is expected to fire on the down event
            // alone.
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 120, 0));
        }
        // Only the 1 February cell reports; the grey January cell at x = 50 adds nothing.
        assertEquals(List.of(1), days);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHeader(Dialog dialog, Calendar month) {
        assertEquals("" + month.get(Calendar.YEAR), text(dialog, R.id.year));
        assertEquals("" + (month.get(Calendar.MONTH) + 1), text(dialog, R.id.month));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void tapDay(Dialog dialog, int day) {
        // The month text is 1-based, while MonthDisplayHelper takes a 0-based month, hence the
        // minus one.
        MonthDisplayHelper month = new MonthDisplayHelper(
                Integer.parseInt(text(dialog, R.id.year)),
                Integer.parseInt(text(dialog, R.id.month)) - 1);
        tapCell(dialog, month.getRowOf(day), month.getColumnOf(day));
    }

    /** Renders a frame of the dialog, as the screen would, then taps the cell. */
    private static void tapCell(Dialog dialog, int row, int column) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888)));
        View grid = dialog.findViewById(R.id.calendarView);
        // The grid is taken to give its header 70% of a seventh of the height, split the rest into
        // six rows and split the width into seven columns; a 700-high grid gives 70 and 105.
        int header = (int) (grid.getHeight() / 7 * 0.7);
        int rowHeight = (grid.getHeight() - header) / 6;
        int columnWidth = grid.getWidth() / 7;
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // The cell centre is offset by the grid's position in the window, because
        // dialog.dispatchTouchEvent takes window coordinates.
        float x = at[0] + columnWidth * (column + 0.5f);
        float y = at[1] + header + rowHeight * (row + 0.5f);
        long now = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An ACTION_UP 50 ms later at the same point completes the tap.
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
