package com.http.javaversion;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.responce.BaseResponse;
import com.http.javaversion.service.responce.SendSmsResponse;
import com.utils.ContextHelper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the server to send an SMS code to a phone: type "1" to sign up, "2" to reset the password.
 * The listener gets a SendSmsResponse.
 */
public enum UserSendSms {
    INSTANCE;

    public void sendSms(final String phone, final String type, HttpResultListener listener) {
        Observable<SendSmsResponse> request = HttpHelper.INSTANCE.initToken()
                .flatMap(new Func1<String, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(String token) {
                        return AccountService.sendSms(token, ContextHelper.INSTANCE.getPhoneAreaCode(), phone, type);
                    }
                })
                .map(new Func1<BaseResponse, SendSmsResponse>() {
                    @Override
                    public SendSmsResponse call(BaseResponse response) {
                        return new SendSmsResponse(response);
                    }
                });
        HttpHelper.INSTANCE.deliver(request, listener);
    }
}
