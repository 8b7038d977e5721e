/*
 * Shows toasts through a lazily created singleton that posts every request to a handler on the
 * main looper, so any thread can call it. init must supply a Context first; until then posted
 * requests do nothing. Once the first Toast is made, later calls reuse it, changing its text and
 * duration and showing it again rather than making new ones.
 */
package com.calvavik.uilibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    private Context mContext;
    private Toast mToast = null;
    /**
     * Volatile for double-checked locking; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    private volatile static ToastUtil sToastUtil = null;

    public static ToastUtil getInstance() {
        if (sToastUtil == null)
            synchronized (ToastUtil.class) {
                if (sToastUtil == null) {
                    sToastUtil = new ToastUtil();
                }
            }
        return sToastUtil;
    }

    /**
     * Bound to the main looper so all Toast work runs on the UI thread, whatever thread calls
     * showToast.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public void init(Context context) {
        this.mContext = context;
    }

    public void showToast(final String tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    public void showToast(final int tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    /**
     * Null or empty tips are dropped before posting; mToast is only read and written inside posted
     * runnables, so it is only touched on the main thread.
     */
    public void showToast(final String tips, final int duration) {
        if (!TextUtils.isEmpty(tips)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        if (mContext != null) {
                            mToast = Toast.makeText(mContext, tips, duration);
                            mToast.show();
                        }
                    } else {
                        mToast.setText(tips);
                        mToast.setDuration(duration);
                        mToast.show();
                    }
                }
            });
        }
    }

    /**
     * Takes a string resource id and has no emptiness check, so every call posts.
     */
    public void showToast(final int tips, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    if (mContext != null) {
                        mToast = Toast.makeText(mContext, tips, duration);
                        mToast.show();
                    }
                } else {
                    mToast.setText(tips);
                    mToast.setDuration(duration);
                    mToast.show();
                }
            }
        });
    }
}
