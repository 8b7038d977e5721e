/*
 * Lists engine capacities for a car year and returns the tapped one to the caller. The year id
 * comes from the PARAM_CAR_YEAR_ID extra, with -1 marking its absence. If it is absent, onCreate
 * only logs an error: no adapter is attached and no request is made. Otherwise a CarInfoService
 * request runs on an IO thread, its data fills the adapter on the main thread, and a row tap
 * returns the CarCapacity under RESULT_CAR_CAPACITY with RESULT_OK. onDestroy cancels any live
 * subscription.
 */
package com.calvavik.obd.view.activity.binddevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.http.javaversion.service.CarInfoService;
import com.http.javaversion.service.responce.CarCapacityResponse;
import com.http.javaversion.service.responce.objects.CarCapacity;
import com.calvavik.obd.R;
import com.calvavik.obd.view.adapter.CarCapacityAdapter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCarCapacityActivity extends Activity {

    private static final String TAG = "SelectCarCapacity[A]";
    public static final String PARAM_CAR_YEAR_ID = "PARAM_CAR_YEAR_ID";
    /**
     * Extra key for the chosen CarCapacity; BindCarActivity and UpdateBindCarActivity read their
     * results with this constant.
     */
    public static final String RESULT_CAR_CAPACITY = "RESULT_CAR_CAPACITY";
    private RecyclerView listView;
    private CarCapacityAdapter mAdapter;
    private Subscription mRequest;
    /**
     * -1 when the launching intent did not supply a year id.
     */
    private long mYearId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_capacity);

        mYearId = getIntent().getLongExtra(PARAM_CAR_YEAR_ID, -1L);
        // The -1 sentinel stops setup here, leaving listView and mAdapter null and mRequest never
        // set.
        if (mYearId == -1L) {
            Log.e(TAG, "no PARAM_CAR_YEAR_ID!");
        } else {
            listView = findViewById(R.id.list);
            listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mAdapter = new CarCapacityAdapter(this);
            mAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on the adapter putting a CarCapacity in each row's tag.
                    CarCapacity capacity = (CarCapacity) v.getTag();
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_CAR_CAPACITY, capacity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            listView.setAdapter(mAdapter);
            loadData();
        }
    }

    private void loadData() {
        // The subscription is kept in mRequest so onDestroy can cancel it.
        mRequest = new CarInfoService()
                .getCarCapacity(mYearId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarCapacityResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the year id with the error to show which lookup failed; the list
                        // stays as it was.
                        Log.e(TAG, "getCarCapacity onError mYearId=" + mYearId, e);
                    }

                    @Override
                    public void onNext(CarCapacityResponse carCapacityResponse) {
                        // Null data leaves the current rows untouched.
                        if (carCapacityResponse.getData() != null) {
                            mAdapter.updateAll(carCapacityResponse.getData());
                        }
                    }
                });
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        destroyRequest();
        super.onDestroy();
    }

    /**
     * Also works when no request was ever made, as on the missing-id path, because mRequest is
     * then null.
     */
    private void destroyRequest() {
        if (mRequest != null && !mRequest.isUnsubscribed()) {
            mRequest.unsubscribe();
        }
        mRequest = null;
    }
}
