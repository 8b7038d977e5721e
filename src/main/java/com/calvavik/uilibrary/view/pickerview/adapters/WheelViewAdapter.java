/*
 * Contract for feeding rows to a wheel picker: a view per index or an empty placeholder, the row
 * count, a shared picker config, and registration of observers told of data changes.
 */
package com.calvavik.uilibrary.view.pickerview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.calvavik.uilibrary.view.pickerview.config.PickerConfig;

/**
 * Wheel view adapter.
 */
public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    int getItemsCount();

    PickerConfig getConfig();

    void setConfig(PickerConfig pickerConfig);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
