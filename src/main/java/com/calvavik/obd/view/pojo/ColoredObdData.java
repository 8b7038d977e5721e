/*
 * Pairs an OBD reading with the colour resource used to draw it and a public max value, so a view
 * can tint and bound it.
 */
package com.calvavik.obd.view.pojo;

import android.support.annotation.ColorRes;

import com.calvavik.obd.model.obddata.ObdData;

public class ColoredObdData {
    /**
     * Holds a colour resource ID, not an ARGB value.
     */
    @ColorRes int color;
    ObdData obdData;
    public int max;
    public ColoredObdData( @ColorRes int color,ObdData obdData,int max) {
        this.color = color;
        this.obdData = obdData;
        this.max = max;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ObdData getObdData() {
        return obdData;
    }

    public void setObdData(ObdData obdData) {
        this.obdData = obdData;
    }
}
