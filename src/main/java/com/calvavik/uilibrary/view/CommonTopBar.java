/*
 * A RelativeLayout title bar that inflates a fixed layout into itself, keeps references to its
 * left image and text, title, right text and image, and three frame containers, then applies XML
 * attributes. Callers change text, images, visibility and listeners through setters, or take the
 * child views from getters. Boolean visibility setters switch between VISIBLE and INVISIBLE, so
 * hidden parts keep their space; setLeftImageVisibility takes any View visibility constant.
 */
package com.calvavik.uilibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvavik.uilibrary.R;

public class CommonTopBar extends RelativeLayout {

    private TextView mTextViewBack, mTextViewTitle, mRightTextView;
    private ImageView mLeftImageView, mRightImageView;
    private FrameLayout mFrameLayoutBackContainer, mFrameLayoutTitleContainer, mFrameLayoutActionContainer;
    private View mRootView;

    /**
     * Passes null attrs, so every attribute reads as its default: no title set, left image shown,
     * the layout's left icon kept.
     */
    public CommonTopBar(Context context) {
        this(context, null);
    }

    /**
     * Views must be found after inflate and before initMiddle writes attribute values into them;
     * the TypedArray is recycled once read.
     */
    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bar_common, this);
        mRootView = findViewById(R.id.bar_root);
        mLeftImageView = (ImageView) findViewById(R.id.bar_back);
        mTextViewBack = (TextView) findViewById(R.id.tv_top_bar_back);
        mTextViewTitle = (TextView) findViewById(R.id.bar_title);
        mRightTextView = (TextView) findViewById(R.id.tv_top_bar_action);
        mRightImageView = (ImageView) findViewById(R.id.bar_action);
        mFrameLayoutBackContainer = (FrameLayout) findViewById(R.id.fl_back_container);
        mFrameLayoutTitleContainer = (FrameLayout) findViewById(R.id.fl_center_container);
        mFrameLayoutActionContainer = (FrameLayout) findViewById(R.id.fl_action_container);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonTopBar, 0, 0);
        initMiddle(ta);
        ta.recycle();
    }

    /**
     * The title is set only when the attribute is non-empty, so the layout's own title stays
     * otherwise; the hide flag makes the left image GONE, taking no space, and a given left icon
     * replaces the image's drawable.
     */
    void initMiddle(TypedArray ta) {
        String title = ta.getString(R.styleable.CommonTopBar_ctb_title_text);
        boolean hideLeft = ta.getBoolean(R.styleable.CommonTopBar_ctb_hide_left_menu, false);
        if (!TextUtils.isEmpty(title)) {
            mTextViewTitle.setText(title);
        }
        if (hideLeft) {
            setLeftImageVisibility(View.GONE);
        }
        Drawable leftDrawable = ta.getDrawable(R.styleable.CommonTopBar_ctb_left_menu_icon);
        if (leftDrawable != null) {
            mLeftImageView.setImageDrawable(leftDrawable);
        }
    }

    void initLeft(TypedArray ta) {
        boolean hideLeft = ta.getBoolean(R.styleable.CommonTopBar_ctb_hide_left_menu, false);
        setLeftVisibility(hideLeft);
    }

    /**
     * Sets the background on the inflated root view rather than on this bar itself.
     */
    public void setBackground(int resid) {
        mRootView.setBackgroundResource(resid);
    }

    public void setLeftVisibility(boolean visible) {
        mFrameLayoutBackContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setCenterVisibility(boolean visible) {
        mFrameLayoutTitleContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightImgVisibility(boolean visible) {
        mRightImageView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightTextVisibility(boolean visible) {
        mRightTextView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The left listener goes on the image alone, the center one on the whole title container, and
     * the right one on the right image only; the right text view gets no listener here.
     */
    public void setOnLeftListener(OnClickListener listener) {
        mLeftImageView.setOnClickListener(listener);
    }

    public void setOnCenterListener(OnClickListener listener) {
        mFrameLayoutTitleContainer.setOnClickListener(listener);
    }

    public void setOnRightListener(OnClickListener listener) {
        mRightImageView.setOnClickListener(listener);
    }

    public void setLeftImg(int res) {
        mLeftImageView.setImageResource(res);
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    public void setTitle(int titleId) {
        mTextViewTitle.setText(titleId);
    }

    public void setRightText(String right) {
        mRightTextView.setText(right);
    }

    public void setRightText(int right) {
        mRightTextView.setText(right);
    }

    /**
     * Sets the resource as the image view's background, not its image, so it stretches to the
     * view's bounds; setActionLayoutParams controls those bounds.
     */
    public void setRightImg(int res) {
        mRightImageView.setBackgroundResource(res);
    }

    /**
     * Replaces the right image's layout params with a fixed size centred in its FrameLayout
     * parent; values are pixels or MATCH_PARENT and WRAP_CONTENT.
     */
    public void setActionLayoutParams(int width, int height) {
        mRightImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    /**
     * Acts on the left image only, not its container, and takes VISIBLE, INVISIBLE or GONE
     * directly.
     */
    public void setLeftImageVisibility(int isVisible) {
        this.mLeftImageView.setVisibility(isVisible);
    }

    /**
     * Returns the live child view, so changes made through it show in the bar.
     */
    public FrameLayout getBackView() {
        return mFrameLayoutBackContainer;
    }

    public FrameLayout getCenterView() {
        return mFrameLayoutTitleContainer;
    }

    public FrameLayout getActionView() {
        return mFrameLayoutActionContainer;
    }

    public TextView getBackTextView() {
        return mTextViewBack;
    }

    public TextView getActionTextView() {
        return mRightTextView;
    }

    public TextView getTitleView() {
        return mTextViewTitle;
    }
}
