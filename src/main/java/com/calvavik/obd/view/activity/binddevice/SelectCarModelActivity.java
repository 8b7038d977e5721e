/*
 * Lists car models for a brand and returns the tapped model to the caller. It extends
 * BaseActivity, unlike the other pickers here. The brand id comes from the PARAM_CAR_BRAND_ID
 * extra and reads as 0 when absent; there is no sentinel check, so the request goes out with
 * whatever id was read. getModels runs on an IO thread and its data fills the adapter on the main
 * thread. A row tap returns the CarModel under RESULT_CAR_MODEL with RESULT_OK and finishes. The
 * subscription is cancelled before reloading and in onDestroy.
 */
package com.calvavik.obd.view.activity.binddevice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.http.javaversion.service.CarInfoService;
import com.http.javaversion.service.responce.CarModelsResponse;
import com.http.javaversion.service.responce.objects.CarModel;
import com.calvavik.obd.R;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.obd.view.adapter.CarModelsAdapter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCarModelActivity extends BaseActivity {
    public static final String TAG = "SelectCarModel[A]";
    /**
     * Extra key for the chosen CarModel, read by UpdateBindCarActivity through this constant.
     */
    public static final String RESULT_CAR_MODEL = "RESULT_CAR_MODEL";
    public static final String PARAM_CAR_BRAND_ID = "PARAM_CAR_BRAND_ID";
    private RecyclerView listView;
    private long mBrandId;
    private Subscription mRequest;
    private CarModelsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_model);
        // 0 when the launching intent carries no brand id.
        mBrandId = getIntent().getLongExtra(PARAM_CAR_BRAND_ID, 0);

        listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CarModelsAdapter(this);
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the adapter storing a CarModel as each row's tag.
                CarModel carModel = (CarModel) v.getTag();
                Intent intent = new Intent();
                intent.putExtra(RESULT_CAR_MODEL, carModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // Drops any earlier request so only one getModels call is live.
        destroyRequest();
        mRequest = new CarInfoService()
                .getModels(mBrandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarModelsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged, with the brand id; the list stays unchanged.
                        Log.e(TAG, "getModels onError mBrandId=" + mBrandId, e);
                    }

                    @Override
                    public void onNext(CarModelsResponse carModelsResponse) {
                        // The response data goes straight to the adapter, with no null check here.
                        mAdapter.updateAll(carModelsResponse.getData());
                    }
                });
    }

    /**
     * Public View-taking form, usable as a layout android:onClick handler.
     */
    public void onClickBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no callback reaches a finished activity.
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
