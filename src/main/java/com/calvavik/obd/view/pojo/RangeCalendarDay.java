/*
 * Models one cell of a range-picking calendar grid: a real day, a month label, a weekday or an
 * empty filler. A cell can carry lunar text, display text and a selected flag. Factory methods
 * build each cell kind and set its Type. Days are ordered by comparing year, then month, then day,
 * with month zero-based as in java.util.Calendar. The other comparisons are derived from
 * isGreaterThan and isEqualTo. Cells are Parcelable so they can travel in a Bundle or Intent.
 */
package com.calvavik.obd.view.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RangeCalendarDay implements Parcelable {

    /**
     * Rebuilds a day through the Parcel constructor, which reads fields in the order writeToParcel
     * writes them.
     */
    public static final Creator<RangeCalendarDay> CREATOR = new Creator<RangeCalendarDay>() {
        @Override
        public RangeCalendarDay createFromParcel(Parcel in) {
            return new RangeCalendarDay(in);
        }

        @Override
        public RangeCalendarDay[] newArray(int size) {
            return new RangeCalendarDay[size];
        }
    };

    public int year;
    /**
     * Zero-based, matching Calendar.MONTH and GregorianCalendar: 0 is January.
     */
    public int month;
    public int day;

    String lunarText;
    String displayText;
    private boolean selected;

    RangeCalendarDay.Type type;

    /**
     * Cell kinds; their ordinal values are what form maps back from.
     */
    public enum Type {
        EMPTY_CELL, MONTH_LABEL, WEEK_DAY, TODAY, WEEKEND;

        /**
         * Turns an ordinal back into a constant, so form(3) gives TODAY; any value outside 0 to 4
         * throws InvalidParameterException.
         */
        public static Type form(int type) {
            Type result;
            if (type == EMPTY_CELL.ordinal()) {
                result = EMPTY_CELL;
            } else if (type == MONTH_LABEL.ordinal()) {
                result = MONTH_LABEL;
            } else if (type == WEEK_DAY.ordinal()) {
                result = WEEK_DAY;
            } else if (type == TODAY.ordinal()) {
                result = TODAY;
            } else if (type == WEEKEND.ordinal()) {
                result = WEEKEND;
            } else {
                throw new InvalidParameterException("#form unknown type ordinal");
            }
            return result;
        }
    }


    public RangeCalendarDay() {
    }

    /**
     * Must read in the same order as writeToParcel: year, month, day, lunar text, display text,
     * then the selected byte.
     */
    protected RangeCalendarDay(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        lunarText = in.readString();
        displayText = in.readString();
        selected = in.readByte() != 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * this after other?
     *
     * @param other
     * @return
     */
    public boolean isGreaterThan(RangeCalendarDay other) {
        boolean result = true;
        if (this.year <= other.year) {
            if (this.year < other.year) {
                result = false;//this year less than other year
            } else if (this.month <= other.month) {
                if (this.month < other.month) {
                    result = false;//this month less than other month
                } else if (this.day <= other.day) {
                    result = false;//this day less than or equal than other day
                }
            }
        }
        return result;
    }

    /**
     * this equal other
     *
     * @param other
     * @return
     */
    public boolean isEqualTo(RangeCalendarDay other) {
        return this.year == other.year && this.month == other.month && this.day == other.day;
    }

    /**
     * this less than other
     *
     * @param other
     * @return
     */
    public boolean isLessThan(RangeCalendarDay other) {
        // Neither equal nor after means strictly before.
        return !isEqualTo(other) && !isGreaterThan(other);
    }

    /**
     * this greater than or equal than other
     * @param other
     * @return
     */
    public boolean isGreaterOrEqualThan(RangeCalendarDay other) {
        return isGreaterThan(other) || isEqualTo(other);
    }

    /**
     * this less than or equal than other
     * @param other
     * @return
     */
    public boolean isLessOrEqualThan(RangeCalendarDay other) {
        return isLessThan(other) || isEqualTo(other);
    }

    public void setLunarText(String lunarText) {
        this.lunarText = lunarText;
    }

    public String getLunarText() {
        return lunarText;
    }

    /**
     * True for the three cell kinds that stand for an actual date; label cells and empty cells
     * give false.
     */
    public boolean isDay() {
        return type == Type.WEEK_DAY || type == Type.TODAY || type == Type.WEEKEND;
    }

    /**
     * Before start gives true and after end gives false. Inside the range, the days from start and
     * to end are compared. For example, start 10, end 20 and this 15 gives 5 < 5, which is false,
     * so ties go to end.
     */
    public boolean isCloserToTheFirst(RangeCalendarDay start, RangeCalendarDay end) {
        boolean result;
        if (this.isLessThan(start)) {
            result = true;
        } else if (this.isGreaterThan(end)) {
            result = false;
        } else {
            result = daysBetween(start, this) < daysBetween(this, end);
        }
        return result;
    }

    /**
     * Whole days from one date to the other, negative if to is earlier. The millisecond difference
     * is divided by 86,400,000 and rounded, so a 23- or 25-hour day across a daylight-saving
     * change still counts as one. For example, March 10 to March 15 gives 5.
     */
    private static long daysBetween(RangeCalendarDay from, RangeCalendarDay to) {
        return Math.round((new GregorianCalendar(to.year, to.month, to.day).getTimeInMillis()
                - new GregorianCalendar(from.year, from.month, from.day).getTimeInMillis()) / 86400000d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeString(this.lunarText);
        dest.writeString(this.displayText);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    /**
     * Compares against the Calendar's local year, month and date fields; its time of day is
     * ignored.
     */
    public boolean isEqualTo(Calendar calendar) {
        return
            year == calendar.get(Calendar.YEAR) &&
            month == calendar.get(Calendar.MONTH) &&
            day == calendar.get(Calendar.DATE);
    }

    /**
     * Shows a one-based month, so month 0 day 5 renders as 1月5日.
     */
    public String dateFormat() {
        return (month+1)+"月"+day+"日";
    }

    /**
     * Field-by-field on-or-after test against a Calendar: the first differing field, year or
     * month, decides; otherwise the day must be at least the Calendar's date.
     */
    public boolean isGreaterOrEqualThan(Calendar calendar) {
        int calendarYear = calendar.get(Calendar.YEAR);
        int calendarMonth = calendar.get(Calendar.MONTH);
        if (year != calendarYear) {
            return year > calendarYear;
        }
        if (month != calendarMonth) {
            return month > calendarMonth;
        }
        return day >= calendar.get(Calendar.DATE);
    }

    /**
     * Year and month stay 0, so date comparisons treat this cell as January of year 0.
     */
    public RangeCalendarDay(int day, String displayName, Type type) {
        this.day = day;
        this.displayText = displayName;
        this.type = type;
    }

    /**
     * weekOfDay takes Calendar.DAY_OF_WEEK values; Saturday and Sunday become WEEKEND and the
     * others WEEK_DAY. Day 0 passes the range check; only values below 0 or above 31 throw.
     */
    public static RangeCalendarDay createDay(int year, int month, int day, int weekOfDay) {
        if (day < 0 || day > 31) {
            throw new InvalidParameterException("invalid day " + day);
        }
        RangeCalendarDay calendarDay = new RangeCalendarDay();
        calendarDay.year = year;
        calendarDay.month = month;
        calendarDay.day = day;
        calendarDay.displayText = day + "";
        if (weekOfDay == Calendar.SATURDAY || weekOfDay == Calendar.SUNDAY) {
            calendarDay.type = Type.WEEKEND;
        } else {
            calendarDay.type = Type.WEEK_DAY;
        }
        return calendarDay;
    }

    /**
     * Accepts zero-based months 0 to 11, so month 0 is shown as 1月; the year, month and day fields
     * remain 0.
     */
    public static RangeCalendarDay createMonthLabel(int month) {
        if (month < 0 || month > 11) {
            throw new InvalidParameterException("invalid month " + month);
        }
        RangeCalendarDay calendarDay = new RangeCalendarDay();
        calendarDay.displayText = (month+1) + "月";
        calendarDay.type = Type.MONTH_LABEL;
        return calendarDay;
    }

    public static RangeCalendarDay createEmptyCell() {
        RangeCalendarDay calendarDay = new RangeCalendarDay();
        calendarDay.type = Type.EMPTY_CELL;
        return calendarDay;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Day{" +
                year +
                "-" + month +
                "-" + day +
                ", type=" + type +
                ", lunarText='" + lunarText + '\'' +
                ", displayText='" + displayText + '\'' +
                ", selected=" + selected +
                '}';
    }
}
