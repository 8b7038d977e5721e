// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.0-beta1 API), which no registry here serves:
// the y axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private boolean mDrawZeroLine;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }
}
