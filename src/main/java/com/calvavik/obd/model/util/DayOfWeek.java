/*
 * Weekdays starting on Monday, each with a one-based number: MONDAY gives 1, SUNDAY gives 7.
 */
package com.calvavik.obd.model.util;

public enum DayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    public int getValue() {
        return ordinal() + 1;
    }
}
