package com.calvavik.commonality.adas.utils;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the corrected driving track as one polyline that grows with each corrected segment.
 * The line is grey while the correction is processing (status 1) and green once it has
 * finished (status 2).
 */
public class TraceOverlay {
    private final AMap mAMap;
    private final List<LatLng> mPoints = new ArrayList<>();
    private Polyline mPolyline;
    private int mTraceStatus;

    public TraceOverlay(AMap aMap) {
        mAMap = aMap;
    }

    public void add(List<LatLng> segments) {
        mPoints.addAll(segments);
        if (mPolyline == null) {
            mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mPoints).width(15).color(getColor()));
        } else {
            mPolyline.setPoints(mPoints);
        }
    }

    /**
     * Moves the camera so that all the points are in view.
     */
    public void setProperCamera(List<LatLng> points) {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    public void setTraceStatus(int status) {
        mTraceStatus = status;
        if (mPolyline != null) {
            mPolyline.setColor(getColor());
        }
    }

    private int getColor() {
        return mTraceStatus == 2 ? Color.rgb(0x2E, 0xB8, 0x5C) : Color.GRAY;
    }
}
