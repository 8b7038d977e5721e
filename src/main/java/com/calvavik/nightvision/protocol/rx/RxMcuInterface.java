/*
 * Wraps the synchronous MCU version query from McuClientManager in an RxJava 1 Observable, so the
 * query runs again each time a subscriber subscribes, on that subscriber's thread.
 */
package com.calvavik.nightvision.protocol.rx;

import com.calvavik.nightvision.protocol.McuClientManager;
import com.calvavik.nightvision.protocol.exception.CodeException;
import com.calvavik.nightvision.protocol.mcu.responce.McuVersionResponce;

import rx.Observable;
import rx.Subscriber;

public class RxMcuInterface {

    public static Observable<McuVersionResponce> getMcuVersion() {
        return Observable.create(new Observable.OnSubscribe<McuVersionResponce>() {
            @Override
            public void call(Subscriber<? super McuVersionResponce> subscriber) {
                McuVersionResponce result = McuClientManager.INSTANCE.getMcuVersion();
                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    // A null reply maps to code -1 here, while RxRomInterface maps it to
                    // ERR_TIMEOUT. A non-null failed reply keeps its own code, which goes into the
                    // CodeException with command id 12.
                    short code = result == null ? -1 : result.getCode();
                    Exception exception = new CodeException(12,
                            code, "getMcuVersion occurred error  code = " + code);
                    subscriber.onError(exception);
                }
            }
        });
    }
}
