/*
 * Registers, lists, reads, updates and removes devices on the server, plus one more query whose
 * reply is parsed as a device-error response. Each method returns an Observable that, on
 * subscription, builds a parameter map with a token, the channel and the shared common parameters,
 * posts it through the shared API client and parses the JSON reply. Queries send the read token.
 * bindDevice, updateDeviceDetail and deleteDevice send the write token, and on a success reply
 * they replace the stored write token with the one returned, which later write calls then read. A
 * reply code of 0 emits the response once and completes; other codes and CodedException end the
 * stream with onError.
 */
package com.http.javaversion.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.responce.BindResponse;
import com.http.javaversion.service.responce.DeviceErrResponse;
import com.http.javaversion.service.responce.DeviceResponse;
import com.http.javaversion.service.responce.DeviceVerResponse;
import com.http.javaversion.service.responce.DevicesResponse;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.ContextHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class DeviceService {
    private static final String TAG = "DeviceService";

    /**
     * 向服务器注册一个新的设备
     *
     * @param mac 设备的mac地址
     * @param sn  设备的SN号
     * @return 绑定结果
     */
    public Observable<BindResponse> bindDevice(final String mac, final String sn) {
        // The request runs on subscription, so subscribing twice sends two bind requests and may
        // replace the write token twice.
        return Observable.create(new Observable.OnSubscribe<BindResponse>() {
            @Override
            public void call(Subscriber<? super BindResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // Sends the currently stored write token; the success branch below replaces it.
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                // Put after the common parameters, so these values win if fillCommonParams used
                // the same keys.
                params.put("dev_mac", mac);
                params.put("dev_sn", sn);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getBindDeviceUrl(), params);
                    Log.d(TAG, "post bindDevice data =" + data);
                    BindResponse result = JSON.parseObject(data, BindResponse.class);
                    // Any code other than 0 is a rejection, and the stored write token is then
                    // left unchanged.
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request bindDevice failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        // The new token is stored before emitting, so a subscriber that starts
                        // another write from onNext already sends the new token.
                        HttpPreference.INSTANCE.setWriteToken(result.getToken());
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    // Only exceptions from the post are logged; rejections by code reach onError
                    // without a log line.
                    Log.e(TAG, "ERROR: req bindDevice CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取当前用户绑定的设备列表
     */
    public Observable<DevicesResponse> listDevices() {
        // Read-only query with no parameters beyond token, channel and the common set; it never
        // changes a stored token.
        return Observable.create(new Observable.OnSubscribe<DevicesResponse>() {
            @Override
            public void call(Subscriber<? super DevicesResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getQueryDevicesUrl(), params);
                    Log.d(TAG, "post listDevices data =" + data);
                    DevicesResponse result = JSON.parseObject(data, DevicesResponse.class);
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request listDevices failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req listDevices CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取当前设备的详细信息
     *
     * @param deviceId 设备的ID
     */
    public Observable<DeviceResponse> getDeviceDetail(final long deviceId) {
        return Observable.create(new Observable.OnSubscribe<DeviceResponse>() {
            @Override
            public void call(Subscriber<? super DeviceResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // Queries use the read token, so the write token is untouched by this call.
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                // The id is sent as a decimal string, e.g. 1024 becomes "1024".
                params.put("dev_id", deviceId + "");
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getQueryDeviceDetailUrl(), params);
                    // The log and error text name this request queryDevDetail rather than
                    // getDeviceDetail.
                    Log.d(TAG, "post queryDevDetail data =" + data);
                    DeviceResponse result = JSON.parseObject(data, DeviceResponse.class);
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request queryDevDetail failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req queryDevDetail CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 修改当前设备的详细信息
     */
    public Observable<DeviceVerResponse> updateDeviceDetail(final long deviceId, final String deviceNickname, final String devicePhoneNumber, final String carBrand, final String carModel, final String carYear, final String carCapacity, final String mileage) {
        // Sends the write token and every detail argument unchanged as a string; the phone area
        // code comes from ContextHelper, not from the arguments.
        return Observable.create(new Observable.OnSubscribe<DeviceVerResponse>() {
                                     @Override
                                     public void call(Subscriber<? super DeviceVerResponse> subscriber) {
                                         HashMap<String, String> params = new HashMap<>();
                                         params.put("token", HttpPreference.INSTANCE.getWriteToken());
                                         params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                                         ApiClientManager.INSTANCE.fillCommonParams(params);
                                         params.put("dev_id", deviceId + "");
                                         params.put("dev_nickname", deviceNickname);
                                         // Placed between the nickname and the phone number, so
                                         // the server receives area code and number as separate
                                         // fields.
                                         params.put("pc_code", ContextHelper.INSTANCE.getPhoneAreaCode());
                                         params.put("mobile", devicePhoneNumber);
                                         params.put("car_series", carBrand);
                                         params.put("car_model", carModel);
                                         params.put("car_year", carYear);
                                         params.put("car_capacity", carCapacity);
                                         params.put("total_mileage", mileage);
                                         try {
                                             String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getUpdateDeviceDetailUrl(), params);
                                             Log.d(TAG, "post updateDeviceDetail data =" + data);
                                             DeviceVerResponse result = JSON.parseObject(data, DeviceVerResponse.class);
                                             if (result.getCode() != 0) {
                                                 CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                                         "request updateDeviceDetail failed params=" + params);
                                                 // Here a rejection is thrown into the catch below,
                                                 // so it is logged there before reaching onError; the
                                                 // subscriber sees the same outcome as in the other
                                                 // methods.
                                                 throw err;
                                             } else {
                                                 // Replaces the stored write token with the one in
                                                 // the reply, as bindDevice does, before the result
                                                 // is emitted.
                                                 HttpPreference.INSTANCE.setWriteToken(result.getToken());
                                                 subscriber.onNext(result);
                                                 subscriber.onCompleted();
                                             }
                                         } catch (CodedException e) {
                                             Log.e(TAG, "ERROR: req updateDeviceDetail CodedException", e);
                                             subscriber.onError(e);
                                         }
                                     }
                                 }
        );
    }

    /**
     * 从服务器删除当前设备
     */
    public Observable<DeviceVerResponse> deleteDevice(final long deviceId) {
        // Same write-token flow as updateDeviceDetail, but a rejection goes straight to onError
        // without being logged.
        return Observable.create(new Observable.OnSubscribe<DeviceVerResponse>() {
            @Override
            public void call(Subscriber<? super DeviceVerResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("dev_id", deviceId + "");
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getDelDeviceUrl(), params);
                    Log.d(TAG, "post deleteDevice data =" + data);
                    DeviceVerResponse result = JSON.parseObject(data, DeviceVerResponse.class);
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request deleteDevice failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        // The token is replaced even though the device was removed, so later
                        // writes send the newly returned token.
                        HttpPreference.INSTANCE.setWriteToken(result.getToken());
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req deleteDevice CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    public Observable<DeviceErrResponse> getDeviceErrors() {
        // Posts to the same URL with the same parameters as listDevices, but parses the reply as a
        // DeviceErrResponse.
        return Observable.create(new Observable.OnSubscribe<DeviceErrResponse>() {
            @Override
            public void call(Subscriber<? super DeviceErrResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getQueryDevicesUrl(), params);
                    // The log and error text use the listDevices wording, so these entries read
                    // the same as those from listDevices.
                    Log.d(TAG, "post listDevices data =" + data);
                    DeviceErrResponse result = JSON.parseObject(data, DeviceErrResponse.class);
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request listDevices failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        // A single response is emitted, then completion, matching the other
                        // methods in this class.
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req listDevices CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }
}
