package com.calvavik.uilibrary.view.calendarview;

/**
 * One day cell of the week calendar. month is 0-based as in Calendar; weekday is
 * Calendar.DAY_OF_WEEK; available days can be picked.
 */
public class CalendarNumber {
    private int year;
    private int month;
    private int day;
    private int weekday;
    private boolean available;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "CalendarNumber{" + year + "-" + (month + 1) + "-" + day + ", weekday=" + weekday + ", available=" + available + "}";
    }
}
