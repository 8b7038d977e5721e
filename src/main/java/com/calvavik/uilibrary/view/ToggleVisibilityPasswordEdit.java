/*
 * An EditText that switches between masked and plain text when a touch is released over the eye
 * icon in its right compound drawable slot. init reads the white_eye_icon flag, derives the
 * starting state from the current transformation method, and keeps a fallback icon in a field.
 * onTouchEvent hit-tests each ACTION_UP against the right edge, flips the state, swaps the
 * transformation method and icon, and restores the selection.
 */
package com.calvavik.uilibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calvavik.uilibrary.R;

/**
 * 功能: 添加切换密码明文暗文显示样式的输入框, ToggleVisibilityPasswordEdit(Not ToggleVisibilityPassBoardEdit)
 */

public class ToggleVisibilityPasswordEdit extends EditText {

    private boolean mWhiteStyle;
    /**
     * Starts false, and init recomputes it only when attributes are supplied; it must match the
     * transformation method or the first tap shows the wrong icon.
     */
    private boolean visibililty = false;//true: 明文显示密码状态
    private Drawable visibilityDrawable;

    public ToggleVisibilityPasswordEdit(Context context) {
        this(context, null);
    }

    public ToggleVisibilityPasswordEdit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ToggleVisibilityPasswordEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.ToggleVisibilityPasswordEdit, defStyleAttr, 0);
            // white_eye_icon chooses which icon of the pair represents each state; it defaults to
            // false.
            mWhiteStyle = typedArray.getBoolean(R.styleable.ToggleVisibilityPasswordEdit_white_eye_icon, false);
            // Init
            visibililty = !(getTransformationMethod() instanceof PasswordTransformationMethod);
            typedArray.recycle();
        }

        // Init Drawable
        visibilityDrawable = getCompoundDrawables()[2];
        // The fallback icon is only stored in the field and is not placed on the view here, so the
        // toggle in onTouchEvent works only once a right compound drawable is actually set.
        if (visibilityDrawable == null) {
            if (mWhiteStyle) {
                visibilityDrawable = getResources().getDrawable(R.drawable.ic_eye_off_white);
            } else {
                visibilityDrawable = getResources().getDrawable(R.drawable.ic_eye_white);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The tap counts only inside a horizontal band near the right edge; for example,
                // with width 400, icon width 48 and compound padding right 72, x must be above
                // 400-48-72 = 280.
                boolean touchable = event.getX() > (this.getWidth() - visibilityDrawable.getIntrinsicWidth()
                        - this.getCompoundPaddingRight()) && (event.getX() < (this.getWidth() - (this.getTotalPaddingRight() -
                        this.getCompoundPaddingRight())));
                if (touchable) {
                    // The state is flipped first, so the branches below choose the icon and
                    // transformation for the new state.
                    visibililty = !visibililty;

                    // The selection is saved here and restored after the transformation change so
                    // the caret stays where the user left it.
                    int start = this.getSelectionStart();
                    int end = this.getSelectionEnd();

                    // In the plain state the transformation is null; with the white style the icon
                    // becomes ic_eye_off_white, otherwise ic_eye_white, and the masked branch uses
                    // the opposite pair.
                    if (visibililty) {
                        if (mWhiteStyle) {
                        visibilityDrawable = getResources().getDrawable(R.drawable.ic_eye_off_white);
                    } else {
                        visibilityDrawable = getResources().getDrawable(R.drawable.ic_eye_white);
                    }
                        this.setTransformationMethod(null);
                    } else {
                        if (mWhiteStyle) {
                        visibilityDrawable = getResources().getDrawable(R.drawable.ic_eye_white);
                    } else {
                        visibilityDrawable = getResources().getDrawable(R.drawable.ic_eye_off_white);
                    }
                        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    this.setSelection(start, end);
                    // setCompoundDrawables uses each drawable's existing bounds, so bounds are set
                    // first; a fresh drawable with empty bounds would draw nothing.
                    visibilityDrawable.setBounds(0, 0, visibilityDrawable.getMinimumWidth(),
                            visibilityDrawable.getMinimumHeight());
                    // Only the right slot is replaced; left, top and bottom drawables are passed
                    // back unchanged.
                    ToggleVisibilityPasswordEdit.this.setCompoundDrawables(getCompoundDrawables()[0],
                            getCompoundDrawables()[1], visibilityDrawable,
                            getCompoundDrawables()[3]);
                    // EditText gets a cancel instead of this release, so it clears its pressed
                    // state and pending long press without acting on the tap.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    flag = true;
                } else {
                    // Releases outside the icon band go to EditText, so normal cursor placement
                    // and focus still work.
                    flag = super.onTouchEvent(event);
                }
            } else {
                flag = super.onTouchEvent(event);
            }
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }
}
