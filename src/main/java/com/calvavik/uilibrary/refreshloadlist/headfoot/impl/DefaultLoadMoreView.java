/*
 * A footer row for a list, built in code: a spinner followed by a text label, centered
 * horizontally, at least 48dp high. onStateChange maps integer states 0 to 5 to a label and shows
 * the spinner only in state 1. setShowEmptyNoMoreText makes the no-more state show empty text.
 * setTextShow can override the label until the next state change.
 */
package com.calvavik.uilibrary.refreshloadlist.headfoot.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvavik.uilibrary.R;
import com.calvavik.uilibrary.refreshloadlist.headfoot.LoadMoreView;

public class DefaultLoadMoreView extends LoadMoreView {


    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set only by setShowEmptyNoMoreText; while it is true, getNoMoreText returns an empty string.
     */
    private boolean mShowEmptyNoMore;

    public DefaultLoadMoreView(Context context) {
        super(context);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this after super, so both children exist before any state change.
     * The minimum height is 48 times the screen density, cut to an int: 96 px at density 2.0, 72
     * px at 1.5.
     */
    private void init(){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int minHeight = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        setMinimumHeight(minHeight);

        textView = new TextView(getContext());
        progressBar = new ProgressBar(getContext());
        // Hidden at first to match the normal-state label set below.
        progressBar.setVisibility(GONE);

        textView.setText(R.string.loadmore_state_normal);
        textView.setGravity(Gravity.CENTER);

        // Added spinner first so it sits to the left of the text in the horizontal row.
        addView(progressBar);
        addView(textView);
    }
    @Override
    protected void onStateChange(int newState, int oldState) {
        // States 2 and 5 show the same label; any unknown value leaves the label and spinner as
        // they are.
        switch (newState){
            case 0: // normal
                textView.setText(R.string.loadmore_state_normal);
                progressBar.setVisibility(GONE);
                break;
            case 1: // loading
                textView.setText(R.string.loadmore_state_loading);
                progressBar.setVisibility(VISIBLE);
                break;
            case 2: // ready
                textView.setText(R.string.loadmore_state_ready);
                progressBar.setVisibility(GONE);
                break;
            case 3: // fail
                textView.setText(R.string.loadmore_state_fail);
                progressBar.setVisibility(GONE);
                break;
            case 4: // no more
                // The text is read at each change, so setShowEmptyNoMoreText affects only later
                // moves into state 4.
                textView.setText(getNoMoreText());
                progressBar.setVisibility(GONE);
                break;
            case 5: // pre load
                textView.setText(R.string.loadmore_state_ready);
                progressBar.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setTextShow(String show){
        // The label stays until the next onStateChange replaces it.
        textView.setText(show);
    }

    public String getNoMoreText(){
        // Returns an empty string instead of the no-more text when empty display was requested.
        if  ( mShowEmptyNoMore ) {
            return "";
        }
        Context context = getContext() ;
        return context.getString( R.string.loadmore_state_no_more ) ;
    }

    /**
     * 隐藏“没有更多数据”文本
     */
    public void setShowEmptyNoMoreText(){
        mShowEmptyNoMore = true  ;
    }
}
