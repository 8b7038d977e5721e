// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.0-beta1 API), which no registry here serves:
// the x axis settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
