/*
 * Routes a deep-link URL to the main activity's web view. openPage reads the scheme and sends http
 * and https links straight to the web view. It sends sx links to parseSelfProject, which acts on
 * only one host and unwraps an encoded target address from a query parameter before loading it.
 * Each step returns silently on missing input, a missing activity or a missing web view, so a link
 * that cannot be handled does nothing.
 */
package com.ym.ecpark.logic.deeplink.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.utils.UrlUtil;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.sxcgm.MainActivity;

/**
 * <dl>
 * <dt>Project</dt>
 *     <dd>SXCGM</dd>
 * <dt>Description</dt>
 *     <dd>配置化技术 deeplink 解析中心</dd>
 * </dl>
 *
 */
public class DeepLinkHelper {
    private static DeepLinkHelper sInstance;

    /**
     * Lazily creates the shared instance on first call; the second null check inside the class
     * lock keeps two threads that both saw null from each creating one.
     */
    public static DeepLinkHelper getInstance() {
        if (sInstance == null) {
            synchronized (DeepLinkHelper.class) {
                if (sInstance == null) {
                    sInstance = new DeepLinkHelper();
                }
            }
        }
        return sInstance;
    }

    public void openPage(Context context, String deepLinkUrl) {
        if (context == null || TextUtils.isEmpty(deepLinkUrl)) {
            return;
        }
        String scheme = UrlUtil.getScheme(deepLinkUrl);
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return;
        }

        // The scheme comparison ignores case, so HTTPS links also load directly; a null or
        // unrecognized scheme matches no branch and the link is dropped.
        if (DeepLinkConstant.SCHEME_HTTP.equalsIgnoreCase(scheme)
                || DeepLinkConstant.SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
            loadWebViewUrl(deepLinkUrl);
        } else if (DeepLinkConstant.SCHEME_SELF_PROJECT.equalsIgnoreCase(scheme)) {
            // sx://xxx.xxx.xxx/?xxx=xxx&xxx=xxx&xxx=xxx&xxx=xxx
            parseSelfProject(context, deepLinkUrl);
        }
    }

    /**
     * 解析sx协议DeeplinkUrl
     *
     * @param deepLinkUrl {@link String} format: sx://host/path
     *                    + host: 路由目标
     *                    sx://open.control.native/?wapp_url=xxx 用h5打开wapp_url
     */
    private void parseSelfProject(Context context, String deepLinkUrl) {
        if (context == null || TextUtils.isEmpty(deepLinkUrl)) {
            return;
        }
        String hostType = UrlUtil.getHost(deepLinkUrl);
        if (TextUtils.isEmpty(hostType)) {
            return;
        }
        switch (hostType) {
            case DeepLinkConstant.HOST_TYPE_WEB_OLD:
                String encodeUrl = UrlUtil.getQueryParameter(deepLinkUrl, DeepLinkConstant.KEY_WAPP_URL);
                if (TextUtils.isEmpty(encodeUrl)) {
                    return;
                }
                String webTarget = UrlUtil.decodeUrl(encodeUrl);
                if (TextUtils.isEmpty(webTarget)) {
                    return;
                }
                loadWebViewUrl(webTarget);
                break;
            default:
                // empty the action
        }
    }

    private void loadWebViewUrl(String httpUrl) {
        // check url and webview
        if (TextUtils.isEmpty(httpUrl)) {
            return;
        }
        // The page loads into the main activity's existing web view, so without a live main
        // activity the link is ignored.
        MainActivity activity = ApplicationHolder.getMainActivity();
        if (activity == null) {
            return;
        }
        CustomWebView webView = activity.getWebView();
        if (webView == null) {
            return;
        }
        webView.loadUrl(httpUrl);
    }
}
