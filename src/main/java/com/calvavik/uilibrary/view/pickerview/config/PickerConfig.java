package com.calvavik.uilibrary.view.pickerview.config;

import android.graphics.Color;

import com.calvavik.uilibrary.view.pickerview.data.Type;
import com.calvavik.uilibrary.view.pickerview.data.WheelCalendar;
import com.calvavik.uilibrary.view.pickerview.listener.OnDateSetListener;
import com.calvavik.uilibrary.view.pickerview.utils.PickerContants;

import java.util.Calendar;

/**
 * What a TimePickerDialog.Builder sets: the fields shown, the colours and title of the tool bar,
 * the wheel text size and the range. Without a range the picker spans YEAR_COUNT years from
 * DEFAULT_MIN_YEAR.
 */
public class PickerConfig {
    public Type mType = Type.ALL;
    public int mThemeColor = Color.WHITE;
    public int mToolBarTextColor = Color.BLACK;
    public int mWheelTextColor = Color.DKGRAY;
    public String mTitleString = "";
    public int mWheelTVSize = 12;
    public WheelCalendar mMinCalendar;
    public WheelCalendar mMaxCalendar;
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());
    public OnDateSetListener mCallBack;

    public PickerConfig() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(PickerContants.DEFAULT_MIN_YEAR, Calendar.JANUARY, 1);
        mMinCalendar = new WheelCalendar(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, PickerContants.YEAR_COUNT);
        calendar.add(Calendar.MINUTE, -1);
        mMaxCalendar = new WheelCalendar(calendar.getTimeInMillis());
    }
}
