/*
 * A process-wide activity stack behind a lazily built singleton. getInstance checks the volatile
 * field, then checks again under the class lock, so concurrent first callers all get one instance.
 */
package com.ym.ecpark.logic.base.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's activity stack, newest on top.
 */
public class AppManager {
    private static volatile AppManager sInstance;
    private Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getInstance() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }
}
