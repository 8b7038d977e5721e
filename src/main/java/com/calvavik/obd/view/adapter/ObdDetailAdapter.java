package com.calvavik.obd.view.adapter;

import android.content.Context;

import com.calvavik.obd.view.charthelpers.ObdChartAxisLabelFormatter;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * The points of one history chart as rows: the value, and below it the x label the chart shows.
 */
public class ObdDetailAdapter extends TextListAdapter<Entry> {
    private final ObdChartAxisLabelFormatter mLabelFormatter = new ObdChartAxisLabelFormatter();

    public ObdDetailAdapter(Context context, ArrayList<Entry> entries) {
        super(context, true);
        mList.addAll(entries);
    }

    @Override
    protected CharSequence getTitle(Entry item) {
        return String.valueOf(item.getY());
    }

    @Override
    protected CharSequence getSubtitle(Entry item) {
        return mLabelFormatter.getFormattedValue(item.getX(), null);
    }
}
