/*
 * Base fragment that collects RxJava subscriptions registered by subclasses, cancels them when the
 * fragment is destroyed, and sends data-loading errors to a shared handler. Subclasses register
 * each request with addSubscription and supply loadDefault.
 */
package com.calvavik.obd.view.fragment.base;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.http.javaversion.CommonErrorHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseFragment extends Fragment {
	/**
	 * Set at construction from the runtime class, so each subclass logs under its own simple name.
	 */
	public String TAG = getClassName();

	private boolean mHasLoadedOnce = false;
	//用于在onDestroy时退订所有的流
	protected List<Subscription> mSubscriptions = new ArrayList<>();
	public String getClassName(){
		return getClass().getSimpleName();
	}
	@Override
	public void setEnterTransition(Object transition) {
		super.setEnterTransition(transition);

    }
	/**
	 * 全局加入订阅流,用于在销毁时退定。
	 * @param request
	 */
	public void addSubscription(Subscription request){
		mSubscriptions.add(request);
	}
	/**
	 *请求数据时的错误，处理 onError
	 * @param e 非200系列异常
	 */
	public void handleModelLayerError(Throwable e){
		CommonErrorHandler.handle(getContext(), e);
	}
	@Override
	public void onDestroy() {
		// Cancels streams before the framework teardown in super.onDestroy.
		unsubscribe();
		Log.d(TAG,"onDestroy");
		super.onDestroy();
	}

	public void unsubscribe(){
		//移除全部订阅
		for (Subscription subscription:mSubscriptions) {
			if(subscription != null && !subscription.isUnsubscribed()){
				subscription.unsubscribe();
			}
		}
		mSubscriptions.clear();
	}

	//加载默认的数据
	protected abstract void loadDefault();

}
