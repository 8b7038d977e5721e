// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.0-beta1 API), which no registry here serves:
// the settings an axis holds; LineChart reads them when it draws.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase {
    protected boolean mEnabled = true;
    protected AxisValueFormatter mValueFormatter;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setValueFormatter(AxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * The label drawn for a value: the formatter's text, or the value itself when none is set.
     */
    public String getFormattedLabel(float value) {
        return mValueFormatter == null ? String.valueOf(value) : mValueFormatter.getFormattedValue(value, this);
    }
}
