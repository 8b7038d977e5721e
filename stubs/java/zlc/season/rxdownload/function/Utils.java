/*
 * Stand-in for RxDownload's Utils (not served here): only unSubscribe is used.
 */
package zlc.season.rxdownload.function;

import rx.Subscription;

public class Utils {

    public static void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
