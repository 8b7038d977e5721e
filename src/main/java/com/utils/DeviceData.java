/*
 * Requests the device list from DeviceService on the io scheduler and handles the answer on the
 * Android main thread. Each response is passed to DeviceHelper.setDevices, and then the connected
 * device is refreshed through updateConnectedevice.
 */
package com.utils;

import android.util.Log;

import com.http.javaversion.service.DeviceService;
import com.http.javaversion.service.responce.DevicesResponse;
import com.calvavik.obd.model.util.DeviceHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceData{
    private static final String TAG = "DeviceData";
    /**
     * The returned Subscription is not kept, so callers cannot cancel the request and get no
     * result back.
     */
    public static void getDeviceList(){
        DeviceService deviceService = new DeviceService();
        // subscribeOn moves the request off the caller's thread; observeOn delivers every callback
        // on the main thread.
        deviceService.listDevices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DevicesResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are logged, and the stored list stays as it was.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onNext(DevicesResponse devicesResponse) {
                        Log.e(TAG, "onNext: "+devicesResponse.toString() );
                        // The list is stored before updateConnectedevice is called.
                        DeviceHelper.INSTACE.setDevices(devicesResponse.getDevices());
                        DeviceHelper.INSTACE.updateConnectedevice();
                    }
                });
    }

}
