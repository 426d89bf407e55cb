/*
 * Builds common request parameters as org.json objects in three variants: a full set, a high set
 * and a low set. Device facts are read once, when the single shared instance is created: the id
 * from PhoneUtil.getImei, app version, screen size, model, brand, country and language. Location,
 * network type, system version, a fresh request id and, for the high set, the current time are
 * read on every call. Each builder fills a bean, serializes it with JsonUtil and parses the text
 * back into a JSONObject. When that fails, it returns an empty object rather than null.
 */
package com.ym.ecpark.logic.config.manager;

import android.text.TextUtils;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.location.LocationHelper;
import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.common.utils.NetworkUtil;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.common.bean.YmConstant;
import com.ym.ecpark.logic.config.bean.CommonParamsBean;
import com.ym.ecpark.logic.config.bean.HighParamsBean;
import com.ym.ecpark.logic.config.bean.LowParamsBean;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsHelper {

    /**
     * Holder, and so the instance, is initialized by the JVM only on the first call, and only once
     * even with concurrent callers. ApplicationHolder's context must be available by then.
     */
    public static CommonParamsHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Runs after the field initializers below, despite their position in the source, so the mUdid
     * = "" default is overwritten here. mOsCountry and mOsLanguage keep their empty defaults
     * unless the locale supplies non-empty values.
     */
    private CommonParamsHelper() {
        mUdid = PhoneUtil.getImei(ApplicationHolder.getContext());
        mVersion = SystemUtil.getVersionName(ApplicationHolder.getContext());
        mScreenWidth = PhoneUtil.getScreenWidth(ApplicationHolder.getContext());
        mScreenHeight = PhoneUtil.getScreenHeight(ApplicationHolder.getContext());
        mDeviceModel = SystemUtil.getMobileVersion();
        mBrand = SystemUtil.getBrand();

        // Country and language are copied only when non-empty. For example, a locale with language
        // zh and no country ends up sending osCountry "" and osLanguage "zh".
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mOsCountry = country;
            }

            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mOsLanguage = language;
            }
        }
    }

    private static class Holder {
        private static final CommonParamsHelper INSTANCE = new CommonParamsHelper();
    }

    private String mUdid = "";
    private String mBrand;
    private String mVersion;
    private int mScreenWidth;
    private int mScreenHeight;
    private String mDeviceModel;

    private String mOsCountry = "";

    private String mOsLanguage = "";

    /**
     * Fixed channel value; nothing in this class reassigns it.
     */
    private String mChannel = "official";


    /**
     * Full set: the app and platform ids from YmConstant, the cached device facts and the per-call
     * values. Each call gets its own UUID as request id, so a JSONObject should not be reused
     * across requests.
     */
    public JSONObject getParams() {
        CommonParamsBean commonParamsBean = new CommonParamsBean();
        commonParamsBean.setRequestId(StringUtils.createUUID());
        commonParamsBean.setAppId(YmConstant.APP_ID);
        commonParamsBean.setPlatform(YmConstant.PLATFORM_ANDROID);
        commonParamsBean.setOpenUdid(mUdid);
        commonParamsBean.setVersion(mVersion);
        commonParamsBean.setSystemVersion(SystemUtil.getSystemVersion());
        commonParamsBean.setScreenWidth(mScreenWidth);
        commonParamsBean.setScreenHeight(mScreenHeight);
        commonParamsBean.setDeviceModel(mDeviceModel);
        commonParamsBean.setOsCountry(mOsCountry);
        commonParamsBean.setOsLanguage(mOsLanguage);
        commonParamsBean.setChannel(mChannel);
        commonParamsBean.setLatitude(LocationHelper.getInstance().getLatitude());
        commonParamsBean.setLongitude(LocationHelper.getInstance().getLongitude());
        commonParamsBean.setNetworkType(NetworkUtil.getNetworkType(ApplicationHolder.getContext()));

        String requestMainJson = JsonUtil.toJson(commonParamsBean, CommonParamsBean.class);
        // An empty serialization and a parse failure both fall back to an empty JSONObject.
        // Callers always get a non-null object, though it may have no fields.
        if (TextUtils.isEmpty(requestMainJson)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(requestMainJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    /**
     * High set: request id, device id, version, locale, channel, location and network type. It
     * also adds lastLoginTime, stamped with the current epoch milliseconds at the moment of the
     * call. It omits screen size, model, platform, app id and system version.
     */
    public JSONObject getHighParams() {
        HighParamsBean highParamsBean = new HighParamsBean();
        highParamsBean.setRequestId(StringUtils.createUUID());
        highParamsBean.setOpenUuid(mUdid);
        highParamsBean.setVersion(mVersion);
        highParamsBean.setOsCountry(mOsCountry);
        highParamsBean.setOsLanguage(mOsLanguage);
        highParamsBean.setChannel(mChannel);
        highParamsBean.setLatitude(LocationHelper.getInstance().getLatitude());
        highParamsBean.setLongitude(LocationHelper.getInstance().getLongitude());
        highParamsBean.setNetworkType(NetworkUtil.getNetworkType(ApplicationHolder.getContext()));
        highParamsBean.setLastLoginTime(System.currentTimeMillis());

        String requestMainJson = JsonUtil.toJson(highParamsBean, HighParamsBean.class);
        if (TextUtils.isEmpty(requestMainJson)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(requestMainJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Low set: device id, screen size, model, brand, platform and system version. It has no
     * request id, location, network type, locale or channel, so it changes between calls only if
     * the system version does.
     */
    public JSONObject getLowParams() {
        LowParamsBean lowParamsBean = new LowParamsBean();
        lowParamsBean.setOpenUuid(mUdid);
        lowParamsBean.setScreenWidth(mScreenWidth);
        lowParamsBean.setScreenHeight(mScreenHeight);
        lowParamsBean.setDeviceModel(mDeviceModel);
        lowParamsBean.setPlatform(YmConstant.PLATFORM_ANDROID);
        lowParamsBean.setSystemVersion(SystemUtil.getSystemVersion());
        lowParamsBean.setBrand(mBrand);

        String requestMainJson = JsonUtil.toJson(lowParamsBean, LowParamsBean.class);
        if (TextUtils.isEmpty(requestMainJson)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(requestMainJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}
