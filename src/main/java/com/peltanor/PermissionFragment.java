/*
 * Receives the system's answer for the names EasyPermission could not settle. It writes GRANT or
 * DENIED into the shared map, then calls the listener once, with either the map or onCancel.
 */
package com.peltanor;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;

/**
 * 无界面的fragment：代替activity接收系统的权限申请结果，回调后把自己移除。
 */
public class PermissionFragment extends Fragment {
    public static final String TAG = "com.peltanor.PermissionFragment";
    static final int REQUEST_CODE = 1;

    //申请的全部权限，已拥有的为GRANT
    Map<String, GrantResult> mResult;
    PermissionRequestListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕旋转等重建activity时保留本实例，申请结果仍能回到listener
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The fragment is removed first, so it is gone even when the method returns early below.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // 进程被回收后重建的实例没有申请信息
        if (mListener == null) {
            return;
        }
        // 系统中断了本次申请(比如有另一个申请正在进行)
        if (grantResults.length == 0) {
            // Reports the first key in the map, which is the first name added, even if that
            // permission was already held.
            mListener.onCancel(mResult.keySet().iterator().next());
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Only names the system returned are overwritten; entries that were already held keep
            // GRANT.
            mResult.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED
                    ? GrantResult.GRANT : GrantResult.DENIED);
        }
        mListener.onGrant(mResult);
    }
}
