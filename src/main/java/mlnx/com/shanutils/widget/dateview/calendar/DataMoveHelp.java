/*
 * Static steps that move a MonthDisplayHelper by a year or a month, or a Calendar by a day, with
 * the December to January wrap handled here. Month steps may change the given helper and return
 * it; year steps and wrapped months return a new one, so callers must use the returned value. The
 * day steps also change the passed Calendar in place.
 */
package mlnx.com.shanutils.widget.dateview.calendar;

import android.util.MonthDisplayHelper;

import java.util.Calendar;

public class DataMoveHelp {
    public static MonthDisplayHelper PreYear(MonthDisplayHelper mHelper) {
        return new MonthDisplayHelper(mHelper.getYear() - 1, mHelper.getMonth());
    }

    public static MonthDisplayHelper PreMonth(MonthDisplayHelper mHelper) {
        // January wraps to December of the previous year with a new helper; other months step the
        // given helper in place.
        if (mHelper.getMonth() == Calendar.JANUARY) {
            mHelper = new MonthDisplayHelper(mHelper.getYear() - 1,
                    Calendar.DECEMBER);
        } else {
            mHelper.previousMonth();
        }
        return mHelper;
    }

    public static MonthDisplayHelper PreDay(Calendar selectCalendar,
                                            MonthDisplayHelper mHelper) {
        // Day 1 moves to the last day of the previous month, as the helper counts it; for example,
        // day 1 of March becomes day 28 or 29 of February.
        if (selectCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
            mHelper = PreMonth(mHelper);
            selectCalendar.set(Calendar.YEAR, mHelper.getYear());
            selectCalendar.set(Calendar.MONTH, mHelper.getMonth());
            selectCalendar.set(Calendar.DAY_OF_MONTH,
                    mHelper.getNumberOfDaysInMonth());
        } else {
            selectCalendar.set(Calendar.DAY_OF_MONTH,
                    selectCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        }

        return mHelper;
    }

    public static MonthDisplayHelper NextYear(MonthDisplayHelper mHelper) {
        return new MonthDisplayHelper(mHelper.getYear() + 1, mHelper.getMonth());
    }

    public static MonthDisplayHelper NextMonth(MonthDisplayHelper mHelper) {
        if (mHelper.getMonth() == Calendar.DECEMBER) {
            mHelper = new MonthDisplayHelper(mHelper.getYear() + 1,
                    Calendar.JANUARY);
        } else {
            mHelper.nextMonth();
        }
        return mHelper;
    }

    public static MonthDisplayHelper NextDay(Calendar selectCalendar,
                                             MonthDisplayHelper mHelper) {

        // Assumes mHelper shows selectCalendar's month, since its day count decides the rollover;
        // for example, day 30 of a 30-day month becomes day 1 of the next month.
        if (selectCalendar.get(Calendar.DAY_OF_MONTH) + 1 > mHelper
                .getNumberOfDaysInMonth()) {
            mHelper = NextMonth(mHelper);
            // Year and month are taken from the stepped helper, so December 31 becomes January 1
            // of the next year.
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
