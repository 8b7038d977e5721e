/*
 * Shows the last 90 days up to today as pages of full Sunday-to-Saturday weeks in a ViewPager,
 * starting on the last page with today's weekday selected. setupData builds the week list and the
 * min and max year and month; mCalendar holds the displayed date and drives the year-month header.
 * Swiping moves mCalendar by 7 days through scrollDay, the arrow buttons move it a month through
 * scrollMonth, which also works out how many pages to jump, and arrows are hidden at the range
 * ends. Day clicks arrive from CalendarAdapter, update mCalendar and are forwarded to
 * OnDaySelectedListener.
 */
package com.calvavik.uilibrary.view.calendarview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvavik.uilibrary.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 按周横向翻页的日历控件
 */

 public class  HorizontalCalendarView extends RelativeLayout implements View.OnClickListener,ViewPager.OnPageChangeListener,CalendarAdapter.OnDayClickListener {

    private final String  TAG="HorizontalCalendarView";
    private Context mContext;
    private ViewPager viewPager_calendar;
    private ArrayList<CalendarNumber[]> mList;
    private CalendarAdapter calendarAdapter;
    private TextView tv_yearAndMonth;
    private int currentPosition;  //当前位置
    private Calendar mCalendar;
    /**
     * Lower clamp for mCalendar in scrollDay and scrollMonth, derived from the first available
     * day.
     */
    private long minTimeMills;
    private int minYear;
    private int minMonth;
    private int maxYear;
    private int maxMonth;
    private ImageView iv_decrease;
    private ImageView iv_increase;
    private OnDaySelectedListener mOnDaySelectedListener;

    public HorizontalCalendarView(Context context) {
        this(context,null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        // Attaching to this makes the inflated layout the child content of this RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.horizontal_calendarview,this,true);
        mList = new ArrayList<>();
        findView(rootView);
        initView();
    }

    private void findView(View rootView) {
        viewPager_calendar= (ViewPager) rootView.findViewById(R.id.viewPager_calendar);
        tv_yearAndMonth = (TextView) rootView.findViewById(R.id.tv_yearAndMonth);
        iv_decrease= (ImageView) rootView.findViewById(R.id.iv_decrease);
        iv_increase= (ImageView) rootView.findViewById(R.id.iv_increase);
    }

    private void initView() {
        // mCalendar must be set to now before anything reads it; setupData gets its own Calendar
        // instance, so stepping dates there does not move mCalendar.
        scrollDay(0);
        setupData(Calendar.getInstance());
        // The last week in mList contains today, so paging starts there.
        currentPosition = mList.size()-1;
        Log.d(TAG, "initView: currentPosition="+currentPosition);
        int initDay_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Today's DAY_OF_WEEK is passed as the preset slot and the last page as initPosition, so
        // today's button starts highlighted.
        calendarAdapter=new CalendarAdapter(mList, mContext,initDay_of_week,this,currentPosition);
        viewPager_calendar.setAdapter(calendarAdapter);
        viewPager_calendar.setCurrentItem(currentPosition);
        // The listener is registered after setCurrentItem, so the initial jump to the last page
        // does not reach onPageSelected.
        viewPager_calendar.addOnPageChangeListener(this);
        iv_decrease.setOnClickListener(this);
        iv_increase.setOnClickListener(this);
        // Today's month is the max month, so there is no forward month to begin with.
        iv_increase.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_decrease) {
            scrollMonth(-1);

        } else if (id == R.id.iv_increase) {
            scrollMonth(1);
        }
    }


    /**
     *  翻7天
     *  mode:0-回今天,小于零-前滑,大于零-后滑
     */
    private void scrollDay(int mode) {
        if (mode == 0) {
            //恢复成当前时间
            mCalendar = Calendar.getInstance();
        } else if (mode < 0) {
            // Calendar is lenient by default, so subtracting 7 rolls into the previous month; for
            // example, day 3 minus 7 becomes the 24th of a 28-day February.
            mCalendar.set(Calendar.DATE,mCalendar.get(Calendar.DATE)-7);
            if(mCalendar.getTimeInMillis()<minTimeMills){
                mCalendar.setTimeInMillis(minTimeMills);
            }
        }else if (mode > 0) {
            mCalendar.set(Calendar.DATE,mCalendar.get(Calendar.DATE)+7);
            if(mCalendar.getTimeInMillis()>System.currentTimeMillis()){
                mCalendar.setTimeInMillis(System.currentTimeMillis());
            }
        }
        setYearAndMonthText(mCalendar);
    }

    private void scrollMonth(int mode) {
        // These values are read before the calendar moves; the page arithmetic below needs the old
        // day, its weekday and the old month's length.
        int lastDay = mCalendar.get(Calendar.DATE);
        int lastMonth_last=mCalendar.getActualMaximum(Calendar.DATE);
        int lastDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
       if (mode == 0) {
            //恢复成当前时间
            mCalendar = Calendar.getInstance();
        }else if (mode < 0) {
            // Already in the earliest month: nothing moves.
            if(mCalendar.get(Calendar.YEAR)==minYear&&mCalendar.get(Calendar.MONTH)==minMonth){
                return;
            }
            // The day is set to 1 before the month changes, so a day like 31 cannot overflow a
            // shorter target month; 31 March moved back to February would otherwise land in early
            // March.
            mCalendar.set(Calendar.DATE,1);
            mCalendar.set(Calendar.MONTH,mCalendar.get(Calendar.MONTH)-1);
            int lastMonth = mCalendar.getActualMaximum(Calendar.DATE);
            // The old day is clamped to the new month's length; 31 March moved back to a 28-day
            // February becomes the 28th.
            if(lastDay>lastMonth){
                mCalendar.set(Calendar.DATE,lastMonth);
            }else {
                mCalendar.set(Calendar.DATE,lastDay);
            }
            if(mCalendar.getTimeInMillis()<minTimeMills){
                mCalendar.setTimeInMillis(minTimeMills);
            }
            // Days moved back are the rest of the new month plus the old day; 15 March to 15
            // February (28 days) gives 28-15+15 = 28.
            int scrollDay = mCalendar.getActualMaximum(Calendar.DATE)-mCalendar.get(Calendar.DATE)+lastDay;
            // 7-lastDayOfWeek counts the days after the old date in its week; with 15 March on a
            // Friday (6) this gives (1+28)/7 = 4 pages back.
            currentPosition -=(7-lastDayOfWeek+scrollDay)/7;
            // currentPosition is updated before setCurrentItem, so onPageSelected sees equal
            // positions and does not shift mCalendar by another 7 days.
            viewPager_calendar.setCurrentItem(currentPosition);
        }else if (mode > 0) {
            if(mCalendar.get(Calendar.YEAR)==maxYear&&mCalendar.get(Calendar.MONTH)==maxMonth){
                return;
            }
            mCalendar.set(Calendar.DATE,1);
            mCalendar.set(Calendar.MONTH,mCalendar.get(Calendar.MONTH)+1);
            int lastMonth = mCalendar.getActualMaximum(Calendar.DATE);
            if(lastDay>lastMonth){
                mCalendar.set(Calendar.DATE,lastMonth);
            }else {
                mCalendar.set(Calendar.DATE,lastDay);
            }
            // Moving forward never passes the current time.
            if(mCalendar.getTimeInMillis()>System.currentTimeMillis()){
                mCalendar.setTimeInMillis(System.currentTimeMillis());
            }

            // Days moved forward are the new day plus the rest of the old month: 15 January to 15
            // February gives 15+31-15 = 31, i.e. 4 or 5 pages depending on the weekday.
            int scrollDay =  mCalendar.get(Calendar.DATE)+lastMonth_last-lastDay;
            // lastDayOfWeek-1 is the old day's offset from Sunday; 31 days from a Friday (6) gives
            // (5+31)/7 = 5 pages, from a Sunday (1) gives (0+31)/7 = 4.
            currentPosition +=(lastDayOfWeek-1+scrollDay)/7;
            viewPager_calendar.setCurrentItem(currentPosition);
        }
        setMonthScrollIconVisibility();
       setYearAndMonthText(mCalendar);
    }


    /**
     *  设置日期文字显示：年、月
     * @param mCalendar
     */
    private void setYearAndMonthText(Calendar mCalendar) {
        String MONTH = "月";
        String YEAR = "年";
        // Calendar months are 0-based, so the month index is increased by one; index 2 is shown as
        // 3.
        String tex = mCalendar.get(Calendar.YEAR) + " " + YEAR + " " + (mCalendar.get(Calendar.MONTH) + 1) + " " + MONTH;
        tv_yearAndMonth.setText(tex);
        Log.d(TAG, "tex="+tex+ " "+mCalendar.get(Calendar.DATE)+" 日");
    }


    /**
     * 初始化页面显示数据，从系统当前时间前89天开始按周填充
     * @param calendar
     */
    private void setupData(Calendar calendar) {
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH);
        int end_day_of_week = calendar.get(Calendar.DAY_OF_WEEK); //1-7,周天-周六
        //从当前时间前90天中循环填充数据
        calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)-89);
        minYear = calendar.get(Calendar.YEAR);
        minMonth = calendar.get(Calendar.MONTH);
        minTimeMills = CalendarUtils.getTimeInMillsInDayBegin(minYear, minMonth, calendar.get(Calendar.DATE));
        int begin_day_of_week = calendar.get(Calendar.DAY_OF_WEEK);  //1-7, 周天-周六
        // count is the 90 days plus begin_day_of_week-1 padding days before and 7-end_day_of_week
        // after, always a whole number of weeks; a Tuesday (3) start and a Sunday (1) end give
        // 2+90+6 = 98 days, 14 pages.
        int count=7-end_day_of_week+90+begin_day_of_week-1;

        Log.d(TAG,"count="+count+",begin_day_of_week="+begin_day_of_week+",=end_day_of_week="+end_day_of_week);
        //调整初始日期
        calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)-begin_day_of_week+1);
        CalendarNumber [] calendarNumbers=null;
        for (int i = 0; i < count; i++) {
            if(i%7==0){
                calendarNumbers=new CalendarNumber[7];
                mList.add(calendarNumbers);
            }
            CalendarNumber calendarNumber = new CalendarNumber();
            calendarNumber.setYear(calendar.get(Calendar.YEAR));
            calendarNumber.setMonth(calendar.get(Calendar.MONTH));
            calendarNumber.setDay(calendar.get(Calendar.DATE));
            calendarNumber.setWeekday(calendar.get(Calendar.DAY_OF_WEEK));
            // Only the range between the padding days is available; with the 98-day example,
            // indices 2 to 91 are available.
            if(i>=begin_day_of_week-1&&i<(count-(7-end_day_of_week))){
                calendarNumber.setAvailable(true);
            }else {
                calendarNumber.setAvailable(false);
            }

            if(calendarNumbers!=null){
                calendarNumbers[i%7]=calendarNumber;
            }
            // Lenient date arithmetic carries the increment into the next month and year.
            calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+1);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "position="+position+",currentPosition="+currentPosition);
        // Each selected page is compared with the previous one, so one swipe moves mCalendar
        // exactly 7 days.
        if(position>currentPosition){
            scrollDay(1);
        }else if(position<currentPosition){
            scrollDay(-1);
        }
        // Clearing the slot makes the next click on any page count as a change, so that page's
        // buttons are recolored.
        calendarAdapter.setCheckPosition(0);
        currentPosition=position;
        setMonthScrollIconVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDayClick(CalendarNumber calendarNumberSelected) {
        // Year, month and day are set separately from the clicked day, so the header shows that
        // day's month and the arrows follow it.
        mCalendar.set(Calendar.YEAR,calendarNumberSelected.getYear());
        mCalendar.set(Calendar.MONTH,calendarNumberSelected.getMonth());
        mCalendar.set(Calendar.DATE, calendarNumberSelected.getDay());
        setYearAndMonthText(mCalendar);
        setMonthScrollIconVisibility();
        if(mOnDaySelectedListener!=null){
            mOnDaySelectedListener.onDaySelected(calendarNumberSelected);
        }
        Log.d(TAG, calendarNumberSelected.toString());
    }

    /**
     *  当前页点击【前进、后退】按钮，根据当前时间、页面数据范围来判定是否隐藏按钮，
     *   隐藏后按钮以后就不能正常点击了
     */
    private void setMonthScrollIconVisibility() {
        // The back arrow is hidden in the earliest month and the forward arrow in today's month;
        // scrollMonth also returns early in those months.
        if(mCalendar.get(Calendar.YEAR)==minYear&&mCalendar.get(Calendar.MONTH)==minMonth){
            iv_decrease.setVisibility(View.GONE);
        }else {
            iv_decrease.setVisibility(View.VISIBLE);
        }
        if(mCalendar.get(Calendar.YEAR)!=maxYear
                ||mCalendar.get(Calendar.MONTH)!=maxMonth){
            iv_increase.setVisibility(View.VISIBLE);
        }else {
            iv_increase.setVisibility(View.GONE);
        }
    }

    public interface OnDaySelectedListener {
        /**
         * Callback invoked with the selected day retrieved from the {@link HorizontalCalendarView}
         *
         * @param selectedDay  represents the selected day from the {@link HorizontalCalendarView}
         */
        void onDaySelected(CalendarNumber selectedDay);
    }
    public Calendar geCalendar(){
        // Returns the view's own Calendar object, so changes made by the caller move the view's
        // date without refreshing the header or arrows.
        return mCalendar;
    }
    public void setCalendar(Calendar calendar){
        // Replaces mCalendar without updating the header, arrows or page.
        mCalendar=calendar;
    }
    /**
     * A setter used to register an {@link OnDaySelectedListener} to this view.
     *
     * @param listener  an implementation of {@link OnDaySelectedListener} which will be used to
     *                  notify selected day events from the {@link HorizontalCalendarView}
     */
    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.mOnDaySelectedListener = listener;
    }
}
