/*
 * Drives the app's shared alert dialog helper against a real main activity under Robolectric. Each
 * test opens a dialog through the singleton, takes the newest dialog the shadow recorded, and
 * checks its texts, its button callbacks and when it closes. Setup starts the local test API
 * server, grants every requested permission and starts the launcher activity. Teardown waits for
 * pending HTTP calls, dismisses whatever dialog the singleton still holds and stops the server, so
 * no dialog or late answer reaches the next test.
 */
package com.ym.ecpark.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.sxcgm.AppTestSupport;
import com.ym.ecpark.sxcgm.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogUtilsTest {

    private HttpServer mApi;
    private Activity mMain;
    /**
     * Collects every view the callbacks receive; it starts empty in each test because JUnit makes
     * a new test instance per test.
     */
    private final List<View> mClicked = new ArrayList<>();

    @Before
    public void startMain() throws Exception {
        mApi = AppTestSupport.startApi();
        AppTestSupport.grantAll();
        mMain = AppTestSupport.startMain().get();
    }

    @After
    public void stopApi() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        // The singleton outlives the test instance, so a dialog a test left open is closed here.
        AlertDialogUtils.getInstance().dismiss();
        mApi.stop(0);
    }

    @Test
    public void showsTitleMessageAndButtonAndConfirmCallsBackThenCloses() {
        AlertDialogUtils.getInstance().show(mMain, "提示", "定位服务未开启", "去开启", mClicked::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", text(dialog, R.id.dialog_alert_common_title_tv));
        assertEquals("定位服务未开启", text(dialog, R.id.dialog_alert_common_message_tv));
        Button ok = dialog.findViewById(R.id.dialog_alert_common_ok_btn);
        assertEquals("去开启", ok.getText().toString());
        // Confirm passes the clicked button itself to the listener, exactly once.
        ok.performClick();
        assertEquals(1, mClicked.size());
        assertSame(ok, mClicked.get(0));
        assertFalse(dialog.isShowing());
        // Confirming also drops the singleton's reference, so getCustomDialog returns null
        // afterwards.
        assertNull(AlertDialogUtils.getInstance().getCustomDialog());
    }

    @Test
    public void withoutTitleAndButtonTextKeepsLayoutAndCancelOnlyCloses() {
        // An empty title hides the title view, and a null button text falls back to the
        // dialog_ok_btn string.
        AlertDialogUtils.getInstance().show(mMain, "", "内容", null, mClicked::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_alert_common_title_tv).getVisibility());
        assertEquals(mMain.getString(R.string.dialog_ok_btn), text(dialog, R.id.dialog_alert_common_ok_btn));
        // Cancel closes the dialog without calling the listener, which the empty list below
        // proves.
        dialog.findViewById(R.id.dialog_alert_common_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(mClicked.isEmpty());
    }

    @Test
    public void customViewReportsClicksOnItsIdsAndReplacesTheOpenOne() {
        LinearLayout first = new LinearLayout(mMain);
        // This first dialog is left open so the second call has one to replace.
        AlertDialogUtils.getInstance().showCustomViewDialog(mMain, first, true, null, mClicked::add);
        Dialog old = ShadowDialog.getLatestDialog();

        LinearLayout view = new LinearLayout(mMain);
        Button call = new Button(mMain);
        call.setId(View.generateViewId());
        Button other = new Button(mMain);
        other.setId(View.generateViewId());
        view.addView(call);
        view.addView(other);
        // Only ids in the array report clicks, so a click on other reaches nothing; false makes
        // the dialog not cancelable.
        AlertDialogUtils.getInstance().showCustomViewDialog(mMain, view, false, new int[]{call.getId()}, mClicked::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Showing a second custom dialog closes the first.
        assertFalse(old.isShowing());
        assertTrue(dialog.isShowing());
        // The caller's own view, not a copy, becomes the first child of the dialog's content
        // frame.
        assertSame(view, ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));

        call.performClick();
        other.performClick();
        assertEquals(1, mClicked.size());
        assertSame(call, mClicked.get(0));
        // Not cancelable: back leaves it open, the listener decides when it closes.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
