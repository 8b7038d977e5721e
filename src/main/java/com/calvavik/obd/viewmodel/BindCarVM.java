/*
 * Drives the form that records a bound device's remark, phone and car details. Data-binding fields
 * hold the inputs, and touch listeners make brand, model, year and capacity fill in that order,
 * with the brand chosen in SelectCarBrandActivity. onClickDone runs validateForm and then sends
 * every field to DeviceService.updateDeviceDetail off the main thread. On success it refreshes
 * device data and finishes the activity; mSubmittingForm is true while the request runs.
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
import com.calvavik.obd.view.activity.binddevice.BindCarActivity;
import com.calvavik.obd.view.activity.binddevice.SelectCarBrandActivity;
import com.utils.DeviceData;
import com.utils.Validator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindCarVM extends BaseViewModel {
    private static final String TAG = "BindCarVM";
    /**
     * Upper limit for the optional mileage, compared after parsing as a float: 2000000 passes and
     * anything above it fails.
     */
    private static final int MILEAGE_MAX = 2000000;
    /**
     * These fields start null, and the touch listeners test for null rather than empty to decide
     * whether the previous field is filled.
     */
    public ObservableField<String> mRemark = new ObservableField<>();
    public ObservableField<String> mPhone = new ObservableField<>();
    public ObservableBoolean mPhoneVisible = new ObservableBoolean();
    public ObservableField<String> mCarBrand = new ObservableField<>();
    public ObservableField<String> mCarModel = new ObservableField<>();
    public ObservableField<String> mCarYear = new ObservableField<>();
    public ObservableField<String> mCarCapacity = new ObservableField<>();
    public ObservableField<String> mCarMileage = new ObservableField<>();
    public ObservableBoolean mSubmittingForm = new ObservableBoolean(false);

    private BindCarActivity mActivity;
    /**
     * Id of the device whose details are updated; it is fixed for the life of this view model.
     */
    private final long mDeviceId;
    public BindCarVM(BindCarActivity activity, long deviceId) {
        super(activity);
        mActivity = activity;
        mDeviceId = deviceId;

        // The listeners reach into the activity's binding, so the activity must set mBinding
        // before it constructs this view model.
        mActivity.mBinding.carBrand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    onCarBrandClick(v);
                }
                // Returning false lets the brand field handle the touch normally after the brand
                // picker has been started.
                return false;
            }
        });
        // each field consumes touches until the previous field is filled in
        mActivity.mBinding.carModel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    onCarModelClick(v);
                }

                // The up event reaches onCarModelClick before this return, so the warning toast
                // appears even on a touch that is consumed.
                return mCarBrand.get() != null ? false : true;
            }
        } );
        mActivity.mBinding.carYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    onCarYearClick(v);
                }

                return mCarModel.get() != null ? false : true;
            }
        });
        mActivity.mBinding.carCapacity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    onCarCapacityClick(v);
                }

                return mCarYear.get() != null ? false : true;
            }
        });
    }

    public void onClickBack(View view){
        mActivity.onBackPressed();
    }

    public void onCarBrandClick(View v){
        Intent intent = new Intent(mActivity, SelectCarBrandActivity.class);

        // The chosen brand is delivered to the activity's result handler under REQ_SELECT_BRAND;
        // this method only launches the picker.
        mActivity.startActivityForResult(intent, BindCarActivity.REQ_SELECT_BRAND);
    }
    public void onCarModelClick(View v){
        // This only warns; once a brand is set, the model field is typed into directly and no
        // picker opens.
        if(mCarBrand.get() == null) {
            Toast.makeText(mActivity.getApplicationContext(), R.string.please_input_brand_first, Toast.LENGTH_SHORT).show();
        }
    }
    public void onCarYearClick(View v){
        if(mCarModel.get() == null) {
            Toast.makeText(mActivity.getApplicationContext(), R.string.please_input_car_model_first, Toast.LENGTH_SHORT).show();
        }
    }
    public void onCarCapacityClick(View v){
        if(mCarYear.get() == null) {
            Toast.makeText(mActivity.getApplicationContext(), R.string.please_input_car_year_first, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickDone(View view){
        if(!validateForm()){
            return;
        }
        // Set before the call so the bound UI can reflect the submission; both onError and onNext
        // reset it.
        mSubmittingForm.set(true);
        String mileage = mCarMileage.get();
        // This subscription is not passed to manageSubscription, so destroy does not cancel it.
        new DeviceService()
                .updateDeviceDetail(mDeviceId,
                        mRemark.get(),
                        mPhone.get(),
                        mCarBrand.get(),
                        mCarModel.get(),
                        mCarYear.get(),
                        mCarCapacity.get(),
                        mileage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceVerResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "updateDeviceDetail onError", e);
                        handleModelLayerError(e);
                        mSubmittingForm.set(false);
                    }

                    @Override
                    public void onNext(DeviceVerResponse response) {
                        mSubmittingForm.set(false);

                        Log.d(TAG, "updateDeviceDetail response=" + response);
                        DeviceData.getDeviceList();
                        Toast.makeText(mActivity.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                        // The toast reports a successful binding, and finish() then returns to the
                        // previous screen.
                        mActivity.finish();
                    }
                });
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, so at most one input
     * shows an error per tap. It returns true only when every check passes; mileage is the only
     * optional field.
     */
    private boolean validateForm() {
        boolean ret = true;
        CharSequence erroMsg = null;
        if (TextUtils.isEmpty(mRemark.get())){
            erroMsg = Html.fromHtml("<font color='black'>请输入备注名称</font>");
            mActivity.mBinding.remarkInput.setError(erroMsg);
            ret = false;
        }  else if(!Validator.isPhone(mPhone.get())){
            erroMsg = Html.fromHtml("<font color='black'>请输入合法的手机号码</font>");
            mActivity.mBinding.phoneInput.setError(erroMsg);
            ret = false;
        } else if(TextUtils.isEmpty(mCarBrand.get())){
            erroMsg = Html.fromHtml("<font color='black'>请输入品牌</font>");
            mActivity.mBinding.carBrand.setError(erroMsg);
            ret = false;
        } else if(TextUtils.isEmpty(mCarModel.get())){
            erroMsg = Html.fromHtml("<font color='black'>请输入车型</font>");
            mActivity.mBinding.carModel.setError(erroMsg);
            ret = false;
        } else if(TextUtils.isEmpty(mCarYear.get())){
            erroMsg = Html.fromHtml("<font color='black'>请输入年款,如:2014</font>");
            mActivity.mBinding.carYear.setError(erroMsg);
            ret = false;
        } else if(TextUtils.isEmpty(mCarCapacity.get())){
            erroMsg = Html.fromHtml("<font color='black'>请输入排量,如:2.0L或2.0T</font>");
            mActivity.mBinding.carCapacity.setError(erroMsg);
            ret = false;
        } else {
            //check year: 1997 ~ 2050
           Integer carYear = Integer.valueOf(mCarYear.get());
           if (carYear < 1997 || carYear > 2050) {
               erroMsg = Html.fromHtml("<font color='black'>年款无效,请输入1997至2050年款</font>");
               mActivity.mBinding.carYear.setError(erroMsg);
               ret = false;
           }else {
               //check capacity
               String capacity = mCarCapacity.get();
               // The unit is the last character and must be an uppercase T or L, so "2.0t" fails
               // here.
               if (!capacity.endsWith("T") && !capacity.endsWith("L")) {
                   erroMsg = Html.fromHtml("<font color='black'>排量单位错误,单位为T或者L</font>");
                   mActivity.mBinding.carCapacity.setError(erroMsg);
                   ret = false;
               }else {
                   try {
                       // Stripping the unit must leave exactly three characters: "2.0L" gives
                       // "2.0" and goes on, while "10.0L" gives "10.0" and is rejected before
                       // parsing.
                       String  cap = capacity.substring(0, capacity.length()-1);
                       if (cap.length() != 3) {
                           erroMsg = Html.fromHtml("<font color='black'>请输入有效排量,如:2.0L或2.0T</font>");
                           mActivity.mBinding.carCapacity.setError(erroMsg);
                           return  false;
                       }
                       float capacityF = Float.parseFloat(cap);
                       // The range is inclusive: "0.8T" and "8.0L" pass, "0.7L" and "8.5T" fail.
                       if (capacityF > 8.0 || capacityF < 0.8) {
                           Log.d(TAG, "排量数值错误");
                           erroMsg = Html.fromHtml("<font color='black'>排量大小为0.8到8.0</font>");
                           mActivity.mBinding.carCapacity.setError(erroMsg);
                           return  false;
                       }
                   } catch (NumberFormatException e) {
                       Log.d(TAG, "numberformatException");
                       erroMsg = Html.fromHtml("<font color='black'>请输入有效排量,如:2.0L或2.0T</font>");
                       mActivity.mBinding.carCapacity.setError(erroMsg);
                       return  false;
                   }
                   try {
                       // A blank mileage skips parsing, so it is accepted and sent as it is.
                       if(!TextUtils.isEmpty(mCarMileage.get())) {
                           Float.parseFloat(mCarMileage.get());
                       }
                   } catch (NumberFormatException e) {
                       erroMsg = Html.fromHtml("<font color='black'>请输入此车辆的总里程,如:5000.50</font>");
                       mActivity.mBinding.carMileage.setError(erroMsg);
                       return  false;
                   }

                   // The first parse only proves the format; the value is parsed again here for
                   // the limit, so "2000000.5" fails.
                   if (!TextUtils.isEmpty(mCarMileage.get()) && Float.valueOf(mCarMileage.get()) > MILEAGE_MAX) {
                       erroMsg = Html.fromHtml("<font color='black'>里程数不能超过500万，请重新输入</font>");
                       mActivity.mBinding.carMileage.setError(erroMsg);
                       ret = false;
                   }
               }
           }
        }

        // ret is false only if a branch above set it; the capacity and mileage checks that return
        // directly never reach this line.
        return  ret;
    }

    private void showFormError(String msg) {
        Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
