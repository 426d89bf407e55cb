/*
 * Dispatches calls that web pages in a CustomWebView send to native code, and answers them through
 * JavaScript callbacks. parseJavaScript pulls a path and params out of the message JSON and hands
 * them to commonAction. Its switch picks a handler: login, opening a page or an external app,
 * location, ticket, status bar height, payment return, logout or scanning. Handlers build a JSON
 * reply with ResponseData and pass it to jsCallback, which splices it into the callback expression
 * named in params. Scanning is asynchronous: the request's params and web view are kept in fields
 * until a ScanEvent arrives over EventBus.
 */
package com.ym.ecpark.logic.javascript.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltanor.EasyPermission;
import com.peltanor.GrantResult;
import com.peltanor.PermissionRequestListener;
import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.helper.ThreadManager;
import com.ym.ecpark.common.helper.WebTicketHelper;
import com.ym.ecpark.common.location.LocationHelper;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.utils.GpsUtils;
import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.common.utils.StatusBarUtil;
import com.ym.ecpark.common.utils.ToastUtil;
import com.ym.ecpark.common.utils.UiUtils;
import com.ym.ecpark.common.utils.UrlUtil;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.JavaScriptObserver;
import com.ym.ecpark.common.webview.utils.WebConstant;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmTagConstant;
import com.ym.ecpark.logic.deeplink.manager.WebRule;
import com.ym.ecpark.logic.javascript.bean.JavascriptConstant;
import com.ym.ecpark.logic.user.bean.UserInfo;
import com.ym.ecpark.sxcgm.WebActivity;
import com.ym.ecpark.sxcgm.scan.ScanActivity;
import com.ym.ecpark.sxcgm.scan.ScanEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description H5交互 h5与原生的交互
 */
public class JavaScriptManager extends BaseLogicManager implements JavaScriptObserver {

    /**
     * Web view and raw params of the scan request in flight. They are set in commonAction before
     * scanCode and read back in onEvent, so a second scan started before the first reports
     * overwrites them.
     */
    private CustomWebView mWebView;
    private String mParams;
    /**
     * Values for the unit key in a reply; getStatusBarHeight sends 1 because it converts pixels to
     * dp before answering.
     */
    private static final int UNIT_DP = 1;
    private static final int UNIT_PX = 2;

    /**
     * Entry point from the web view. The message must be JSON with a path key; a null view, an
     * empty message or an empty path is dropped without any reply to the page.
     */
    @Override
    public void parseJavaScript(CustomWebView webView, String jscontent) {
        LogHelper.getInstance().i(YmTagConstant.TAG_WEBVIEW, "JavaScriptManager parseJavaScript json = " + jscontent);
        if (webView == null || TextUtils.isEmpty(jscontent)) {
            return;
        }
        String path = JsonUtil.getString(jscontent, JavascriptConstant.KEY_PATH);
        if (TextUtils.isEmpty(path)){
            return;
        }
        String params = JsonUtil.getString(jscontent, JavascriptConstant.KEY_PARAMS);//解析得到的 json key-value
        boolean result = commonAction(webView, path, params);//解析jscontent, 返回是否需要拦截剩余处理
        if (result) {//拦截
            return;
        }
    }
    
    /**
     * @param webView
     * @param path
     * @param params
     * @return true不执行下去，false继续
     */
    public boolean commonAction(CustomWebView webView, String path, String params) {
        if (webView == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // Paths not listed fall to default and are ignored; the method returns false whatever the
        // path.
        switch (path) {
            case JavascriptConstant.LOGIN_NATIVE:
                loginNative(params);
                break;
            case JavascriptConstant.TAG_BACK_NATIVE://支付结束
                payCallBack(webView, params);
                break;
            case JavascriptConstant.OPEN_CONTROL_NATIVE://跳转新页-打开新页面
                openSecondPage(params);
                break;
            case JavascriptConstant.GET_STATUS_BAR_HEIGHT_NATIVE://获取状态栏高度
                getStatusBarHeight(webView, params);
                break;
            case JavascriptConstant.GET_LOCATION://定位功能
                location(webView, params);
                break;
            case JavascriptConstant.GET_USER_TICKET://获取用户凭证
                getUserTicket(webView, params);
                break;
            case JavascriptConstant.SCAN_NATIVE:
            case JavascriptConstant.SCAN_QRCODE://扫描二维码
                // Saved before scanCode because the scan result comes back later through onEvent,
                // which needs the callback name in these params and the view to answer on.
                mParams = params;
                mWebView = webView;
                scanCode(webView, params);
                break;//扫描模块特殊
            case JavascriptConstant.EXTERNAL_CONTROL_NATIVE://启动第三方应用
                openExternalApp(webView, params);
                break;
            case JavascriptConstant.CHECK_UPDATE_NATIVE://检测版本更新
                // The version check runs only when a main activity exists, and the page gets no
                // callback for this path.
                if (ApplicationHolder.getMainActivity() != null){
                    ApplicationHolder.getMainActivity().checkUpdate(true);
                }
                break;
            case JavascriptConstant.LOGOUT_NATIVE:
            case JavascriptConstant.CLEAR_USER_INFO_NATIVE:
                // The reply is built before logout, so the page still receives the userId and
                // account of the user being logged out.
                commomParamsCallBack(webView, params);
                LogicService.getInstance().getUserManager().logout();//退出登录
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * params is parsed as a WebRule; empty params, a failed parse or an empty web URL open
     * nothing. The activity start is posted to the UI thread. FLAG_ACTIVITY_NEW_TASK is needed
     * because the application context, not an activity, starts it.
     */
    private void openSecondPage(String params) {
        if (TextUtils.isEmpty(params)){
            return;
        }
        final Context context = ApplicationHolder.getContext();
        if (context == null){
            return;
        }
        final WebRule webRule = JsonUtil.fromJson(params, WebRule.class);
        if (webRule == null || TextUtils.isEmpty(webRule.getWebUrl())){
            return;
        }
        ThreadManager.post(ThreadManager.THREAD_UI, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(WebActivity.KEY_WEB_RULE, webRule);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获取状态栏高度
     * @param webView
     * @param params
     */
    private void getStatusBarHeight(CustomWebView webView, String params) {
        // Height is measured in pixels, converted to dp and rounded, so a 24.4 dp result is
        // reported as 24. The reply carries both numbers as strings, for example status_bar_height
        // 24 and unit 1.
        String callback = JsonUtil.getString(params, JavascriptConstant.KEY_CALLBACK);
        int height = StatusBarUtil.getStatusBarHeight(ApplicationHolder.getContext());
        int dpHeight = Math.round(UiUtils.pxToDp(ApplicationHolder.getContext(),height));
        String[] strings = new String[]{
                "status_bar_height",
                "unit"
        };
        String response = ResponseData.getSuccessfulResponse(strings, "" + dpHeight, String.valueOf(UNIT_DP));
        jsCallback(webView, callback, response);
    }

    /**
     * native启动第三方应用
     * @param webView
     * @param params
     */
    private void openExternalApp(CustomWebView webView, String params) {
        // Needs app_scheme in params. download_url is optional and used only as a fallback when
        // launching fails. The boolean from openApp is not reported back to the page.
        if (TextUtils.isEmpty(params)){
            return;
        }
        String app_scheme = JsonUtil.getString(params, "app_scheme");
        String download_url = JsonUtil.getString(params, "download_url");
        if (TextUtils.isEmpty(app_scheme)){
            return;
        }
        openApp(app_scheme, download_url);
    }

    /**
     * app_scheme is read two ways. If UrlUtil.isMapUrl accepts its URI scheme, it is opened as an
     * ACTION_VIEW link; otherwise the whole string is used as a package name to look up a launch
     * intent. Returns true once an activity start has been issued.
     */
    public boolean openApp(String app_scheme, String download_url) {
        Context context = ApplicationHolder.getContext();
        if (context == null){
            return false;
        }
        try {
            Uri uri = Uri.parse(app_scheme);
            if (UrlUtil.isMapUrl(uri.getScheme())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(app_scheme));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            //通过包名启动应用程序
            PackageManager packageManager = context.getPackageManager();
            //需要传入的是包名
            Intent intent = packageManager.getLaunchIntentForPackage(app_scheme);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (TextUtils.isEmpty(download_url)) {
                return false;
            }
            //应用市场下载
            try{
                Uri uri = Uri.parse(download_url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }catch (ActivityNotFoundException e1){
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * h5定位功能
     * @param webView
     * @param params
     */
    private void location(CustomWebView webView, String params) {
        // With GPS off, the user is offered the location settings and the page gets a 402 reply
        // with empty params at once; nothing is re-sent after the setting changes. Otherwise the
        // coordinates are read from LocationHelper and sent as decimal text.
        if (webView == null || TextUtils.isEmpty(params)){
            return;
        }
        Context context = ApplicationHolder.getContext();
        if (context == null){
            return;
        }
        String callback = JsonUtil.getString(params, JavascriptConstant.KEY_CALLBACK);
        if (!GpsUtils.isGPSOpen(context)){
            showLocationDialog();
            String response = ResponseData.getResponse(ResponseData.REQUEST_ABNORMAL, null);
            jsCallback(webView, callback, response);
            return;
        }
        String[] strings = new String[]{
                "latitude",
                "longitude"
        };
        double latitude = LocationHelper.getInstance().getLatitude();
        double longitude = LocationHelper.getInstance().getLongitude();
        String response = ResponseData.getSuccessfulResponse(strings, "" + latitude, "" + longitude);
        jsCallback(webView, callback, response);
    }

    /**
     * h5登录
     * @param params
     */
    public void loginNative(String params) {
        // Expects params holding a userInfo JSON string; a missing context, params or userInfo, or
        // a failed parse, leaves the login state unchanged. The user is stored before push start
        // and the ticket refresh. The ticket helper gets the user id before update is asked to
        // fetch a ticket, here with no callback.
        Context context = ApplicationHolder.getContext();
        if (context == null){
            return;
        }
        if (params == null){
            return;
        }
        String strUserInfo = JsonUtil.getString(params, "userInfo");
        if (TextUtils.isEmpty(strUserInfo)){
            return;
        }
        UserInfo userInfo = JsonUtil.fromJson(strUserInfo, UserInfo.class);
        if (userInfo == null){
            return;
        }
        LogicService.getInstance().getUserManager().setUserInfo(userInfo);
        // 启动极光推送服务
        LogicService.getInstance().getPushLogicManager().startJiPush();
        //原生一登录就去获取票据
        WebTicketHelper.getInstance(context).setUserId(userInfo.getUserId());
        WebTicketHelper.getInstance(context).update(null);
    }

    /**
     * H5用户信息
     * @param webView
     * @param params
     */
    private void commomParamsCallBack(CustomWebView webView, String params) {
        // Replies with the current user's userId and account, using empty strings when no user is
        // stored. It is reached only from the logout paths, where it runs before the user is
        // logged out.
        if (webView == null || TextUtils.isEmpty(params)){
            return;
        }
        Context context = ApplicationHolder.getContext();
        if (context == null){
            return;
        }
        String callback = JsonUtil.getString(params, JavascriptConstant.KEY_CALLBACK);
        UserInfo userInfo = LogicService.getInstance().getUserManager().getUserInfo();
        String[] strings = new String[]{
                "userId",
                "account"
        };
        String response = ResponseData.getSuccessfulResponse(strings, "" + (userInfo != null ? userInfo.getUserId() : ""), "" + (userInfo != null ? userInfo.getAccount() : ""));
        jsCallback(webView, callback, response);
    }

    /**
     * H5获取票据
     * @param webView
     * @param params
     */
    private void getUserTicket(CustomWebView webView, String params) {
        // The reply is sent from WebTicketHelper's callback, so it reaches the page only after the
        // ticket update finishes. Both outcomes send a 200 reply, and the result sits in
        // error_code: 1000 for a logged-in user with a ticket, 1002 for a logged-in user with no
        // ticket or a failed update, and 1001 when no user is stored.
        if (webView == null || TextUtils.isEmpty(params)){
            return;
        }
        final Context context = ApplicationHolder.getContext();
        String callback = JsonUtil.getString(params, JavascriptConstant.KEY_CALLBACK);
        final String[] strings = new String[]{
                "user_ticket",
                "expires_time",
                "error_code"
        };
        WebTicketHelper.getInstance(context).update(new WebTicketHelper.Callback() {
            @Override
            public void onSuccess() {
                String ticket = WebTicketHelper.getInstance(context).getTicket();
                long time = WebTicketHelper.getInstance(context).getTime();
                // 1000-操作成功  1001-未登录  1002-token失效
                String code = "";
                if (LogicService.getInstance().getUserManager().getUserInfo() != null) {//登录
                    if (TextUtils.isEmpty(ticket)){//无有效票据
                        code = "1002";
                    } else {
                        code = "1000";//成功
                    }
                } else {//未登录
                    code = "1001";
                }
                String response = ResponseData.getSuccessfulResponse(strings, "" + ticket, "" + time, "" + code);
                jsCallback(webView, callback, response);
            }

            @Override
            public void onfail() {
                // 1000-操作成功  1001-未登录  1002-token失效
                String code = "";
                if (LogicService.getInstance().getUserManager().getUserInfo() != null) {//登录
                    code = "1002";
                } else {//未登录
                    code = "1001";
                }
                // On failure, user_ticket and expires_time are sent as empty strings.
                String response = ResponseData.getSuccessfulResponse(strings, "" + "", "" + "", "" + code);
                jsCallback(webView, callback, response);
            }
        });
    }

    /**
     * 定位未开启的弹窗
     */
    private void showLocationDialog() {
        // Needs the main activity as the dialog's owner; without one, nothing is shown. The
        // positive button opens the system location settings, and the negative one only closes the
        // dialog.
        Activity mainActivity = ApplicationHolder.getMainActivity();
        if (mainActivity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setMessage("检测到当前定位服务已关闭，建议您开启定位服务");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GpsUtils.openLocationSetting(ApplicationHolder.getContext());
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 支付返回
     * @param webView
     * @param params
     */
    private void payCallBack(CustomWebView webView, String params) {
        // Marks the web view with setmUserGoBack(true) before replying, then answers with a nested
        // code of 200. Nothing in params but the callback name is read.
        if (webView == null || TextUtils.isEmpty(params)){
            return;
        }
        Context context = ApplicationHolder.getContext();
        if (context == null){
            return;
        }
        webView.setmUserGoBack(true);
        String callback = JsonUtil.getString(params, JavascriptConstant.KEY_CALLBACK);
        String[] strings = new String[]{
                "code"
        };
        String response = ResponseData.getSuccessfulResponse(strings, "" + ResponseData.REQUEST_SUCCESS);
        jsCallback(webView, callback, response);
    }

    /**
     * 扫描，先申请权限
     *
     * @param webView
     * @param params
     */
    private void scanCode(CustomWebView webView, String params) {
        // Reads business_code, timeout and tips from params, falling back to 0, 0 and empty text
        // when params is not JSON. timeout becomes the SCAN_COUNTDOWN extra and tips the SCAN_TIP
        // extra of the bundle handed to ScanActivity.
        final Context context = ApplicationHolder.getContext();
        JSONObject jsonObject = JsonUtil.getJson(params);
        int business_code = 0;
        int countdown = 0;
        String scanTip = "";
        if (jsonObject != null) {
            business_code = jsonObject.optInt("business_code");
            countdown = jsonObject.optInt("timeout");//扫描倒计时
            scanTip = jsonObject.optString("tips");
        }
        final Bundle bundle = new Bundle();
        bundle.putInt(ScanActivity.SCAN_SIGHT, ScanActivity.WAPP_SIGHT);
        bundle.putInt(ScanActivity.SCAN_COUNTDOWN, countdown);
        bundle.putString(ScanActivity.SCAN_TIP, scanTip);
        bundle.putInt(ScanActivity.SCAN_SOURCE_TYPE, WebConstant.SOURCE_URL);

        // Registers for ScanEvent before the scan screen can open, so the result is not missed.
        // The check avoids a second registration, which EventBus rejects, when an earlier scan has
        // not yet reported.
        if (!EventBus.getDefault().isRegistered(JavaScriptManager.this)) {
            EventBus.getDefault().register(JavaScriptManager.this);
        }

        // Inside a WebActivity, both camera and storage permissions are requested from that
        // activity; otherwise only the camera permission is requested from the main activity.
        // Either way the scanner starts only if camera is granted, and a cancel just shows a
        // toast.
        if (context instanceof WebActivity){
            EasyPermission easyPermission = EasyPermission.with((WebActivity)context).addPermission(Manifest.permission.CAMERA).addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            easyPermission.request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map<String, GrantResult> results) {
                    if (results.get(Manifest.permission.CAMERA) != null && results.get(Manifest.permission.CAMERA) == GrantResult.GRANT){
                        // 扫码
                        Intent intent = new Intent(context, ScanActivity.class);// ScanActivity中接收扫码返回的消息
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onCancel(String label) {
                    ToastUtil.showToast(context, "请打开拍照权限");
                }
            });
        } else {
            EasyPermission easyPermission = EasyPermission.with(ApplicationHolder.getMainActivity()).addPermission(Manifest.permission.CAMERA);
            easyPermission.request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map<String, GrantResult> results) {
                    if (results.get(Manifest.permission.CAMERA) != null && results.get(Manifest.permission.CAMERA) == GrantResult.GRANT){
                        // 扫码
                        Intent intent = new Intent(context, ScanActivity.class);// ScanActivity中接收扫码返回的消息
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onCancel(String label) {
                    ToastUtil.showToast(context, "请打开拍照权限");
                }
            });
        }
    }

    /**
     * Delivered on the main thread; an event with no type is ignored and keeps the subscription.
     * The nested code is 401 on timeout, 402 when no code was read or the scanner's response code
     * was not 200, and 200 otherwise. For example, a success event with code ABC gives scan_code
     * ABC and code 200. The outer code is always 200. It unregisters afterwards, so one scan
     * request gets one answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanEvent event) {
        if (event == null) {
            return;
        }
        String type = event.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String callback = JsonUtil.getString(mParams, JavascriptConstant.KEY_CALLBACK);
        final String[] strings = new String[]{
                "scan_code",
                "code"
        };
        String code = null;
        if (event.getResponseCode() == ResponseData.REQUEST_SUCCESS){
            code = event.getCode();
        }
        int responseCode = ResponseData.REQUEST_SUCCESS;
        if (ScanEvent.SCAN_TIMEOUT.equals(type)) {//超时
            responseCode = ResponseData.REQUEST_TIMEOUT;
        } else if (TextUtils.isEmpty(code)) {//返回空
            responseCode = ResponseData.REQUEST_ABNORMAL;
        }
        String response = ResponseData.getSuccessfulResponse(strings, code, "" + responseCode);
        jsCallback(mWebView, callback, response);
        EventBus.getDefault().unregister(JavaScriptManager.this);
    }

    /**
     * @param webView
     * @param method
     * @param responseParams
     */
    private void jsCallback(CustomWebView webView, String method, String responseParams) {
        // method is a JavaScript expression from the page in which every occurrence of the text
        // params is replaced by the reply, quoted as a JS string literal. For example,
        // onScan(params) becomes onScan with the reply as one escaped string argument. A missing
        // view or callback name means no reply is sent.
        if (webView == null || TextUtils.isEmpty(method)){
            return;
        }
        // 只记录回调方法，不记录返回的数据
        LogHelper.getInstance().i(YmTagConstant.TAG_WEBVIEW, "JavaScriptManager jsCallback method = " + method);
        method = method.replace("params", JSONObject.quote(responseParams));
        webView.callJsMethod(method);
    }

}
