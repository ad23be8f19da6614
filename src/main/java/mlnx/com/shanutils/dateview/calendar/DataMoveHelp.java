/*
 * Steps a MonthDisplayHelper by a year, a month or a day. Month steps inside a year change the
 * given helper in place, while year steps and steps across a year boundary return a new helper, so
 * callers must keep what is returned. The day steps also change the passed Calendar and assume it
 * lies in the helper's month.
 */
package mlnx.com.shanutils.dateview.calendar;

import android.util.MonthDisplayHelper;

import java.util.Calendar;

public class DataMoveHelp {
	public static MonthDisplayHelper PreYear(MonthDisplayHelper mHelper) {
		MonthDisplayHelper helper = new MonthDisplayHelper(
				mHelper.getYear() - 1, mHelper.getMonth());
		return helper;
	}

	public static MonthDisplayHelper PreMonth(MonthDisplayHelper mHelper) {
		if (mHelper.getMonth() == Calendar.JANUARY) {
			mHelper = new MonthDisplayHelper(mHelper.getYear() - 1, Calendar.DECEMBER);
		} else {
			mHelper.previousMonth();
		}
		return mHelper;
	}

	public static MonthDisplayHelper PreDay(Calendar selectCalendar,
			MonthDisplayHelper mHelper) {
		// On day 1 the date moves to the last day of the previous month; from month index 2 it
		// becomes month index 1 with its 28 or 29 days.
		if (selectCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
			mHelper = PreMonth(mHelper);
			selectCalendar.set(Calendar.YEAR, mHelper.getYear());
			selectCalendar.set(Calendar.MONTH, mHelper.getMonth());
			selectCalendar
					.set(Calendar.DAY_OF_MONTH, mHelper.getNumberOfDaysInMonth());
		} else {
			selectCalendar.set(Calendar.DAY_OF_MONTH,
					selectCalendar.get(Calendar.DAY_OF_MONTH) - 1);
		}
		return mHelper;
	}

	public static MonthDisplayHelper NextYear(MonthDisplayHelper mHelper) {
		MonthDisplayHelper helper = new MonthDisplayHelper(
				mHelper.getYear() + 1, mHelper.getMonth());
		return helper;
	}

	/**
	 * 有必要时更新Helper。
	 */

	public static MonthDisplayHelper NextMonth(MonthDisplayHelper mHelper) {
		if (mHelper.getMonth() == Calendar.DECEMBER) {
			mHelper = new MonthDisplayHelper(mHelper.getYear() + 1, Calendar.JANUARY);
		} else {
			mHelper.nextMonth();
		}
		return mHelper;
	}

	public static MonthDisplayHelper NextDay(Calendar selectCalendar,
			MonthDisplayHelper mHelper) {
		// Day 30 of a 30-day month gives 31 > 30, so the helper moves on and the date becomes day
		// 1 of the next month.
		if (selectCalendar.get(Calendar.DAY_OF_MONTH) + 1 > mHelper.getNumberOfDaysInMonth()) {
			mHelper = NextMonth(mHelper);
			selectCalendar.set(Calendar.YEAR, mHelper.getYear());
			selectCalendar.set(Calendar.MONTH, mHelper.getMonth());
			selectCalendar.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			selectCalendar.set(Calendar.DAY_OF_MONTH,
					selectCalendar.get(Calendar.DAY_OF_MONTH) + 1);
		}
		return mHelper;
	}

}
