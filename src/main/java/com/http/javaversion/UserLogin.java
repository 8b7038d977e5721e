package com.http.javaversion;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.pref.HttpPreference;
import com.http.javaversion.service.pref.UserPreference;
import com.http.javaversion.service.viewdata.LoginResult;
import com.utils.ContextHelper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Logs in with phone and password and knows whether a user is logged in.
 */
public enum UserLogin {
    INSTANCE;

    private volatile boolean mUserLogined;
    private volatile HttpResultListener mListener;

    /**
     * The result goes to the listener set last, so a screen that closes can stop it with null.
     */
    private final HttpResultListener mForward = new HttpResultListener() {
        @Override
        public void onSuccess(Object response) {
            HttpResultListener listener = mListener;
            if (listener != null) {
                listener.onSuccess(response);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            HttpResultListener listener = mListener;
            if (listener != null) {
                listener.onError(throwable);
            }
        }
    };

    /**
     * On success the new session, hosts and tokens are stored before the listener gets the
     * LoginResult, so a login with no listener takes effect too.
     */
    public void login(final String phone, final String password, HttpResultListener listener) {
        mListener = listener;
        Observable<LoginResult> request = HttpHelper.INSTANCE.initToken()
                .flatMap(new Func1<String, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(String token) {
                        return new AccountService().login(null, null,
                                ContextHelper.INSTANCE.getPhoneAreaCode(), phone, password,
                                String.valueOf(ContextHelper.INSTANCE.getChannel()));
                    }
                })
                .map(new Func1<LoginResult, LoginResult>() {
                    @Override
                    public LoginResult call(LoginResult result) {
                        UserPreference.INSTANCE.init(ContextHelper.INSTANCE.getContext(), result);
                        HttpPreference.INSTANCE.onRelogin(result);
                        mUserLogined = true;
                        return result;
                    }
                });
        HttpHelper.INSTANCE.deliver(request, mForward);
    }

    public void setListener(HttpResultListener listener) {
        mListener = listener;
    }

    public boolean isUserLogined() {
        return mUserLogined;
    }

    public void setUserLogined(boolean logined) {
        mUserLogined = logined;
    }
}
