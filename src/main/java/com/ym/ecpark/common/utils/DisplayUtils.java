/*
 * Returns the screen width in pixels, read from the display metrics of the activity's default
 * display.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
