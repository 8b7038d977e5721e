/*
 * A search input bar built from an inflated layout of a back icon, an EditText, a delete icon and
 * a right icon or text. The constructor applies XML attributes to the hint and right views before
 * initListener, which wires the right views by their resulting visibility. Typing toggles the
 * delete icon and forwards text to an optional listener; the keyboard search action reports the
 * query and toggles the soft keyboard; back and right clicks go to optional listeners, and back
 * with no listener finishes the hosting context.
 */
package com.calvavik.uilibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavik.uilibrary.R;

public class SearchBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "SearchBar";
    private static final boolean HIDE_RIGHT_DEFAULT = false;
    private ImageView delete;
    private ImageView btnBack;
    private EditText editText;
    private TextView rightText;
    private ImageView rightIcon;

    private Context mContext;

    private OnSearchListener searchListener;
    private OnLeftBtnClickListener mLeftClickListener;
    private OnRightBtnClickListener mRightClickListener;
    private OnTextChangedListener mOnTextChangedListener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The attributes are read only after initViews, because initHint and initRight write into
        // the found views; initRight must also precede initListener.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        LayoutInflater.from(context).inflate(R.layout.bar_search, this);
        initViews();
        initHint(ta);
        initRight(ta);
        initListener();
        ta.recycle();
    }

    private void initViews() {
        editText = (EditText) findViewById(R.id.search_bar_edittext);
        delete = (ImageView) findViewById(R.id.search_bar_delete);
        btnBack = (ImageView) findViewById(R.id.search_bar_left_icon);
        rightIcon = (ImageView) findViewById(R.id.search_bar_right_icon);
        rightText = (TextView) findViewById(R.id.search_bar_right_text);
    }

    /**
     * 初始化右边的图标
     */
    private void initRight(TypedArray ta) {
        // With sb_hide_right both right views are GONE; otherwise an icon wins and hides the text,
        // non-empty text hides the icon, and with neither both keep the layout's visibility.
        boolean hideRight = ta.getBoolean(R.styleable.SearchBar_sb_hide_right, HIDE_RIGHT_DEFAULT);
        if (hideRight) {
            rightIcon.setVisibility(GONE);
            rightText.setVisibility(GONE);
        } else {
            Drawable rightDrawable = ta.getDrawable(R.styleable.SearchBar_sb_right_icon);
            String rightTextString = ta.getString(R.styleable.SearchBar_sb_right_text);
            if (rightDrawable != null) {
                rightIcon.setImageDrawable(rightDrawable);
                rightText.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(rightTextString)) {
                rightText.setText(rightTextString);
                rightIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * 初始化hint
     */
    private void initHint(TypedArray ta) {
        // The hint is set only when the attribute is given, otherwise the layout's hint stays.
        String text = ta.getString(R.styleable.SearchBar_sb_hint);
        if (text != null) {
            editText.setHint(text);
        }

        // White serves as both default and "not set" marker, so an explicit white hint colour is
        // never applied and the layout's hint colour stays.
        int color = ta.getColor(R.styleable.SearchBar_sb_hint_color, Color.WHITE);
        if (color != Color.WHITE) {
            editText.setHintTextColor(color);
        }
    }

    private void initListener() {
        btnBack.setOnClickListener(this);
        delete.setOnClickListener(this);
        editText.addTextChangedListener(new EditChangedListener());
        // Returns true for every action, so all editor actions are consumed, but only
        // IME_ACTION_SEARCH starts a search.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyStartSearching(editText.getText().toString());
                }
                return true;
            }
        });

        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightClickListener != null) {
                    mRightClickListener.onRightBtnClick();
                }
            }
        };
        // Only right views still VISIBLE after initRight get the listener; a view made visible
        // later by other code stays unwired.
        if (rightIcon.getVisibility() == VISIBLE) {
            rightIcon.setOnClickListener(rightClick);
        }
        if (rightText.getVisibility() == VISIBLE) {
            rightText.setOnClickListener(rightClick);
        }
    }

    /**
     * 通知搜索监听器并隐藏软键盘
     */
    private void notifyStartSearching(String text) {
        // The listener gets the EditText's current content; the keyboard toggle below runs even
        // when no listener is set.
        if (searchListener != null) {
            searchListener.onSearch(editText.getText().toString());
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onClick(View v) {
        // Without a left listener, back finishes mContext cast to Activity, so the bar must then be
        // inflated with an Activity context or a ClassCastException follows.
        int id = v.getId();
        // setText("") fires the watcher, which makes the delete icon GONE; this line then makes it
        // INVISIBLE, so after a delete it keeps its space.
        if (id == R.id.search_bar_delete) {
            editText.setText("");
            delete.setVisibility(View.INVISIBLE);
        } else if (id == R.id.search_bar_left_icon) {
            if (mLeftClickListener != null) {
                mLeftClickListener.onLeftBtnClick();
            } else {
                ((Activity) mContext).finish();
            }
        }
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the field; getInput gives direct
     * access. A set value fires the watcher and the text-changed listener.
     */
    public void setEditText(String input) {
        if (!TextUtils.isEmpty(input)) {
            editText.setText(input);
        }
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener leftClickListener) {
        this.mLeftClickListener = leftClickListener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener rightClickListener) {
        this.mRightClickListener = rightClickListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener changedListener) {
        this.mOnTextChangedListener = changedListener;
    }

    /**
     * Returns the live EditText, so text set through it also goes through EditChangedListener.
     */
    public EditText getInput() {
        return editText;
    }

    /**
     * Runs for user typing and programmatic setText alike; shows the delete icon for non-empty
     * text, makes it GONE for empty, then forwards the full current text.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            if (!"".equals(text)) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
            if (mOnTextChangedListener != null) {
                mOnTextChangedListener.onTextChanged(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface OnSearchListener {
        void onSearch(String text);
    }

    public interface OnLeftBtnClickListener {
        void onLeftBtnClick();
    }

    public interface OnRightBtnClickListener {
        void onRightBtnClick();
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
