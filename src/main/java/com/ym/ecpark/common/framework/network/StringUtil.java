/*
 * True only for a non-null string with at least one character.
 */
package com.ym.ecpark.common.framework.network;

public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
