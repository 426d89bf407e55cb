package com.ym.ecpark.common.crash;

import com.ym.ecpark.common.log.manager.LogHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes uncaught exceptions to the local log, then hands them on to the previous handler.
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "sxcgm_crash";
    // The local log writes on its own thread; this gives it time before the process ends.
    private static final long WRITE_WAIT_MS = 500;

    private static CrashManager sInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private volatile String mUserId;

    private CrashManager() {
    }

    public static CrashManager getInstance() {
        if (sInstance == null) {
            synchronized (CrashManager.class) {
                if (sInstance == null) {
                    sInstance = new CrashManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not chain this handler to itself.
        if (current == this) {
            return;
        }
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 之后的崩溃记录带上此用户id
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String content = "userId:" + mUserId + " ,thread:" + thread.getName() + "\n" + writer;
        LogHelper.getInstance().writeLocalLog(TAG, content);
        try {
            Thread.sleep(WRITE_WAIT_MS);
        } catch (InterruptedException ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
