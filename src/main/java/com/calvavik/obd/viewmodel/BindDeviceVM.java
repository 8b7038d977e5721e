/*
 * Runs the bind-device screen. On construction it reads the device IMEI through RxRomInterface and
 * fills the MAC and SN fields, and scanner buttons let the user capture either value instead.
 * onClickDone binds the MAC and SN on the server; a successful bind fetches the full device list,
 * stores it in DeviceHelper, closes this screen and opens UpdateBindCarActivity for the new
 * device. Errors go through handleModelLayerError, and handleError adds a dialog for one server
 * code.
 */
package com.calvavik.obd.viewmodel;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.http.javaversion.UserLogin;
import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.responce.BindResponse;
import com.http.javaversion.service.responce.DevicesResponse;
import com.http.javaversion.service.responce.objects.Device;
import com.calvavik.nightvision.protocol.rom.response.IMEIResponce;
import com.calvavik.nightvision.protocol.rx.RxRomInterface;
import com.calvavik.obd.model.util.DeviceHelper;
import com.calvavik.obd.view.activity.binddevice.BindDeviceActivity;
import com.calvavik.obd.view.activity.binddevice.ScannerActivity;
import com.calvavik.obd.view.activity.binddevice.UpdateBindCarActivity;
import com.calvavik.uilibrary.utils.TimeUtil;
import com.calvavik.uilibrary.utils.ToastUtil;
import com.calvavik.uilibrary.view.LoadingDialog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindDeviceVM extends BaseViewModel {
    private static final String TAG = "BindDeviceVM";
    /**
     * Handle of the bind request, also handed to manageSubscription so that destroy cancels it.
     */
    private Subscription mReq;
    private LoadingDialog mLoading;

    /**
     * Starts empty, so validateForm fails until getIMEI or a scan fills it.
     */
    public ObservableField<String> mMacAddress;
    public ObservableBoolean mSubmittingForm;
    public ObservableField<String> mSN;

    private BindDeviceActivity mActivity;

    public BindDeviceVM(BindDeviceActivity activity){
        super(activity);

        mActivity = activity;
        mMacAddress = new ObservableField<>("");
        mSN = new ObservableField<>("");
        mSubmittingForm = new ObservableBoolean(false);

        // Starts the IMEI read at once; its result arrives later on the main thread and overwrites
        // whatever the two fields hold at that moment.
        getIMEI();
    }

    public void onClickBack(View view){
        mActivity.onBackPressed();
    }

    public void onClickDone(View view){
        if(validateForm()){
            // Login is checked only after the form passes, so a missing MAC shows its field error
            // first.
            if(!UserLogin.INSTANCE.isUserLogined()) {
                ToastUtil.getInstance().showToast("用户未登陆,请先登录");
            } else{
                // Stays true through the follow-up list request; only the error paths reset it,
                // because success closes the screen.
                mSubmittingForm.set(true);

                mReq = new DeviceService()
                        .bindDevice(mMacAddress.get(), mSN.get())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleModelLayerError(e);
                        Log.e(TAG, "bindDevice onError", e);

                        mSubmittingForm.set(false);
                        // handleModelLayerError has already reported the error; handleError adds a
                        // dialog only for code 40506.
                        handleError(e);
                    }

                    @Override
                    public void onNext(BindResponse response) {
                        // The id of the newly bound device, which getDeviceList looks for in the
                        // refreshed list.
                        long id = response.getData().getDeviceId();

                        Log.d(TAG, "onNext bindDevice=" + id);
                        getDeviceList(id);
                    }
                });

                manageSubscription(mReq);
            }
        }
    }

    /**
     * Errors here are reported and re-enable the form, and this request is not added to mSubscriptions.
     */
    public void getDeviceList(final long id){
        new DeviceService()
            .listDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<DevicesResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    handleModelLayerError(e);
                    Log.e(TAG, "listDevices onError", e);
                    mSubmittingForm.set(false);
                }

                @Override
                public void onNext(DevicesResponse result) {
                    // finish() only schedules the close, so the loop below can still start
                    // UpdateBindCarActivity from this activity.
                    mActivity.finish();
                    DeviceHelper.INSTACE.setDevices(result.getDevices());
                    DeviceHelper.INSTACE.updateConnectedevice();

                    int device = result.getDevices().size();
                    for (int i= 0 ; i < device ; ++i){
                        // Each device whose id matches opens the update screen; if none matches,
                        // the screen just closes.
                        if (result.getDevices().get(i).getId() == id){
                            Intent intent = new Intent(mActivity, UpdateBindCarActivity.class);
                            intent.putExtra(UpdateBindCarActivity.PARAM_DEVICE, (Parcelable) result.getDevices().get(i));
                            mActivity.startActivity(intent);
                        }
                    }
                }
            });
    }

    private void getIMEI(){
        RxRomInterface.getIMEI(true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<IMEIResponce>() {
            @Override
            public void onCompleted() {
            }

            // Errors are ignored, which leaves both fields as they were, empty at start.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(IMEIResponce rsp) {
                String uuid = rsp.getImei();
                String sn = "";
                // The SN is filled with TimeUtil.getDate() only when an IMEI came back; otherwise
                // it is cleared to "".
                if(!TextUtils.isEmpty(uuid)){
                    sn = TimeUtil.getDate();
                }

                // The IMEI is stored as the MAC value; a null IMEI sets the field to null, and
                // validateForm then reports it as missing.
                mMacAddress.set(uuid);
                mSN.set(sn);
            }
        });
    }

    private boolean validateForm() {
        boolean validate = true;
        // Only the MAC is required; an empty SN is still submitted.
        if(TextUtils.isEmpty(mMacAddress.get())) {
            mActivity.mBinding.macInput.setError("请输入或者扫描设备MAC地址");
            validate = false;
        }

        return validate;
    }

    public void onClickScanMac(View view){
        Intent intent = new Intent(mActivity, ScannerActivity.class);
        // The result handler tells a scanned MAC from a scanned SN by the request code.
        mActivity.startActivityForResult(intent, BindDeviceActivity.SCAN_MAC);
    }

    public void onClickScanSN(View view){
        Intent intent = new Intent(mActivity, ScannerActivity.class);
        // Same scanner as onClickScanMac, told apart by the SCAN_SN request code.
        mActivity.startActivityForResult(intent, BindDeviceActivity.SCAN_SN);
    }

    /**
     * Other CodedException codes and other exception types get nothing beyond what
     * handleModelLayerError already did.
     */
    void handleError(Throwable err){
        if(err instanceof CodedException){
            CodedException cde = (CodedException)err;
            if(cde.getErrCode() == 40506) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("服务器上找不到MAC和SN对应的设备")
                        .setMessage("请检查输入的MAC和SN是否有误,如果输入无误,请联系客服.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
}
