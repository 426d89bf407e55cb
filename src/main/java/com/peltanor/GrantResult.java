/*
 * Two outcomes: GRANT for held or approved permissions, DENIED for refused ones.
 */
package com.peltanor;

/**
 * 单个权限的申请结果
 */
public enum GrantResult {
    GRANT,
    DENIED
}
