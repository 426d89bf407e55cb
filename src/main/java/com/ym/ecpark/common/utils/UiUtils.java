/*
 * Converts pixels to dp by dividing by the display density; for example, 300 px at density 3.0
 * gives 100 dp.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;

public class UiUtils {

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
