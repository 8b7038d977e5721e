/*
 * Shows one device's OBD history between two chosen days. onCreate reads the device id and the
 * start and end days from the saved state or the launch Intent, then turns the days into Moments.
 * setupViews builds eight fixed chart rows and the date labels. queryData sends a single history
 * request for the span in seconds, and parseResponse then fills the rows by position. mReq and
 * mLoadingDialog are shared between the query and onDestroy, which cancels the request and closes
 * the dialog.
 */
package com.calvavik.obd.view.activity.obdhistory;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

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

public class CustomRangeActivity extends BaseActivity {
    private static final String TAG = "CustomRangeActivity";

    /**
     * These keys name both the launch Intent extras and the Bundle entries written in
     * onSaveInstanceState, so a recreated activity reads the same values it was started with.
     */
    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";
    public static final String PARAM_DATE_START = "PARAM_DATE_START";
    public static final String PARAM_DATE_END = "PARAM_DATE_END";

    private IosTitleBar mTitleBar;
    private RecyclerView mChartList;
    private TextView mDateStartText;
    private TextView mDateEndText;
    /**
     * Built in onCreate from the start and end days; their second values are the bounds passed to
     * queryData.
     */
    private Moment mStartMoment;
    private Moment mEndMoment;

    /**
     * The history request in flight, kept so a new query or onDestroy can unsubscribe it.
     */
    private Subscription mReq;
    private ObdHistoryAdapter mAdapter;
    private RangeCalendarDay mStartDate;
    private RangeCalendarDay mEndDate;
    private LoadingDialog mLoadingDialog;
    private long mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_range);

        // A saved Bundle takes priority over the Intent, so after recreation the values come from
        // onSaveInstanceState rather than the original extras.
        if (savedInstanceState != null) {
            mDeviceId = savedInstanceState.getLong(PARAM_DEVICE_ID);
            mStartDate = savedInstanceState.getParcelable(PARAM_DATE_START);
            mEndDate = savedInstanceState.getParcelable(PARAM_DATE_END);
        } else {
            mDeviceId = getIntent().getLongExtra(PARAM_DEVICE_ID, 0);
            mStartDate = getIntent().getParcelableExtra(PARAM_DATE_START);
            mEndDate = getIntent().getParcelableExtra(PARAM_DATE_END);
        }
        // 0 is the getLongExtra default, so it stands for an absent id. If any value is missing,
        // onCreate returns before setupViews and the query run, which leaves the bare layout on
        // screen.
        if (mDeviceId == 0 || mEndDate == null || mStartDate == null) {
            Log.e(TAG, "params missing");
            return;
        }
        mEndMoment = new Moment(mEndDate.year, mEndDate.month, mEndDate.day);
        mStartMoment = new Moment(mStartDate.year, mStartDate.month, mStartDate.day);

        setupViews();

        queryData(mStartMoment.getTimeInSeconds(), mEndMoment.getTimeInSeconds());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PARAM_DEVICE_ID, mDeviceId);
        outState.putParcelable(PARAM_DATE_START, mStartDate);
        outState.putParcelable(PARAM_DATE_END, mEndDate);
    }

    private void setupViews() {
        mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mChartList = (RecyclerView) findViewById(R.id.list);
        mDateStartText = (TextView) findViewById(R.id.date_range_start);
        mDateEndText = (TextView) findViewById(R.id.date_range_end);

        // The eight rows are added in a fixed order, and parseResponse reads them back by index 0
        // to 7. The order here and the index mapping there must change together.
        mAdapter = new ObdHistoryAdapter(this);
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.fault_code), getString(R.string.obd_unit_error)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_voltage), getString(R.string.obd_unit_voltage)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_engine_rpm), getString(R.string.obd_unit_engine_rpm)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_speed), getString(R.string.obd_unit_speed)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_air_damper_value), getString(R.string.obd_unit_engine_load)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_engine_load), getString(R.string.obd_unit_engine_load)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_cooling_fluid_temp), getString(R.string.obd_unit_cooling_fluid_temp)));
        mAdapter.getList().add(new ObdHistoryData(this, getString(R.string.obd_total_mileage), getString(R.string.obd_unit_total_mileage)));
        mChartList.setAdapter(mAdapter);
        mChartList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

        mDateStartText.setText(mStartDate.dateFormat());
        mDateEndText.setText(mEndDate.dateFormat());
    }

    private void queryData(long startTime, long endTime) {
        // Cancelling the loading dialog finishes the activity, so backing out of the wait closes
        // the screen instead of leaving empty charts.
        mLoadingDialog = new LoadingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).show();
        // Unsubscribing any earlier request first keeps only one history call alive, so a late
        // response from an old query cannot overwrite the rows.
        mayCancelRequest(mReq);
        // The request runs on the IO scheduler and delivers on the main thread, which lets onNext
        // and onError touch the dialog and adapter directly.
        mReq = new ObdDataService(this).history(mDeviceId, startTime, endTime)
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
                        mLoadingDialog.dismiss();
                        parseResponse(response);
                    }
                });
    }

    private void mayCancelRequest(Subscription request) {
        if (request == null) return;
        if (!request.isUnsubscribed()) {
            request.unsubscribe();
        }
    }

    private void parseResponse(ObdHistoryResponse response) {
        // An empty data list leaves every row as setupViews built it and skips the redraw.
        if (!response.getData().isEmpty()) {
            ObdHistoryData faultCode = mAdapter.getList().get(0);
            ObdHistoryData voltage = mAdapter.getList().get(1);
            ObdHistoryData engineRpm = mAdapter.getList().get(2);
            ObdHistoryData speed = mAdapter.getList().get(3);
            ObdHistoryData airDamperValue = mAdapter.getList().get(4);
            ObdHistoryData engineLoad = mAdapter.getList().get(5);
            ObdHistoryData coolingFluidTemp = mAdapter.getList().get(6);
            ObdHistoryData totalMileage = mAdapter.getList().get(7);
            // Each row gets the full response data and type plus its own code. Row 0 gets 101, row
            // 1 gets 102, and so on up to row 7 with 108, following the insertion order in
            // setupViews.
            faultCode.setData(response.getData(), response.getType(), 101);
            voltage.setData(response.getData(), response.getType(), 102);
            engineRpm.setData(response.getData(), response.getType(), 103);
            speed.setData(response.getData(), response.getType(), 104);
            airDamperValue.setData(response.getData(), response.getType(), 105);
            engineLoad.setData(response.getData(), response.getType(), 106);
            coolingFluidTemp.setData(response.getData(), response.getType(), 107);
            totalMileage.setData(response.getData(), response.getType(), 108);
            // One full refresh after all eight rows are updated, rather than one per row.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here keeps the callbacks from reaching the dialog and adapter after
        // destruction. The dialog is dismissed because it is still showing if the request never
        // returned.
        mayCancelRequest(mReq);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
