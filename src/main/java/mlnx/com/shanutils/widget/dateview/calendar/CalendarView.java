/*
 * Draws one month as a seven-column grid: a shorter header row of weekday names above six rows of
 * days, where days from the neighbouring months use other colours. A MonthDisplayHelper holds the
 * shown year and month; the paging methods swap it and invalidate. Each onDraw recomputes the row
 * and column edges from the current size and rebuilds every Cell from the helper. The selected
 * day, if it falls in the shown month, gets the decoration drawable. Days in recordDays become
 * GreenCells, and touched cells of the shown month go to the OnCellTouchListener.
 */
package mlnx.com.shanutils.widget.dateview.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Set;

import mlnx.com.shanutils.R;

/**
 * This class is responsible for rendering the calendar in grid view. It decides
 * which cell view should be drawn and where on the gridview.
 *
 */

public class CalendarView extends View {

    private final static String TAG = CalendarView.class.getName();

    /**
     * Tags for which month a grid day belongs to; -1 is also what the one-argument DayEntry
     * assigns.
     */
    public static final int PREVIOUS_MOUNT = -1;
    public static final int CURRENT_MOUNT = 0;
    public static final int NEXT_MOUNT = 1;

    private MonthDisplayHelper mHelper;

    /**
     * Static, so all CalendarViews share them; each view's initCalendarView overwrites them from
     * resources.
     */
    private static float CELL_TEXT_SIZE = 0;
    private static float CELL_WEEK_TEXT_SIZE = 0;
    private String[] weekArray;
    private Context mContext;
    private Set<Integer> recordDays;
    private Calendar selectCalendar;

    /**
     * Six weeks of seven cells, rebuilt on every draw; touch tests use the grid from the last
     * draw.
     */
    private Cell[][] mCells = new Cell[6][7];
    /**
     * Row edges: [0] is the bottom of the weekday header, and day row i spans [i] to [i+1], so the
     * first day row starts where the header ends.
     */
    private int[] lineHeighPos = new int[7];
    /**
     * Eight column edges that bound seven columns.
     */
    private int[] rowWidthPos = new int[8];

    /**
     * Set only when there is no selection, to choose the current month.
     */
    private Calendar mRightNow = null;
    private Drawable mDecoration = null;
    /**
     * The selected day's cell, or null when that day is not in the shown month.
     */
    private Cell mToday = null;

    private OnCellTouchListener mOnCellTouchListener = null;

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initCalendarView();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Runs from the constructor and again from setSelectCalendar, so choosing a date also moves
     * the shown month to it; with no selection it shows the current month.
     */
    private void initCalendarView() {
        Resources res = getResources();
        if (selectCalendar == null) {
            mRightNow = Calendar.getInstance();
            mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), mRightNow.get(Calendar.MONTH));
        } else {
            mHelper = new MonthDisplayHelper(selectCalendar.get(Calendar.YEAR), selectCalendar.get(Calendar.MONTH));
        }
        CELL_TEXT_SIZE = res.getDimension(R.dimen.cell_txt_size);
        CELL_WEEK_TEXT_SIZE = res.getDimension(R.dimen.week_txt_size);
        weekArray = res.getStringArray(R.array.week_arrays);
        mDecoration = res.getDrawable(R.drawable.calendar_select_bg);
    }

    /**
     * For a 703 x 490 view the header is (490/7)*0.7 = 49 high and each row is (490-49)/6 = 73,
     * giving edges 49, 122, 195, 268, 341, 414 and then 490, so the rounding remainder goes to the
     * last row. The columns are 100 wide, and the last edge is 703.
     */
    private void init() {
        // 设置星期行的高度为行高的70%
        lineHeighPos[0] = (int) ((this.getHeight() / 7) * 0.7);
        // 设置其他行的高度
        int temp = (this.getHeight() - lineHeighPos[0]) / 6;
        for (int i = 1; i < lineHeighPos.length; i++) {
            lineHeighPos[i] = lineHeighPos[i - 1] + temp;
            //最后一行直接填充完剩余
            if (i == lineHeighPos.length - 1) {
                lineHeighPos[i] = this.getHeight();
            }
        }
        temp = this.getWidth() / 7;
        for (int i = 0; i < rowWidthPos.length; i++) {
            rowWidthPos[i] = temp * i;
            if (i == rowWidthPos.length - 1) {
                rowWidthPos[i] = this.getWidth();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout and cells are recomputed from the current size on each draw.
        init();
        initCells();

        // draw week name
        DrawWeek(canvas);

        for (Cell[] week : mCells) {
            for (Cell day : week) {
                day.draw(canvas);
            }
        }

        // Drawn after the cells, so it lies over the selected day.
        if (mDecoration != null && mToday != null) {
            mDecoration.draw(canvas);
        }
    }

    private void initCells() {
        class DayEntry {
            public DayEntry(int d, int b) {
                day = d;
                whichMonth = b;
            }

            public DayEntry(int d) {
                this(d, -1);
            }

            public int day;
            public int whichMonth;
        }
        DayEntry[][] tmp = new DayEntry[6][7];
        for (int i = 0; i < tmp.length; i++) {
            // Gives the seven day numbers of row i, including days from the neighbouring months.
            int[] n = mHelper.getDigitsForRow(i);
            for (int j = 0; j < n.length; j++) {
                if (mHelper.isWithinCurrentMonth(i, j))
                    tmp[i][j] = new DayEntry(n[j], CURRENT_MOUNT);
                else {
                    // Days outside the month in the first row come from the previous month; in
                    // later rows they come from the next month.
                    if (i == 0)
                        tmp[i][j] = new DayEntry(n[j]);
                    else
                        tmp[i][j] = new DayEntry(n[j], NEXT_MOUNT);
                }
            }
        }

        // find the selected day in the shown month
        int thisDay = 0;
        mToday = null;
        // thisDay stays 0 when the selection is in another month, and no grid day is 0, so nothing
        // is highlighted.
        if (selectCalendar != null && mHelper.getYear() == selectCalendar.get(Calendar.YEAR)
                && mHelper.getMonth() == selectCalendar.get(Calendar.MONTH)) {
            thisDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
        }
        for (int i = 0; i < mCells.length; i++) {
            for (int j = 0; j < mCells[i].length; j++) {

                // Relies on init() having filled the edge arrays for the current size.
                Rect rect = new Rect(rowWidthPos[j], lineHeighPos[i], rowWidthPos[j + 1],
                        lineHeighPos[i + 1]);
                if (tmp[i][j].whichMonth == CURRENT_MOUNT) {
                    mCells[i][j] = new Cell(tmp[i][j].day, rect, CELL_TEXT_SIZE);
                } else if (tmp[i][j].whichMonth == PREVIOUS_MOUNT)
                    mCells[i][j] = new GrayCell(tmp[i][j].day, rect, CELL_TEXT_SIZE);
                else
                    mCells[i][j] = new LTGrayCell(tmp[i][j].day, rect, CELL_TEXT_SIZE);

                if (tmp[i][j].day == thisDay && tmp[i][j].whichMonth == CURRENT_MOUNT) {
                    mToday = mCells[i][j];
                    // The decoration is placed on the selected day's rectangle.
                    mDecoration.setBounds(mToday.getBound());
                }
                // A recorded day replaces its plain Cell after the highlight check, so mToday may
                // refer to the replaced cell; only its null state and bounds are used.
                if (tmp[i][j].whichMonth == CURRENT_MOUNT && recordDays != null && recordDays.contains(tmp[i][j].day)) {
                    mCells[i][j] = new GreenCell(tmp[i][j].day, rect, CELL_TEXT_SIZE);
                }
            }
        }
    }

    /**
     * Centres each weekday name in its header column: it moves left by half the text width and
     * down by half of ascent plus descent; weekArray needs at least seven entries.
     */
    private void DrawWeek(Canvas canvas) {
        Rect rect;
        Paint p = new Paint();
        p.setTextSize(CELL_WEEK_TEXT_SIZE);
        p.setColor(0xFF206D78);
        for (int i = 0; i < 7; i++) {
            rect = new Rect(rowWidthPos[i], 0, rowWidthPos[i + 1], lineHeighPos[0]);
            int dx = (int) p.measureText(weekArray[i]) / 2;
            int dy = (int) (-p.ascent() + p.descent()) / 2;
            canvas.drawText(weekArray[i], rect.centerX() - dx, rect.centerY() + dy, p);
        }
    }

    /**
     * For every event delivered, each cell of the shown month containing the point is reported;
     * neighbouring-month cells are not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnCellTouchListener != null) {
            for (Cell[] week : mCells) {
                for (Cell day : week) {
                    // the grey days of the previous and next month are not days of this one
                    if (day.hitTest((int) event.getX(), (int) event.getY())
                            && !(day instanceof GrayCell) && !(day instanceof LTGrayCell))
                        mOnCellTouchListener.onCellTouch(day);
                }
            }
        }
        // The event still goes to View's own handling, whose result is returned.
        return super.onTouchEvent(event);
    }

    private class TodayCell extends Cell {
        public TodayCell(int dayOfMon, Rect rect, float textSize, boolean bold) {
            super(dayOfMon, rect, textSize, bold);
            mPaint.setColor(0xFF1B6A70);
        }
    }

    /**
     * Days of the previous month
     */
    private class GrayCell extends Cell {
        public GrayCell(int dayOfMon, Rect rect, float s) {
            super(dayOfMon, rect, s);
            mPaint.setColor(0xFF6399AB);
        }
    }

    /**
     * Days of the next month; drawn like GrayCell, but a separate type that initCells and
     * onTouchEvent tell apart.
     */
    private class LTGrayCell extends Cell {
        public LTGrayCell(int dayOfMon, Rect rect, float s) {
            super(dayOfMon, rect, s);
            mPaint.setColor(0xFF6399AB);
        }
    }

    public class GreenCell extends Cell {
        public GreenCell(int dayOfMon, Rect rect, float s) {
            super(dayOfMon, rect, s);
            mPaint.setColor(0xFF9AC6D3);
            mPaint.setFakeBoldText(true);
            mPaint.setUnderlineText(false);
        }
    }

    public void setOnCellTouchListener(OnCellTouchListener p) {
        mOnCellTouchListener = p;
    }

    /**
     * Paging changes only the helper, not selectCalendar; the highlight returns when the selected
     * month is shown again.
     */
    public void PreYear() {
        mHelper = DataMoveHelp.PreYear(mHelper);
        this.invalidate();
    }

    public void PreMonth() {
        mHelper = DataMoveHelp.PreMonth(mHelper);
        this.invalidate();
    }

    public void NextYear() {
        mHelper = DataMoveHelp.NextYear(mHelper);
        this.invalidate();
    }

    public void NextMonth() {
        mHelper = DataMoveHelp.NextMonth(mHelper);
        this.invalidate();
    }

    /**
     * Moves selectCalendar forward one day in place, possibly changing the shown month, but does
     * not invalidate, so the change shows at the next redraw.
     */
    public void NextDay() {
        mHelper = DataMoveHelp.NextDay(selectCalendar, mHelper);
    }

    /**
     * Switches to the calendar's month only when it differs from the one shown; it does not
     * invalidate.
     */
    public void RenewMhelper(Calendar calendar) {
        if (calendar.get(Calendar.YEAR) != mHelper.getYear() || calendar.get(Calendar.MONTH) != mHelper.getMonth()) {
            mHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }
    }

    public int getYear() {
        return mHelper.getYear();
    }

    public int getMonth() {
        return mHelper.getMonth();
    }

    /**
     * Keeps the caller's object, so a later NextDay changes the caller's calendar too.
     */
    public void setSelectCalendar(Calendar selectCalendar) {
        this.selectCalendar = selectCalendar;
        initCalendarView();
        this.invalidate();
    }

    /**
     * Days of the shown month in the set are drawn green.
     */
    public void setRecordDays(Set<Integer> recordDays) {
        this.recordDays = recordDays;
        this.invalidate();
    }


}
