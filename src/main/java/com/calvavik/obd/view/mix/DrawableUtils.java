/*
 * Maps a colour resource ID used for live OBD readings to the matching progress-bar drawable, so a
 * gauge can be styled to match its colour.
 */
package com.calvavik.obd.view.mix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;

import com.calvavik.obd.R;

public class DrawableUtils {
    private static final String TAG = "DrawableUtils";

    /**
     * Compares color against R.color resource IDs, not resolved ARGB values, so pass the ID
     * itself; for example R.color.live_obd_color_lightblue yields progress_live_greenblue.
     * Drawables load with no theme, and any ID other than the seven listed is logged and returns
     * null, so callers must handle null.
     */
    public static Drawable getProgressDrawableByColor(Context context, int color) {
        // Stays null unless one of the branches below matches.
        Drawable drawable = null;
        if (color == R.color.live_obd_color_lightgreen) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_live_lightgreen, null);
        } else if (color == R.color.live_obd_color_lightblue) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_live_greenblue, null);
        } else if (color == R.color.live_obd_color_orange) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_live_orange, null);
        } else if (color == R.color.live_obd_color_yellow_green) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_live_yellow_green, null);
        } else if (color == R.color.live_obd_color_red_orange) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_live_red_orange, null);
        } else if (color == R.color.live_obd_color_dark_yellow) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_live_dark_yellow, null);
        } else if (color == R.color.live_obd_color_lightyellow) {
            drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_live_light_yellow, null);
        } else {
            Log.e(TAG, "no corresponding progress drawable for color:"+color);
        }
        return drawable;
    }
}
