/*
 * Bounds a date-time picker may offer, queried field by field.
 */
package com.calvavik.uilibrary.view.pickerview.data.source;

import com.calvavik.uilibrary.view.pickerview.data.WheelCalendar;

public interface TimeDataSource {
    public int getMinYear();

    public int getMaxYear();

    public int getMinMonth(int year);

    public int getMaxMonth(int year);

    /**
     * Each min or max query takes the fields already chosen (year, then month, day, hour), so the
     * allowed range can depend on them; the isMin checks report whether that chosen prefix sits at
     * the lower limit.
     */
    public boolean isMinYear(int year);

    public boolean isMinMonth(int year, int month);

    public int getMinDay(int year, int month);

    public int getMaxDay(int year, int month);

    public boolean isMinDay(int year, int month, int day);

    public int getMinHour(int year, int month, int day);

    public int getMaxHour(int year, int month, int day);

    public boolean isMinHour(int year, int month, int day, int hour);

    public int getMinMinute(int year, int month, int day, int hour);

    public int getMaxMinute(int year, int month, int day, int hour);

    /**
     * Supplies the starting value for the wheels.
     */
    public WheelCalendar getDefaultCalendar();
}
