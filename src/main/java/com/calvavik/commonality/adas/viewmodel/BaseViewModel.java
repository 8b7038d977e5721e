/*
 * Base for view models: keeps the application context taken from a context, activity or fragment,
 * and collects RxJava subscriptions so they can be cancelled together. It also offers a helper
 * that shows an indeterminate progress dialog. Subclasses add subscriptions while active and call
 * destroy at teardown.
 */
package com.calvavik.commonality.adas.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * ViewModel基类
 */
public class BaseViewModel {
    private static final String TAG = "BaseViewModel";

    protected Context mContext;

    protected List<Subscription> mSubscriptions = new ArrayList<>();

    public BaseViewModel(final Context context){
        // Keeping the application context rather than the caller avoids holding an activity past
        // its lifetime.
        this.mContext = context.getApplicationContext();
    }

    public BaseViewModel(final Activity activity){
        this.mContext = activity.getApplicationContext();
    }

    public BaseViewModel(final Fragment fragment){
        // The fragment must be attached, since getActivity supplies the context here.
        this.mContext = fragment.getActivity().getApplicationContext();
    }

    protected void handleModelLayerError(Throwable e) {
    }

    /**
     * Prunes already-unsubscribed entries before adding, so the list grows only with live
     * subscriptions.
     */
    public synchronized void manageSubscription(Subscription req) {
        Iterator<Subscription> it = mSubscriptions.iterator();
        while (it.hasNext()) {
            Subscription sub = it.next();
            if (sub.isUnsubscribed()) {
                it.remove();
            }
        }

        mSubscriptions.add(req);
    }

    public synchronized void destroy() {
        for(Subscription subscription : mSubscriptions) {
            if(subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
        // The list is null afterward, so neither this method nor manageSubscription may run again
        // on this instance.
        mSubscriptions = null;
    }

    public ProgressDialog showLoadingProgressDialog(Activity activity,@StringRes int textId){
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getString(textId));
        progressDialog.show();
        return progressDialog;
    }
}
