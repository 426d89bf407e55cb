/*
 * Sets the status bar color and light-icon mode for an activity, and reads the bar height from the
 * framework's resources. Both work on the window or resources at the time of the call, with no
 * state kept here.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class StatusBarUtil {

    /**
     * Colors the status bar: white with dark icons when lightMode (Android 6+), black otherwise.
     * Content stays below the bar.
     */
    public static void setupStatusBar(Activity activity, boolean lightMode) {
        // Setting the status bar color needs Lollipop or later, so older systems are left
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag added, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            // This replaces every other system UI visibility flag on the decor view rather than
            // adding to them.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Dark status bar icons exist only from Android 6, so on Android 5 lightMode still
            // gets a black bar; white would hide the light icons.
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own dimension by name. An id of 0 means it was not found, which
        // gives a height of 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
