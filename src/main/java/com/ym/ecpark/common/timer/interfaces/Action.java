package com.ym.ecpark.common.timer.interfaces;

/**
 * Like Runnable, but run may throw checked exceptions, which callers must handle.
 */
public interface Action {
    /**
     * Run the action.
     *
     * @throws Exception if a checked exception occurred
     */
    void run() throws Exception;
}
