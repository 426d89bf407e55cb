package com.ym.ecpark.common.timer.handler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ym.ecpark.common.timer.interfaces.Action;

import java.util.concurrent.TimeUnit;

/**
 * Runs timed tasks on the main thread. A task is set up through a Builder and runs once, unless it
 * is cancelled first.
 */
public class HandlerTaskTimer {
    private static volatile HandlerTaskTimer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static HandlerTaskTimer getInstance() {
        if (sInstance == null) {
            synchronized (HandlerTaskTimer.class) {
                if (sInstance == null) {
                    sInstance = new HandlerTaskTimer();
                }
            }
        }
        return sInstance;
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public class Builder implements Runnable {
        private String mTag = "HandlerTaskTimer";
        private long mInitialDelayMs;
        private boolean mDelayExecute;
        private Action mAction;

        public Builder tag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder initialDelay(long delay, TimeUnit unit) {
            mInitialDelayMs = unit.toMillis(delay);
            return this;
        }

        /**
         * The action waits for the initial delay; without this it runs at the next turn of the
         * main loop.
         */
        public Builder delayExecute() {
            mDelayExecute = true;
            return this;
        }

        public Builder accept(Action action) {
            mAction = action;
            return this;
        }

        public void start() {
            mHandler.postDelayed(this, mDelayExecute ? mInitialDelayMs : 0);
        }

        /**
         * The action does not run if it has not run yet.
         */
        public void cancel() {
            mHandler.removeCallbacks(this);
        }

        @Override
        public void run() {
            try {
                mAction.run();
            } catch (Exception e) {
                Log.e(mTag, "task failed", e);
            }
        }
    }
}
