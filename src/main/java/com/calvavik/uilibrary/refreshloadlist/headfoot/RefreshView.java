package com.calvavik.uilibrary.refreshloadlist.headfoot;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of a PullRefreshLoadRecyclerView. States: 0 normal (hidden), 1 refreshing, 2 ready (a
 * release refreshes), 3 pulling; while pulled its height follows the finger.
 */
public class RefreshView extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_PULLING = 3;
    private static final String[] STATE_TEXTS = {"下拉刷新", "正在刷新...", "松开刷新", "下拉刷新"};

    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private final int mRefreshHeight;
    private int mState = STATE_NORMAL;

    public RefreshView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mRefreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mProgressBar = new ProgressBar(context);
        mTextView = new TextView(context);
        addView(mProgressBar);
        addView(mTextView);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        showState(state);
        if (state == STATE_NORMAL) {
            setVisibleHeight(0);
        } else if (state == STATE_REFRESHING) {
            setVisibleHeight(mRefreshHeight);
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * Follows a pull of the given height: ready once it reaches the refresh height.
     */
    public void pull(int height) {
        setVisibleHeight(height);
        showState(height >= mRefreshHeight ? STATE_READY : STATE_PULLING);
    }

    private void showState(int state) {
        mState = state;
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        mTextView.setText(STATE_TEXTS[state]);
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }
}
