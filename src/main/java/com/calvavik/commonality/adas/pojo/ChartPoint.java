/*
 * Mutable point with public float x and y set by the constructor and writable later.
 */
package com.calvavik.commonality.adas.pojo;

public class ChartPoint {

    public ChartPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x, y;
}
