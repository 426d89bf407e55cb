/*
 * Requests location, phone-state and storage permissions in one batch through EasyPermission and
 * reports the outcome to one listener. check starts the request, and the anonymous callback turns
 * the library's answer into one listener call: a failure when a permission is denied, the request
 * is cancelled, or the result cannot be checked, and otherwise a success carrying the full grant
 * map. The failure callback gets the name of the permission that stopped the flow, where one is
 * known.
 */
package com.ym.ecpark.common.permission;

import android.Manifest;
import android.app.Activity;

import com.peltanor.EasyPermission;
import com.peltanor.GrantResult;
import com.peltanor.Permission;
import com.peltanor.PermissionRequestListener;

import java.util.Map;

public class PermissionInitChecker {
    public static void check(final Activity activity, final OnPermissionInitCheckListener listener) {
        // An exception is thrown only when both arguments are null; if just one is null the
        // request still runs, and each callback checks the listener before using it.
        if (activity == null && listener == null) {
            throw new RuntimeException("the activity or listener is not be null!!");
        }else {
            EasyPermission.with(activity)
                    .addPermissions(Permission.Group.LOCATION)
                    .addPermissions(Manifest.permission.READ_PHONE_STATE)
                    .addPermissions(Permission.Group.STORAGE)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, GrantResult> result) {
                            // A null grant map or a null activity is treated as failure, with no
                            // particular permission to name.
                            if (result != null && activity != null) {
                                boolean isAllPassed = true;
                                // Only the first denied entry is reported and the loop stops
                                // there, so a map with two denials gives one onPermissionFailed
                                // call and no success call.
                                for (Map.Entry<String, GrantResult> permission : result.entrySet()) {
                                    if (GrantResult.DENIED == permission.getValue()) {
                                        // 被拒绝
                                        isAllPassed = false;
                                        if (listener != null) {
                                            listener.onPermissionFailed(permission.getKey());
                                        }
                                        break;
                                    }
                                }
                                if (isAllPassed) {
                                    if (listener != null) {
                                        listener.onPermissionSuccess(result);
                                    }
                                }
                            }else {
                                if (listener != null) {
                                    listener.onPermissionFailed("");
                                }
                            }
                        }

                        @Override
                        public void onCancel(String stopPermission) {
                            if (listener != null) {
                                listener.onPermissionFailed(stopPermission);
                            }
                        }
                    });
        }
    }

    public interface OnPermissionInitCheckListener {
        void onPermissionSuccess(Map<String, GrantResult> result);
        void onPermissionFailed(String stopPermission);
    }
}
