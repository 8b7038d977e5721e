/*
 * Hosts a data-bound screen for attaching car details to the device identified by a long id. The
 * id comes from the launching intent on a fresh start and from the saved bundle on re-creation,
 * and is handed to BindCarVM together with this activity. When a capacity pick comes back with
 * RESULT_OK under REQ_SELECT_CAPACITY, the chosen CarCapacity is kept for getCarCapacity and its
 * capacity text is written into the view model, clearing the field's error.
 */
package com.calvavik.obd.view.activity.binddevice;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;

import com.http.javaversion.service.responce.objects.CarCapacity;
import com.calvavik.obd.R;
import com.calvavik.obd.databinding.ActivityBindCarBinding;
import com.calvavik.obd.viewmodel.BindCarVM;
import com.calvavik.uilibrary.view.IosTitleBar;

public class BindCarActivity extends Activity {

    private static final String TAG = "BindCarActivity";
    /**
     * Request codes for picker results; of these, only REQ_SELECT_CAPACITY is matched in
     * onActivityResult here.
     */
    public static final int REQ_SELECT_BRAND = 101;
    public static final int REQ_SELECT_MODEL = 102;
    public static final int REQ_SELECT_YEAR = 103;
    public static final int REQ_SELECT_CAPACITY = 104;
    /**
     * Same key for the intent extra and the saved-state entry, so onCreate reads back exactly what
     * onSaveInstanceState wrote.
     */
    public static final String PARAM_DEVICE_ID = "PARAM_DEVICE_ID";
    public ActivityBindCarBinding mBinding;
    private BindCarVM mVM;
    private long mDeviceId;

    /**
     * Null until a capacity pick has returned.
     */
    private CarCapacity mCarCapacity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bind_car);
        // A null bundle means a fresh launch; otherwise the id is restored so re-creation keeps
        // it. A missing value reads as 0.
        if (savedInstanceState == null) {
            Log.d(TAG, "create by other activity");
            mDeviceId = getIntent().getLongExtra(PARAM_DEVICE_ID, 0);
        } else {
            Log.d(TAG, "create from saved instance");
            mDeviceId = savedInstanceState.getLong(PARAM_DEVICE_ID, 0);
        }
        Log.d(TAG, "mDeviceId=" + mDeviceId);
        // The view model is built only after the id is resolved, so it receives the restored or
        // passed-in value.
        mVM = new BindCarVM(this, mDeviceId);
        mBinding.setModel(mVM);

        mBinding.titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                BindCarActivity.this.onBackPressed();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PARAM_DEVICE_ID, mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks fall through and leave the previous capacity and text untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_SELECT_CAPACITY) {
                // Read under the key SelectCarCapacityActivity uses when it sets its result.
                mCarCapacity = (CarCapacity) data.getSerializableExtra(
                        SelectCarCapacityActivity.RESULT_CAR_CAPACITY);
                mVM.mCarCapacity.set(mCarCapacity.getCapacity());
                // Clears any error the field showed while it was empty.
                mBinding.carCapacity.setError(null);
                Log.d(TAG, "select car capacity " + mCarCapacity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public CarCapacity getCarCapacity() {
        return mCarCapacity;
    }
}
