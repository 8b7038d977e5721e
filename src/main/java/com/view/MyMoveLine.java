/*
 * Draws a horizontal line that the user drags up and down within a band. Each accepted touch
 * stores the line's offset below an image top, converted by SizeUtils.px2dp, in the shared
 * Constant.wind_adven_y. setMoveHeight must supply the band first, since the bounds start at zero.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.utils.Constant;
import com.utils.SizeUtils;

public class MyMoveLine extends View {
	DisplayMetrics dm = getResources().getDisplayMetrics();
	public float currentY;
	/**
	 * Starts as the display width in pixels, so the line runs from x=3 to the screen's right edge.
	 */
	public float currentX = dm.widthPixels;
	private float bottomHeight;
	private float topHeight;
	private float topImage;
	Paint p = new Paint();
	private final static String TAG = "MyMoveLine";
	private Context mContext;

	public MyMoveLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setColor(int paramInt) {
		this.p.setColor(paramInt);
		invalidate();
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.p.setStrokeWidth(5.0F);
		canvas.drawLine(3.0F, this.currentY, this.currentX, this.currentY, this.p);
	}

	/**
	 * 控制线的高
	 * 
	 * @param paramFloat
	 */
	public void setHeight(float paramFloat) {
		this.currentY = paramFloat;
		invalidate();
	}

	public void setMoveHeight(float topHeight, float bottomHeight, float topImage) {
		this.topHeight = topHeight;
		this.bottomHeight = bottomHeight;
		this.topImage = topImage;
		invalidate();
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		this.currentY = paramMotionEvent.getY();
		// Touches outside the band from topHeight to bottomHeight are consumed without updating
		// the shared value or redrawing.
		if ((this.currentY > this.bottomHeight) || (this.currentY < this.topHeight)) {
			return true;
		}
		Constant.wind_adven_y = SizeUtils.px2dp(mContext, this.currentY - topImage);
		// Positions less than 10 px below the top bound snap the stored value to 225 instead of
		// the converted offset.
		if (this.currentY > this.topHeight && this.currentY < this.topHeight + 10) {
			Constant.wind_adven_y = 225;
		}
		invalidate();
		Log.e(TAG, "onTouchEvent: Constant.wind_adven_y : " + Constant.wind_adven_y);
		// Returning true, including for the down event, keeps the gesture's later move events
		// coming to this view.
		return true;
	}
}
