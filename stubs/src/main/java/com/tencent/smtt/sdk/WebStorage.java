// Stand-in for the Tencent X5 SDK's WebStorage: delegates to android.webkit.WebStorage.
package com.tencent.smtt.sdk;

public class WebStorage {

    private static WebStorage sInstance;

    private WebStorage() {
    }

    public static synchronized WebStorage getInstance() {
        if (sInstance == null) {
            sInstance = new WebStorage();
        }
        return sInstance;
    }

    /** Clears the local storage, session storage and web SQL data of every origin. */
    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
