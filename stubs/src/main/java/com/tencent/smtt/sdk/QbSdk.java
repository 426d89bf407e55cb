// Stand-in for the Tencent X5 SDK's QbSdk: no X5 core is ever present, so the app runs on the
// platform's android.webkit web view and initX5Environment says so through its callback.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Reports at once that the core setup is done and that the system web view is used (false).
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
