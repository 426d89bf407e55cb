package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 跳转应用市场或浏览器
 */
public class IntentUtil {

    public static void startMarket(Context context, String packageName) {
        startView(context, "market://details?id=" + packageName);
    }

    public static void startBrowser(Context context, String url) {
        startView(context, url);
    }

    /**
     * ACTION_VIEW of the url. Nothing happens when no app handles it.
     */
    private static void startView(Context context, String url) {
        // A null context or an empty URL returns without starting anything.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An Activity context starts the target in its own task. Any other context needs NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The exception is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }
}
