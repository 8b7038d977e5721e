package com.calvavik.obd.view.mix;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历日期（1900-2100），日历格里显示农历日，如 初一、十五、廿三
 */
public class Lunar {
    /**
     * One entry per lunar year from 1900: bits 15..4 say whether months 1..12 have 30 days, the
     * low 4 bits name the leap month (0 = none) and bit 16 says whether it has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TENS = {"初", "十", "廿"};

    private int mLunarDay;

    /** month is 0-based like Calendar. */
    public void setDate(int year, int month, int day) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(year, month, day);
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        base.clear();
        // lunar 1900-01-01
        base.set(1900, Calendar.JANUARY, 31);
        int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);
        mLunarDay = 0;
        if (offset < 0) {
            return;
        }
        int y = 0;
        while (y < LUNAR_INFO.length && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        if (y == LUNAR_INFO.length) {
            return;
        }
        int leap = LUNAR_INFO[y] & 0xF;
        for (int m = 1; m <= 12; m++) {
            int days = (LUNAR_INFO[y] & (0x10000 >> m)) != 0 ? 30 : 29;
            if (offset < days) {
                break;
            }
            offset -= days;
            if (m == leap) {
                days = leapDays(y);
                if (offset < days) {
                    break;
                }
                offset -= days;
            }
        }
        mLunarDay = offset + 1;
    }

    /** "" outside 1900-2100. */
    public String getLunarDay() {
        if (mLunarDay == 0) {
            return "";
        }
        if (mLunarDay == 20) {
            return "二十";
        }
        if (mLunarDay == 30) {
            return "三十";
        }
        return TENS[(mLunarDay - 1) / 10] + NUMBERS[(mLunarDay - 1) % 10];
    }

    private static int yearDays(int y) {
        int sum = 12 * 29;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[y] & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(y);
    }

    private static int leapDays(int y) {
        if ((LUNAR_INFO[y] & 0xF) == 0) {
            return 0;
        }
        return (LUNAR_INFO[y] & 0x10000) != 0 ? 30 : 29;
    }
}
