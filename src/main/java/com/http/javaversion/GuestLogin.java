package com.http.javaversion;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.viewdata.GuestLoginResult;
import com.http.javaversion.webapi.ApiClientManager;

import rx.Observable;
import rx.functions.Func1;

/**
 * Logs in as a guest after logout, so reads keep working without an account. The service stores
 * the guest's read token, live host and session.
 */
public enum GuestLogin {
    INSTANCE;

    /**
     * Type 3 asks for the live host, the host type GuestLoginResult takes from the reply.
     */
    private static final String TYPE_LIVE_HOST = "3";

    public void login(HttpResultListener listener) {
        Observable<GuestLoginResult> request = HttpHelper.INSTANCE.initToken()
                .flatMap(new Func1<String, Observable<GuestLoginResult>>() {
                    @Override
                    public Observable<GuestLoginResult> call(String token) {
                        ApiClientManager.INSTANCE.setGuestLoginToken(token);
                        return new AccountService().guestLogin(null, null, TYPE_LIVE_HOST);
                    }
                });
        HttpHelper.INSTANCE.deliver(request, listener);
    }
}
