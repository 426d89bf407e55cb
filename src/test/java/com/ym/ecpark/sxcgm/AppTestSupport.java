package com.ym.ecpark.sxcgm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.framework.logic.HttpClientHelper;
import com.ym.ecpark.common.webview.CustomWebView;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.ApiServer;

/**
 * Steps the tests share: the API stand-in on this machine, the app's start as Android does it,
 * and the page's side of the H5 bridge.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the API stand-in on a free port and points the app at it. Stop it after the test. */
    public static HttpServer startApi(String... options) throws Exception {
        HttpServer server = ApiServer.start(0, options);
        System.setProperty("sxcgm.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        HttpClientHelper.getInstance().clearRetrofit();
        return server;
    }

    /** Grants every permission the manifest asks for. */
    public static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Starts the launcher activity through the launcher intent, as the home screen does. */
    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Runs the main looper until the condition holds, for work that answers from another thread. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /**
     * Runs the main looper until no HTTP call that the app started is running. OkHttp counts a call
     * until its callback has returned, so no answer can still change the app's state after this.
     */
    public static void idleUntilNoHttpCall() throws InterruptedException {
        idleUntil(() -> HttpClientHelper.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** The platform web view inside the app's web view, whose shadow records what it was told. */
    public static ShadowWebView page(CustomWebView webView) {
        return shadowOf((android.webkit.WebView) ((ViewGroup) webView).getChildAt(0));
    }

    /** Sends a message as a page does: window.android.postMessage({"path":…,"params":…}). */
    public static void postFromPage(CustomWebView webView, String path, String paramsJson) {
        CustomWebView.JsBridge bridge = (CustomWebView.JsBridge) page(webView).getJavascriptInterface("android");
        bridge.postMessage("{\"path\":\"" + path + "\",\"params\":" + paramsJson + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The JSON answer that the page's callback gets from js, the script "cb(literal)" that the app
     * ran: the literal is read as a script reads a string literal, then parsed.
     */
    public static JSONObject answer(String js, String cb) throws JSONException {
        assertTrue(js, js.startsWith(cb + "(") && js.endsWith(")"));
        return new JSONObject(new JSONArray("[" + js.substring(cb.length() + 1, js.length() - 1) + "]").getString(0));
    }
}
