package com.calvavik.uilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while its first load runs: a spinner while loading, a tap-to-retry text when the
 * load failed, nothing once hidden.
 */
public class LoadView extends FrameLayout {
    private final ProgressBar mProgressBar;
    private final TextView mFailedText;

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        mFailedText = new TextView(context);
        mFailedText.setText("加载失败，点击重试");
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mFailedText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hideLoading();
    }

    public void setLoadFailedClickListener(OnClickListener listener) {
        mFailedText.setOnClickListener(listener);
    }

    public void displayLoading() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mFailedText.setVisibility(GONE);
    }

    public void dislayLoadFaild() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mFailedText.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
