// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.0-beta1 API), which no registry here serves:
// the y axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }
}
