package com.ym.ecpark.common.framework.logic;

/**
 * Marks a listener that the logic layer calls back into the app with.
 */
public interface BaseAppDelegate {
}
