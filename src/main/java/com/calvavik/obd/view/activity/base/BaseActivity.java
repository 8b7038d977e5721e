package com.calvavik.obd.view.activity.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.http.javaversion.CommonErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * Base screen: keeps the screen's subscriptions and cancels them in onDestroy, and hands request
 * errors to CommonErrorHandler.
 */
public class BaseActivity extends FragmentActivity {
    public String TAG = getClass().getSimpleName();

    //用于在onDestroy时退订所有的流
    private final List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * Finished subscriptions are dropped on each add, so the list holds only live ones.
     */
    public void manageSubscription(Subscription req) {
        Iterator<Subscription> it = mSubscriptions.iterator();
        while (it.hasNext()) {
            if (it.next().isUnsubscribed()) {
                it.remove();
            }
        }
        mSubscriptions.add(req);
    }

    public void addSubscription(Subscription req) {
        manageSubscription(req);
    }

    /**
     *请求数据时的错误，处理 onError
     */
    public void handleModelError(Throwable e) {
        CommonErrorHandler.handle(this, e);
    }

    public void bindWidgetListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        for (Subscription subscription : mSubscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
        super.onDestroy();
    }
}
