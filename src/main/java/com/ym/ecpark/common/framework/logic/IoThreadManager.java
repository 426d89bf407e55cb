/*
 * A lazily created singleton with two single-thread executors. Write tasks run one at a time in
 * submission order, and so do read tasks, but a read may run at the same time as a write.
 */
package com.ym.ecpark.common.framework.logic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for writes and one for reads; each runs its tasks in order.
 */
public class IoThreadManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IoThreadManager sInstance;
    private final ExecutorService mWriteExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService mReadExecutor = Executors.newSingleThreadExecutor();

    public static IoThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (IoThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new IoThreadManager();
                }
            }
        }
        return sInstance;
    }

    public void executeWriteDbTask(Runnable runnable) {
        mWriteExecutor.execute(runnable);
    }

    public void executeReadDbTask(Runnable runnable) {
        mReadExecutor.execute(runnable);
    }
}
