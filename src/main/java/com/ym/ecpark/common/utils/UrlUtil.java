/*
 * Parses URL strings with android.net.Uri. It checks for valid web links, extracts the scheme,
 * host or a raw query value, URL-decodes text and tests for map-app schemes. Every method returns
 * null or false for empty input instead of parsing it.
 */
package com.ym.ecpark.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 链接解析
 */
public class UrlUtil {

    // 地图应用的scheme：百度、高德、腾讯地图与通用geo
    private static final String[] MAP_SCHEMES = {"baidumap", "iosamap", "androidamap", "amapuri", "qqmap", "geo"};

    /**
     * An http or https address with a host.
     */
    public static boolean isUrlValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only this method trims the input; getScheme and getHost parse the string exactly as
        // given.
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getScheme();
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    /**
     * Returns the value as it stands in the query, still encoded; decodeUrl decodes it once.
     */
    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        // The encoded query is used so that values come back still percent-encoded.
        String query = Uri.parse(url).getEncodedQuery();
        if (query == null) {
            return null;
        }
        // For example, with the query a=1&b=x%20y&c, key b gives x%20y, key c gives an empty
        // string and key d gives null. When a key repeats, the first match wins.
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            String name = index < 0 ? pair : pair.substring(0, index);
            if (key.equals(name)) {
                return index < 0 ? "" : pair.substring(index + 1);
            }
        }
        return null;
    }

    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Plus signs become spaces. A malformed escape such as %zz throws
            // IllegalArgumentException, and the method then returns null.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否为地图应用的scheme
     */
    public static boolean isMapUrl(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        for (String mapScheme : MAP_SCHEMES) {
            // The match ignores case, so GEO and Geo both count.
            if (mapScheme.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }
}
