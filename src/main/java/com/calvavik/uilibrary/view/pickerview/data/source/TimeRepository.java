package com.calvavik.uilibrary.view.pickerview.data.source;

import com.calvavik.uilibrary.view.pickerview.config.PickerConfig;
import com.calvavik.uilibrary.view.pickerview.data.WheelCalendar;
import com.calvavik.uilibrary.view.pickerview.utils.PickerContants;
import com.calvavik.uilibrary.view.pickerview.utils.Utils;

import java.util.Calendar;

/**
 * The range of each field from the config's min and max: a field is bounded by the min (max) only
 * while all larger fields equal the min's (max's); otherwise it spans its whole range.
 */
public class TimeRepository implements TimeDataSource {
    private final WheelCalendar mMin;
    private final WheelCalendar mMax;
    private final WheelCalendar mCurrent;

    public TimeRepository(PickerConfig config) {
        mMin = config.mMinCalendar;
        mMax = config.mMaxCalendar;
        mCurrent = config.mCurrentCalendar;
    }

    @Override
    public int getMinYear() {
        return mMin.year;
    }

    @Override
    public int getMaxYear() {
        return mMax.year;
    }

    @Override
    public int getMinMonth(int year) {
        return isMinYear(year) ? mMin.month : PickerContants.MIN_MONTH;
    }

    @Override
    public int getMaxMonth(int year) {
        return Utils.isTimeEquals(mMax, year) ? mMax.month : PickerContants.MAX_MONTH;
    }

    @Override
    public boolean isMinYear(int year) {
        return Utils.isTimeEquals(mMin, year);
    }

    @Override
    public boolean isMinMonth(int year, int month) {
        return Utils.isTimeEquals(mMin, year, month);
    }

    @Override
    public int getMinDay(int year, int month) {
        return isMinMonth(year, month) ? mMin.day : PickerContants.MIN_DAY;
    }

    @Override
    public int getMaxDay(int year, int month) {
        if (Utils.isTimeEquals(mMax, year, month)) {
            return mMax.day;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean isMinDay(int year, int month, int day) {
        return Utils.isTimeEquals(mMin, year, month, day);
    }

    @Override
    public int getMinHour(int year, int month, int day) {
        return isMinDay(year, month, day) ? mMin.hour : PickerContants.MIN_HOUR;
    }

    @Override
    public int getMaxHour(int year, int month, int day) {
        return Utils.isTimeEquals(mMax, year, month, day) ? mMax.hour : PickerContants.MAX_HOUR;
    }

    @Override
    public boolean isMinHour(int year, int month, int day, int hour) {
        return Utils.isTimeEquals(mMin, year, month, day, hour);
    }

    @Override
    public int getMinMinute(int year, int month, int day, int hour) {
        return isMinHour(year, month, day, hour) ? mMin.minute : PickerContants.MIN_MINUTE;
    }

    @Override
    public int getMaxMinute(int year, int month, int day, int hour) {
        return Utils.isTimeEquals(mMax, year, month, day, hour) ? mMax.minute : PickerContants.MAX_MINUTE;
    }

    @Override
    public WheelCalendar getDefaultCalendar() {
        return mCurrent;
    }
}
