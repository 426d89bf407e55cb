/*
 * Holds process-wide static references to a Context and the main activity, plus a started flag, so
 * code without its own Context can reach them. Each getter returns null or false until its setter
 * has been called.
 */
package com.ym.ecpark.common.framework.foundation;

import android.app.Activity;
import android.content.Context;

import com.ym.ecpark.sxcgm.MainActivity;

public class ApplicationHolder {
    private static Context sContext;
    private static MainActivity sMainActivity;
    private static Activity sActivity;
    /**
     * Starts false and changes only through setActivityStarted.
     */
    private static boolean sActivityStarted = false;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static MainActivity getMainActivity() {
        return sMainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        ApplicationHolder.sMainActivity = mainActivity;
    }

    public static boolean isActivityStarted() {
        return sActivityStarted;
    }

    public static void setActivityStarted(boolean activityStarted) {
        sActivityStarted = activityStarted;
    }
}
