/*
 * Shows a web page inside a WebWidget that fills the activity's layout, after a WebRule passed in
 * the launching intent. initView builds the widget, connects its JavaScript bridge and extends the
 * user agent; initData then reads the intent and loads the rule's URL. This order matters because
 * openUrl returns early while mWebWidget is still null. The back key first walks back through the
 * web view's history and closes the activity only when there is no earlier page.
 */
package com.ym.ecpark.sxcgm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.common.utils.StatusBarUtil;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.common.webview.WebWidget;
import com.ym.ecpark.common.webview.bean.BrowserParams;
import com.ym.ecpark.logic.base.manager.AppManager;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmTagConstant;
import com.ym.ecpark.logic.deeplink.manager.WebRule;
import com.ym.ecpark.sxcgm.activity.base.BaseActivity;

import java.io.Serializable;

public class WebActivity extends BaseActivity {
    /**
     * Key for the launching intent's extra; the value must be a serializable WebRule, and any
     * other type is ignored.
     */
    public static final String KEY_WEB_RULE = "web_rule";
    private Context mContext = this;
    /**
     * Set only by parseIntent, and only when the extra really is a WebRule.
     */
    private WebRule mWebRule;
    private WebWidget mWebWidget;
    LinearLayout llWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        initView();
        // Must come after initView so that openUrl finds mWebWidget already built.
        initData();
    }

    private void initView() {
        StatusBarUtil.setupStatusBar(this, true);
        setContentView(R.layout.activity_web);
        llWrapper = (LinearLayout) findViewById(R.id.llWrapper);

        mWebWidget = new WebWidget(this);
        mWebWidget.setTitleContainerVisibility(View.VISIBLE);
        // The widget's view fills the wrapper in both directions.
        llWrapper.addView(mWebWidget.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Hands the web view's JavaScript side to the shared manager from LogicService, so page
        // scripts reach that manager.
        mWebWidget.getWebView().setJavaScriptObserver(LogicService.getInstance().getJavaScriptManager());
        ApplicationHolder.setContext(this);
        WebSettings settings = mWebWidget.getWebView().getSettings();
        // Keeps the default user agent and appends fixed tokens: app name and version, device
        // language, browser version, package name with version code, and channel and platform ids.
        settings.setUserAgentString(settings.getUserAgentString()
                + " sxcgm/1.4.1 Language/" + PhoneUtil.getLanguage()
                + " Internationalization/0"
                + " " + "WappBrowser/" + "1.0.0"
                + " " + "" + mContext.getPackageName() + "/" + SystemUtil.getVersionCode(mContext)
                + " " + "ChannelId/15"
                + " " + "PlatformId/1");
    }

    private void initData() {
        parseIntent(getIntent());
    }

    /**
     * Returns silently when the intent is null, the extra is missing, or the extra is not a
     * WebRule; only a WebRule is logged and opened.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra(KEY_WEB_RULE);
        if (serializable == null) {
            return;
        }
        if (serializable instanceof WebRule) {
            mWebRule = (WebRule) serializable;
        }
        if (mWebRule == null) {
            return;
        }
        LogHelper.getInstance().i(YmTagConstant.TAG_WEBVIEW, "WebActivity parseIntent mWebRule = " + mWebRule);
        openUrl(mWebRule);
    }

    /**
     * Needs a non-empty URL. The title is replaced only when the rule carries a non-empty one, so
     * otherwise the widget keeps its current title.
     */
    private void openUrl(WebRule webRule) {
        if (mWebWidget == null || webRule == null || TextUtils.isEmpty(webRule.getWebUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(webRule.getWebTitle())) {
            mWebWidget.setTitle(webRule.getWebTitle());
        }
        BrowserParams browserParams = new BrowserParams();
        browserParams.setBrowserUrl(webRule.getWebUrl());
        browserParams.setBrowserType(4);
        mWebWidget.startLoadUrl(browserParams);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while one exists; only after that does it finish the
        // activity.
        if (mWebWidget != null && mWebWidget.getWebView() != null && mWebWidget.getWebView().canGoBack()) {
            mWebWidget.getWebView().goBack();
        } else {
            finish();
        }
    }

}
