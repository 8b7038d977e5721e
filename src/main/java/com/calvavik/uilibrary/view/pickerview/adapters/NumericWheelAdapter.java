package com.calvavik.uilibrary.view.pickerview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavik.uilibrary.view.pickerview.config.PickerConfig;
import com.calvavik.uilibrary.view.pickerview.utils.PickerContants;

/**
 * The numbers min..max as two-digit wheel items, in the config's text size and colour.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context mContext;
    private final int mMinValue;
    private final int mMaxValue;
    private PickerConfig mPickerConfig;
    private final DataSetObservable mObservable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        mContext = context;
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    public int getItemValue(int index) {
        return mMinValue + index;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) getEmptyItem(convertView, parent);
        view.setText(String.format(PickerContants.FORMAT, getItemValue(index)));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setText("");
        view.setGravity(Gravity.CENTER);
        if (mPickerConfig != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerConfig.mWheelTVSize);
            view.setTextColor(mPickerConfig.mWheelTextColor);
        }
        return view;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public PickerConfig getConfig() {
        return mPickerConfig;
    }

    @Override
    public void setConfig(PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
