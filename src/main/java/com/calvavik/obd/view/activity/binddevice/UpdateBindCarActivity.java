/*
 * Runs a data-bound screen for changing the car details of an already bound device. The Device
 * parcel comes from the intent on a fresh start and from the saved bundle on re-creation. Its id
 * builds UpdateBindCarVM, then initView fills the view model's fields from the device and its
 * DevAttrValue. initView also seeds local CarBrand, CarModel, CarYear and CarCapacity objects from
 * the stored values, so the getters return something before any pick. Each picker result with
 * RESULT_OK replaces the matching object, updates the displayed text and clears that field's
 * error. Outside code reads the current choices through the four getters.
 */
package com.calvavik.obd.view.activity.binddevice;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.http.javaversion.service.responce.objects.CarBrand;
import com.http.javaversion.service.responce.objects.CarCapacity;
import com.http.javaversion.service.responce.objects.CarModel;
import com.http.javaversion.service.responce.objects.CarYear;
import com.http.javaversion.service.responce.objects.DevAttrValue;
import com.http.javaversion.service.responce.objects.Device;
import com.calvavik.obd.R;
import com.calvavik.obd.databinding.ActivityUpdateBindCarBinding;
import com.calvavik.obd.viewmodel.UpdateBindCarVM;
import com.calvavik.uilibrary.view.IosTitleBar;

public class UpdateBindCarActivity extends Activity {

    private static final String TAG = "UpdateBindCarActivity";
    /**
     * Request codes matched in onActivityResult to choose which picker's extra key to read; the
     * values equal those in BindCarActivity.
     */
    public static final int REQ_SELECT_BRAND = 101;
    public static final int REQ_SELECT_MODEL = 102;
    public static final int REQ_SELECT_YEAR = 103;
    public static final int REQ_SELECT_CAPACITY = 104;
    /**
     * One key for both the intent extra and the saved-state entry, so onSaveInstanceState and
     * onCreate agree.
     */
    public static final String PARAM_DEVICE = "PARAM_DEVICE";
    public ActivityUpdateBindCarBinding mBinding;
    private UpdateBindCarVM mVM;
    private Device mDevice;
    /**
     * The four car objects start null, are seeded in initView when stored attributes exist, and
     * are replaced by picker results.
     */
    private CarBrand mCarBrand;
    private CarModel mCarModel;
    private CarYear mCarYearInfo;
    private CarCapacity mCarCapacity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_update_bind_car);
        // A null bundle means a fresh launch; otherwise the device is restored from what
        // onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Log.d(TAG, "create by other activity");
            mDevice = getIntent().getParcelableExtra(PARAM_DEVICE);
        } else {
            Log.d(TAG, "create from saved instance");
            mDevice = savedInstanceState.getParcelable(PARAM_DEVICE);
        }
        // The view model gets only the id; its displayed fields are filled afterwards by initView.
        mVM = new UpdateBindCarVM(this, mDevice.getId());
        mBinding.setModel(mVM);
        initView();
    }


    void initView() {
        mBinding.titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                UpdateBindCarActivity.this.onBackPressed();
            }
        });
        if (null != mDevice) {
            mVM.mRemark.set(mDevice.getRemark());
            mVM.mPhone.set(mDevice.getMobile());
            DevAttrValue devAttrValue = mDevice.getDevAttrValue();
            // Without attributes, the four car objects stay null and only remark, phone and
            // mileage are filled.
            if (null != devAttrValue) {
                mVM.mCarBrand.set(devAttrValue.getBrandName());
                mVM.mCarModel.set(devAttrValue.getModelName());
                mVM.mCarYear.set(devAttrValue.getYear());
                mVM.mCarCapacity.set(devAttrValue.getCapacity());
                // Seeded objects carry only what the stored attributes give: for example the
                // CarBrand gets just a name, and the CarYear just a year; their other fields are
                // not set here.
                mCarYearInfo = new CarYear();
                mCarYearInfo.setYear(devAttrValue.getYear());
                mCarCapacity = new CarCapacity();
                mCarCapacity.setCapacity(devAttrValue.getCapacity());
                mCarCapacity.setId(devAttrValue.getId());
                mCarBrand = new CarBrand();
                mCarBrand.setName(devAttrValue.getBrandName());
                mCarModel = new CarModel();
                mCarModel.setBrandName(devAttrValue.getBrandName());
                mCarModel.setModel(devAttrValue.getModelName());
            }

            // Mileage is set whenever a device is present, whether or not it has attributes.
            mVM.mCarMileage.set(mDevice.getTotalMileage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the Device under the key that onCreate reads when the activity is re-created.
        outState.putParcelable(PARAM_DEVICE, mDevice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing, so the seeded or earlier values remain.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_SELECT_BRAND) {
                // Each branch reads its extra with the picker's own constant, which must match
                // what that picker puts into its result.
                mCarBrand = (CarBrand) data.getSerializableExtra(SelectCarBrandActivity.RESULT_CAR_BRAND);
                mVM.mCarBrand.set(mCarBrand.getName());
                mBinding.carBrand.setError(null);
                Log.d(TAG, "select car series " + mCarBrand);
            } else if (requestCode == REQ_SELECT_MODEL) {
                mCarModel = (CarModel) data.getSerializableExtra(SelectCarModelActivity.RESULT_CAR_MODEL);
                mVM.mCarModel.set(mCarModel.getModel());
                mBinding.carModel.setError(null);
                Log.d(TAG, "select car model " + mCarModel);
            } else if (requestCode == REQ_SELECT_YEAR) {
                mCarYearInfo = (CarYear) data.getSerializableExtra(SelectCarYearActivity.RESULT_CAR_YEAR);
                mVM.mCarYear.set(mCarYearInfo.getYear());
                // Clearing the error removes any warning the field showed before a year was
                // chosen.
                mBinding.carYear.setError(null);
                Log.d(TAG, "select car year " + mCarYearInfo);
            } else if (requestCode == REQ_SELECT_CAPACITY) {
                mCarCapacity = (CarCapacity) data.getSerializableExtra(SelectCarCapacityActivity
                        .RESULT_CAR_CAPACITY);
                mVM.mCarCapacity.set(mCarCapacity.getCapacity());
                mBinding.carCapacity.setError(null);
                Log.d(TAG, "select car capacity " + mCarCapacity);
            }
        }
    }

    /**
     * Returns null when the device had no attributes and no capacity was picked, or a seeded
     * object holding only the stored fields.
     */
    public CarCapacity getCarCapacity() {
        return mCarCapacity;
    }

    public CarBrand getCarBrand() {
        return mCarBrand;
    }

    public CarModel getCarModel() {
        return mCarModel;
    }

    public CarYear getCarYearInfo() {
        return mCarYearInfo;
    }
}
