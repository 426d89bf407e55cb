package com.ym.ecpark.common.framework.logic;

import java.lang.ref.WeakReference;

/**
 * Holds a protocol observer weakly, so a registered page or view can still be collected;
 * getObserver() then returns null.
 */
public class LogicManagerObserver {
    private WeakReference<Object> mObserver;

    public LogicManagerObserver(Object observer) {
        mObserver = new WeakReference<>(observer);
    }

    public Object getObserver() {
        return mObserver.get();
    }
}
