package com.http.javaversion;

import com.http.javaversion.listener.HttpResultListener;
import com.http.javaversion.service.AccountService;
import com.http.javaversion.service.responce.BaseResponse;
import com.http.javaversion.service.responce.ResetPwdResponse;
import com.utils.ContextHelper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sets a new password with the SMS code sent to the phone. The listener gets a ResetPwdResponse.
 */
public enum UserResetPwd {
    INSTANCE;

    public void resetPassword(final String phone, final String password, final String smsCode, HttpResultListener listener) {
        Observable<ResetPwdResponse> request = HttpHelper.INSTANCE.initToken()
                .flatMap(new Func1<String, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(String token) {
                        return AccountService.resetPwd(ContextHelper.INSTANCE.getPhoneAreaCode(), phone, password,
                                smsCode, null, null, token);
                    }
                })
                .map(new Func1<BaseResponse, ResetPwdResponse>() {
                    @Override
                    public ResetPwdResponse call(BaseResponse response) {
                        return new ResetPwdResponse(response);
                    }
                });
        HttpHelper.INSTANCE.deliver(request, listener);
    }
}
