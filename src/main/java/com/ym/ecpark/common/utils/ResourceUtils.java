/*
 * A lazily created singleton that reads strings and colors through the application context held by
 * ApplicationHolder, so callers need no Context of their own.
 */
package com.ym.ecpark.common.utils;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;

/**
 * 通过应用Context读取资源
 */
public class ResourceUtils {

    private static ResourceUtils sInstance;

    private ResourceUtils() {
    }

    public static ResourceUtils getInstance() {
        if (sInstance == null) {
            synchronized (ResourceUtils.class) {
                if (sInstance == null) {
                    // Created only once. The second null check inside the lock stops two threads
                    // from both creating an instance.
                    sInstance = new ResourceUtils();
                }
            }
        }
        return sInstance;
    }

    public String getString(int id) {
        return ApplicationHolder.getContext().getString(id);
    }

    public int getColor(int id) {
        // Resources.getColor(int) resolves the color without a theme, so theme attributes are not
        // applied.
        return ApplicationHolder.getContext().getResources().getColor(id);
    }
}
