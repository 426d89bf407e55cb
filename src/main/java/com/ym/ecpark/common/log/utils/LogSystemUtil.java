/*
 * Static lookups for the device model, the Android release, and this app's version name and code.
 * The app values come from the package manager and fall back to defaults when the lookup fails.
 */
package com.ym.ecpark.common.log.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 日志文件头用到的设备与应用版本信息
 */
public class LogSystemUtil {

    /**
     * 手机型号
     */
    public static String geMobileVersion() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package with no versionName also gives an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package data; only the version fields are used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Also covers a null context.
            e.printStackTrace();
        }
        return null;
    }
}
