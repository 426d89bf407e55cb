package com.ym.ecpark.sxcgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.webview.SwipeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Pull to refresh on the start page (job 12). */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private HttpServer mServer;
    private SwipeWebView mSwipe;
    private ProgressBar mBar;
    private ShadowWebView mPage;
    private WebView mInner;
    private WebChromeClient mChrome;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startApi();
        AppTestSupport.grantAll();
        MainActivity main = AppTestSupport.startMain().get();
        mSwipe = main.findViewById(R.id.swipeWebView);
        mBar = main.findViewById(R.id.pbBrowser);
        mPage = AppTestSupport.page(main.getWebView());
        // The platform web view inside the app's web view. Its scroll changes reach the swipe
        // layout through CustomWebView's scroll listener.
        mInner = (WebView) ((ViewGroup) main.getWebView()).getChildAt(0);
        // This is the chrome client the shadow recorded. Calling it plays a load's progress
        // without loading anything.
        mChrome = mPage.getWebChromeClient();
    }

    @After
    public void tearDown() throws Exception {
        // The start's own calls, such as the update check, must finish before the port closes.
        AppTestSupport.idleUntilNoHttpCall();
        mServer.stop(0);
    }

    @Test
    public void pullReloadsPageAndStopsSpinnerAt100() {
        int reloads = mPage.getReloadInvocations();
        // What the layout calls once the user has pulled far enough.
        mSwipe.onRefresh();
        // A pull reloads the page exactly once.
        assertEquals(reloads + 1, mPage.getReloadInvocations());
        mChrome.onProgressChanged(mInner, 40);
        // At 40 the pull's load is still running, so the spinner keeps turning; at 100 it stops.
        assertTrue(mSwipe.isRefreshing());
        mChrome.onProgressChanged(mInner, 100);
        assertFalse(mSwipe.isRefreshing());
    }

    @Test
    public void onlyAPullsLoadDrivesSpinnerAndOnlyThePageTopAllowsAPull() {
        // With no pull, a load shows the progress bar with its value and leaves the spinner off.
        mChrome.onProgressChanged(mInner, 30);
        assertEquals(View.VISIBLE, mBar.getVisibility());
        assertEquals(30, mBar.getProgress());
        assertFalse(mSwipe.isRefreshing());

        mSwipe.onRefresh();
        mChrome.onProgressChanged(mInner, 60);
        // During a pull's load the listener reports the progress as handled, so CustomWebView
        // hides the bar.
        assertEquals(View.GONE, mBar.getVisibility());
        mChrome.onProgressChanged(mInner, 100);
        // The next load is an ordinary one again.
        mChrome.onProgressChanged(mInner, 20);
        assertFalse(mSwipe.isRefreshing());
        assertEquals(View.VISIBLE, mBar.getVisibility());

        // Away from the page top the swipe is disabled; back at the top it is enabled again.
        mInner.scrollTo(0, 300);
        assertFalse(mSwipe.isEnabled());
        mInner.scrollTo(0, 0);
        assertTrue(mSwipe.isEnabled());
        // Scrolling to 10 first makes the return to 0 a real scroll change, because scrollTo to
        // the current position reports none. The test expects the top not to turn back on a swipe
        // that was switched off.
        mSwipe.setSwipeEnable(false);
        mInner.scrollTo(0, 10);
        mInner.scrollTo(0, 0);
        assertFalse(mSwipe.isEnabled());
    }
}
