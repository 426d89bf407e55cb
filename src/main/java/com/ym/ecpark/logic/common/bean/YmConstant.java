/*
 * Shared app constants: the external cache directory, the UTF-8 charset and okhttp media types for
 * request bodies, request parameter keys, and the app and platform ids with the API base URL.
 * FULL_NOTE_DIR is computed once, when the class is initialized, by calling getCacheDir with the
 * application context. That context must therefore already be set, or getCacheDir returns null.
 */
package com.ym.ecpark.logic.common.bean;

import android.content.Context;
import android.os.Environment;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.log.manager.LogHelper;

import java.io.File;
import java.nio.charset.Charset;

import okhttp3.MediaType;

public class YmConstant {

    /**
     * 本地缓存地址
     */
    public static final String ROOT_PATH = "sxcgm";
    public static final String FULL_NOTE_DIR = getCacheDir(ApplicationHolder.getContext());
    public static final String BROWSER_IMAGE_PATH = FULL_NOTE_DIR + "/images/browserPhoto/";

    /**
     * Returns the app-specific external files subdirectory named ROOT_PATH, ending in a file
     * separator, or null when context is null. When getExternalFilesDir gives null, the same
     * layout is built by hand from the external storage root, as
     * <storage>/Android/data/<package>/files/sxcgm/. The chosen path is logged under the common
     * tag.
     */
    public static String getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        String cachePath = "";
        File file = context.getExternalFilesDir(ROOT_PATH);
        if (file == null) {
            cachePath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/" + ROOT_PATH + File.separator;
        } else {
            cachePath = file.getAbsolutePath() + File.separator;
        }
        LogHelper.getInstance().i(YmTagConstant.TAG_COMMON,
                "AppConstant getCacheDir cachePath = " + cachePath);
        return cachePath;
    }

    /**
     * The same encoding as a Charset object and as a name string.
     */
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    public static final String UTF8 = "UTF-8";
    /**
     * Each request body type declares UTF-8, matching CHARSET_UTF8.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    public static final MediaType MEDIA_TYPE_WWW_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    public static final MediaType MEDIA_TYPE_FORM_DATA = MediaType.parse("application/form-data; charset=UTF-8");

    /**
     * API调用 Key
     */
    public static final String KEY_PARAMS = "params";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_CLIENT_INFO = "clientType";
    public static final String KEY_DATA = "data";

    public static final String KEY_LOW_PARAMS = "lp";
    public static final String KEY_HIGH_PARAMS = "hp";
    public static final String CLIENT_INFO_ANDROID = "android";

    /**
     * 网络地址
     */
    public static final int APP_ID = 15;
    public static final int PLATFORM_ANDROID = 1;

    public static final String BASE_URL = "https://api.example/";
}
