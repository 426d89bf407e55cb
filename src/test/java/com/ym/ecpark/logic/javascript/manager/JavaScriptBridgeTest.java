/*
 * Exercises the H5 bridge end to end. Each test starts the main activity, posts a message from the
 * page side with a uniquely named callback, and reads the app's answer from the last script the
 * web view evaluated. The paths covered are sign-in and sign-out, the user ticket fetched from the
 * local test API server, the status bar height, GPS fixes and the location-off prompt, the pay
 * return code, and opening pages or other apps. The user is logged out before and after each test
 * so a stored sign-in never carries over, and pending HTTP calls are awaited before the server
 * stops.
 */
package com.ym.ecpark.logic.javascript.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.deeplink.manager.WebRule;
import com.ym.ecpark.logic.user.manager.UserManager;
import com.ym.ecpark.sxcgm.AppTestSupport;
import com.ym.ecpark.sxcgm.R;
import com.ym.ecpark.sxcgm.WebActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

/** The H5 bridge as a page on the main screen reaches it through window.android.postMessage. */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {

    /**
     * A signed-in user in the form login_native takes; later assertions compare userId and account
     * against these values.
     */
    private static final String USER = "{\"userInfo\":{\"userId\":\"u1\",\"account\":\"13800000000\",\"token\":\"tk\"}}";

    private HttpServer mApi;
    private Application mApp;
    private CustomWebView mWebView;
    /**
     * Makes each callback name unique: cb1, cb2 and so on.
     */
    private int mCalls;
    /**
     * Test start time; fix adds its offset to this for each location's wall-clock time.
     */
    private final long mNow = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        mApi = AppTestSupport.startApi();
        AppTestSupport.grantAll();
        mApp = RuntimeEnvironment.getApplication();
        // Clears any user that an earlier run stored, since the login is kept beyond this
        // instance.
        LogicService.getInstance().getUserManager().logout();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        LogicService.getInstance().getUserManager().logout();
        if (mApi != null) {
            mApi.stop(0);
        }
    }

    /**
     * Kept out of setUp so a test can set up the location manager or package manager before the
     * activity starts.
     */
    private void start() {
        mWebView = AppTestSupport.startMain().get().getWebView();
    }

    /** Posts path with params and a callback "cbN(params)"; returns the answer, or null if none came. */
    private JSONObject post(String path, String params, boolean wait) throws Exception {
        // A fresh name per call lets the check below tell this call's answer from an earlier
        // call's script that is still recorded as the last one.
        String cb = "cb" + (++mCalls);
        // Merges the callback into params: "{}" gives {"callback":"cb1(params)"}, while USER drops
        // its opening brace and follows a comma, giving {"callback":"cb2(params)","userInfo":{…}}.
        AppTestSupport.postFromPage(mWebView, path, "{\"callback\":\"" + cb + "(params)\""
                + (params.equals("{}") ? "}" : "," + params.substring(1)));
        // Answers that depend on an HTTP call arrive later, so the looper is run until this
        // callback's script appears; other answers are already evaluated by the idle in
        // postFromPage.
        if (wait) {
            AppTestSupport.idleUntil(() -> String.valueOf(page().getLastEvaluatedJavascript()).startsWith(cb + "("));
        }
        String js = String.valueOf(page().getLastEvaluatedJavascript());
        // No script for this callback means the bridge gave no answer to this call.
        if (!js.startsWith(cb + "(")) {
            return null;
        }
        return AppTestSupport.answer(js, cb);
    }

    private JSONObject post(String path, String params) throws Exception {
        return post(path, params, false);
    }

    private ShadowWebView page() {
        return AppTestSupport.page(mWebView);
    }

    private Intent started() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    private void drain() {
        // Each call removes one started intent, so the loop ends when the queue is empty and later
        // started() calls see only what the posts opened.
        while (started() != null) {
            // drop what the start opened
        }
    }

    @Test
    public void loginStoresUserAndLogoutAnswersThenClears() throws Exception {
        start();
        post("login_native", "{}");
        assertNull(LogicService.getInstance().getUserManager().getUserInfo());
        post("login_native", "{\"userInfo\":null}");
        // Neither a missing nor a null userInfo signs anyone in.
        assertNull(LogicService.getInstance().getUserManager().getUserInfo());

        post("login_native", USER);
        assertEquals("u1", LogicService.getInstance().getUserManager().getUserId());
        // A new UserManager reads the same account, so the login was stored and is not only held
        // in the singleton.
        assertEquals("13800000000", new UserManager().getUserInfo().getAccount());

        // Waits for the HTTP calls the login started, so none of them answers after the logout and
        // changes the state checked below.
        AppTestSupport.idleUntilNoHttpCall();
        // logout_native answers with the user who was signed in, then clears that user.
        JSONObject params = post("logout_native", "{}").getJSONObject("params");
        assertEquals("u1", params.getString("userId"));
        assertEquals("13800000000", params.getString("account"));
        assertNull(LogicService.getInstance().getUserManager().getUserInfo());
        assertNull(new UserManager().getUserInfo());
        // The next page to finish loading drops the signed-in history.
        page().performSuccessfulPageLoadClientCallbacks();
        mWebView.loadUrl("https://api.example/login");
        // Polls the looper until the finished load has cleared the history.
        AppTestSupport.idleUntil(() -> page().wasClearHistoryCalled());
    }

    private JSONObject ticket() throws Exception {
        // Waits for the answer, because the ticket comes from an HTTP call to the server.
        return post("user_ticket_function_native", "{}", true).getJSONObject("params");
    }

    @Test
    public void userTicketCodes() throws Exception {
        start();
        // 1001 is the answer when no one is signed in.
        assertEquals("1001", ticket().getString("error_code"));

        post("login_native", USER);
        JSONObject params = ticket();
        assertEquals("1000", params.getString("error_code"));
        // Asks the server directly for u1's ticket; the assertion relies on the server returning
        // the same ticket the bridge received.
        URL url = new URL("http://127.0.0.1:" + mApi.getAddress().getPort() + "/app/person/getUserTicket?userId=u1");
        try (InputStream in = url.openStream()) {
            String server = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(new JSONObject(server).getString("userTicket"), params.getString("user_ticket"));
        }
        assertTrue(Long.parseLong(params.getString("expires_time")) > 0);

        AppTestSupport.idleUntilNoHttpCall();
        post("logout_native", "{}");
        // Stopping the server makes the ticket request fail; setting the field to null keeps
        // tearDown from stopping it a second time.
        mApi.stop(0);
        mApi = null;
        post("login_native", USER);
        params = ticket();
        // A failed request answers 1002 with an empty ticket.
        assertEquals("1002", params.getString("error_code"));
        assertEquals("", params.getString("user_ticket"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void statusBarHeightInDp() throws Exception {
        start();
        int px = mApp.getResources().getDimensionPixelSize(
                mApp.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        JSONObject params = post("get_status_bar_height_native", "{}").getJSONObject("params");
        assertTrue(px > 0);
        // xhdpi has a density of 2, so the answer is px halved and rounded: a 50 px bar gives
        // "25".
        assertEquals(String.valueOf(Math.round(px / 2f)), params.getString("status_bar_height"));
        assertEquals("1", params.getString("unit"));
    }

    /** A GPS fix taken offsetMs after the test's start. */
    private Location fix(double lat, double lng, long offsetMs) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Places each fix 10 s plus offsetMs ahead of the current elapsed clock, in nanoseconds:
        // offset -1000 gives 9,000 ms and offset 120000 gives 130,000 ms, so a larger offset
        // always gives the newer fix.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + (offsetMs + 10000) * 1000000L);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(mNow + offsetMs);
        return location;
    }

    @Test
    public void locationOnAnswersFixAndOffAsksForSettings() throws Exception {
        // Location is on, with GPS enabled and a last known fix, before the activity starts, so
        // the first request answers with that fix.
        ShadowLocationManager lm = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
        lm.setLocationEnabled(true);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.5, 114.25, 0));
        start();
        JSONObject params = post("location_function_native", "{}").getJSONObject("params");
        assertEquals("30.5", params.getString("latitude"));
        assertEquals("114.25", params.getString("longitude"));
        // An older fix does not replace it, a newer one does.
        lm.simulateLocation(fix(1, 2, -1000));
        assertEquals("30.5", post("location_function_native", "{}").getJSONObject("params").getString("latitude"));
        lm.simulateLocation(fix(31.25, 121.5, 120000));
        params = post("location_function_native", "{}").getJSONObject("params");
        assertEquals("31.25", params.getString("latitude"));
        assertEquals("121.5", params.getString("longitude"));

        // With both providers off, the bridge answers code REQUEST_ABNORMAL and shows a dialog
        // instead of a fix.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(ResponseData.REQUEST_ABNORMAL, post("location_function_native", "{}").getInt("code"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("定位服务已关闭"));
        // The positive button opens the system location settings; the looper is run so the start
        // is recorded before it is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }

    @Test
    public void payReturnAnswers200() throws Exception {
        start();
        // tag_back_function_native answers code "200" without any params.
        assertEquals("200", post("tag_back_function_native", "{}").getJSONObject("params").getString("code"));
    }

    @Test
    public void openControlStartsWebActivityWithRule() throws Exception {
        start();
        // Drops the intents the start opened, so started() below sees only what the bridge opens.
        drain();
        // Without wapp_url nothing starts, even when a title is given.
        post("open_control_native", "{\"wapp_title\":\"\"}");
        assertNull(started());
        post("open_control_native", "{\"wapp_url\":\"https://example.com/a\",\"wapp_title\":\"A\"}");
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebRule rule = (WebRule) intent.getSerializableExtra(WebActivity.KEY_WEB_RULE);
        assertEquals("https://example.com/a", rule.getWebUrl());
        assertEquals("A", rule.getWebTitle());
        // Builds the web activity from that same intent, which shows the rule alone carries enough
        // to load the page.
        CustomWebView second = Robolectric.buildActivity(WebActivity.class, intent).setup().get()
                .findViewById(R.id.wvBrowser);
        assertEquals("https://example.com/a", AppTestSupport.page(second).getLastLoadedUrl());
    }

    @Test
    public void externalControlOpensMapAppOrDownload() throws Exception {
        // Installs a package with a launcher activity, so the bridge can find an installed app by
        // its package name.
        ComponentName launcher = new ComponentName("com.example.nav", "com.example.nav.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = launcher.getPackageName();
        shadowOf(mApp.getPackageManager()).installPackage(info);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        start();
        drain();

        // A URI-form scheme is opened as ACTION_VIEW on that URI.
        post("external_control_native", "{\"app_scheme\":\"androidamap://navi?lat=30.5\",\"download_url\":\"https://dl.example/amap\"}");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("androidamap://navi?lat=30.5", intent.getDataString());

        // An installed package name launches that package's launcher activity.
        post("external_control_native", "{\"app_scheme\":\"com.example.nav\",\"download_url\":\"https://dl.example/nav\"}");
        assertEquals(launcher, started().getComponent());

        // A package that is not installed opens download_url instead; with no download_url,
        // nothing starts.
        post("external_control_native", "{\"app_scheme\":\"com.example.missing\",\"download_url\":\"https://dl.example/m\"}");
        intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://dl.example/m", intent.getDataString());
        post("external_control_native", "{\"app_scheme\":\"com.example.missing\"}");
        assertNull(started());
    }
}
