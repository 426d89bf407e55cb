/*
 * Shows short toasts for text, string resources and custom views. The text and resource variants
 * return early on a null context, and the text variant also skips empty messages. The view
 * variants show the given or inflated layout centred on screen.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, CharSequence message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通用的请求错误提示
     */
    public static void showCommonErrorToast(Context context) {
        if (context == null) {
            return;
        }
    }

    public static void showToast(
            Context context,
            int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 展示自定义 Toast
     */
    public static void showToastForView(Context context, View layout) {
        Toast toast = new Toast(context);
        // Gravity CENTER with zero offsets places the toast in the middle of the screen instead of
        // its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastForView(Context context, int layoutId) {
        Toast toast = new Toast(context);
        // The layout is inflated anew on each call, without a parent view.
        View layout = View.inflate(context, layoutId, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
