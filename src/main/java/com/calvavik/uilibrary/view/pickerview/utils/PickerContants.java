/*
 * Fixed limits for the date-time picker: a default first year, how many years to offer, and month,
 * day, hour and minute bounds.
 */
package com.calvavik.uilibrary.view.pickerview.utils;

public class PickerContants {
    public static final int DEFAULT_MIN_YEAR = 2015;//默认最小值
    public static final int MIN_DAY = 1;//最小日
    public static final int YEAR_COUNT = 50;//年份个数
    public static final int MIN_MONTH = 1;//最小月份
    public static final int MAX_MONTH = 12;//最大月份
    public static final int MIN_HOUR = 0;//最小小时
    public static final int MAX_HOUR = 23;//最大小时
    public static final int MIN_MINUTE = 0;//最小分钟
    public static final int MAX_MINUTE = 59;//最大分钟
    /**
     * Pads with zeros to two digits, so 5 shows as 05.
     */
    public static final String FORMAT = "%02d";
}
