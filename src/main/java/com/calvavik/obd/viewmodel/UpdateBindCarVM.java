/*
 * Edits the details of one bound device: the remark, the phone and the car's brand, model, year,
 * capacity and mileage, which are held in observable fields read from the activity's binding. The
 * constructor sets touch listeners so the car fields must be filled in order: a brand from a
 * picker screen, then the model, the year and the capacity. onClickDone runs validateForm, which
 * stops at the first bad field and sets an error on it. If every field passes, it sends the values
 * through DeviceService off the main thread. On success it refreshes the device list, shows a
 * toast and closes the activity. mSubmittingForm stays true while the request is pending.
 */
package com.calvavik.obd.viewmodel;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.responce.DeviceVerResponse;
import com.calvavik.obd.R;
import com.calvavik.obd.view.activity.binddevice.SelectCarBrandActivity;
import com.calvavik.obd.view.activity.binddevice.UpdateBindCarActivity;
import com.utils.DeviceData;
import com.utils.Validator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateBindCarVM extends BaseViewModel{

    /**
     * Form values stay null until set; onClickDone sends them, and the touch listeners test them
     * for null to enforce the fill order.
     */
    public ObservableField<String> mRemark = new ObservableField<>();
    public ObservableField<String> mPhone = new ObservableField<>();
    public ObservableBoolean mPhoneVisible = new ObservableBoolean();
    public ObservableField<String> mCarBrand = new ObservableField<>();
    public ObservableField<String> mCarModel = new ObservableField<>();
    public ObservableField<String> mCarYear = new ObservableField<>();
    public ObservableField<String> mCarCapacity = new ObservableField<>();
    public ObservableField<String> mCarMileage = new ObservableField<>();
    /**
     * Set to true just before the update request and cleared in onError or onNext; onCompleted
     * leaves it alone.
     */
    public ObservableBoolean mSubmittingForm = new ObservableBoolean(false);

    private static final String TAG = "BindCarVM";
    /**
     * Upper limit for the optional mileage, compared as a float, so 5000000 passes and 5000000.5
     * fails.
     */
    private static final int MILEAGE_MAX = 5000000;
    /**
     * Identifies the device whose details updateDeviceDetail overwrites.
     */
    private final long mDeviceId;
    private UpdateBindCarActivity mActivity;


    public UpdateBindCarVM(UpdateBindCarActivity activity, long deviceId) {
        super(activity);
        mActivity = activity;
        mDeviceId = deviceId;
        // On finger-up this opens the brand picker; returning false still lets the field handle
        // the touch itself.
        mActivity.mBinding.carBrand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    onCarBrandClick(v);
                }
                return false;
            }
        });
        // While no brand is set, returning true consumes every touch, so the model field never
        // reacts and only the toast from onCarModelClick appears on finger-up. The check is for
        // null only, so an empty string counts as set.
        mActivity.mBinding.carModel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    onCarModelClick(v);
                }
                if (mCarBrand.get() == null) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Same gate one step later: the year field accepts touches only once mCarModel is
        // non-null.
        mActivity.mBinding.carYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    onCarYearClick(v);
                }

                if (mCarModel.get() == null) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Last step of the chain: capacity is blocked until mCarYear is non-null.
        mActivity.mBinding.carCapacity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    onCarCapacityClick(v);
                }

                if (mCarYear.get() == null) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void onClickBack(View view) {
        mActivity.onBackPressed();
    }

    public void onCarBrandClick(View view) {
        // The picker's result comes back through the activity's onActivityResult with request code
        // REQ_SELECT_BRAND.
        Intent intent = new Intent(mActivity, SelectCarBrandActivity.class);
        mActivity.startActivityForResult(intent, UpdateBindCarActivity.REQ_SELECT_BRAND);
    }

    public void onCarModelClick(View view) {
        // Only warns; the blocking is done by the touch listener's return value, and this handler
        // is called from there on finger-up.
        if (mCarBrand.get() == null) {
            Toast.makeText(mActivity.getApplicationContext(), R.string.please_input_brand_first, Toast.LENGTH_SHORT).show();
        }
    }

    public void onCarYearClick(View view) {
        if (mCarModel.get() == null) {
            Toast.makeText(mActivity.getApplicationContext(), R.string.please_input_car_model_first, Toast.LENGTH_SHORT).show();
        }
    }

    public void onCarCapacityClick(View view) {
        if (mCarYear.get() == null) {
            Toast.makeText(mActivity.getApplicationContext(), R.string.please_input_car_year_first, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickDone (View view) {
        // A failed validation sends nothing and leaves the error shown on the first failing input.
        if (validateForm()) {
            mSubmittingForm.set(true);
            // Mileage is optional, so null or an empty string can be sent as is.
            String milegeStr = mCarMileage.get();
            new DeviceService().updateDeviceDetail(mDeviceId, mRemark.get(), mPhone.get(), mCarBrand.get(),
                    mCarModel.get(), mCarYear.get(), mCarCapacity.get() , milegeStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DeviceVerResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "updateDeviceDetail onError" , e);
                            // Error handling is handed to BaseViewModel, then the submitting flag
                            // is cleared so the form can be submitted again.
                            handleModelLayerError(e);
                            mSubmittingForm.set(false);
                        }

                        @Override
                        public void onNext(DeviceVerResponse response) {
                            mSubmittingForm.set(false);
                            Log.d(TAG, "updateDeviceDetail response=" + response);
                            // Refreshes the cached device list before closing so other screens can
                            // pick up the new details.
                            DeviceData.getDeviceList();
                            Toast.makeText(mActivity.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                            mActivity.finish();
                        }
                    });
        }
    }



    /**
     * Checks fields in a fixed order and stops at the first failure. Each failure puts a
     * black-font message on that field's input through Html.fromHtml. The method returns true only
     * by reaching the final else, where validate is set.
     */
    private boolean validateForm() {
        boolean validate = false;
        if (TextUtils.isEmpty(mRemark.get())) {
            final CharSequence html = Html.fromHtml("<font color='black'>请输入备注名称</font>");
            mActivity.mBinding.remarkInput.setError(html);
        } else{
            String phone = mPhone.get();
            // Validator.isPhone decides whether the phone is accepted; its rules are not in this
            // class.
            if (!Validator.isPhone(phone)){
                final CharSequence html = Html.fromHtml("<font color='black'>请输入合法的手机号码</font>");
                mActivity.mBinding.phoneInput.setError(html);
            } else if (TextUtils.isEmpty(mCarBrand.get())) {
                final CharSequence html = Html.fromHtml("<font color='black'>请输入品牌</font>");
                mActivity.mBinding.carBrand.setError(html);
            } else if (TextUtils.isEmpty(mCarModel.get())) {
                final CharSequence html = Html.fromHtml("<font color='black'>请输入车型</font>");
                mActivity.mBinding.carModel.setError(html);
            } else if (TextUtils.isEmpty(mCarYear.get())) {
                final CharSequence html = Html.fromHtml("<font color='black'>请输入年款,如:2014</font>");
                mActivity.mBinding.carYear.setError(html);
            } else if (TextUtils.isEmpty(mCarCapacity.get())) {
                final CharSequence html = Html.fromHtml("<font color='black'>请输入排量,如:2.0L或2.0T</font>");
                mActivity.mBinding.carCapacity.setError(html);
            } else {
                Integer year;
                // Text that is not a number becomes 0 and so fails the range check below, the same
                // as "14" would; "2014" passes. Both bounds, 1997 and 2050, are inclusive.
                try {
                    year = Integer.valueOf(mCarYear.get());
                } catch (NumberFormatException exception) {
                    year = 0;
                }
                if (!(year >= 1997 && year <= 2050)) {
                    final CharSequence html = Html.fromHtml("<font color='black'>年款无效,请输入1997至2050年款</font>");
                    mActivity.mBinding.carYear.setError(html);
                } else {
                    String capacity = mCarCapacity.get();
                    // The unit check is case-sensitive, so "2.0l" is rejected while "2.0L" and
                    // "2.0T" pass.
                    if (!capacity.endsWith("T") && !capacity.endsWith("L")) {
                        final CharSequence html = Html.fromHtml("<font color='black'>排量单位错误,单位为T或者L</font>");
                        mActivity.mBinding.carCapacity.setError(html);
                    } else {
                        try {
                            // The part before the unit must be exactly three characters: "2.0L"
                            // gives "2.0", which passes; "2L" gives "2" and "10.0T" gives "10.0",
                            // both rejected.
                            String valueStr = capacity.substring(0, capacity.length() - 1);
                            if (valueStr.length() != 3) {
                                final CharSequence html = Html.fromHtml("<font color='black'>请输入有效排量,如:2.0L或2.0T</font>");
                                mActivity.mBinding.carCapacity.setError(html);
                                return false;
                            }
                            float value = Float.parseFloat(valueStr);
                            // The bounds are inclusive: "0.8L" and "8.0T" pass, "0.5L" fails. Text
                            // such as "abcL" passes the length check but throws in parseFloat,
                            // which the catch below handles.
                            if (value > 8 || value < 0.8) {
                                Log.d(TAG, "排量数值错误");
                                final CharSequence html = Html.fromHtml("<font color='black'>排量大小为0.8到8.0</font>");
                                mActivity.mBinding.carCapacity.setError(html);
                                return false;
                            }
                        } catch (NumberFormatException exception) {
                            Log.d(TAG, "numberformatException");
                            final CharSequence html = Html.fromHtml("<font color='black'>请输入有效排量,如:2.0L或2.0T</font>");
                            mActivity.mBinding.carCapacity.setError(html);
                            return false;
                        }
                        try {
                            if (!TextUtils.isEmpty(mCarMileage.get())) {
                                // Parses only to check the format; the value is parsed again for
                                // the limit test below. For example, "5000.50" passes and "5千"
                                // fails.
                                Float.parseFloat(mCarMileage.get());
                            }
                        } catch (NumberFormatException exception) {
                            final CharSequence html = Html.fromHtml("<font color='black'>请输入此车辆的总里程,如:5000.50</font>");
                            mActivity.mBinding.carMileage.setError(html);
                            return false;
                        }
                        // Mileage is optional; only check the upper bound when it was entered
                        if (!TextUtils.isEmpty(mCarMileage.get()) && (Float.valueOf(mCarMileage.get()) > MILEAGE_MAX)) {
                            final CharSequence html = Html.fromHtml("<font color='black'>里程数不能超过500万，请重新输入</font>");
                            mActivity.mBinding.carMileage.setError(html);
                        } else {
                            // The only place validate becomes true; every error branch above
                            // leaves it false.
                            validate = true;
                        }
                    }
                }
            }
        }
        return validate;
    }

    private void showFormError(String errorMsg) {
        Toast.makeText(mActivity.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }
}
