/*
 * Reads the app's version code, version name and package name from PackageManager through one
 * shared lookup, getPackageInfo, and reads device fields from Build. Each app method has its own
 * fallback when the lookup fails.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用与系统版本信息
 */
public class SystemUtil {

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null versionName is also turned into "", so callers never get null here.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to the Context's package name, so this returns a name even when the lookup
        // fails.
        return info == null ? context.getPackageName() : info.packageName;
    }

    /**
     * 手机型号
     */
    public static String getMobileVersion() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package record only, which is enough for the version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is printed and null is returned, which the callers above turn into their
            // fallback values.
            e.printStackTrace();
        }
        return null;
    }
}
