/*
 * Creates a ProgressDialog and shows or dismisses dialogs. show and dismissDialog accept null and
 * check isShowing first, so repeated calls do nothing.
 */
package com.ym.ecpark.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class DialogUtil {

    public static Dialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Only outside taps are blocked; the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
