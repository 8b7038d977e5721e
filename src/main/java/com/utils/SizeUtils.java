package com.utils;

import android.content.Context;

/**
 * 尺寸换算，与 XiuView.dip2px 相反
 */
public class SizeUtils {

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
