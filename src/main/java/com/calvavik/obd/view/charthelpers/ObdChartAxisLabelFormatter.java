/*
 * Labels chart axis ticks with the tick's integer value when the tick is a whole number, and with
 * an empty string otherwise, so no decimals are ever shown.
 */
package com.calvavik.obd.view.charthelpers;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

public class ObdChartAxisLabelFormatter implements AxisValueFormatter {
    private static final String TAG = "OCALF";
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String result = "";
        // Only whole values get a label
        if (((int) value) * 100 == (int) (value * 100)) {
            result += (int) value;
        }
        return result;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
