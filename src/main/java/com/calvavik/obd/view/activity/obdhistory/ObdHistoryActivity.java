/*
 * Shows a device's OBD history as a vertical list of eight charts, one per measured quantity,
 * fetched from ObdDataService for a time window built from a new Moment. onCreate reads the device
 * id, builds the eight adapter rows in a fixed order and loads the 24-hour window. The tab handler
 * onClick reloads the list for the 7-day, 30-day or 3-month window. Each load goes through
 * queryData, which keeps one live subscription in mReq and hands the response to parseResponse,
 * which fills the rows by list position. Tapping a row opens ObdDetailActivity with that row's
 * points, and the title bar's right button opens HistoryRangeSelectActivity for the same device.
 */
package com.calvavik.obd.view.activity.obdhistory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.http.javaversion.service.ObdDataService;
import com.http.javaversion.service.responce.ObdHistoryResponse;
import com.calvavik.obd.R;
import com.calvavik.obd.model.util.Moment;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.obd.view.adapter.ObdHistoryAdapter;
import com.calvavik.obd.view.pojo.ObdHistoryData;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadingDialog;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObdHistoryActivity extends BaseActivity {
    private static final String TAG = "ObdHistoryActivity";
    /**
     * Intent extra key holding the device id as a long; HistoryRangeSelectActivity is sent the id
     * under this same key.
     */
    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";

    private IosTitleBar mTitleBar;
    private RecyclerView mChartList;

    private ObdHistoryAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Subscription of the request in flight, if any; queryData and onDestroy unsubscribe it so a
     * stale response does not reach parseResponse.
     */
    private Subscription mReq;
    private long mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obd_history);
        // 0 is both the default for a missing extra and the value treated as invalid below.
        mDeviceId = getIntent().getLongExtra(PARAM_DEVICE_ID, 0);

        // With no device id the activity stays open but empty: the views, adapter and listeners
        // are not set up and no request is made.
        if (mDeviceId == 0) {
            Log.e(TAG, "mDeviceId==0");
        } else {
            setupViews();
            query24hoursData(); //初始化查询24小时
        }
    }

    private void setupViews() {
        mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);

        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

        mChartList = (RecyclerView) findViewById(R.id.list);
        // The rows below are added in a fixed order, and parseResponse reads them back by index 0
        // to 7, so adding, removing or reordering a row here must be matched there.
        mAdapter = new ObdHistoryAdapter(this);
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked item view carries its ObdHistoryData as the tag, and the cast
                // depends on that.
                ObdHistoryData data = (ObdHistoryData) v.getTag();
                Log.d(TAG, "onClick datalist=" + data.getDataList());
                // Rows whose point list is null or empty do nothing when tapped.
                if (data.getDataList() != null && !data.getDataList().isEmpty()) {
                    // putParcelableArrayListExtra needs an ArrayList, so the points are rebuilt
                    // into one sized to the source list; only the x and y of each Entry are
                    // carried over.
                    ArrayList<Entry> dataList = new ArrayList<>(data.getDataList().size());
                    for (Entry entry : data.getDataList()) {
                        dataList.add(new Entry(entry.getX(), entry.getY()));
                    }
                    Intent intent = new Intent(ObdHistoryActivity.this, ObdDetailActivity.class);
                    intent.putExtra(ObdDetailActivity.PARAM_NAME, data.getName());
                    intent.putExtra(ObdDetailActivity.PARAM_UNIT, data.getUnit());
                    intent.putParcelableArrayListExtra(ObdDetailActivity.PARAM_OBD_DATA, dataList);

                    startActivity(intent);
                }
            }

        });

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

        // The list scrolls vertically and is not reversed.
        mChartList.setAdapter(mAdapter);
        mChartList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mTitleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                Intent intent = new Intent(ObdHistoryActivity.this, HistoryRangeSelectActivity.class);
                intent.putExtra(PARAM_DEVICE_ID, mDeviceId);
                startActivity(intent);
            }
        });
    }

    private void query24hoursData() {
        Moment moment = new Moment();
        // start comes from moment.copy() with set24HourBefore applied and end from the unshifted
        // moment, so both bounds derive from the one Moment made here; the 7-day, 30-day and
        // 3-month methods differ only in the shift.
        long start = moment.copy().set24HourBefore().getTimeInSeconds();
        long end = moment.getTimeInSeconds();
        queryData(start, end);
    }

    private void query7daysData() {
        Moment moment = new Moment();
        long start = moment.copy().set7dayBefore().getTimeInSeconds();
        long end = moment.getTimeInSeconds();
        queryData(start, end);
    }

    private void query30daysData() {
        Moment moment = new Moment();
        long start = moment.copy().set30DayBefore().getTimeInSeconds();
        long end = moment.getTimeInSeconds();
        queryData(start, end);
    }

    private void query90daysData() {
        Moment moment = new Moment();
        long start = moment.copy().set3MonthBefore().getTimeInSeconds();
        long end = moment.getTimeInSeconds();
        queryData(start, end);
    }


    private void queryData(long start, long end) {
        // Each call shows a new loading dialog; cancelling it finishes the whole activity rather
        // than just the request.
        mLoadingDialog = new LoadingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).show();
        // The previous request is unsubscribed before the next starts, so after quick tab switches
        // only the last window's response updates the rows.
        mayCancelRequest(mReq);

        // The request runs on the io scheduler and its callbacks on the main thread, so dismissing
        // the dialog and touching the adapter happen on the UI thread.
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
                        // The dialog is dismissed before parsing, so it is gone even if
                        // parseResponse throws.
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
        // Null or already unsubscribed subscriptions are left alone, so this can run before the
        // first request and more than once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void parseResponse(ObdHistoryResponse response) {
        //故障码字符 ，电压、转速、车速、空气阀门值、发动机负荷、冷却液温度、里程
        ObdHistoryData fault_coder = mAdapter.getList().get(0);
        ObdHistoryData voltage = mAdapter.getList().get(1);
        ObdHistoryData rpm = mAdapter.getList().get(2);
        ObdHistoryData speed = mAdapter.getList().get(3);
        ObdHistoryData diamper = mAdapter.getList().get(4);
        ObdHistoryData engine_load = mAdapter.getList().get(5);
        ObdHistoryData temperature = mAdapter.getList().get(6);
        ObdHistoryData mileage = mAdapter.getList().get(7);


        // An empty result clears all eight rows, so charts from an earlier window do not stay on
        // screen for a window with no data.
        if (response.getData().isEmpty()) {
            fault_coder.clearData();
            voltage.clearData();
            rpm.clearData();
            speed.clearData();
            diamper.clearData();
            engine_load.clearData();
            temperature.clearData();
            mileage.clearData();
            mAdapter.notifyDataSetChanged();
        } else {
            // Every row gets the full data list and the response type, together with its own code
            // from 101 to 108 in row order 0 to 7; for example, row 2 (rpm) receives 103.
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

    /**
     * Maps the four range tabs by view id: tab_day to 24 hours, tab_week to 7 days, tab_month to
     * 30 days and tab_3_month to set3MonthBefore. Any other id is only logged.
     */
    public void onClick(View view) {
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
        // Unsubscribing before super.onDestroy stops onNext and onError from running after
        // destruction. The dialog is dismissed here because those callbacks, which would otherwise
        // dismiss it, will now not run.
        mayCancelRequest(mReq);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
