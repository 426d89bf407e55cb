package com.ym.ecpark.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class StringUtils {

    /**
     * A value safe for an HTTP header: null gives "", line breaks are dropped, and a value with
     * any character outside \u0020..\u007e is URL-encoded as a whole.
     */
    public static String getValueEncoded(String value) {
        if (value == null) {
            return "";
        }
        String newValue = value.replace("\n", "");
        for (int i = 0; i < newValue.length(); i++) {
            char c = newValue.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    return URLEncoder.encode(newValue, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return newValue;
    }

    public static String createUUID() {
        return UUID.randomUUID().toString();
    }
}
