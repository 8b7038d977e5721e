/*
 * Lists model years for a car model and returns the tapped year to the caller. The model id comes
 * from the PARAM_CAR_MODEL_ID extra, with -1 meaning it was not supplied. In that case onCreate
 * logs an error and sets up neither list nor request. Otherwise getCarYears runs on an IO thread
 * and fills the adapter on the main thread. A tap returns the CarYear under RESULT_CAR_YEAR with
 * RESULT_OK and finishes. mRequest holds the live subscription, which is cancelled before any
 * reload and in onDestroy.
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
import com.http.javaversion.service.responce.CarYearsResponse;
import com.http.javaversion.service.responce.objects.CarYear;
import com.calvavik.obd.R;
import com.calvavik.obd.view.adapter.CarYearsAdapter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCarYearActivity extends Activity {

    private static final String TAG = "SelectCarYearA";
    public static final String PARAM_CAR_MODEL_ID = "PARAM_CAR_MODEL_ID";
    /**
     * Extra key for the chosen CarYear, read by UpdateBindCarActivity through this constant.
     */
    public static final String RESULT_CAR_YEAR = "RESULT_CAR_YEAR";
    private RecyclerView listView;
    private CarYearsAdapter mAdapter;
    /**
     * -1 when no model id was passed in.
     */
    private long mModelId;
    private Subscription mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_year);

        mModelId = getIntent().getLongExtra(PARAM_CAR_MODEL_ID, -1L);
        // Without an id the adapter and list stay unset and nothing is requested, so the screen
        // shows no rows.
        if (mModelId == -1L) {
            Log.e(TAG, "no PARAM_CAR_MODEL_ID!!!");
        } else {
            listView = findViewById(R.id.list);
            listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mAdapter = new CarYearsAdapter(this);
            mAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast relies on the adapter putting a CarYear as each row's tag.
                    CarYear year = (CarYear) v.getTag();
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_CAR_YEAR, year);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });

            listView.setAdapter(mAdapter);
            loadData();
        }
    }

    private void loadData() {
        // Ensures only one getCarYears subscription is live at a time.
        destroyRequest();
        mRequest = new CarInfoService()
                .getCarYears(mModelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarYearsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the model id with the error; nothing is retried and the list is
                        // left as it was.
                        Log.e(TAG, "getCarYears onError mModelId=" + mModelId, e);
                    }

                    @Override
                    public void onNext(CarYearsResponse carYearsResponse) {
                        // Null data is skipped, so existing rows remain.
                        if (carYearsResponse.getData() != null) {
                            mAdapter.updateAll(carYearsResponse.getData());
                        }
                    }
                });
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels before super.onDestroy; this works even when no request was made, since
        // destroyRequest checks for null.
        destroyRequest();
        super.onDestroy();
    }

    private void destroyRequest() {
        if (mRequest != null && !mRequest.isUnsubscribed()) {
            mRequest.unsubscribe();
        }
        mRequest = null;
    }
}
