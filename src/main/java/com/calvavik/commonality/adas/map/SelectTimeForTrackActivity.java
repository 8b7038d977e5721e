/*
 * Lets the user pick a begin time and an end time within one day, and returns them in milliseconds
 * to the screen that started it. getIniData reads the day from the year, month and day extras and
 * bounds the picker between the start of that day and the earlier of its end and now. It seeds the
 * end to the current clock time on that day and the begin to one hour before. Each row opens an
 * hour-minute picker whose result onDateSet stores according to pickerTitle. The title bar's right
 * button returns both values as a result.
 */
package com.calvavik.commonality.adas.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.calendarview.CalendarUtils;
import com.calvavik.uilibrary.view.pickerview.TimePickerDialog;
import com.calvavik.uilibrary.view.pickerview.data.Type;
import com.calvavik.uilibrary.view.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选择时间轨迹
 */

public class SelectTimeForTrackActivity extends BaseActivity implements OnDateSetListener, View.OnClickListener {
    private View ll_startTime;
    private View ll_endTime;
    private TimePickerDialog mDialogHourMinute;
    /**
     * Holds the literal title of the open picker; onDateSet compares it with BEGIN_TIME to decide
     * which bound the picked value sets.
     */
    private String pickerTitle;
    private long begin_time = 0;
    private long end_time = 0;
    private TextView tv_begingTime;
    private TextView tv_endTime;
    private long maxTime ;
    private long minTime ;
    private IosTitleBar title_bar;
    /**
     * Used both as result extra keys, which must match those read by HistoryTrackActivity, and as
     * the begin picker title that onDateSet checks.
     */
    private final String BEGIN_TIME = "开始时间";
    private final String END_TIME = "结束时间";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_select_time_for_track);

        findView();

        initEvent();

        getIniData();
    }

    private void getIniData() {
        String DAY = "day";
        String MONTH = "month";
        String YEAR = "year";
        Intent intent = getIntent();
        // A missing extra defaults to -1.
        int year = intent.getIntExtra(YEAR, -1);
        int month = intent.getIntExtra(MONTH, -1);
        int day = intent.getIntExtra(DAY, -1);

        Calendar calendar = Calendar.getInstance();
        // Only the date is replaced, so the current clock time stays: with the clock at 14:30,
        // end_time becomes 14:30 on the chosen day and begin_time 13:30.
        calendar.set(year, month, day);

        minTime = CalendarUtils.getTimeInMillsInDayBegin(year, month, day);

        // Picks the earlier of the day's end and now: the day's end for a past day, the current
        // moment for today.
        maxTime = CalendarUtils.getTimeInMillsInDayEnd(year, month, day)<System.currentTimeMillis()?
                CalendarUtils.getTimeInMillsInDayEnd(year, month, day):System.currentTimeMillis();

        end_time = calendar.getTimeInMillis();
        tv_endTime.setText(getTimeMillsText(end_time));

        // Before 01:00 the lenient Calendar rolls this back to 23:xx of the previous day,
        // so the begin time is held at minTime, the start of the chosen day.
        calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY)-1);

        begin_time = Math.max(calendar.getTimeInMillis(), minTime);
        tv_begingTime.setText(getTimeMillsText(begin_time));

    }

    private void findView() {
        title_bar = (IosTitleBar) findViewById(R.id.title_bar);
        ll_startTime = findViewById(R.id.ll_startTime);
        ll_endTime = findViewById(R.id.ll_endTime);

        tv_begingTime = (TextView) findViewById(R.id.tv_beginTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);

    }

    private void initEvent() {
        title_bar.setDefaultOnBackClickListener(this);
        ll_startTime.setOnClickListener(this);
        ll_endTime.setOnClickListener(this);
        title_bar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // getIniData seeds both bounds, so these toasts appear only after onDateSet has
                // cleared end_time.
                if(begin_time == 0 ){
                    toast(getString(R.string.please_select_begin_time));
                }else if(end_time == 0){
                    toast(getString(R.string.please_select_end_time));
                } else {
                        Intent intent = new Intent();
                        intent.putExtra(BEGIN_TIME, begin_time);
                        intent.putExtra(END_TIME, end_time);

                        setResult(RESULT_OK, intent);
                        finish();
                }
            }
        });
    }

    private void timePicker(String title, long minTime, long maxTime) {
        mDialogHourMinute = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setCallBack(this)
                .setThemeColor(Color.WHITE)
                .setToolBarTextColor(Color.BLACK)
                .setTitleStringId(title)
                .setWheelItemTextSize(17)
                .setMinMillseconds(minTime)
                .setMaxMillseconds(maxTime)
                .build();
        mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
    }

    @Override
    public void onClick(View v) {
        // 选择的是今天时，最大可选时间为当前时间
        if (maxTime <= CalendarUtils.getTimeInMillsInDayEnd() && maxTime >=CalendarUtils.getTimeInMillsInDayBegin()){
            maxTime = System.currentTimeMillis();
        }

        switch (v.getId()) {
            case R.id.ll_startTime:
                pickerTitle = "开始时间";
                timePicker(pickerTitle, minTime, maxTime);
                break;
            case R.id.ll_endTime:
                if(begin_time == 0 ){
                    toast(getString(R.string.please_select_begin_time));
                }else {
                    pickerTitle = "结束时间";
                    // The end picker's lower bound is the current begin time, so a new end cannot
                    // be earlier than the begin.
                    timePicker(pickerTitle, begin_time, maxTime);
                }
                break;
        }
    }

    private void toast(String text) {
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

    private String getTimeMillsText(long millSeconds) {
        Date date = new Date(millSeconds);
        // Shows only hours and minutes, since the day is fixed by the caller.
        SimpleDateFormat myfmt2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return myfmt2.format(date);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (BEGIN_TIME.equals(pickerTitle)) {
            begin_time = millseconds;

            tv_begingTime.setText(getTimeMillsText(millseconds));

            // A begin later than the existing end clears the end, so the user must pick a new end
            // before confirming.
            if (end_time != 0 && end_time < begin_time ){

                tv_endTime.setText("");
                end_time = 0;

            }
        } else {
            end_time = millseconds;
            tv_endTime.setText(getTimeMillsText(millseconds));
        }
    }
}
