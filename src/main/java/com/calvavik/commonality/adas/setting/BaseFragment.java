/*
 * Fragment base that keeps the Rx subscriptions passed to manageSubscription and unsubscribes the
 * live ones in onDestroy. onBackPressed returns false and handleModelLayerError does nothing
 * unless a subclass overrides them.
 */
package com.calvavik.commonality.adas.setting;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscription;

public class BaseFragment extends Fragment {

    private ArrayList<Subscription> mSubscriptions = new ArrayList<Subscription>();

    public boolean onBackPressed() {
        return false;
    }

    protected void handleModelLayerError(Throwable throwable) {
    }


    public void manageSubscription(Subscription subscription) {
        // Finished subscriptions are dropped first, so repeated calls don't grow the list. Removal
        // goes through the iterator because removing from the list inside this loop would throw
        // ConcurrentModificationException.
        Iterator<Subscription> it = mSubscriptions.iterator();
        while (it.hasNext()) {
            Subscription sub = it.next();
            if (sub.isUnsubscribed()) {
                it.remove();
            }
        }
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        for (Subscription subscription : mSubscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
        super.onDestroy();
    }
}
