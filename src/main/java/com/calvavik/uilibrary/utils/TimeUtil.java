package com.calvavik.uilibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的字符串
 */
public class TimeUtil {

    /** Now as yyyyMMddHHmmss, e.g. 20240501083000. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
