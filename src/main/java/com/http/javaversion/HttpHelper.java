package com.http.javaversion;

import android.content.Context;
import android.util.Log;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.http.javaversion.service.responce.InitResponse;
import com.http.javaversion.webapi.ApiClientManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sets up the cloud client at application start and holds what the account calls share: the init
 * token and the delivery of results to an HttpResultListener.
 */
public enum HttpHelper {
    INSTANCE;

    private static final String TAG = "HttpHelper";

    /**
     * Opens the stored hosts and tokens, builds the client and, when a user was logged in before,
     * opens that user's stored session again.
     */
    public void init(Context context) {
        HttpPreference.INSTANCE.init(context);
        ApiClientManager.INSTANCE.init(context);
        if (HttpPreference.INSTANCE.hasLoggedInUser()) {
            UserPreference.INSTANCE.onAutoLogin(context, HttpPreference.INSTANCE.getLoggedInUserId());
        }
    }

    /**
     * The token that login, register, reset and SMS calls carry. It comes from Init together with
     * the login host and is kept until logout or an invalid-token reply to login clears it; then
     * the next call asks Init again.
     */
    Observable<String> initToken() {
        String token = ApiClientManager.INSTANCE.getUserLoginToken();
        if (token != null) {
            return Observable.just(token);
        }
        return new AccountService().init(null, null).map(new Func1<InitResponse, String>() {
            @Override
            public String call(InitResponse response) {
                ApiClientManager.INSTANCE.setUserLoginToken(response.getToken());
                HttpPreference.INSTANCE.setLoginHost(response.getHost());
                return response.getToken();
            }
        });
    }

    /**
     * Runs the request off the main thread and hands its result or error to the listener on the
     * main thread; a null listener gets nothing.
     */
    <T> void deliver(Observable<T> request, final HttpResultListener listener) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "request failed", e);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(T result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
    }
}
