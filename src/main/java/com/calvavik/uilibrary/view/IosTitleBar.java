/*
 * A title bar that inflates its layout, reads title, left and right menu, colour, bottom line and
 * background attributes, and sets up the child views once in the constructor. Menu clicks go
 * through internal listeners that look up the OnLeftBtnClickListener or OnRightBtnClickListener
 * current at click time, so callbacks can be set after inflation. Later setters change title,
 * right text and icon, and visibility; setDefaultOnBackClickListener makes the left menu finish a
 * given Activity.
 */
package com.calvavik.uilibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvavik.uilibrary.R;

public class IosTitleBar extends RelativeLayout {
    private TextView mTitle;
    private TextView mLeftMenuText;
    private TextView mRightMenuText;
    private ImageView mLeftMenuIcon;
    private ImageView mRightMenuIcon;
    /**
     * Read at click time by the internal listeners; while null, a click does nothing.
     */
    private OnLeftBtnClickListener mLeftMenuClickListener;
    private OnRightBtnClickListener mRightMenuClickListener;
    /**
     * When true, the left menu attributes are never read and the left icon is made GONE.
     */
    private boolean mHideLeftMenu;
    private Activity mActivity;

    /**
     * The only constructor takes attrs, so the bar is built by inflation from XML.
     */
    public IosTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ios_title_bar, this);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IosTitleBar, 0, 0);

        String title = ta.getString(R.styleable.IosTitleBar_title_text);
        String menuLeftMenuText = null;
        Drawable menuLeftIcon = null;
        String menuRightText = null;
        Drawable menuRightIcon = null;
        // Read from android:background; when absent the bar is painted black at the end of the
        // constructor.
        Drawable background = ta.getDrawable(R.styleable.IosTitleBar_android_background);
        mHideLeftMenu = ta.getBoolean(R.styleable.IosTitleBar_hide_left_menu, false);
        if (!mHideLeftMenu) {
            // Each read is guarded on its own, so one failing attribute leaves only its value null
            // and the rest are still read.
            try {
                menuLeftMenuText = ta.getString(R.styleable.IosTitleBar_left_menu_text);
            } catch (Exception ex) {
            }
            try {
                menuLeftIcon = ta.getDrawable(R.styleable.IosTitleBar_left_menu_icon);
            } catch (Exception ex) {
            }
        }
        try {
            menuRightText = ta.getString(R.styleable.IosTitleBar_right_menu_text);
        } catch (Exception ex) {
        }
        try {
            menuRightIcon = ta.getDrawable(R.styleable.IosTitleBar_right_menu_icon);
        } catch (Exception ex) {
        }
        // The title colour defaults to white and the right text colour falls back to it; for
        // example a red title with no right colour gives red right text.
        int titleColor = ta.getColor(R.styleable.IosTitleBar_title_text_color, Color.WHITE);
        int titleRightMenuTextColor = ta.getColor(R.styleable.IosTitleBar_right_menu_text_color, titleColor);
        boolean showBottomLine = ta.getBoolean(R.styleable.IosTitleBar_show_bottom_line, false);
        ta.recycle();

        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mTitle.setTextColor(titleColor);
        View bottomLine = findViewById(R.id.title_bottom_line);
        if (showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        }
        // The right menu views are always looked up, so the setters work on a bar whose XML gives
        // no right text or icon; only such attributes show and wire them here.
        mRightMenuText = (TextView) findViewById(R.id.title_bar_right_menu_text);
        mRightMenuIcon = (ImageView) findViewById(R.id.title_bar_right_menu_icon);
        if ((menuRightText != null) || (menuRightIcon != null)) {
            OnClickListener rightMenuListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRightMenuClickListener != null) {
                        mRightMenuClickListener.onRightBtnClick();
                    }
                }
            };
            // An icon wins over text when both are given, leaving the text view as the layout has
            // it; in the layout editor neither is shown or wired.
            if (menuRightIcon != null) {
                if (!isInEditMode()) {
                    mRightMenuIcon.setVisibility(VISIBLE);
                    mRightMenuIcon.setImageDrawable(menuRightIcon);
                    mRightMenuIcon.setOnClickListener(rightMenuListener);
                }
            } else {
                if (!isInEditMode()) {
                    mRightMenuText.setVisibility(VISIBLE);
                    mRightMenuText.setText(menuRightText);
                    mRightMenuText.setTextColor(titleRightMenuTextColor);
                    mRightMenuText.setOnClickListener(rightMenuListener);
                }
            }
        }
        mLeftMenuIcon = (ImageView) findViewById(R.id.title_bar_left_menu_icon);
        mLeftMenuText = (TextView) findViewById(R.id.title_bar_left_menu_text);
        if (!mHideLeftMenu) {
            OnClickListener leftMenuListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLeftMenuClickListener != null) {
                        mLeftMenuClickListener.onLeftBtnClick();
                    }
                }
            };
            // Text wins over icon: with text, the icon is GONE and the text takes the title
            // colour; without it, the text is GONE and the icon, keeping the layout's drawable if
            // no attribute gave one, gets the listener.
            if (menuLeftMenuText != null) {
                mLeftMenuIcon.setVisibility(GONE);
                mLeftMenuText.setVisibility(VISIBLE);
                mLeftMenuText.setText(menuLeftMenuText);
                mLeftMenuText.setTextColor(titleColor);
                mLeftMenuText.setOnClickListener(leftMenuListener);
            } else {
                mLeftMenuText.setVisibility(GONE);
                if (menuLeftIcon != null) {
                    mLeftMenuIcon.setImageDrawable(menuLeftIcon);
                }
                mLeftMenuIcon.setOnClickListener(leftMenuListener);
            }
        } else {
            mLeftMenuIcon.setVisibility(GONE);
        }
        // Title is null when the attribute is absent, which TextView shows as empty text.
        mTitle.setText(title);
        if (background != null) {
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                setBackgroundDrawable(background);
            } else {
                setBackground(background);
            }
        } else {
            setBackgroundColor(Color.BLACK);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(@StringRes int resid) {
        mTitle.setText(resid);
    }

    public void setRightMenuText(@StringRes int resid) {
        mRightMenuText.setText(resid);
    }

    public void setRightMenuText(String title) {
        mRightMenuText.setText(title);
    }

    /**
     * Only changes the image; a click listener exists only if the XML gave a right icon, and
     * visibility is left as it is.
     */
    public void setRightMenuIcon(@DrawableRes int iconId) {
        mRightMenuIcon.setImageResource(iconId);
    }

    /**
     * Replaces any left listener with one finishing this Activity; clicks reach it only when the
     * left menu was not hidden, since only then are the left views wired.
     */
    public void setDefaultOnBackClickListener(final Activity activity) {
        mActivity = activity;
        setOnLeftBtnClickListener(new OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                mActivity.finish();
            }
        });
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener mLeftMenuClickListener) {
        this.mLeftMenuClickListener = mLeftMenuClickListener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener mRightMenuClickListener) {
        this.mRightMenuClickListener = mRightMenuClickListener;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and acts on the left icon only, not the left text.
     */
    public void setLeftImageVisibility(int isVisible) {
        mLeftMenuIcon.setVisibility(isVisible);
    }

    public void setRightImageVisibility(int isVisible) {
        mRightMenuIcon.setVisibility(isVisible);
    }

    public interface OnLeftBtnClickListener {
        void onLeftBtnClick();
    }

    public interface OnRightBtnClickListener {
        void onRightBtnClick();
    }

}
