/*
 * Custom view that draws one 5-pixel-wide line between the endpoints given to setYX, in the colour
 * given to setColor.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyDrawView extends View {
	Paint p = new Paint();
	float x0,y0,x1,y1;

	@SuppressWarnings("unused")
	private Context context;

	public MyDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Takes Y before X for each endpoint and does not invalidate by itself.
	 */
	public void setYX(float startY,float startX,float endY,float endX){
		x0 = startX;y0=startY;x1 = endX; y1=endY;
	}
	public void setColor(int paramInt) {
		this.p.setColor(paramInt);
			invalidate();
	}
	public void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		this.p.setStrokeWidth(5.0F);
		paramCanvas.drawLine(x0, y0, x1, y1, this.p);
		// Requesting another draw from onDraw keeps the view redrawing, which is how new setYX
		// coordinates reach the screen.
		invalidate();
	}
}
