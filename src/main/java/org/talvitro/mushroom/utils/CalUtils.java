/*
 * Date helpers: weekday labels starting on Monday, and the number of days in the current month
 * from the default calendar.
 */
package org.talvitro.mushroom.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class CalUtils {

    public static final String[] WEEK_NAME = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * @return 本月的天数, 即本月最后一天是几号
     */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
