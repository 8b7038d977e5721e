/*
 * Turns the device's current UTC offset into compact strings and gives a plain local timestamp.
 * Each method formats the current time through TimeUtils.milliseconds2String with a
 * SimpleDateFormat pattern. The two offset methods then replace the sign of the "Z" output with a
 * leading digit, 8 for a negative offset.
 */
package com.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GetTimeZone {
    //返回去掉符号的时区偏移（如 +0800 -> 0800），负时区以 8 开头
    public static String getTimeZone() {
        String time;
        String timeZoneOffset = null;
        long timesyn = System.currentTimeMillis();//java.lang.System包中
        // Pattern Z gives a sign plus four digits, e.g. -0530 or +0800.
        SimpleDateFormat simple = new SimpleDateFormat("Z", Locale.getDefault());
        time = TimeUtils.milliseconds2String(timesyn, simple);
        // Minus becomes 8 and plus is simply dropped: -0530 gives 80530, +0800 gives 0800.
        if('-' == time.charAt(0)) {
            timeZoneOffset = "8" + time.substring(1, time.length());
        }else {
            timeZoneOffset = time.substring(1, time.length());
        }
        return timeZoneOffset;
    }

    //返回符号位（0 正 / 8 负）加十六进制的时、分
    public static String getTimeZone_1() {
        String time;
        String timeZoneOffset = null;
        long timesyn = System.currentTimeMillis();//java.lang.System包中
        SimpleDateFormat simple = new SimpleDateFormat("Z", Locale.getDefault());
        time = TimeUtils.milliseconds2String(timesyn, simple);
        char s = time.charAt(0);
        // Hours and minutes are read as decimal and later printed in hex.
        int s0 = Integer.parseInt("" + time.charAt(1) + "" + time.charAt(2));
        int s1 = Integer.parseInt("" + time.charAt(3) + "" + time.charAt(4));

        if('-' == s) {
            // Minutes of 16 or more already give two hex digits, smaller ones get a leading zero;
            // hours are not padded. -0530 gives 851e, +0800 gives 0800, +1000 gives 0a00.
            if(s1 > 15){
                timeZoneOffset = "8" + Integer.toHexString(s0) + Integer.toHexString(s1);
            }else{
                timeZoneOffset = "8" + Integer.toHexString(s0) + "0" +Integer.toHexString(s1);
            }
        }else {
            if(s1 > 15){
                timeZoneOffset = "0" + Integer.toHexString(s0) + Integer.toHexString(s1);
            }else{
                timeZoneOffset = "0" + Integer.toHexString(s0) + "0" +Integer.toHexString(s1);
            }
        }
        return timeZoneOffset;
    }

    public static String getTime() {
        String mTime;
        long timesyn = System.currentTimeMillis();//java.lang.System包中
        // Local time as 14 digits from year to second, with no separators.
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        mTime = TimeUtils.milliseconds2String(timesyn, simple);
        return mTime;
    }
}
