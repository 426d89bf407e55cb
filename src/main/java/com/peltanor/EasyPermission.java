/*
 * Collects permission names and settles them in one request. Permissions already held are resolved
 * at once; the missing ones go to a PermissionFragment, which shares the same result map and
 * listener until the system answers.
 */
package com.peltanor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请：EasyPermission.with(activity).addPermission(...).request(listener)。
 * 已有的权限直接算作GRANT；其余的通过加到activity上的PermissionFragment向系统申请，
 * 结果由该fragment收到后回调listener，所以activity不需要转发onRequestPermissionsResult。
 */
public class EasyPermission {
    private Activity mActivity;
    /**
     * The order here sets both the order of the result map and the order of the system request.
     */
    private List<String> mPermissions = new ArrayList<>();

    private EasyPermission(Activity activity) {
        mActivity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission addPermission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public EasyPermission addPermissions(String... permissions) {
        Collections.addAll(mPermissions, permissions);
        return this;
    }

    public void request(PermissionRequestListener listener) {
        // 按申请顺序先全部记为GRANT，未拥有的再由系统结果覆盖
        Map<String, GrantResult> result = new LinkedHashMap<>();
        List<String> toRequest = new ArrayList<>();
        for (String permission : mPermissions) {
            // The LinkedHashMap keeps the first insertion position, so a name added twice appears
            // once, at the place it was first added.
            result.put(permission, GrantResult.GRANT);
            // 6.0以下安装时即已授予
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(permission);
            }
        }
        // When nothing is missing, the listener is called synchronously inside request and no
        // fragment is added.
        if (toRequest.isEmpty()) {
            listener.onGrant(result);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The fragment writes the system's answers into this same map, overwriting the GRANT
        // entries set above.
        fragment.mResult = result;
        fragment.mListener = listener;
        mActivity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
        // commitNow attaches the fragment before this call, because requestPermissions needs the
        // fragment added to an activity.
        fragment.requestPermissions(toRequest.toArray(new String[0]), PermissionFragment.REQUEST_CODE);
    }
}
