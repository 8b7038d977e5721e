/*
 * Lets the user pick OBD history dates from a seven-column calendar built by RangeCalendarAdapter.
 * In day mode, a tap on a day opens ObdHistoryDayActivity for that day. The title bar's right
 * button switches to range mode, where the adapter's two-day selection fills the start and end
 * labels and onViewHistoryClick opens CustomRangeActivity. The device id is carried through saved
 * state and passed on to both screens. A date-changed broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, asks the adapter to rebuild when the day rolls over.
 */
package com.calvavik.obd.view.activity.obdhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.obd.R;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.obd.view.adapter.RangeCalendarAdapter;
import com.calvavik.obd.view.pojo.RangeCalendarDay;
import com.calvavik.uilibrary.view.IosTitleBar;

import java.util.Calendar;

public class HistoryRangeSelectActivity extends BaseActivity {
    private static final String TAG = "HistoryRangeSelect[A]";

    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";
    private TextView mDateStartText;
    private TextView mDateEndText;
    private IosTitleBar mTitleBar;
    private View mDateLabels;
    /**
     * False means day mode, where a calendar tap opens one day. True means range mode, where the
     * adapter's selection supplies the start and end days.
     */
    private boolean mSelectRangeMode;

    private RangeCalendarAdapter mAdapter;
    private View mViewHistoryBtn;
    /**
     * Taken once from the adapter in setupViews; mReceiver compares it with the current date.
     */
    private Calendar mToday;
    private long mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_range_select);

        // A fresh launch reads the id from the Intent, and a recreation reads it from the Bundle
        // written in onSaveInstanceState. Both default to 0.
        if (savedInstanceState == null) {
            mDeviceId = getIntent().getLongExtra(PARAM_DEVICE_ID, 0);
        } else {
            mDeviceId = savedInstanceState.getLong(PARAM_DEVICE_ID, 0);
        }
        Log.d(TAG, "mDeviceId=" + mDeviceId);

        setupViews();

        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PARAM_DEVICE_ID, mDeviceId);
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    private void setupViews() {
        mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mDateLabels = findViewById(R.id.date_range_labels);
        mDateStartText = (TextView) findViewById(R.id.date_range_start);
        mDateEndText = (TextView) findViewById(R.id.date_range_end);
        mViewHistoryBtn = findViewById(R.id.view_history_detail);
        RecyclerView rangeCalendar = (RecyclerView) findViewById(R.id.range_calendar_selector);
        // Seven columns put one calendar week on each row.
        rangeCalendar.setLayoutManager(new GridLayoutManager(this, 7));
        mAdapter = new RangeCalendarAdapter(this);
        mToday = mAdapter.getToday();
        rangeCalendar.setAdapter(mAdapter);
        // Starts the grid at the last item of the adapter's range instead of the first.
        rangeCalendar.scrollToPosition(mAdapter.getRange().size() - 1);

        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In range mode this listener does nothing, so a tap there only changes the
                // adapter's selection.
                if (!mSelectRangeMode) {
                    RangeCalendarDay day = mAdapter.getSelectedDay();
                    Log.d(TAG, "calendar onclick day = " + day);
                    Intent intent = new Intent(HistoryRangeSelectActivity.this, ObdHistoryDayActivity.class);
                    intent.putExtra(PARAM_DEVICE_ID, mDeviceId);
                    intent.putExtra(ObdHistoryDayActivity.PARAM_DAY, day);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnDateRangeUpdateListener(new RangeCalendarAdapter.OnDateRangeUpdateListener() {
            @Override
            public void update() {
                // Called by the adapter when its selection changes. The button becomes visible and
                // the labels show the selection's first and last days as start and end.
                mViewHistoryBtn.setVisibility(View.VISIBLE);
                mDateStartText.setText(mAdapter.getSelection().getFirst().dateFormat());
                mDateEndText.setText(mAdapter.getSelection().getLast().dateFormat());
            }
        });

        mTitleBar.setTitle(R.string.history_record);
        mTitleBar.setRightMenuIcon(R.drawable.obd_history_date_day);
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
        mTitleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // Entering range mode resets the labels to their placeholders and shows them.
                // Leaving it hides both the labels and the view-history button. The adapter is
                // told the new mode last, after the views are updated.
                mSelectRangeMode = !mSelectRangeMode;
                Log.d(TAG, "SelectRangeMode=" + mSelectRangeMode);
                if (mSelectRangeMode) {
                    mDateStartText.setText(R.string.start_date);
                    mDateEndText.setText(R.string.end_date);
                    mDateLabels.setVisibility(View.VISIBLE);
                    mTitleBar.setRightMenuIcon(R.drawable.obd_history_date_range);
                } else {
                    mDateLabels.setVisibility(View.GONE);
                    mViewHistoryBtn.setVisibility(View.GONE);
                    mTitleBar.setRightMenuIcon(R.drawable.obd_history_date_day);
                }
                mAdapter.setSelectMode(mSelectRangeMode);
            }
        });
    }

    public void onViewHistoryClick(View view) {
        // The request goes ahead only with exactly two selected days. For example, a single
        // selected day shows the toast. The cast to Parcelable picks the Parcelable overload of
        // putExtra, so CustomRangeActivity can read the day back with getParcelableExtra.
        if (mAdapter.getSelection().isEmpty() || mAdapter.getSelection().size() != 2) {
            Toast.makeText(getApplicationContext(), "请至少选择两个日期", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CustomRangeActivity.class);
            intent.putExtra(CustomRangeActivity.PARAM_DEVICE_ID, mDeviceId);
            intent.putExtra(CustomRangeActivity.PARAM_DATE_START, (Parcelable) mAdapter.getSelection().getFirst());
            intent.putExtra(CustomRangeActivity.PARAM_DATE_END, (Parcelable) mAdapter.getSelection().getLast());
            startActivity(intent);
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mToday is null until setupViews runs.
            if (mToday == null) {
                return;
            }
            Calendar c = Calendar.getInstance();
            // Only the day-of-month field is compared. If today was stored as the 15th and the
            // broadcast arrives on the 16th, the values differ and the calendar is rebuilt. If
            // both are the 15th, nothing happens.
            if (mToday.get(Calendar.DATE) == c.get(Calendar.DATE)) {
                return;
            }
            mAdapter.updateCalendar();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }
}
