/*
 * Shows a month calendar in a dialog and writes the touched day, as yyyy-MM-dd, into a given
 * TextView. createCalendarDialog must run first: it inflates the layout, routes the CalendarView's
 * cell touches to onCellTouch and the two arrow buttons to month paging, and sizes the window. A
 * touched day later than now is refused. In start or end mode the day is also checked against
 * compareCalendar. An accepted day updates the text and the view, goes to the listener if one is
 * set, and closes the dialog.
 */
package mlnx.com.shanutils.widget.dateview.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import mlnx.com.shanutils.R;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.OnFragmentInteractionListener;

public class CalendarDialog implements OnCellTouchListener {

    /**
     * Start and end make a touched day be checked against compareCalendar as one end of a range;
     * any of start, end or down also docks the dialog at the bottom.
     */
    private boolean start = false;
    private boolean end = false;
    private boolean down = false;
    private OnFragmentInteractionListener listener;

    private CalendarView calendarView;
    /**
     * Replaced by a new GregorianCalendar on every touch, even one that is then refused; until
     * then it is the caller's object.
     */
    private Calendar selectCalendar;
    /**
     * Set only by the five-argument constructor and read only when start or end is true.
     */
    private Calendar compareCalendar;
    private Activity context;
    private ImageButton preMonth;
    private ImageButton nextMonth;
    private TextView year;
    private TextView month;
    private TextView selectday;
    private Dialog calendarDialog;
    /**
     * Screen size in pixels, measured after the dialog is shown.
     */
    private int windowWidth;
    private int windowHeigh;

    public CalendarDialog(Activity context) {
        this.context = context;
        this.selectCalendar=new GregorianCalendar();
    }

    public CalendarDialog(Activity context, Calendar selectCalendar) {
        this.context = context;
        this.selectCalendar = selectCalendar;
    }

    public CalendarDialog(Activity context, Calendar selectCalendar, Calendar compareCalendar,
                          boolean start, boolean end) {
        this.context = context;
        this.selectCalendar = selectCalendar;
        this.compareCalendar = compareCalendar;
        this.start = start;
        this.end = end;
    }

    public CalendarDialog(Activity context, Calendar selectCalendar, boolean down) {
        this.context = context;
        this.selectCalendar = selectCalendar;
        this.down = down;
    }

    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before any touch or click, since it sets every view field and the dialog those
     * handlers use.
     */
    public void createCalendarDialog(TextView selectday) {
        this.selectday = selectday;
        LinearLayout calendarLayout = (LinearLayout) context.getLayoutInflater().inflate(
                R.layout.dialog_calendar_view, null);
        preMonth = (ImageButton) calendarLayout.findViewById(R.id.preMonth);
        nextMonth = (ImageButton) calendarLayout.findViewById(R.id.nextMonth);
        year = (TextView) calendarLayout.findViewById(R.id.year);
        month = (TextView) calendarLayout.findViewById(R.id.month);
        calendarView = (CalendarView) calendarLayout.findViewById(R.id.calendarView);
        calendarView.setOnCellTouchListener(this);
        calendarView.setSelectCalendar(selectCalendar);
        // CalendarView months are zero-based, so January shows as 1.
        year.setText("" + calendarView.getYear());
        month.setText("" + (calendarView.getMonth() + 1));

        preMonth.setOnClickListener(new CalendarOnClickListener());
        nextMonth.setOnClickListener(new CalendarOnClickListener());

        calendarDialog = new Dialog(context, R.style.MyDialogStyleBottom);
        calendarDialog.setContentView(calendarLayout);
        calendarDialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        windowHeigh = dm.heightPixels;
        Window dialogWindow = calendarDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The screen behind the dialog is not dimmed.
        lp.dimAmount = 0;
        // On a 1080 x 1920 screen the plain picker is 864 x 1728 and centred; any mode flag gives
        // a 1080 x 960 sheet at the bottom.
        if (!start && !end && !down) {
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (windowWidth * 0.8);
            lp.height = (int) (windowHeigh * 0.9);
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.width = windowWidth;
            lp.height = (int) (windowHeigh * 0.5);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * MONTH is zero-based, hence the +1: year Y, MONTH 2, day 5 gives Y-03-05.
     */
    private String getSelectData() {
        return selectCalendar.get(Calendar.YEAR) + "-"
                + padTwoDigits(selectCalendar.get(Calendar.MONTH) + 1) + "-"
                + padTwoDigits(selectCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private String padTwoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    @Override
    public void onCellTouch(Cell cell) {
        // Built from the month on screen, so paging then touching picks a day in the new month;
        // the time is midnight.
        selectCalendar = new GregorianCalendar(calendarView.getYear(), calendarView.getMonth(),
                cell.getDayOfMonth());
        // Today passes, because its midnight lies before the current instant.
        if (selectCalendar.compareTo(Calendar.getInstance()) > 0) {

            ToastUtil.showMessage("不能超过当前时间");
        } else {
            // 判断开始结束时间
            if (start) {
                // In start mode compareCalendar is the end: a day after it is refused and the
                // dialog stays open.
                int result = compareCalendar.compareTo(selectCalendar);
                if (result < 0) {
                    ToastUtil.showMessage("起始时间不能晚于结束时间");
                    return;
                }
            }
            if (end) {
                // In end mode compareCalendar is the start: a day before it is refused. An equal
                // day passes both checks.
                int result = selectCalendar.compareTo(compareCalendar);
                if (result < 0) {
                    ToastUtil.showMessage("结束时间不能早于起始时间");
                    return;
                }
            }
            // The text, the view's highlight and the listener all read the new selectCalendar, so
            // they show the same day.
            selectday.setText(getSelectData());
            calendarView.setSelectCalendar(selectCalendar);
            refreshDate();
            calendarDialog.dismiss();
        }
    }

    /**
     * Does nothing without a listener; otherwise it sends the same yyyy-MM-dd text under the key
     * selectDate.
     */
    private void refreshDate() {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("selectDate", getSelectData());
            listener.onFragmentInteraction(bundle);
        }
    }

    /**
     * Shared by both arrow buttons: it tells them apart by view id, then rewrites the year and
     * month labels.
     */
    class CalendarOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.preMonth) {
                calendarView.PreMonth();
            } else if (id == R.id.nextMonth) {
                calendarView.NextMonth();
            }
            year.setText("" + calendarView.getYear());
            month.setText("" + (calendarView.getMonth() + 1));
        }
    }
}
