package com.http.javaversion;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.responce.RegisterResponse;
import com.utils.ContextHelper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Creates an account with the SMS code sent to the phone. The listener gets a RegisterResponse.
 */
public enum UserRegister {
    INSTANCE;

    public void register(final String phone, final String password, final String smsCode, HttpResultListener listener) {
        Observable<RegisterResponse> request = HttpHelper.INSTANCE.initToken()
                .flatMap(new Func1<String, Observable<RegisterResponse>>() {
                    @Override
                    public Observable<RegisterResponse> call(String token) {
                        return new AccountService().register(null, null, ContextHelper.INSTANCE.getPhoneAreaCode(),
                                phone, password, String.valueOf(ContextHelper.INSTANCE.getChannel()), token, smsCode);
                    }
                });
        HttpHelper.INSTANCE.deliver(request, listener);
    }
}
