package com.calvavik.obd.model.util;

import java.util.Calendar;

/**
 * 历史数据查询的时间点：现在，或某一天的结束；可向前移动 24 小时、7 天、30 天、3 个月
 */
public class Moment {
    private Calendar mCalendar;

    public Moment() {
        mCalendar = Calendar.getInstance();
    }

    /**
     * The end of that day (23:59:59.999), so a range that ends at this moment holds the whole
     * day. month is 0-based like Calendar.
     */
    public Moment(int year, int month, int day) {
        mCalendar = Calendar.getInstance();
        mCalendar.set(year, month, day, 23, 59, 59);
        mCalendar.set(Calendar.MILLISECOND, 999);
    }

    private Moment(Calendar calendar) {
        mCalendar = calendar;
    }

    public Moment copy() {
        return new Moment((Calendar) mCalendar.clone());
    }

    public Moment set24HourBefore() {
        mCalendar.add(Calendar.HOUR_OF_DAY, -24);
        return this;
    }

    public Moment set7dayBefore() {
        mCalendar.add(Calendar.DAY_OF_MONTH, -7);
        return this;
    }

    public Moment set30DayBefore() {
        mCalendar.add(Calendar.DAY_OF_MONTH, -30);
        return this;
    }

    public Moment set3MonthBefore() {
        mCalendar.add(Calendar.MONTH, -3);
        return this;
    }

    public long getTimeInSeconds() {
        return mCalendar.getTimeInMillis() / 1000;
    }
}
