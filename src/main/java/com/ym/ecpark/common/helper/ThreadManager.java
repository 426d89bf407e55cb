package com.ym.ecpark.common.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Posts tasks to the main thread (type 2) or, for any other type, to one background thread.
 */
public class ThreadManager {

    public static final int THREAD_UI = 2;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sBackgroundHandler;

    public static void post(int type, Runnable runnable) {
        getHandler(type).post(runnable);
    }

    /** The task can be dropped before it runs with removeCallbacks(type, token). */
    public static void postDelayed(int type, Object token, Runnable runnable, long delayMs) {
        getHandler(type).postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMs);
    }

    public static void removeCallbacks(int type, Object token) {
        getHandler(type).removeCallbacksAndMessages(token);
    }

    private static synchronized Handler getHandler(int type) {
        if (type == THREAD_UI) {
            return sMainHandler;
        }
        if (sBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("ThreadManager");
            thread.start();
            sBackgroundHandler = new Handler(thread.getLooper());
        }
        return sBackgroundHandler;
    }
}
