package com.peltanor;

import java.util.Map;

/**
 * 权限申请回调
 */
public interface PermissionRequestListener {

    /**
     * 申请结束，result按申请顺序包含每个权限及其结果(已有的权限为GRANT)
     */
    void onGrant(Map<String, GrantResult> result);

    /**
     * 申请被系统中断(没有返回结果)，stopPermission为申请的第一个权限
     */
    void onCancel(String stopPermission);
}
