/*
 * Issues three HTTP requests as cold RxJava Observables: a paged news list, a document chosen by a
 * numeric type, and an update check for a package. Each subscription builds a parameter map from
 * its arguments plus channel, version and platform values read from ContextHelper. It then
 * performs a blocking POST, parses the JSON with fastjson, and emits one response or one error. A
 * non-zero response code becomes a ServerRejectException, while network and server exceptions from
 * the client are logged and forwarded. The news and update calls map their responses to view
 * objects; the document call emits the parsed response unchanged.
 */
package com.http.javaversion.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.pojo.UpdatePackageInfo;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.exception.ServerInternalException;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.http.javaversion.service.responce.CheckVerResponce;
import com.http.javaversion.service.responce.LpNewsResponse;
import com.http.javaversion.service.responce.OperOrCopyrightResponce;
import com.http.javaversion.service.viewdata.LpNewsResult;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.ContextHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 乐拍服务
 */
public class LpService {

    private static final String TAG = "LpService";

    /**
     * Paged request: start and limit are sent as decimal strings, so getLepaiNews(20, 10) sends
     * start=20 and limit=10.
     */
    public static Observable<LpNewsResult> getLepaiNews(final int start, final int limit) {
        return Observable.create(new Observable.OnSubscribe<LpNewsResponse>() {
            @Override
            public void call(Subscriber<? super LpNewsResponse> subscriber) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("start", String.valueOf(start));
                params.put("limit", String.valueOf(limit));
                // The user session and the read token are looked up inside call, at subscription
                // time, so a stored value that changes later affects only requests subscribed
                // after the change.
                params.put("session", UserPreference.INSTANCE.getSession());
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                // The map is posted exactly as built above, with no further parameters added in
                // this method.
                try {
                    String result = ApiClientManager.INSTANCE.getClient().post(WebApi.getLepaiNews(), params);
                    Log.d(TAG, "post getLepaiNews data =" + result);
                    LpNewsResponse res = JSON.parseObject(result, LpNewsResponse.class);
                    // A non-zero code is mapped by ErrorCode.getServiceErrCode, and the failure
                    // message includes the whole params map; the return stops the success path
                    // after onError.
                    if (res.getCode() != 0) {
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(res.getCode()), "request getLepaiNews failed params=" + params);
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (NetworkException e) {
                    Log.e(TAG, "ERROR: req getLepaiNews NetworkException", e);
                    subscriber.onError(e);
                } catch (ServerInternalException e) {
                    Log.e(TAG, "ERROR: req getLepaiNews ServerInternalException ", e);
                    subscriber.onError(e);
                } catch (ServerRejectException e) {
                    Log.e(TAG, "ERROR: req getLepaiNews ServerRejectException ", e);
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<LpNewsResponse, LpNewsResult>() {
            @Override
            public LpNewsResult call(LpNewsResponse lpNewsResponse) {
                // LpNewsResult.convert runs only for the successful response; errors skip it.
                return LpNewsResult.convert(lpNewsResponse);
            }
        });
    }

    /**
     * Public int constants placed next to getOperOrCopyright, whose type is sent as its decimal
     * string: passing USER_MANUAL would send type=1 and APP_RELEASE_NOTES type=2.
     */
    public static final int USER_MANUAL = 1;
    public static final int APP_RELEASE_NOTES = 2;

    /**
     * No token or session is attached, only type and client context; the parsed
     * OperOrCopyrightResponce is emitted directly with no map, so subscribers receive the raw
     * response.
     */
    public static Observable<OperOrCopyrightResponce> getOperOrCopyright(final int type) {
        return Observable.create(new Observable.OnSubscribe<OperOrCopyrightResponce>() {
            @Override
            public void call(Subscriber<? super OperOrCopyrightResponce> subscriber) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", String.valueOf(type));
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                try {
                    String result = ApiClientManager.INSTANCE.getClient().post(WebApi.getOperOrCopyright(), params);
                    Log.d(TAG, "post getOperOrCopyright data =" + result);
                    OperOrCopyrightResponce res = JSON.parseObject(result, OperOrCopyrightResponce.class);
                    // Same rejection rule as the other calls: anything but code 0 ends the stream
                    // with a ServerRejectException instead of emitting the response.
                    if (res.getCode() != 0) {
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(res.getCode()), "request getOperOrCopyright failed params=" + params);
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (NetworkException e) {
                    Log.e(TAG, "ERROR: req getOperOrCopyright NetworkException", e);
                    subscriber.onError(e);
                } catch (ServerInternalException e) {
                    Log.e(TAG, "ERROR: req getOperOrCopyright ServerInternalException ", e);
                    subscriber.onError(e);
                } catch (ServerRejectException e) {
                    Log.e(TAG, "ERROR: req getOperOrCopyright ServerRejectException ", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Update check whose response is converted into UpdatePackageInfo by the trailing map;
     * failures arrive through onError instead.
     */
    public static Observable<UpdatePackageInfo> checkVer(final String packageName, final String updateChannel) {
        return Observable.create(new Observable.OnSubscribe<CheckVerResponce>() {
            @Override
            public void call(Subscriber<? super CheckVerResponce> subscriber) {
                HashMap<String, String> params = new HashMap<String, String>();
                // String.valueOf on a String argument picks the Object overload, so a null
                // packageName is sent as the text "null", whereas a null updateChannel is stored
                // as a null map value.
                params.put("package", String.valueOf(packageName));
                params.put("updatechannel", updateChannel);
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("ver", ContextHelper.INSTANCE.getVersion());
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                try {
                    // Blocking call run on the subscribing thread; each new subscription repeats
                    // the whole request.
                    String result = ApiClientManager.INSTANCE.getClient().post(WebApi.checkVer(), params);
                    Log.d(TAG, "post checkVer data =" + result);
                    CheckVerResponce res = JSON.parseObject(result, CheckVerResponce.class);
                    if (res.getCode() != 0) {
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(res.getCode()), "request checkVer failed params=" + params);
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (NetworkException e) {
                    Log.e(TAG, "ERROR: req checkVer NetworkException", e);
                    subscriber.onError(e);
                } catch (ServerInternalException e) {
                    Log.e(TAG, "ERROR: req checkVer ServerInternalException ", e);
                    subscriber.onError(e);
                } catch (ServerRejectException e) {
                    Log.e(TAG, "ERROR: req checkVer ServerRejectException ", e);
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<CheckVerResponce, UpdatePackageInfo>() {
            @Override
            public UpdatePackageInfo call(CheckVerResponce checkVerResponce) {
                // UpdatePackageInfo.convert is applied only to a response whose code was 0; it is
                // never reached when the request failed.
                return UpdatePackageInfo.convert(checkVerResponce);
            }
        });
    }

}
