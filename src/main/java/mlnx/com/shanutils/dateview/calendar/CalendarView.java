/*
 * Draws a month as a weekday header above a six-by-seven grid of day cells. MonthDisplayHelper
 * supplies the day numbers, and touched days of the shown month are reported to an
 * OnCellTouchListener. Each onDraw recomputes the boundaries from the current size, rebuilds every
 * cell, then paints the selection drawable over the selected day. Month and year steps replace the
 * helper through DataMoveHelp and invalidate; setSelectCalendar and setRecordDays decide which
 * cells are highlighted.
 */
package mlnx.com.shanutils.dateview.calendar;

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
import mlnx.com.shanutils.widget.dateview.calendar.Cell;

public class CalendarView extends View {

	/**
	 * Tags initCells gives each grid slot: previous, shown or next month.
	 */
	public final static int PREVIOUS_MOUNT = -1;
	public final static int CURRENT_MOUNT = 0;
	public final static int NEXT_MOUNT = 1;

	private final static String TAG = CalendarView.class.getName();

	// 用二维的数组用来记录每天的值
	private Cell[][] mCells = new Cell[6][7];
	// lineHeighPos用来计算每行的起始坐标
	private int[] lineHeighPos = new int[7];
	// rowWidthPos用来计算每列的起始坐标
	private int[] rowWidthPos = new int[8];

	// mRightNow用来记录当下时间
	private Calendar mRightNow = null;
	// mHelper 用来计算每月日期的排列
	private MonthDisplayHelper mHelper;
	// 选中日期的背景
	private Drawable mDecoration = null;
	// 内容字体的大小
	private static float CELL_TEXT_SIZE;
	// 每周的字体大小
	private static float CELL_WEEK_TEXT_SIZE;
	// 选中日期所在的格子
	private Cell mToday = null;
	// 每个格子的点击监听对象
	private OnCellTouchListener mOnCellTouchListener = null;
	// 用来记录时间的集合
	private Set<Integer> recordDays;
	// 选中的日期
	private Calendar selectCalendar;
	// 构造函数所用的Context
	private Context mContext;

	// 一周的天
	private String[] weekArray;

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
	 * Points the helper at the selected month, or at the current month while selectCalendar is
	 * null, and reloads the text sizes, weekday names and selection drawable. The sizes are
	 * static, so the view that loads last sets them for every instance.
	 */
	private void initCalendarView() {
		Resources res = getResources();
		if (selectCalendar == null) {
			mRightNow = Calendar.getInstance();
			mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
					mRightNow.get(Calendar.MONTH));
		} else {
			mHelper = new MonthDisplayHelper(selectCalendar.get(Calendar.YEAR),
					selectCalendar.get(Calendar.MONTH));
		}
		
		CELL_TEXT_SIZE = res.getDimension(R.dimen.cell_txt_size);
		CELL_WEEK_TEXT_SIZE = res.getDimension(R.dimen.week_txt_size);
		weekArray = res.getStringArray(R.array.week_arrays);
		mDecoration = res.getDrawable(R.drawable.calendar_select_bg);
	}

	/**
	 * The header height is 70% of a seventh of the height, with the integer division done first;
	 * the rest is split into six equal rows and the last boundary is pinned to the full height.
	 * For a height of 700: 700/7 = 100, so the header is 70 and six rows of 105 run to 700.
	 * Columns are width/7 wide and the last one takes the remainder, so a width of 705 gives six
	 * columns of 100 and one of 105.
	 */
	private void init() {
		lineHeighPos[0] = (int) (getHeight() / 7 * 0.7);
		for (int i = 1, temp = ((getHeight() - lineHeighPos[0]) / 6); i < lineHeighPos.length; i++) {
			lineHeighPos[i] = lineHeighPos[i - 1] + temp;
			if (i == lineHeighPos.length - 1) {
				lineHeighPos[i] = getHeight();
			}
		}
		for (int i = 0, temp = getWidth() / 7; i < rowWidthPos.length; i++) {
			rowWidthPos[i] = temp * i;
			if (i == rowWidthPos.length - 1) {
				rowWidthPos[i] = getWidth();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Boundaries and cells are rebuilt on every draw, so a size or helper change needs only an
		// invalidate.
		init();
		initCells();
		DrawWeek(canvas);
		for (Cell[] week : mCells) {
			for (Cell day : week) {
				day.draw(canvas);
			}
		}
		// 选中指定的那天设定
		if (mDecoration != null && mToday != null) {
			mDecoration.draw(canvas);
		}
	}

	private void initCells() {
		class DayInfo {
			public DayInfo(int day, int whichMonth) {
				this.day = day;
				this.whichMonth = whichMonth;
			}

			public DayInfo(int day) {
				this(day, PREVIOUS_MOUNT);
			}

			public int day;
			// 表示是哪一月。负数表示上一个月，0表示本月，正数表示下一月。
			public int whichMonth;
		}
		// Only row 0 can hold previous-month days, so a non-current slot there is tagged previous,
		// and any non-current slot in a lower row is tagged next.
		DayInfo[][] tmp = new DayInfo[6][7];
		for (int i = 0; i < tmp.length; i++) {
			int[] digits = mHelper.getDigitsForRow(i);
			for (int j = 0; j < digits.length; j++) {
				if (mHelper.isWithinCurrentMonth(i, j)) {
					tmp[i][j] = new DayInfo(digits[j], CURRENT_MOUNT);
					continue;
				}
				if (i == 0) {
					tmp[i][j] = new DayInfo(digits[j]);
				} else {
					tmp[i][j] = new DayInfo(digits[j], NEXT_MOUNT);
				}
			}
		}
		// 代表选中的天
		int thisDay = 0;
		// 清除原有的选中格子
		mToday = null;
		// thisDay stays 0 unless the selected date is in the shown month, and 0 matches no day
		// number, so no cell is decorated in that case.
		if (selectCalendar != null
				&& mHelper.getYear() == selectCalendar.get(Calendar.YEAR)
				&& mHelper.getMonth() == selectCalendar.get(Calendar.MONTH)) {
			thisDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
		}
		for (int i = 0; i < mCells.length; i++) {
			for (int j = 0; j < mCells[i].length; j++) {
				Rect rect = new Rect(rowWidthPos[j], lineHeighPos[i],
						rowWidthPos[j + 1], lineHeighPos[i + 1]);
				if (tmp[i][j].whichMonth == CURRENT_MOUNT) {
					mCells[i][j] = new Cell(tmp[i][j].day, rect, CELL_TEXT_SIZE);
				} else if (tmp[i][j].whichMonth == PREVIOUS_MOUNT) {
					mCells[i][j] = new GrayCell(tmp[i][j].day, rect,
							CELL_TEXT_SIZE);
				} else {
					mCells[i][j] = new LTGrayCell(tmp[i][j].day, rect,
							CELL_TEXT_SIZE);
				}
				// Both the day and the month tag must match, so a grey day with the same number is
				// never chosen; the drawable's bounds follow that cell.
				if ((tmp[i][j].day == thisDay) && tmp[i][j].whichMonth == CURRENT_MOUNT) {
					mToday = mCells[i][j];
					mDecoration.setBounds(mToday.getBound());
				}
				// Set the record days, if there are records
				if (tmp[i][j].whichMonth == CURRENT_MOUNT
						&& recordDays != null
						&& recordDays.contains(tmp[i][j].day)) {
					mCells[i][j] = new GreenCell(tmp[i][j].day, rect,
							CELL_TEXT_SIZE);
				}
			}
		}
	}

	/**
	 * Centres each weekday name in its header column. x is half the text width and y is half the
	 * text height (from ascent and descent); both are applied to the cell centre to place the
	 * baseline. weekArray needs at least seven entries.
	 */
	private void DrawWeek(Canvas canvas) {
		final Paint paint = new Paint();
		paint.setTextSize(CELL_WEEK_TEXT_SIZE);
		paint.setColor(0xff206d78);
		for (int i = 0; i < 7; i++) {
			Rect bound = new Rect(rowWidthPos[i], 0, rowWidthPos[i + 1], lineHeighPos[0]);
                    // 计算文字居中显示的位置坐标
                    int x = (int)paint.measureText(weekArray[i]) / 2;
                    int y = (int)(-paint.ascent() + paint.descent()) / 2;
                    canvas.drawText(weekArray[i], bound.centerX() - x, bound.centerY() + y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnCellTouchListener != null) {
			for (Cell[] week : mCells) {
				for (Cell day : week) {
					// Coordinates are truncated to whole pixels before the test, and every cell of the
					// shown month containing the point is reported: the grey days of the previous and
					// next month are not days of this one.
					if (day.hitTest((int) event.getX(), (int) event.getY())
							&& !(day instanceof GrayCell) && !(day instanceof LTGrayCell)) {
						mOnCellTouchListener.onCellTouch(day);
					}
				}
			}
		}
		// No action filter is applied, so down, move and up events each report the cell under
		// them.
		return super.onTouchEvent(event);
	}

	public void setOnCellTouchListener(OnCellTouchListener p) {
		mOnCellTouchListener = p;
	}

	/**
	 * invalidate makes the next draw rebuild the grid for the new month.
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
	 * Advances selectCalendar itself by one day and moves the helper when a month end is crossed.
	 * It needs a non-null selectCalendar and does not invalidate.
	 */
	public void NextDay() {
		mHelper = DataMoveHelp.NextDay(selectCalendar, mHelper);
	}

	/**
	 * Rebuilds the helper only when the date lies in another year or month, and does not
	 * invalidate.
	 */
	public void RenewMhelper(Calendar c) {
		if (c.get(Calendar.YEAR) != mHelper.getYear()
				|| c.get(Calendar.MONTH) != mHelper.getMonth()) {
			mHelper = new MonthDisplayHelper(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH));
		}
	}

	public int getYear() {
		return mHelper.getYear();
	}

	public int getMonth() {
		return mHelper.getMonth();
	}

	/**
	 * Re-running initCalendarView moves the grid to the selected month, so the highlight shows
	 * after the redraw.
	 */
	public void setSelectCalendar(Calendar selectCalendar) {
		this.selectCalendar = selectCalendar;
		initCalendarView();
		invalidate();
	}

	/**
	 * Days of the shown month in the set are drawn green.
	 */
	public void setRecordDays(Set<Integer> recordDays) {
		this.recordDays = recordDays;
		invalidate();
	}

	/**
	 * 表示今天的格子
	 */
	private class TodayCell extends Cell {
		public TodayCell(int dayOfMon, Rect rect, float textSize, boolean bold) {
			super(dayOfMon, rect, textSize, bold);
			mPaint.setColor(0xff1b6a70);
		}
	}

	/*
	 * 表示绿色的格子 有记录的日期会变成绿色
	 */
	public class GreenCell extends Cell {
		public GreenCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s);
			mPaint.setColor(0xff9ac6d3);
			mPaint.setFakeBoldText(true);
			mPaint.setUnderlineText(false);
		}

	}

	/**
	 * 表示下一个月的日期格子
	 */
	private class LTGrayCell extends Cell {
		/**
		 * LTGrayCell and GrayCell share a colour; onTouchEvent tells them apart from current-month
		 * cells only by their type.
		 */
		public LTGrayCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s);
			mPaint.setColor(0xff6399ab);
		}
	}

	/**
	 * 表示上一个月的日期格子
	 */
	private class GrayCell extends Cell {
		public GrayCell(int dayOfMon, Rect rect, float s) {
			super(dayOfMon, rect, s);
			mPaint.setColor(0xff6399ab);

		}
	}

}
