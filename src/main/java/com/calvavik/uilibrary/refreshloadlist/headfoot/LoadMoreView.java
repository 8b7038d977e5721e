package com.calvavik.uilibrary.refreshloadlist.headfoot;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Footer of a PullRefreshLoadRecyclerView. States: 0 normal, 1 loading, 2 ready, 3 fail,
 * 4 no more, 5 pre-load; subclasses show them in onStateChange.
 */
public abstract class LoadMoreView extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;

    private int mState = STATE_NORMAL;

    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected abstract void onStateChange(int newState, int oldState);

    public void setState(int state) {
        int oldState = mState;
        mState = state;
        onStateChange(state, oldState);
    }

    public int getState() {
        return mState;
    }
}
