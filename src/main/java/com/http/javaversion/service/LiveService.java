/*
 * Wraps two live-channel HTTP calls as cold RxJava Observables: one lists channels and one creates
 * a channel. Nothing is sent until something subscribes, and each subscription builds its own
 * parameter map and performs a fresh blocking POST on whatever thread the subscription runs on.
 * Both methods take the same path. They collect parameters, add a stored token and shared context
 * values, post, and parse the JSON body with fastjson. A non-zero code becomes a
 * ServerRejectException; otherwise the parsed response is emitted and a trailing map converts it
 * into a view object. createChannel also writes a returned token back into HttpPreference, which
 * changes what the next creation sends.
 */
package com.http.javaversion.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.http.javaversion.pojo.LiveChannelInfo;
import com.http.javaversion.service.exception.CodedException;
import com.http.javaversion.service.exception.ErrorCode;
import com.http.javaversion.service.exception.NetworkException;
import com.http.javaversion.service.exception.ServerInternalException;
import com.http.javaversion.service.exception.ServerRejectException;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.responce.ChannelListResponce;
import com.http.javaversion.service.responce.CreateChannelResponse;
import com.http.javaversion.service.viewdata.ChannelListResult;
import com.http.javaversion.webapi.ApiClientManager;
import com.http.javaversion.webapi.WebApi;
import com.utils.ContextHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 直播服务
 * 直播相关api（获取列表、创建）的异步包装类
 */
public class LiveService {

    private static final String TAG = "LiveService";

    /**
     * 获取直播列表
     */
    public static Observable<ChannelListResult> getChannelList(final int start, final int limit) {
        // Emits at most one ChannelListResponce per subscription and then completes, or ends with
        // onError; the map below only ever sees the success value.
        return Observable.create(new Observable.OnSubscribe<ChannelListResponce>() {
            @Override
            public void call(Subscriber<? super ChannelListResponce> subscriber) {
                // start and limit go out as decimal strings, e.g. getChannelList(0, 20) sends
                // start=0 and limit=20; this listing uses the read token, not the write token.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("start", String.valueOf(start));
                params.put("limit", String.valueOf(limit));
                params.put("token", HttpPreference.INSTANCE.getReadToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                params.put("platform", ContextHelper.INSTANCE.getPlatform());
                // Common parameters are added after the method-specific ones, into the same map
                // that a rejection message later prints.
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    // post blocks until the body arrives; its network, internal and rejection
                    // exceptions are caught below and forwarded, while any other exception, such
                    // as a parse failure, is not caught in this method.
                    String result = ApiClientManager.INSTANCE.getClient().post(WebApi.getchannellist(), params);
                    Log.d(TAG, "post getChannelList data =" + result);
                    ChannelListResponce res = JSON.parseObject(result, ChannelListResponce.class);
                    // Code 0 means success; any other code is mapped through
                    // ErrorCode.getServiceErrCode into a ServerRejectException, and the return
                    // keeps onNext and onCompleted from following onError.
                    if (res.getCode() != 0) {
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(res.getCode()), "request getChannelList failed params=" + params);
                        subscriber.onError(ex);
                        return;
                    }
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (NetworkException e) {
                    Log.e(TAG, "ERROR: req getChannelList NetworkException", e);
                    subscriber.onError(e);
                } catch (ServerInternalException e) {
                    Log.e(TAG, "ERROR: req getChannelList ServerInternalException ", e);
                    subscriber.onError(e);
                } catch (ServerRejectException e) {
                    Log.e(TAG, "ERROR: req getChannelList ServerRejectException ", e);
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<ChannelListResponce, ChannelListResult>() {
            @Override
            public ChannelListResult call(ChannelListResponce channelListResponce) {
                // Runs only for a successful response; an error skips this conversion and reaches
                // the subscriber as is.
                return ChannelListResult.convert(channelListResponce);
            }
        });
    }

    /**
     * 创建直播
     * 空的分类、经纬度参数不上传；成功后保存返回的写token
     */
    public static Observable<LiveChannelInfo> createChannel(final String profile, final String title, final int liveType,
                                                             final String classifyId, final String classifyName, final String longitude, final String latitude) {
        // Same request flow as getChannelList, but authorised with the write token and with
        // optional fields.
        return Observable.create(new Observable.OnSubscribe<CreateChannelResponse>() {
            @Override
            public void call(Subscriber<? super CreateChannelResponse> subscriber) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("profile", profile);
                params.put("title", title);
                params.put("live_type", String.valueOf(liveType));
                // TextUtils.isEmpty treats null and "" alike, so an empty classify id, name,
                // longitude or latitude is left out of the request rather than sent empty; profile
                // and title are always put, even when null.
                if (!TextUtils.isEmpty(classifyId)) {
                    params.put("classify_id", classifyId);
                }
                if (!TextUtils.isEmpty(classifyName)) {
                    params.put("classify_name", classifyName);
                }
                if (!TextUtils.isEmpty(longitude)) {
                    params.put("longitude", longitude);
                }
                if (!TextUtils.isEmpty(latitude)) {
                    params.put("latitude", latitude);
                }
                // The write token read here is the one a previous successful creation stored
                // further down.
                params.put("token", HttpPreference.INSTANCE.getWriteToken());
                params.put("channel", String.valueOf(ContextHelper.INSTANCE.getChannel()));
                ApiClientManager.INSTANCE.fillCommonParams(params);
                try {
                    String result = ApiClientManager.INSTANCE.getClient().post(WebApi.createChannel(), params);
                    Log.d(TAG, "post createChannel data =" + result);
                    CreateChannelResponse res = JSON.parseObject(result, CreateChannelResponse.class);
                    if (res.getCode() != 0) {
                        CodedException ex = new ServerRejectException(ErrorCode.getServiceErrCode(res.getCode()), "request createChannel failed params=" + params);
                        subscriber.onError(ex);
                        return;
                    }
                    // On success the server's token replaces the stored write token before the
                    // response is emitted, so the next createChannel call sends it; a null token
                    // leaves the old one in place and is only logged.
                    if (res.getToken() != null) {
                        HttpPreference.INSTANCE.setWriteToken(res.getToken());
                    }
                    else {
                        Log.e(TAG, "addAddress response.getToken()=null");
                    }
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (NetworkException e) {
                    Log.e(TAG, "ERROR: req createChannel NetworkException", e);
                    subscriber.onError(e);
                } catch (ServerInternalException e) {
                    Log.e(TAG, "ERROR: req createChannel ServerInternalException ", e);
                    subscriber.onError(e);
                } catch (ServerRejectException e) {
                    Log.e(TAG, "ERROR: req createChannel ServerRejectException ", e);
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<CreateChannelResponse, LiveChannelInfo>() {
            @Override
            public LiveChannelInfo call(CreateChannelResponse createChannelResponse) {
                // Only the response's data payload is wrapped into LiveChannelInfo; the token was
                // already consumed above.
                return new LiveChannelInfo(createChannelResponse.getData());
            }
        });
    }

}
