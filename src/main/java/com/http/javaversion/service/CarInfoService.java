/*
 * Queries car data from the server in four calls: a list that needs no id, then three lookups that
 * each take one numeric id. Each method returns an Observable whose subscription builds a
 * parameter map from the read token, the channel and the shared common parameters, posts it
 * through the shared API client and parses the JSON reply. A reply code of 0 emits the parsed
 * response once and then completes. Any other code, or a CodedException from the post, ends the
 * stream with onError.
 */
package com.http.javaversion.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.responce.CarBrandsResponse;
import com.http.javaversion.service.responce.CarCapacityResponse;
import com.http.javaversion.service.responce.CarModelsResponse;
import com.http.javaversion.service.responce.CarYearsResponse;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.ContextHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取汽车信息的服务
 */
public class CarInfoService {
    private static final String TAG = "CarInfoService";

    /**
     * Nothing is sent until the Observable is subscribed; each subscription posts a new request on
     * the subscribing thread, since no scheduler is set here.
     */
    public Observable<CarBrandsResponse> listBrands() {
        return rx.Observable.create(new Observable.OnSubscribe<CarBrandsResponse>() {
            @Override
            public void call(Subscriber<? super CarBrandsResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // Lookups send the stored read token, not the write token.
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                // String.valueOf turns the channel into its text form, e.g. 5 becomes "5".
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                // Adds the parameters shared by all requests into the same map, after token and
                // channel are already set.
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    // The post can throw CodedException, which the catch below forwards to the
                    // subscriber; only that exception type is caught here.
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getQueryCarSeriesUrl(), params);
                    Log.d(TAG, "post listBrands data =" + data);
                    CarBrandsResponse result = JSON.parseObject(data, CarBrandsResponse.class);
                    // Code 0 is the only success value. Any other code is mapped through
                    // ErrorCode.getServiceErrCode, and the error message carries the whole params
                    // map, token included.
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request listBrands failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        // Exactly one item is emitted, followed by completion.
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    // Only exceptions from the post are logged; a rejection found by the code
                    // check above goes to onError without this log line.
                    Log.e(TAG, "ERROR: req listBrands CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as listBrands, adding the id as car_series_id after the common parameters; e.g.
     * brandId 12 is sent as "12".
     */
    public Observable<CarModelsResponse> getModels(final long brandId) {
        return rx.Observable.create(new Observable.OnSubscribe<CarModelsResponse>() {
            @Override
            public void call(Subscriber<? super CarModelsResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                // Put after fillCommonParams, so this value wins if the common set used the same
                // key.
                params.put("car_series_id", brandId + "");
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getCarModelsUrl(), params);
                    Log.d(TAG, "post getModels data =" + data);
                    CarModelsResponse result = JSON.parseObject(data, CarModelsResponse.class);
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request getModels failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req getModels CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as listBrands, keyed by the given id, which is sent as car_model_id.
     */
    public Observable<CarYearsResponse> getCarYears(final long carModelId) {
        return rx.Observable.create(new Observable.OnSubscribe<CarYearsResponse>() {
            @Override
            public void call(Subscriber<? super CarYearsResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("car_model_id", carModelId + "");
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getCarYearsUrl(), params);
                    Log.d(TAG, "post getCarYears data =" + data);
                    CarYearsResponse result = JSON.parseObject(data, CarYearsResponse.class);
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request getCarYears failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req getCarYears CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as listBrands, keyed by the given id, which is sent as car_year_id; as with the
     * other lookups, the stream completes only after a code-0 reply.
     */
    public Observable<CarCapacityResponse> getCarCapacity(final long carYearId) {
        return rx.Observable.create(new Observable.OnSubscribe<CarCapacityResponse>() {
            @Override
            public void call(Subscriber<? super CarCapacityResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                params.put("car_year_id", carYearId + "");
                try {
                    String data = ApiClientManager.INSTANCE.getClient().post(WebApi.getCarCapacityUrl(), params);
                    Log.d(TAG, "post getCarCapacity data =" + data);
                    CarCapacityResponse result = JSON.parseObject(data, CarCapacityResponse.class);
                    if (result.getCode() != 0) {
                        CodedException err = new ServerRejectException(ErrorCode.getServiceErrCode(result.getCode()),
                                "request getCarCapacity failed params=" + params);
                        subscriber.onError(err);
                    } else {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (CodedException e) {
                    Log.e(TAG, "ERROR: req getCarCapacity CodedException", e);
                    subscriber.onError(e);
                }
            }
        });
    }
}
