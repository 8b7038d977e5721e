/*
 * Shows the same eight OBD history charts as ObdHistoryActivity, but each time window ends at a
 * chosen calendar day. The device id and a RangeCalendarDay come from the intent, or from the
 * saved state after recreation. The day is turned into mDay, the Moment from which every query
 * window is measured. queryData keeps one live request in mReq and passes the response to
 * parseResponse, which fills the adapter rows by list position. onClick switches between the
 * 24-hour, 7-day, 30-day and 3-month windows; mDay must exist before any of them runs.
 */
package com.calvavik.obd.view.activity.obdhistory;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.http.javaversion.service.ObdDataService;
import com.http.javaversion.service.responce.ObdHistoryResponse;
import com.calvavik.obd.R;
import com.calvavik.obd.model.util.Moment;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.obd.view.adapter.ObdHistoryAdapter;
import com.calvavik.obd.view.pojo.ObdHistoryData;
import com.calvavik.obd.view.pojo.RangeCalendarDay;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadingDialog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObdHistoryDayActivity extends BaseActivity {
    private static final String TAG = "ObdHistoryDay[A]";
    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";
    public static final String PARAM_DAY = "PARAM_DAY";

    private IosTitleBar mTitleBar;
    private RecyclerView mChartList;

    private ObdHistoryAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private Subscription mReq;
    private long mDeviceId;
    private RangeCalendarDay mParamDay;
    /**
     * Set only when both params are present; every query method dereferences it.
     */
    private Moment mDay; //days =mParamDay

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obd_history_day);
        // On recreation the values come from the bundle written in onSaveInstanceState instead of
        // the intent.
        if (savedInstanceState == null) {
            mDeviceId = getIntent().getLongExtra(PARAM_DEVICE_ID, 0);
            mParamDay = getIntent().getParcelableExtra(PARAM_DAY);
        } else {
            mDeviceId = savedInstanceState.getLong(PARAM_DEVICE_ID);
            mParamDay = savedInstanceState.getParcelable(PARAM_DAY);
        }

        // With a missing id or day the activity shows a toast and stays open empty: mDay, the
        // views and the adapter stay null and nothing is requested.
        if (mDeviceId == 0 || mParamDay == null) {
            Log.e(TAG, "missing params");
            Toast.makeText(getApplicationContext(),"missing params",Toast.LENGTH_SHORT).show();
        } else {
            // mDay is built before setupViews and the first query, because every window is
            // computed from it.
            mDay = new Moment(mParamDay.year, mParamDay.month, mParamDay.day);
            setupViews();
            query24hoursData(); //初始化查询24小时
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The raw params are saved rather than mDay, so onCreate rebuilds mDay the same way after
        // restore.
        outState.putLong(PARAM_DEVICE_ID, mDeviceId);
        outState.putParcelable(PARAM_DAY, mParamDay);
    }

    private void setupViews() {
        mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.history_record);

        mChartList = (RecyclerView) findViewById(R.id.list);
        // The rows below are added in a fixed order, and parseResponse reads them back by index 0
        // to 7, so the two must change together.
        mAdapter = new ObdHistoryAdapter(this);

        //故障码字符 ，电压、转速、车速、空气阀门值、发动机负荷、冷却液温度、里程
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.fault_code),
                getString(R.string.obd_unit_error)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_voltage),
                getString(R.string.obd_unit_voltage)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_engine_rpm),
                getString(R.string.obd_unit_engine_rpm)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_speed),
                getString(R.string.obd_unit_speed)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_air_damper_value),
                getString(R.string.obd_unit_engine_load)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_engine_load),
                getString(R.string.obd_unit_engine_load)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_cooling_fluid_temp),
                getString(R.string.obd_unit_cooling_fluid_temp)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_total_mileage),
                getString(R.string.obd_unit_total_mileage)));

        mChartList.setAdapter(mAdapter);
        mChartList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    private void query24hoursData() {
        // end is mDay's own time and start comes from mDay.copy() with the shift applied, so each
        // window closes at the chosen day rather than at a new Moment. The other three query
        // methods differ only in the shift.
        long start = mDay.copy().set24HourBefore().getTimeInSeconds();
        long end = mDay.getTimeInSeconds();
        queryData(start, end);
    }

    private void query7daysData() {
        long start = mDay.copy().set7dayBefore().getTimeInSeconds();
        long end = mDay.getTimeInSeconds();
        queryData(start, end);
    }

    private void query30daysData() {
        long start = mDay.copy().set30DayBefore().getTimeInSeconds();
        long end = mDay.getTimeInSeconds();
        queryData(start, end);
    }

    private void query90daysData() {
        long start = mDay.copy().set3MonthBefore().getTimeInSeconds();
        long end = mDay.getTimeInSeconds();
        queryData(start, end);
    }


    private void queryData(long start, long end) {
        // Each call shows a new loading dialog; cancelling it finishes the activity, not just the
        // request.
        mLoadingDialog = new LoadingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).show();
        // The earlier request is unsubscribed first, so only the latest tab's response reaches
        // parseResponse.
        mayCancelRequest(mReq);

        // The request runs on the io scheduler and its callbacks on the main thread, so the dialog
        // and the adapter are touched only from the UI thread.
        mReq = new ObdDataService(this).history(mDeviceId, start, end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ObdHistoryResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "ObdDataService history onError", e);
                        handleModelError(e);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(ObdHistoryResponse response) {
                        Log.d(TAG, "response " + response);
                        // The dialog is dismissed before parsing, so it closes even when the
                        // response is empty and nothing is redrawn.
                        mLoadingDialog.dismiss();

                        parseResponse(response);
                    }
                });

    }

    /**
     * 取消一个订阅
     *
     * @param subscription
     */
    private void mayCancelRequest(Subscription subscription) {
        // Null or already unsubscribed subscriptions are skipped, so this is harmless before the
        // first request or when called twice.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void parseResponse(ObdHistoryResponse response) {
        // Unlike ObdHistoryActivity, an empty result leaves the rows untouched, so the previous
        // window's charts stay visible when the new window has no data.
        if (!response.getData().isEmpty()) {
            //故障码字符 ，电压、转速、车速、空气阀门值、发动机负荷、冷却液温度、里程
            ObdHistoryData fault_coder = mAdapter.getList().get(0);
            ObdHistoryData voltage = mAdapter.getList().get(1);
            ObdHistoryData rpm = mAdapter.getList().get(2);
            ObdHistoryData speed = mAdapter.getList().get(3);
            ObdHistoryData diamper = mAdapter.getList().get(4);
            ObdHistoryData engine_load = mAdapter.getList().get(5);
            ObdHistoryData temperature = mAdapter.getList().get(6);
            ObdHistoryData mileage = mAdapter.getList().get(7);

            // Each row gets the whole data list and response type plus a code from 101 to 108
            // matching its index 0 to 7; for example, row 5 (engine load) receives 106.
            fault_coder.setData(response.getData(), response.getType(), 101);
            voltage.setData(response.getData(), response.getType(), 102);
            rpm.setData(response.getData(), response.getType(), 103);
            speed.setData(response.getData(), response.getType(), 104);
            diamper.setData(response.getData(), response.getType(), 105);
            engine_load.setData(response.getData(), response.getType(), 106);
            temperature.setData(response.getData(), response.getType(), 107);
            mileage.setData(response.getData(), response.getType(), 108);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onClick(View view) {
        // A tab click is ignored when onCreate found missing params, since then mDay and the
        // adapter were never created.
        if (mDay == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tab_day) {
            Log.d(TAG, "tab_day");
            query24hoursData();
        } else if (id == R.id.tab_week) {
            query7daysData();
            Log.d(TAG, "tab_week");
        } else if (id == R.id.tab_month) {
            query30daysData();
            Log.d(TAG, "tab_month");
        } else if (id == R.id.tab_3_month) {
            query90daysData();
            Log.d(TAG, "tab_3_month");
        } else {
            Log.w(TAG, "onClick unknown id=" + view.getId());
        }
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before super.onDestroy so no callback runs afterwards. The
        // dialog is dismissed here because the callback that would dismiss it will not run.
        mayCancelRequest(mReq);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
