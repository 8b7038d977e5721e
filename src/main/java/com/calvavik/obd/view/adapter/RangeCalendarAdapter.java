/*
 * Builds a scrollable month-by-month calendar covering the current month and the three months
 * before it, as one flat list of cells. Each month contributes a label row padded with blank
 * cells, blank cells up to the weekday of the 1st, one cell per date, and blank cells closing the
 * last week. updateCalendar rebuilds that list from the current clock and hands it to the base
 * adapter, and binding styles each cell by its type and selection flag. One shared click listener
 * rejects today and later dates, then either records a single day and forwards the click, or in
 * range mode moves a start and end day and re-flags every day cell between them.
 */
package com.calvavik.obd.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.obd.R;
import com.calvavik.obd.view.mix.Lunar;
import com.calvavik.obd.view.pojo.RangeCalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

public class RangeCalendarAdapter extends AbstractRecyclerAdapter<RangeCalendarDay, RangeCalendarAdapter.ViewHolder> {

    private static final String TAG = "RangeCalendarAdapter";
    private Calendar mTodayCalendar;
    private RangeCalendarDay mSelectedDay;
    /**
     * Holds the range start at index 0 and the end at the last index; it stays empty until a
     * second distinct day is tapped in range mode, and setSelectMode empties it.
     */
    private LinkedList<RangeCalendarDay> mSelection = new LinkedList<>();
    /**
     * Every cell in display order, including labels and blanks; updateCalendar clears and refills
     * this same list, and the selection helpers scan it.
     */
    private ArrayList<RangeCalendarDay> mRangeDays = new ArrayList<>();
    /**
     * False by default, so the adapter starts in single-day mode until setSelectMode(true).
     */
    private boolean mSelectModeRange;
    /**
     * Months shown before the current one; with 3, the calendar spans four months including the
     * current one.
     */
    private static final int MAX_MONTHS = 3;
    //阳历每月天数
    int[] days = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};


    public RangeCalendarAdapter(Context context) {
        super(context);
        // The cell list is built right away, so the adapter has content before any other call.
        updateCalendar();
    }

    public void updateCalendar() {
        // Captured once per rebuild: both the TODAY marking and the click check that rejects
        // present and future dates compare against this instant.
        mTodayCalendar = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();//当前月
        Calendar startCal = getStartCal(endCal);//初始月
        mRangeDays.clear();
        // Only the month and year of endCal are read afterwards.
        endCal.set(Calendar.DAY_OF_MONTH, 1);
        initRangeCalendars(mRangeDays, startCal, endCal);
        updateAll(mRangeDays);
    }


    private void initRangeCalendars(ArrayList<RangeCalendarDay> range, Calendar startCal, Calendar endCal) {
        // Within one year the month loop runs from the start month to the end month inclusive.
        if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
            for (int m = startCal.get(Calendar.MONTH); m < endCal.get(Calendar.MONTH) +1; m++) {
                Calendar monthItem = Calendar.getInstance();
                monthItem.set(Calendar.MONTH, m);
                monthItem.set(Calendar.DAY_OF_MONTH, 1);
                addDays(range, monthItem);
            }
        } else {
            // Across a year boundary, the start year is covered from the start month through
            // December.
            for (int m = startCal.get(Calendar.MONTH); m < 12; m++) {
                Calendar monthItem = Calendar.getInstance();
                monthItem.set(Calendar.YEAR, startCal.get(Calendar.YEAR));
                monthItem.set(Calendar.MONTH, m);
                monthItem.set(Calendar.DAY_OF_MONTH, 1);
                addDays(range, monthItem);
            }
            // The year is left at the calendar's default, the current year, which is the end year
            // here; months run January through the end month.
            for (int m = 0; m < endCal.get(Calendar.MONTH) + 1; m++) {
                Calendar monthItem = Calendar.getInstance();
                monthItem.set(Calendar.MONTH, m);
                monthItem.set(Calendar.DAY_OF_MONTH, 1);
                addDays(range, monthItem);
            }
        }
    }

    private void addDays(ArrayList<RangeCalendarDay> range, Calendar monthItem) {
        //一个月第一天的Calendar对象
        int todayOfWeek = monthItem.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so weeks start on Sunday. For a month
        // starting on Wednesday (4): 3 blanks, the label, 3 blanks make a full row of 7, then 3
        // more blanks put day 1 under Wednesday.
        int daysBeforeInWeek = todayOfWeek - 1;
        int daysAfterInWeek = 7 - todayOfWeek;
        //计算 阳历第一天前面应填多少空格
        if (daysBeforeInWeek > 0) {
            addEmptyCalCell(range, daysBeforeInWeek);
        }
        addMonthLabelCell(range, monthItem);
        if (daysAfterInWeek > 0) {
            addEmptyCalCell(range, daysAfterInWeek);
        }
        //计算 阳历第一天前面应填多少空格
        if (daysBeforeInWeek > 0) {
            addEmptyCalCell(range, daysBeforeInWeek);
        }
        //阳历当月天数
        int year = monthItem.get(Calendar.YEAR);
        int month = monthItem.get(Calendar.MONTH);
        int days = getDaysOfMonth(year, month);
        addMonthDays(range, year, month, days);
        // Reuses the caller's Calendar to find the weekday of the last date; callers discard it
        // afterwards.
        monthItem.set(Calendar.DAY_OF_MONTH, days);
        int lastDayOfWeek = monthItem.get(Calendar.DAY_OF_WEEK);
        // A month ending on Saturday (7) gets 0 tail cells, since the loop in addEmptyCalCell then
        // does not run.
        int tailEmptyCells = 7 - lastDayOfWeek;
        addEmptyCalCell(range, tailEmptyCells);
    }

    private void addMonthDays(ArrayList<RangeCalendarDay> range, int year, int month, int days) {
        Calendar calendar = Calendar.getInstance();
        //年
        calendar.set(Calendar.YEAR, year);
        //月份
        calendar.set(Calendar.MONTH, month);
        // One Lunar instance is reused for every date of the month; setDate is called before each
        // read.
        Lunar lunar = new Lunar();
        for (int i = 1; i < days + 1; i++) {
            //表示该天为该月的第几天
            calendar.set(Calendar.DAY_OF_MONTH, i);
            //表示是星期几
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Month is passed 0-based, as Calendar returns it.
            lunar.setDate(year, month, i);
            RangeCalendarDay day = RangeCalendarDay.createDay(year, month, i, dayOfWeek);
            day.setLunarText(lunar.getLunarDay());
            // Only the date equal to the captured today becomes TODAY; other dates keep the type
            // createDay gave them.
            if (year == mTodayCalendar.get(Calendar.YEAR)&&month == mTodayCalendar.get(Calendar.MONTH)&&i == mTodayCalendar.get(Calendar.DAY_OF_MONTH)) {
                day.setType(RangeCalendarDay.Type.TODAY);
            }
            range.add(day);
        }
    }

    private void addMonthLabelCell(ArrayList<RangeCalendarDay> range, Calendar monthItem) {
        range.add(RangeCalendarDay.createMonthLabel(monthItem.get(Calendar.MONTH)));
    }

    private void addEmptyCalCell(ArrayList<RangeCalendarDay> range, int n) {
        for (int i = 0; i < n; i++) {
            range.add(RangeCalendarDay.createEmptyCell());
        }
    }

    private Calendar getStartCal(Calendar endCal) {
        int currentMonth = endCal.get(Calendar.MONTH);
        int currentYear = endCal.get(Calendar.YEAR);
        Log.d(TAG, "getStartCal current month=" + currentMonth);
        int startMonth;
        int startYear;
        // Example: current month February (1) gives 1-3 < 0, so start is 12-(3-1) = 10, November
        // of the previous year. May (4) gives February (1) of the same year.
        if (currentMonth - MAX_MONTHS < 0) {
            startMonth =12 -(MAX_MONTHS - currentMonth);
            startYear = currentYear - 1;
        } else {
            startMonth = currentMonth - MAX_MONTHS;
            startYear = currentYear;
        }
        Calendar startCal = Calendar.getInstance();
        startCal.set(startYear, startMonth, 1);
        return startCal;
    }

    private int getDaysOfMonth(int year, int month) {
        // February (index 1) gets 29 days whenever the year divides by 4; every other case reads
        // the table by 0-based month.
        if (month == 1 && year % 4 == 0) {
            //闰年
            return 29;
        }
        return days[month];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only month labels use the month layout and skip the secondary text lookup; day, weekend,
        // today and blank cells share the day layout.
        return viewType == RangeCalendarDay.Type.MONTH_LABEL.ordinal() ?
                new ViewHolder(mLayoutInflater.inflate(R.layout.grid_item_calendar_month, parent, false), RangeCalendarDay.Type.MONTH_LABEL) :
                new ViewHolder(mLayoutInflater.inflate(R.layout.grid_item_calendar_day, parent, false), RangeCalendarDay.Type.form(viewType));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum ordinal, so reordering RangeCalendarDay.Type constants changes
        // view types.
        return getList().get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RangeCalendarDay item = getList().get(position);
        holder.rootView.setTag(item);
        // Every cell gets the listener, including labels and blanks, which is why the listener
        // checks the cell kind itself.
        holder.rootView.setOnClickListener(mOnItemClickListener);
        if (getItemViewType(position) == RangeCalendarDay.Type.MONTH_LABEL.ordinal()) {
            holder.primaryText.setText(item.getDisplayText());
            holder.primaryText.setTextColor(mContext.getResources().getColor(R.color.month_text_color));
        } else if (getItemViewType(position) == RangeCalendarDay.Type.WEEK_DAY.ordinal()) {

            holder.primaryText.setText(item.getDisplayText());
            holder.secondaryText.setText(item.getLunarText());

            // Start and end get edge drawables, cells between them get the middle drawable. The
            // match is by reference against the stored endpoints.
            if (item.isSelected()) {
                if (item == mStartDay) {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_start_selected);
                } else if (item == mEndDay) {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_end_selected);
                } else {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_selected);
                }
                holder.primaryText.setTextColor(Color.WHITE);
                holder.secondaryText.setTextColor(mContext.getResources().getColor(R.color.week_secondary_text_light_color));
            } else {
                // Unselected cells must reset background and colours because holders are recycled
                // from previously selected cells.
                holder.mainText.setBackgroundColor(Color.TRANSPARENT);
                holder.primaryText.setTextColor(mContext.getResources().getColor(R.color.week_text_color));
                holder.secondaryText.setTextColor(mContext.getResources().getColor(R.color.week_secondary_text_color));
            }
        } else if (getItemViewType(position) == RangeCalendarDay.Type.WEEKEND.ordinal()) {
            holder.primaryText.setText(item.getDisplayText());
            holder.secondaryText.setText(item.getLunarText());

            if (item.isSelected()) {
                if (item == mStartDay) {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_start_selected);
                } else if (item == mEndDay) {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_end_selected);
                } else {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_selected);
                }
                holder.primaryText.setTextColor(Color.WHITE);
                holder.secondaryText.setTextColor(mContext.getResources().getColor(R.color.week_secondary_text_light_color));
            } else {
                holder.mainText.setBackgroundColor(Color.TRANSPARENT);
                holder.primaryText.setTextColor(mContext.getResources().getColor(R.color.weekend_text_color));
                holder.secondaryText.setTextColor(mContext.getResources().getColor(R.color.weekend_secondary_text_color));
            }
        } else if (getItemViewType(position) == RangeCalendarDay.Type.TODAY.ordinal()) {
            holder.primaryText.setText(item.getDisplayText());
            holder.secondaryText.setText(item.getLunarText());
            if (item.isSelected()) {
                if (item == mStartDay) {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_start_selected);
                } else if (item == mEndDay) {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_end_selected);
                } else {
                    holder.mainText.setBackgroundResource(R.drawable.range_calendar_selected);
                }
                holder.primaryText.setTextColor(Color.WHITE);
                holder.secondaryText.setTextColor(mContext.getResources().getColor(R.color.week_secondary_text_light_color));
            } else {
                holder.mainText.setBackgroundColor(Color.TRANSPARENT);
                holder.primaryText.setTextColor(mContext.getResources().getColor(R.color.today_text_color));
                holder.secondaryText.setTextColor(mContext.getResources().getColor(R.color.today_secondary_text_color));
            }
        } else {
            // Any other type, such as blank cells, only has its primary text cleared.
            holder.primaryText.setText("");
        }
    }

    /**
     * Every cell shares this listener, including labels and empty cells. Today and later dates are
     * rejected with a toast. Range mode filters out non-day cells later; single mode forwards only
     * day cells.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RangeCalendarDay selectDay = (RangeCalendarDay) v.getTag();
            // This check runs before the mode test, so present and future dates are refused in
            // both modes.
            if(selectDay.isGreaterOrEqualThan(mTodayCalendar)){
                Toast.makeText(mContext.getApplicationContext(),"请选择今天之前的日期",Toast.LENGTH_SHORT).show();
            }else if (mSelectModeRange) {
                Log.d(TAG, "onclick selectDay=" + selectDay);
                onRangeDaySelect(selectDay);
            } else if (selectDay.isDay()) {
                // Stored before forwarding, so the outside listener can read it through
                // getSelectedDay.
                mSelectedDay = selectDay;
                if (mOnItemViewClickListener != null) {
                    mOnItemViewClickListener.onClick(v);
                } else {
                    Log.e(TAG, "select mode is not range and click listener is null");
                }
            }
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {
        //整个日历框所在布局
        View rootView;
        View mainText;
        TextView primaryText;
        TextView secondaryText;
        public ViewHolder(View itemView, RangeCalendarDay.Type type) {
            super(itemView);
            rootView = itemView;
            mainText = itemView.findViewById(R.id.main_text);
            primaryText = (TextView) itemView.findViewById(R.id.primary_text);
            if (type != RangeCalendarDay.Type.MONTH_LABEL) {
                secondaryText = (TextView) itemView.findViewById(R.id.secondary_text);
            }
        }
    }


    public LinkedList<RangeCalendarDay> getSelection() {
        return mSelection;
    }

    public RangeCalendarDay getSelectedDay() {
        return mSelectedDay;
    }

    private RangeCalendarDay mStartDay;
    private RangeCalendarDay mEndDay;

    /**
     * Example with start 5 and end 10: tapping 3 moves start to 3, tapping 12 moves end to 12, and
     * tapping 7 moves whichever endpoint isCloserToTheFirst selects.
     */
    private void onRangeDaySelect(RangeCalendarDay day) {
        if (day.getType() == RangeCalendarDay.Type.WEEK_DAY || day.getType() == RangeCalendarDay.Type.WEEKEND||day.getType() == RangeCalendarDay.Type.TODAY) {
            // Flagged before the branches so the first tap draws highlighted; a repeat tap on the
            // current start only re-sets the flag and changes nothing else.
            day.setSelected(true);
            if (mStartDay == null) {
                mStartDay = day;
                notifyDataSetChanged();
            } else if (day != mStartDay) {

                if (mEndDay == null) {
                    mEndDay = day;
                    // The second tap may precede the first, so the pair is swapped to keep start
                    // not after end.
                    if (mStartDay.isGreaterThan(mEndDay)) {
                        RangeCalendarDay temp = mStartDay;
                        mStartDay = mEndDay;
                        mEndDay = temp;
                    }
                } else if (day.isLessOrEqualThan(mStartDay)) {
                    mStartDay = day;
                } else if (day.isGreaterOrEqualThan(mEndDay)) {
                    mEndDay = day;
                } else if (day.isCloserToTheFirst(mStartDay, mEndDay)) {
                    mStartDay = day;
                } else {
                    mEndDay = day;
                }
                // The two endpoint slots are filled once, then overwritten in place.
                if (mSelection.isEmpty()) {
                    mSelection.add(mStartDay);
                    mSelection.add(mEndDay);
                } else {
                    mSelection.set(0, mStartDay);
                    mSelection.set(mSelection.size() - 1, mEndDay);
                }
                Log.d(TAG, "onClick start=" + mStartDay + ",end=" + mEndDay);
                // Re-flags all cells so days that dropped out of the range lose their highlight.
                selectDaysInRange();
                notifyDataSetChanged();
                // The listener fires only once both ends exist, never after the first tap alone.
                if (mOnDateRangeUpdateListener != null) {
                    mOnDateRangeUpdateListener.update();
                }
            }
        }
    }

    private OnDateRangeUpdateListener mOnDateRangeUpdateListener;

    public void setOnDateRangeUpdateListener(OnDateRangeUpdateListener listener) {
        mOnDateRangeUpdateListener = listener;
    }

    private void clearSelectDays() {
        for (RangeCalendarDay rangeCalendarDay : mRangeDays) {
            rangeCalendarDay.setSelected(false);
        }
    }

    private void selectDaysInRange() {

        for (RangeCalendarDay rangeCalendarDay : mRangeDays) {
            // Non-day cells always end unselected; day cells between the endpoints, inclusive,
            // become selected.
            if (rangeCalendarDay.isDay() && rangeCalendarDay.isGreaterOrEqualThan(mStartDay) && rangeCalendarDay.isLessOrEqualThan(mEndDay)) {
                rangeCalendarDay.setSelected(true);
            } else {
                rangeCalendarDay.setSelected(false);
            }

        }
    }

    public interface OnDateRangeUpdateListener {
        public void update();
    }

    public Calendar getToday() {
        return mTodayCalendar;
    }

    public ArrayList<RangeCalendarDay> getRange() {
        return mRangeDays;
    }

    public void setSelectMode(boolean isSelectRange) {
        mStartDay = null;
        mEndDay = null;
        mSelectedDay = null;
        mSelectModeRange = isSelectRange;
        // mSelection is non-empty only after an end day was chosen, so clearing the cell flags and
        // the redraw run only in that case.
        if (!mSelection.isEmpty()) {
            mSelection.clear();
            clearSelectDays();
            notifyDataSetChanged();
        }
    }
}
