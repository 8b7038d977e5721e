/*
 * Small picker helpers: one hides a set of views, one compares a calendar's leading fields with
 * given numbers.
 */
package com.calvavik.uilibrary.view.pickerview.utils;

import android.view.View;

import com.calvavik.uilibrary.view.pickerview.data.WheelCalendar;

public class Utils {

    /**
     * 隐藏view
     * @param views
     */
    public static void hideViews(View...views){
        // An empty call does nothing; a null element throws NullPointerException.
        for(int i=0;i<views.length;i++){
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * 判断给定的时间是否相等
     * @param data
     * @param number 1:年:2:月/年3:日/月/年:4:小时/日/月/年
     * @return
     */
    public static boolean isTimeEquals(WheelCalendar data,int... number){
        boolean flag = false;
        // The count of numbers picks how many leading fields are compared, e.g. isTimeEquals(c,
        // 2020, 5) checks only year and month; zero or more than four numbers leave flag false.
        switch (number.length){
            case 1:
                flag = data.year == number[0];
                break;
            case 2:
                flag = data.year == number[0] && data.month == number[1];
                break;
            case 3:
                flag = data.year == number[0] && data.month == number[1] && data.day == number[2];
                break;
            case 4:
                flag = data.year == number[0] && data.month == number[1] && data.day == number[2] && data.hour == number[3];
                break;
        }
        return flag;
    }
}
