/*
 * Main screen that hosts the web shell and a small debug panel. onCreate registers the activity
 * with ApplicationHolder, binds views and checks permissions. Only onPermissionSuccess starts the
 * app logic: a silent update check, a location request, creation of the browser with an extended
 * user agent and DEFAULT_URL, then handing the launch intent's push URL to DeepLinkHelper. A
 * permission failure shows a dialog that cannot be cancelled and ends the activity. onNewIntent
 * passes later push URLs to DeepLinkHelper as well.
 */
package com.ym.ecpark.sxcgm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.peltanor.GrantResult;
import com.tencent.smtt.sdk.WebSettings;
import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.common.location.LocationHelper;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.permission.PermissionInitChecker;
import com.ym.ecpark.common.push.MessageNotification;
import com.ym.ecpark.common.utils.IntentUtil;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.common.utils.ToastUtil;
import com.ym.ecpark.common.utils.UrlUtil;
import com.ym.ecpark.common.utils.ViewUtil;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.SwipeWebView;
import com.ym.ecpark.common.webview.WebWidget;
import com.ym.ecpark.common.webview.bean.BrowserParams;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmTagConstant;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.manager.CheckUpdateListener;
import com.ym.ecpark.logic.deeplink.manager.DeepLinkHelper;
import com.ym.ecpark.logic.deeplink.manager.WebRule;
import com.ym.ecpark.sxcgm.activity.base.BaseActivity;

import java.util.Map;

public class MainActivity extends BaseActivity implements
		PermissionInitChecker.OnPermissionInitCheckListener,
		View.OnClickListener {
	
	/**
	 * Start page loaded by initBrowser through openUrl's checks.
	 */
	private static final String DEFAULT_URL = "https://api.example/";
	
	private SwipeWebView mRefreshLayout;
	private WebWidget mWebWidget;
	private LinearLayout mLlWrapper;
	private EditText mEtInputUrl;
	private Button mBtnDebug;
	private Button mBtnCloseDebugBtn;
	private View mLlDebug;
	private Button mBtnTestCrash;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registering here lets UserManager reach this activity's WebView when it clears history.
		ApplicationHolder.setMainActivity(this);
		
		setContentView(R.layout.activity_main);
		
		initView();
		
		// The browser is created only after permissions are granted, so mWebWidget stays null
		// until then. onBackPressed and getWebView check for that.
		checkPermission();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent, not the launch intent.
		setIntent(intent);
		parseIntent(intent);
	}
	
	public void  parseIntent(Intent intent) {
		LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "MainActivity parseIntent ");
		if (intent == null) {
			return;
		}
		
		// The push URL extra may be absent. The resulting null is handed to DeepLinkHelper unchanged.
		String pageUrl= intent.getStringExtra(MessageNotification.KEY_PUSH_URL);
		
		LogHelper.getInstance().i(YmTagConstant.TAG_PUSH, "MainActivity parseIntent url = " + pageUrl);
		
		// Called with the launch intent from startLogic and with each new intent from onNewIntent.
		DeepLinkHelper.getInstance().openPage(mContext, pageUrl);
	}
	
	private void initView() {
		mLlWrapper = (LinearLayout) findViewById(R.id.llWrapper);
		mEtInputUrl = (EditText) findViewById(R.id.etInputUrl);
		mBtnDebug = (Button) findViewById(R.id.btnDebug);
		mBtnDebug.setOnClickListener(this);
		mLlDebug = findViewById(R.id.llDebug);
		mBtnCloseDebugBtn = (Button) findViewById(R.id.btnCloseDebugBtn);
		mBtnTestCrash = (Button) findViewById(R.id.btnTestCrash);
		
		findViewById(R.id.btnOpenUrl).setOnClickListener(this);
		findViewById(R.id.btnCloseDebug).setOnClickListener(this);
		findViewById(R.id.btnOpenSecondPage).setOnClickListener(this);
		mBtnCloseDebugBtn.setOnClickListener(this);
		mBtnTestCrash.setOnClickListener(this);
	}
	
	private void initBrowser() {
		mWebWidget = new WebWidget(this);
		mLlWrapper.addView(mWebWidget.getView(),
				new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Hands calls from page JavaScript to LogicService's JavaScript manager.
		mWebWidget.getWebView().setJavaScriptObserver(
				LogicService.getInstance().getJavaScriptManager());
		
		WebSettings webSettings = mWebWidget.getWebView().getSettings();
		// Appends app markers to the engine's default agent. With VERSION_NAME 1.4.1 the suffix
		// starts " sxcgm/1.4.1 Language/…", followed by the package name with its version code and
		// the fixed channel and platform IDs.
		String userAgent = webSettings.getUserAgentString() +
				" sxcgm" +
				"/" + BuildConfig.VERSION_NAME +
				" Language/" + PhoneUtil.getLanguage() +
				" Internationalization/0" +
				" WappBrowser/1.0.0" +
				" " + mContext.getPackageName() + "/" + SystemUtil.getVersionCode(mContext) + 
				" ChannelId/15" +
				" PlatformId/1"
        ;

    webSettings.setUserAgentString(userAgent);
		// The start page goes through the same empty and validity checks as user-typed addresses.
		openUrl(DEFAULT_URL);
	}
	
	private void openUrl(String url) {
		// Empty or invalid addresses show a toast and load nothing.
		if (TextUtils.isEmpty(url)) {
			ToastUtil.showToast(mContext, "地址不能为空");
			return;
		}
		
		if (!UrlUtil.isUrlValid(url)) {
			ToastUtil.showToast(mContext, "非法地址");
			return;
		}
		
		BrowserParams browserParams = new BrowserParams();
		browserParams.setBrowserUrl(url);
		browserParams.setBrowserType(4);
		
		mWebWidget.startLoadUrl(browserParams);
	}
	
	private void startLogic() {
		// false keeps the check silent: no progress dialog, and no toast when already up to date
		// or on failure.
		checkUpdate(false);
		
		LocationHelper.getInstance().requestLocation();
		
		initBrowser();
		
		parseIntent(getIntent());
	}
	
	/**
	 * 检查升级
	 */
	public void checkUpdate(final boolean needProgressDialog) {
		// The progress dialog is shown only for a user-visible check and is dismissed in both
		// callbacks.
		if (needProgressDialog) {
			showProgressDialog();
		}
		
		LogicService.getInstance().getConfigManager()
				.checkUpdate(new CheckUpdateListener() {
					@Override
					public void onCheckUpdateSuccess(UpdateInfoBean updateInfo) {
						if (needProgressDialog) {
							dismissProgressDialog();
						}
						
						if (updateInfo == null) {
							return;
						}
						
						// Any isNew value other than 1 means no update is offered. Otherwise
						// updateType 1 opens the forced dialog and any other value opens the
						// optional one.
						if (updateInfo.getIsNew() != 1) {
							if (needProgressDialog) {
								ToastUtil.showToast(
										mContext,
										"已经是最新版本");
							}
							
							return;
						}
						
						// 1: forced update
						if (updateInfo.getUpdateType() == 1) {
							showForceUpdateDialog(updateInfo);
						} else {
							showNormalUpdateDialog(updateInfo);
						}
					}
					
					@Override
					public void onCheckUpdateFailed(NetworkError error) {
						if (needProgressDialog) {
							dismissProgressDialog();
							ToastUtil.showToast(
									mContext,
									error.getErrorMessage());
						}
					}
				});
	}
	
	/**
	 * Cancelable dialog. "Later" only dismisses, and "Update now" dismisses and then starts the
	 * download.
	 */
	private void showNormalUpdateDialog(final UpdateInfoBean updateInfoBean) {
		if (updateInfoBean == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				startDownload(mContext, updateInfoBean);
			}
		});
		
		builder.setMessage(updateInfoBean.getContent());
		
		builder.create().show();
	}
	
	private void startDownload(Context context,
	                           UpdateInfoBean updateInfoBean) {
		if (context == null
				|| updateInfoBean == null) {
			return;
		}
		
		// 1: update through the app market
		if (updateInfoBean.getDownloadType() == 1) {
			IntentUtil.startMarket(context, context.getPackageName());
		} else {
			// Any download type other than 1 opens the server-supplied download URL in a browser.
			IntentUtil.startBrowser(context, updateInfoBean.getDownLoadUrl());
		}
		
	}
	
	public void showForceUpdateDialog(final UpdateInfoBean updateInfoBean) {
		if (updateInfoBean == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With cancel disabled and the button listener set below, nothing closes this dialog: back
		// and outside taps are ignored, and the button only starts the download.
		builder.setCancelable(false);
		
		builder.setPositiveButton("立即更新", null);
		
		builder.setMessage(updateInfoBean.getContent());
		
		AlertDialog dialog = builder.create();
		dialog.show();
		// Set on the button itself, so a tap starts the download and the dialog stays open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startDownload(mContext, updateInfoBean);
			}
		});
	}
	
	private void checkPermission() {
		// The result comes back through onPermissionSuccess or onPermissionFailed.
		PermissionInitChecker.check(this, this);
	}
	
	@Override
	public void onPermissionSuccess(Map<String, GrantResult> map) {
		startLogic();
	}
	
	@Override
	public void onPermissionFailed(String permission) {
		showPermissionDialog();
	}
	
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(
				"应用程序需要您开启电话，定位和外置存贮卡读取权限后才可以正常使用，请前往系统设置中授予应用权限。");
		builder.setNeutralButton("前往设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opening settings can throw on some devices. The exception is printed,
						// and finish still runs, so the activity always closes from this dialog.
						try {
							Intent intent = new Intent(
									Settings.ACTION_SETTINGS);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}
	
	@Override
	public void onBackPressed() {
		// Back first hides an open debug panel, then steps back in web history, and only then
		// closes the activity.
		if (mLlDebug.getVisibility() == View.VISIBLE) {
			ViewUtil.setViewVisibility(mLlDebug, View.GONE);
		} else if (mWebWidget != null && mWebWidget.getWebView() != null &&
				mWebWidget.getWebView().canGoBack()) {
			mWebWidget.getWebView().goBack();
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOpenUrl:
				// The typed address goes through openUrl's empty and validity checks.
				String url = mEtInputUrl.getText().toString();
				openUrl(url);
				break;
			case R.id.btnCloseDebug:
				ViewUtil.setViewVisibility(mLlDebug, View.GONE);
				break;
			case R.id.btnDebug:
				ViewUtil.setViewVisibility(mLlDebug, View.VISIBLE);
				break;
			case R.id.btnCloseDebugBtn:
				// Hides the debug button as well as the panel. Nothing in this activity shows the
				// button again.
				mBtnDebug.setVisibility(View.GONE);
				mLlDebug.setVisibility(View.GONE);
				break;
			case R.id.btnOpenSecondPage:
				// Opens WebActivity at a fixed page, passing the title and address as a WebRule.
				WebRule webRule = new WebRule();
				webRule.setWebUrl("https://www.sina.com/");
				webRule.setWebTitle("新浪");
				Intent intent = new Intent(mContext, WebActivity.class);
				// The target page is passed in the KEY_WEB_RULE extra.
				intent.putExtra(WebActivity.KEY_WEB_RULE, webRule);
				mContext.startActivity(intent);
				break;
			case R.id.btnTestCrash:
				testCrash();
				break;
		}
	}
	
	private void testCrash() {
		String text = "abc";
		// charAt(10) on a three-character string throws StringIndexOutOfBoundsException, so the
		// log line after it never runs.
		char subText = text.charAt(10);
		LogHelper.getInstance().i(YmTagConstant.TAG_COMMON, "MainActivity testCrash subText = " + subText);
	}
	
	public CustomWebView getWebView() {
		// Returns null until permissions are granted and initBrowser has run.
		if (mWebWidget == null) {
			return null;
		}
		return mWebWidget.getWebView();
	}
}
