package com.calvavik.commonality.adas.videofile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of one day's media inside a row of the album list. It takes the height of all its cells
 * instead of scrolling, so the outer list scrolls the whole day.
 */
public class GalleryGridView extends GridView {

    public GalleryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
