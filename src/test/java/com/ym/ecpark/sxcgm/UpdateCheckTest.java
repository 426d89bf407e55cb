package com.ym.ecpark.sxcgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The update check (job 3): silent at start, requested from the page or the app. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Set and replaced inside each test, since the options differ between tests and within one.
     */
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        mServer.stop(0);
    }

    @Test
    public void newVersionShowsNormalOrForcedDialogWhoseUpdateOpensMarketOrBrowser() throws Exception {
        // A latest version of 1.5.0 with no minimum gives the normal dialog: cancelable, with its
        // negative button shown.
        mServer = AppTestSupport.startApi("--latest", "1.5.0");
        MainActivity main = AppTestSupport.startMain().get();
        // The start's silent check finds the new version.
        AppTestSupport.idleUntil(() -> updateDialog(null) != null);
        AlertDialog normal = updateDialog(null);
        assertEquals("新版本 1.5.0", shadowOf(normal).getMessage().toString());
        assertTrue(shadowOf(normal).isCancelable());
        assertEquals(View.VISIBLE, normal.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Updating from the normal dialog closes it and opens the app's store page through
        // ACTION_VIEW.
        normal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(normal.isShowing());
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ym.ecpark.sxcgm", market.getDataString());

        AppTestSupport.idleUntilNoHttpCall();
        mServer.stop(0);
        // The minimum now equals the latest version, which makes the update forced. startApi
        // resets the app's Retrofit client so the next call reaches the new port.
        mServer = AppTestSupport.startApi("--latest", "1.5.0", "--min", "1.5.0",
                "--download-url", "http://127.0.0.1/sxcgm.apk");
        main.checkUpdate(true);
        // The normal dialog stays the latest one until the new dialog appears, so passing it keeps
        // it from counting as the answer.
        AppTestSupport.idleUntil(() -> updateDialog(normal) != null);
        AlertDialog forced = updateDialog(normal);
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The forced dialog stays after the tap, so the old version cannot be used on return.
        assertTrue(forced.isShowing());
        // A forced update opens the given download URL, not the store page.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/sxcgm.apk", browser.getDataString());
    }

    @Test
    public void newestOrFailedCheckToastsOnlyWhenRequested() throws Exception {
        mServer = AppTestSupport.startApi();
        MainActivity main = AppTestSupport.startMain().get();
        // The start's silent check finds no new version.
        idleUntilAnswered();
        assertNull(ShadowToast.getLatestToast());

        // The page asks for the check through the bridge, which shows a progress dialog before the
        // call goes out.
        AppTestSupport.postFromPage(main.getWebView(), "check_update_native", "{}");
        // The progress dialog was shown (the answer may already have closed it).
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        AppTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());

        AppTestSupport.idleUntilNoHttpCall();
        // Nothing listens on the port any more.
        mServer.stop(0);
        // Only a toast shown after this point can pass the next checks.
        ShadowToast.reset();
        // Without a request, a check that fails on the closed port shows nothing.
        main.checkUpdate(false);
        idleUntilAnswered();
        assertNull(ShadowToast.getLatestToast());
        main.checkUpdate(true);
        AppTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // With a request, the failure shows the network error text, and no update dialog opens.
        assertEquals("网络不给力，请稍后尝试", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertNull(updateDialog(null));
    }

    /** The showing update dialog other than the given one, or null. */
    private static AlertDialog updateDialog(AlertDialog other) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog counts, and never a ProgressDialog, which extends AlertDialog.
        return dialog != null && dialog != other && dialog.isShowing() && !(dialog instanceof ProgressDialog)
                ? dialog : null;
    }

    /** Waits until no API call is in flight, then delivers its answer. */
    private static void idleUntilAnswered() throws InterruptedException {
        // OkHttp counts a call until its callback returns, but the callback can still post work to
        // the main thread. The extra idle runs that work.
        AppTestSupport.idleUntilNoHttpCall();
        ShadowLooper.idleMainLooper();
    }
}
