/*
 * Checks the main activity's start and its debug panel against a local test API server. The start
 * tests cover the app user agent and the start page when every permission is granted, and the
 * settings dialog when a permission is denied or the request is interrupted, answering the
 * permission prompt by hand. The panel tests cover typed URLs, closing and hiding the panel, the
 * second page, and the order in which back closes the panel, steps back through pages and then
 * finishes. A last test follows the test-crash button into the local crash log.
 */
package com.ym.ecpark.sxcgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.crash.CrashManager;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.logic.deeplink.manager.WebRule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Start (job 1) and the debug panel (job 2). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        // The start's silent update check goes here; the stand-in's default version is the app's.
        mServer = AppTestSupport.startApi();
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the start's update check to finish before the server stops under it.
        AppTestSupport.idleUntilNoHttpCall();
        mServer.stop(0);
    }

    @Test
    public void startWithPermissionsLoadsStartPageWithAppUserAgent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        AppTestSupport.grantAll();
        MainActivity main = AppTestSupport.startMain().get();

        // With every permission granted, the start page loads and no dialog is shown.
        assertEquals("https://api.example/", AppTestSupport.page(main.getWebView()).getLastLoadedUrl());
        String ua = main.getWebView().getSettings().getUserAgentString();
        // The user agent carries the app name and version and ends with the package, version code,
        // channel and platform ids.
        assertTrue(ua, ua.contains(" sxcgm/1.4.1 Language/"));
        assertTrue(ua, ua.endsWith(" com.ym.ecpark.sxcgm/18 ChannelId/15 PlatformId/1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deniedPermissionShowsDialogWhoseButtonOpensSettingsAndFinishes() throws Exception {
        AppTestSupport.grantAll();
        Application app = RuntimeEnvironment.getApplication();
        // Grants everything and then denies one permission, so the start still has a permission to
        // ask for.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = AppTestSupport.startMain().get();

        // The user refuses at the prompt.
        answerPrompt(main, new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        // No web view is created while a permission is missing.
        assertNull(main.getWebView());

        // Clears earlier started activities so the next one read is the settings screen.
        shadowOf(main).clearNextStartedActivities();
        // The neutral button opens the system settings and finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionGrantedAtPromptStartsAppAndInterruptedPromptBlocksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.grantAll();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity granted = AppTestSupport.startMain().get();
        answerPrompt(granted, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting at the prompt starts the app just as an earlier grant would.
        assertEquals("https://api.example/", AppTestSupport.page(granted.getWebView()).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The system answers with no results when it interrupts the request.
        MainActivity interrupted = AppTestSupport.startMain().get();
        answerPrompt(interrupted, new int[0]);
        // An empty result counts as a refusal: no web view, and the dialog is shown.
        assertNull(interrupted.getWebView());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Answers the permission prompt the activity has asked the system for. */
    private static void answerPrompt(MainActivity main, int[] results) {
        // The permission request appears as an activity started for a result, and its intent lists
        // the permission names asked for.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Empty results send empty names too, as an interrupted request does; otherwise the
        // requested names come back, paired by index with the results.
        shadowOf(main).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, results.length == 0 ? new String[0]
                        : request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the main looper so the activity has handled the result before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void debugPanelOpensUrlsTogglesPanelHidesEntryAndOpensSecondPage() throws Exception {
        AppTestSupport.grantAll();
        MainActivity main = AppTestSupport.startMain().get();
        View panel = main.findViewById(R.id.llDebug);
        EditText input = main.findViewById(R.id.etInputUrl);

        main.findViewById(R.id.btnDebug).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Empty input is refused with a toast.
        input.setText("");
        main.findViewById(R.id.btnOpenUrl).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        // Text without a scheme is refused, and the page stays on the start URL.
        input.setText("www.example.com");
        main.findViewById(R.id.btnOpenUrl).performClick();
        assertEquals("非法地址", ShadowToast.getTextOfLatestToast());
        assertEquals("https://api.example/", AppTestSupport.page(main.getWebView()).getLastLoadedUrl());
        // An http URL is loaded exactly as typed.
        input.setText("http://127.0.0.1/typed");
        main.findViewById(R.id.btnOpenUrl).performClick();
        assertEquals("http://127.0.0.1/typed", AppTestSupport.page(main.getWebView()).getLastLoadedUrl());

        main.findViewById(R.id.btnCloseDebug).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // The second-page button starts WebActivity with a fixed URL and title.
        main.findViewById(R.id.btnOpenSecondPage).performClick();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), second.getComponent().getClassName());
        WebRule rule = (WebRule) second.getSerializableExtra(WebActivity.KEY_WEB_RULE);
        assertEquals("https://www.sina.com/", rule.getWebUrl());
        assertEquals("新浪", rule.getWebTitle());

        main.findViewById(R.id.btnDebug).performClick();
        // Closing the entry hides both the debug button and the panel.
        main.findViewById(R.id.btnCloseDebugBtn).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.btnDebug).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backClosesPanelThenStepsBackThroughPagesThenFinishes() throws Exception {
        AppTestSupport.grantAll();
        MainActivity main = AppTestSupport.startMain().get();
        ShadowWebView page = AppTestSupport.page(main.getWebView());
        // The web view's history: the start page, then a page the user went on to.
        page.pushEntryToHistory("https://api.example/");
        page.pushEntryToHistory("https://api.example/next");
        // Opens the panel so the first back has something to close.
        main.findViewById(R.id.btnDebug).performClick();

        // The open panel takes the first back, before any step through the history.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.llDebug).getVisibility());
        assertEquals(0, page.getGoBackInvocations());
        // With two history entries the page can go back once, and the activity stays open.
        main.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(main.isFinishing());
        // With no page left to go back to, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void testCrashButtonCrashIsRecordedInLocalLog() throws Exception {
        AppTestSupport.grantAll();
        MainActivity main = AppTestSupport.startMain().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The start installs the crash manager as the default uncaught-exception handler.
        assertTrue(handler == CrashManager.getInstance());

        // The test-crash button throws StringIndexOutOfBoundsException straight out of
        // performClick.
        Throwable crash = assertThrows(StringIndexOutOfBoundsException.class,
                () -> main.findViewById(R.id.btnTestCrash).performClick());
        // What the runtime does with an exception nobody catches on the main thread.
        handler.uncaughtException(Thread.currentThread(), crash);

        // Crash files are searched for under the log helper's root path.
        Path root = Paths.get(LogHelper.getInstance().getConfig().getRootPath());
        // Polls because the crash file may be written after the handler returns.
        AppTestSupport.idleUntil(() -> crashLog(root) != null);
        String log = crashLog(root);
        // The log starts with device details, then names the thread, with the exception on the
        // next line, and its trace reaches MainActivity.testCrash.
        assertTrue(log, log.startsWith("model:"));
        assertTrue(log, log.contains(" ,thread:" + Thread.currentThread().getName() + "\n"
                + "java.lang.StringIndexOutOfBoundsException"));
        assertTrue(log, log.contains("MainActivity.testCrash"));
    }

    /** The crash file's text once it holds a stack trace, else null. */
    private static String crashLog(Path root) {
        try (Stream<Path> files = Files.walk(root)) {
            // Takes the first file anywhere under the root whose name has the crash prefix.
            Path file = files.filter(f -> f.getFileName().toString().startsWith("sxcgm_crash_"))
                    .findFirst().orElse(null);
            String text = file == null ? null : new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            // A file without MainActivity in it counts as not yet written, so polling goes on
            // until the stack trace is there.
            return text != null && text.contains("MainActivity") ? text : null;
        } catch (Exception e) {
            // Any failure, such as the root not existing yet, also means there is no log yet.
            return null;
        }
    }
}
