package com.ym.ecpark.sxcgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.webview.CustomWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The second page: WebActivity as the debug panel's button opens it, its title bar and the back key. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private HttpServer mApi;
    private Intent mIntent;

    @Before
    public void setUp() throws Exception {
        mApi = AppTestSupport.startApi();
        AppTestSupport.grantAll();
        MainActivity main = AppTestSupport.startMain().get();
        main.findViewById(R.id.btnOpenSecondPage).performClick();
        mIntent = shadowOf(main).getNextStartedActivity();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        mApi.stop(0);
    }

    private Activity open() {
        return Robolectric.buildActivity(WebActivity.class, mIntent).setup().get();
    }

    private static ShadowWebView page(Activity activity, String... history) {
        ShadowWebView page = AppTestSupport.page((CustomWebView) activity.findViewById(R.id.wvBrowser));
        for (String url : history) {
            page.pushEntryToHistory(url);
        }
        return page;
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void opensRuleAndStepsBackThroughHistory() {
        assertEquals(WebActivity.class.getName(), mIntent.getComponent().getClassName());
        Activity web = open();
        TextView title = web.findViewById(R.id.tvWappBrowserTitle);
        assertEquals("新浪", title.getText().toString());
        assertTrue(title.isShown());
        ShadowWebView page = page(web, "https://www.sina.com/", "https://www.sina.com/a", "https://www.sina.com/b");
        assertEquals("https://www.sina.com/", page.getLastLoadedUrl());

        web.findViewById(R.id.ivWappBrowserRightFirst).performClick();
        assertEquals(1, page.getReloadInvocations());
        pressBack(web);
        web.findViewById(R.id.ivWappBrowserLeftFirst).performClick();
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.ivWappBrowserLeftFirst).performClick();
        assertTrue(web.isFinishing());

        // The left button closes the page even with history; the back key closes it without.
        Activity second = open();
        page(second, "https://www.sina.com/", "https://www.sina.com/a");
        second.findViewById(R.id.ivWappBrowserLeft).performClick();
        assertTrue(second.isFinishing());
        Activity third = open();
        pressBack(third);
        assertTrue(third.isFinishing());
    }
}
