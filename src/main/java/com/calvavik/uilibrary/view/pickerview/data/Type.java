package com.calvavik.uilibrary.view.pickerview.data;

/**
 * Which date and time fields a picker shows, from all fields down to year only.
 */
public enum Type {
    /**
     * Include all.
     */
    ALL,
    /**
     * Year - month - day.
     */
    YEAR_MONTH_DAY,
    /**
     * Hours - minute.
     */
    HOURS_MINS,
    /**
     * Month - day - hours - minute.
     */
    MONTH_DAY_HOUR_MIN,
    /**
     * Year - month.
     */
    YEAR_MONTH,
    /**
     * Year.
     */
    YEAR
}
