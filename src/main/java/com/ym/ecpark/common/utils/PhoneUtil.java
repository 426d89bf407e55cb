/*
 * Static reads of device information: the locale language, a device identifier, the screen size in
 * pixels and the OS release string.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 手机设备信息
 */
public class PhoneUtil {

    public static String getLanguage() {
        // Only the language code, without the region; a Chinese locale gives zh.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 设备id：平台给出IMEI时用它，否则（无权限或新系统）用ANDROID_ID
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId can also return null, for example on devices without telephony. The
                // isEmpty check below then triggers the fallback.
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // Android 10+ or no READ_PHONE_STATE: falls back to ANDROID_ID.
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Can still be null if ANDROID_ID cannot be read.
        return imei;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
