// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.0-beta1 API), which no registry here serves:
// a plain view that holds the data and axes the app sets and draws each line scaled to the view,
// with the x axis labels from its formatter. Touch, zoom, highlight and animation are not stood in.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mDescription = "";
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawMarkerViews(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setKeepPositionOnRotation(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 10 * getResources().getDisplayMetrics().density;
        float left = 0, top = textSize, right = getWidth(), bottom = getHeight() - 2 * textSize;
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.GRAY);
        if (mDescription != null) {
            canvas.drawText(mDescription, left, textSize, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        if (mData == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float scaleX = (right - left) / Math.max(maxX - minX, 1f);
        float scaleY = (bottom - top) / Math.max(maxY - minY, 1f);
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                float x = left + (e.getX() - minX) * scaleX;
                float y = bottom - (e.getY() - minY) * scaleY;
                if (i > 0) {
                    Entry p = values.get(i - 1);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(set.getLineWidth());
                    mPaint.setColor(set.getColor());
                    canvas.drawLine(left + (p.getX() - minX) * scaleX, bottom - (p.getY() - minY) * scaleY, x, y, mPaint);
                }
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                }
                if (mXAxis.isEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.GRAY);
                    canvas.drawText(mXAxis.getFormattedLabel(e.getX()), x, getHeight() - textSize / 2, mPaint);
                }
            }
        }
    }
}
