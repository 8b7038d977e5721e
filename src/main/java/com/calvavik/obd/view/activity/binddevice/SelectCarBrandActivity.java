/*
 * Shows a vertical list of car brands fetched from CarInfoService and returns the tapped brand to
 * the caller. onCreate wires the title bar, list and adapter, then starts loadData. loadData runs
 * the request on an IO thread and fills the adapter on the main thread. A row tap reads the
 * CarBrand from the view's tag, returns it under RESULT_CAR_BRAND with RESULT_OK and finishes. The
 * one Subscription in mRequest is cancelled before a new load and in onDestroy, so a late response
 * does not reach a destroyed screen.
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
import com.http.javaversion.service.responce.CarBrandsResponse;
import com.http.javaversion.service.responce.objects.CarBrand;
import com.calvavik.obd.R;
import com.calvavik.obd.view.adapter.CarBrandAdapter;
import com.calvavik.uilibrary.view.IosTitleBar;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCarBrandActivity extends Activity {
    public static final String TAG = "SelectCarBrand[A]";
    /**
     * Extra key under which the chosen CarBrand is returned; UpdateBindCarActivity reads the
     * result with this constant.
     */
    public static final String RESULT_CAR_BRAND = "CarBrand";
    private RecyclerView listView;
    private Subscription mRequest;
    private CarBrandAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_brand);

        IosTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });

        listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CarBrandAdapter(this);
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the adapter storing a CarBrand as each row view's tag.
                CarBrand series = (CarBrand) v.getTag();
                Intent intent = new Intent();
                intent.putExtra(RESULT_CAR_BRAND, series);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // Cancels an earlier request first, so at most one listBrands call is live.
        destroyRequest();
        mRequest = new CarInfoService()
                .listBrands()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarBrandsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the list stays as it was and nothing retries.
                        Log.e(TAG, "listBrands onError", e);
                    }

                    @Override
                    public void onNext(CarBrandsResponse carBrandsResponse) {
                        Log.d(TAG, "listBrands onNext");
                        // A response with null data is skipped, keeping the current rows.
                        if (carBrandsResponse.getData() != null) {
                            mAdapter.updateAll(carBrandsResponse.getData());
                        }
                    }
                });
    }

    /**
     * Public with a View parameter, the form a layout's android:onClick handler takes.
     */
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no callback lands after teardown begins.
        destroyRequest();
        super.onDestroy();
    }

    private void destroyRequest() {
        if (mRequest != null && !mRequest.isUnsubscribed()) {
            mRequest.unsubscribe();
        }
        // Cleared in every case so the next load starts from no subscription.
        mRequest = null;
    }
}
