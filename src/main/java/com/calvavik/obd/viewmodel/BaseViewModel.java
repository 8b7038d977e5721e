/*
 * Base for the view models: it keeps an application context for resources and the caller's context
 * for UI work. It tracks RxJava subscriptions so that destroy can cancel them together, and it
 * shares helpers for a loading dialog and for model-layer errors. Callers register each request
 * with manageSubscription and call destroy once when the screen ends.
 */
package com.calvavik.obd.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.http.javaversion.CommonErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class BaseViewModel {
    /**
     * Application context, used for strings and error handling; dialogs use mUiContext, which
     * keeps the activity itself.
     */
    protected Context mContext;
    private Context mUiContext;
    private static final String TAG = "BaseViewModel";

    protected List<Subscription> mSubscriptions = new ArrayList<>();

    public BaseViewModel(Activity activity){
        mContext = activity.getApplicationContext();
        mUiContext = activity;
    }

    public BaseViewModel(Context context){
        mContext = context.getApplicationContext();
        mUiContext = context;
    }

    /**
     * The fragment must be attached, because getActivity() is dereferenced twice here.
     */
    public BaseViewModel(Fragment fragment){
        mContext = fragment.getActivity().getApplicationContext();
        mUiContext = fragment.getActivity();
    }

    /**
     * Finished subscriptions are pruned before each add, so the list holds only live ones plus the
     * new request; synchronized keeps this from interleaving with destroy.
     */
    public synchronized void manageSubscription(Subscription req) {
        //remove already unsubscribed requests
        Iterator<Subscription> it = mSubscriptions.iterator();
        while(it.hasNext()) {
            Subscription sub = it.next();
            if(sub.isUnsubscribed()) {
                it.remove();
            }
        }

        mSubscriptions.add(req);
    }

    public synchronized void destroy() {
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
        // The list is null afterwards, so neither manageSubscription nor destroy may be called
        // again on this instance.
        mSubscriptions = null;
    }

    public ProgressDialog showLoadingProgressDialog(@StringRes int textId) {
          // The dialog is built on the UI context because a dialog needs an activity window; the
          // caller owns the returned dialog and must dismiss it.
          ProgressDialog progressDialog = new ProgressDialog(mUiContext);
          progressDialog.setIndeterminate(true);
          progressDialog.setMessage(mContext.getString(textId));
          progressDialog.show();
          return progressDialog;
    }

    public void handleModelLayerError(Throwable e) {
        CommonErrorHandler.handle(mContext, e);
    }
}
