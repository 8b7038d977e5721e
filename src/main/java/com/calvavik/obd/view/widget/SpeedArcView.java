/*
 * Shows the speed_white drawable through a wedge of an oval centered on the bitmap's bottom edge.
 * The flow matches the rpm view: setAngle stores the sweep and invalidates, and onDraw paints the
 * wedge with a bitmap shader.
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

public class SpeedArcView extends View {
    private static final String TAG = "SpeedArcView";
    private float mAngle = 30;
    private Bitmap mBitmap;
    private BitmapShader mShader;
    private Paint mPaint;
    private RectF mOval;

    public SpeedArcView(Context context) {
        super(context);
        init();
    }

    public SpeedArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speed_white);
        mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(mShader);
        // Doubling the height puts the oval's center at the bitmap's bottom-center, so the image
        // lies in the oval's upper half.
        mOval = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight() * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // The sweep starts at 3 o'clock and runs clockwise through the lower half first; until
        // setAngle is called, the initial 30 is used as a raw sweep.
        canvas.drawArc(mOval, 0, mAngle, true, mPaint);
    }

    public void setAngle(float angle) {
        // The 180 offset skips the lower half, so the given angle is measured over the upper half
        // from 9 o'clock; setAngle(90) sweeps 270 and shows the upper-left quarter.
        mAngle = 180 + angle;
        invalidate();
    }
}
