package com.calvavik.uilibrary.view.calendarview;

import java.util.Calendar;

/**
 * First and last millisecond of a day in the default time zone. month is 0-based.
 */
public class CalendarUtils {

    public static long getTimeInMillsInDayBegin() {
        Calendar now = Calendar.getInstance();
        return getTimeInMillsInDayBegin(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    public static long getTimeInMillsInDayBegin(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeInMillsInDayEnd() {
        Calendar now = Calendar.getInstance();
        return getTimeInMillsInDayEnd(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 23:59:59.999 of the day.
     */
    public static long getTimeInMillsInDayEnd(int year, int month, int day) {
        return getTimeInMillsInDayBegin(year, month, day + 1) - 1;
    }
}
