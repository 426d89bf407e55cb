/*
 * Sets a view's visibility only when it differs from the current value, and ignores a null view.
 */
package com.ym.ecpark.common.utils;

import android.view.View;

public class ViewUtil {

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
