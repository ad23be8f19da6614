/*
 * Shows a date-picker dialog around the widget calendar view, writes the touched day into a
 * caller's TextView as a zero-padded year-month-day string, and passes the same string to an
 * optional listener. createCalendarDialog must run before anything else, because it stores the
 * TextView and builds the view and dialog that onCellTouch and the month buttons use. The start
 * and end flags make it one half of a range picker: the choice is checked against compareCalendar
 * and the window docks at the bottom.
 */
package mlnx.com.shanutils.dateview.calendar;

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
// dialog_calendar_view holds the widget package's CalendarView, so this dialog uses that view,
// its listener and the shared Cell.
import mlnx.com.shanutils.widget.dateview.calendar.CalendarView;
import mlnx.com.shanutils.widget.dateview.calendar.Cell;
import mlnx.com.shanutils.widget.dateview.calendar.OnCellTouchListener;

public class CalendarDialog implements OnCellTouchListener {
    private Activity context;
    private TextView month, year, selectday;
    private ImageButton preMonth, nextMonth;
    private CalendarView calendarView;
    private Dialog calendarDialog;
    private Calendar selectCalendar;
    private Calendar compareCalendar;
    private int windowWidth;
    private int windowHeigh;
    /**
     * When start is true the chosen day may not be after compareCalendar; when end is true it may
     * not be before it. Either flag needs a non-null compareCalendar.
     */
    private boolean start = false;
    private boolean end = false;
    private OnFragmentInteractionListener listener;

    public CalendarDialog(Activity context, Calendar selectCalendar, Calendar compareCalendar, boolean start, boolean end) {
        this.context = context;
        this.selectCalendar = selectCalendar;
        this.compareCalendar = compareCalendar;
        this.start = start;
        this.end = end;
    }

    /**
     * Starts from the current date and time; with no comparison date and both flags false, the
     * dialog opens centred and only the check against the current time applies.
     */
    public CalendarDialog(Activity context) {
        this.context = context;
        this.selectCalendar = new GregorianCalendar();
    }

    public CalendarDialog(Activity context, Calendar selectCalendar) {
        this.context = context;
        this.selectCalendar = selectCalendar;
    }

    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    public void createCalendarDialog(TextView selectday) {
        this.selectday = selectday;
        LinearLayout calendarLayout = (LinearLayout) context
                .getLayoutInflater().inflate(R.layout.dialog_calendar_view, null);
        preMonth = (ImageButton) calendarLayout.findViewById(R.id.preMonth);
        nextMonth = (ImageButton) calendarLayout.findViewById(R.id.nextMonth);
        year = (TextView) calendarLayout.findViewById(R.id.year);
        month = (TextView) calendarLayout.findViewById(R.id.month);
        calendarView = (CalendarView) calendarLayout.findViewById(R.id.calendarView);
        calendarView.setOnCellTouchListener(this);
        calendarView.setSelectCalendar(selectCalendar);
        year.setText("" + calendarView.getYear());
        // Calendar months are zero-based, so the label shows the view's month plus one.
        month.setText("" + (calendarView.getMonth() +1));
        preMonth.setOnClickListener(new CalendarOnClickListener());
        nextMonth.setOnClickListener(new CalendarOnClickListener());
        calendarDialog = new Dialog(context,R.style.MyDialogStyleBottom);
        calendarDialog.setContentView(calendarLayout);
        calendarDialog.show();

        // The window size is applied after show(), from the activity's screen metrics. On a
        // 1080×1920 screen the plain dialog is 864×1728, and a range dialog is 1080×960 at the
        // bottom.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        windowHeigh = dm.heightPixels;
        Window dialogWindow = calendarDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of zero leaves the activity behind the dialog undimmed.
        lp.dimAmount = 0f;
        if (!start && !end) {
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
     * Builds the label from selectCalendar, padding the month and day but not the year; month
     * index 2 and day 5 become "03" and "05".
     */
    private String getSelectData() {
        StringBuilder date = new StringBuilder();
        date.append(selectCalendar.get(Calendar.YEAR)).append("-")
                .append(padTwoDigits(selectCalendar.get(Calendar.MONTH) + 1)).append("-")
                .append(padTwoDigits(selectCalendar.get(Calendar.DAY_OF_MONTH)));
        return date.toString();
    }

    private String padTwoDigits(int number) {
        return (number < 10) ? "0" + number : "" + number;
    }

    @Override
    public void onCellTouch(Cell cell) {
        // The new calendar is midnight of the touched day, in the year and month the view reports,
        // and it replaces selectCalendar before any check runs. Today passes the comparison with
        // the current instant because its midnight is not later than now; every later day is
        // rejected.
        selectCalendar = new GregorianCalendar(calendarView.getYear(), calendarView.getMonth(),
                cell.getDayOfMonth());
        int result = selectCalendar.compareTo(Calendar.getInstance());
        if (result > 0) {
            ToastUtil.showMessage( "不能超过当前时间");
        } else {
            // Equal dates pass both range checks, since only a strictly negative comparison
            // rejects.
            if (start) {
                result = compareCalendar.compareTo(selectCalendar);
                if (result < 0) {
                    ToastUtil.showMessage( "起始时间不能晚于结束时间");
                    return;
                }
            }
            if (end) {
                result = selectCalendar.compareTo(compareCalendar);
                if (result < 0) {
                    ToastUtil.showMessage("结束时间不能早于起始时间");
                    return;
                }
            }
            // The label, the view, the listener and the dismissal all run only after the checks,
            // and all use the accepted selectCalendar.
            selectday.setText(getSelectData());
            calendarView.setSelectCalendar(selectCalendar);
            refreshDate();
            calendarDialog.dismiss();
        }
    }

    /**
     * Steps the view one month back or forward, then rewrites both labels from the view's year and
     * month.
     */
    class CalendarOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.preMonth) {
                calendarView.PreMonth();
            } else if (id == R.id.nextMonth) {
                calendarView.NextMonth();
            }
            year.setText("" + calendarView.getYear());
            month.setText("" + (calendarView.getMonth() + 1));
        }
    }


    /**
     * Sends the formatted date under the key "selectDate"; with no listener set, the choice
     * reaches only the TextView.
     */
    private void refreshDate(){
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("selectDate", getSelectData());
            listener.onFragmentInteraction(bundle);
        }
    }
}
