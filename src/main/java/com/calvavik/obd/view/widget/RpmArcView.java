/*
 * Draws a pie-shaped slice of the rpm_white drawable, showing more of the image as the sweep angle
 * grows. setAngle stores the sweep in mAngle and invalidates the view. onDraw then fills a wedge
 * of mOval with a paint whose shader samples the bitmap, so the picture is visible only inside the
 * wedge.
 */
package com.calvavik.obd.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.calvavik.obd.R;

public class RpmArcView extends View {
    private static final String TAG = "RpmArcView";
    private float mAngle = 0;
    private Bitmap mBitmap;
    private BitmapShader mShader;
    private Paint mPaint;
    private RectF mOval;

    public RpmArcView(Context context) {
        super(context);
        init();
    }

    public RpmArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RpmArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rpm_white);
        mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(mShader);
        // The oval is as wide as the bitmap and 101 pixels taller than it; a 200×300 bitmap gives
        // an oval centered at (100, 200.5). CLAMP gives any wedge area outside the bitmap the
        // colors of its edge pixels.
        mOval = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight() + 101);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // The wedge starts 160 degrees counterclockwise from 3 o'clock, just above 9 o'clock, and
        // sweeps mAngle degrees clockwise; the initial 0 draws nothing.
        canvas.drawArc(mOval, -160, mAngle, true, mPaint);
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }
}
