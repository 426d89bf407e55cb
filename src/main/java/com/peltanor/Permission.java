/*
 * Holds constants only: the outer class and Group both have private constructors. Group's arrays
 * bundle related manifest permissions.
 */
package com.peltanor;

import android.Manifest;

/**
 * 常用权限
 */
public final class Permission {

    private Permission() {
    }

    /**
     * 按功能分组的权限，可直接传给EasyPermission.addPermissions
     */
    public static final class Group {

        /**
         * Fine and coarse location together, so a single call asks for both.
         */
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        private Group() {
        }
    }
}
