/*
 * Compound list row that inflates a layout holding a name label, a progress bar, value and unit
 * labels and a right-hand icon, then fills them from XML attributes. Every constructor calls init,
 * which binds the child views first and reads the styled attributes after, because each attribute
 * helper writes into those children. After construction, callers update the row through
 * setProgress and setValue.
 */
package com.calvavik.obd.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvavik.obd.R;

public class ObdItemView extends RelativeLayout {


    /**
     * Bound once in init from every constructor; each setter below relies on these being non-null.
     */
    TextView nameTextView;
    ProgressBar progressBar;
    TextView valueTextView;
    TextView unitTextView;
    ImageView rightIcon;

    public ObdItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ObdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ObdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ObdItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children straight to this
        // RelativeLayout, so the returned view is this itself and the lookups on this find the
        // same children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_obd, this);
        nameTextView = (TextView) view.findViewById(R.id.name);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        valueTextView = (TextView) findViewById(R.id.value);
        unitTextView = (TextView) findViewById(R.id.unit);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        // Views built in code pass null attrs and keep the layout's defaults; the TypedArray is
        // recycled only after every helper has read from it.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ObdItemView);
            initName(typedArray);
            initValue(typedArray);
            initUnit(typedArray);
            initRightIcon(typedArray);
            initProgressBar(typedArray);
            typedArray.recycle();
        }
    }

    private void initName(TypedArray typedArray) {
        String name = typedArray.getString(R.styleable.ObdItemView_oiv_name);
        if (name != null) {
            nameTextView.setText(name);
        }
    }

    private void initValue(TypedArray typedArray) {
        String value = typedArray.getString(R.styleable.ObdItemView_oiv_value);
        if (value != null) {
            valueTextView.setText(value);
        }
    }

    private void initUnit(TypedArray typedArray) {
        String unit = typedArray.getString(R.styleable.ObdItemView_oiv_unit);
        if (unit != null) {
            unitTextView.setText(unit);
        }
    }

    private void initRightIcon(TypedArray typedArray) {
        // A given icon makes the unit label INVISIBLE rather than GONE, so the label keeps its
        // place in the relative layout while the icon shows.
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.ObdItemView_oiv_right_icon);
        if (rightDrawable != null) {
            unitTextView.setVisibility(INVISIBLE);
            rightIcon.setImageDrawable(rightDrawable);
        }
    }

    private void initProgressBar(TypedArray typedArray) {
        // -1 marks an absent attribute, so a progress of -1 cannot be set from XML; any other
        // integer goes straight to the bar.
        int progress = typedArray.getInteger(R.styleable.ObdItemView_oiv_progress, -1);
        if (progress != -1) {
            setProgress(progress);
        }
        // Without the attribute the bar stays visible; false hides it but keeps its space.
        boolean progressVisible = typedArray.getBoolean(R.styleable.ObdItemView_oiv_progress_visible, true);
        progressBar.setVisibility(progressVisible ? VISIBLE : INVISIBLE);

    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setValue(String value) {
        valueTextView.setText(value);
    }

    /**
     * Forwards to setOnClickListener, so either spelling installs the same listener.
     */
    public void setOnClickListner(OnClickListener l) {
        setOnClickListener(l);
    }
}
