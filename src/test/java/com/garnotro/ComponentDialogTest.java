/*
 * Robolectric tests of the in-activity dialogs built with YmDialogBuilder: their rows, check box
 * and buttons, the fade-out before removal, the queue that shows one dialog at a time by priority,
 * and dismissal by mask, back key or code. Each test starts the API server and MainActivity first.
 * A dialog counts as shown while its view is a child of the activity's decor view. The main looper
 * is advanced by hand, so timed steps run only when a test says.
 */
package com.garnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;
import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.utils.YmDialogBuilder;
import com.ym.ecpark.sxcgm.AppTestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ComponentDialogTest {

    private HttpServer mApi;
    private Activity mMain;

    @Before
    public void startMain() throws Exception {
        mApi = AppTestSupport.startApi();
        AppTestSupport.grantAll();
        mMain = AppTestSupport.startMain().get();
    }

    @After
    public void stopApi() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        mApi.stop(0);
    }

    @Test
    // Real font metrics, so the button label is measured as on a device.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void builderDialogShowsOnMainAndOkButtonDismissesAfterFadeOut() {
        // Records listener calls in order, so the last assertion checks both which callbacks came
        // and that show comes before the check-box call and dismiss comes last.
        List<String> events = new ArrayList<>();
        ComponentDialog dialog = YmDialogBuilder.builder(mMain).setTitle("提示").setContent("内容")
                .setCheckBoxEnable(false, "不再提示", (d, checked) -> events.add("check " + checked + (d != null)))
                .setComponentDialogListener(new ComponentDialogListener() {
                    @Override
                    public void onDialogShow() {
                        events.add("show");
                    }

                    @Override
                    public void onDialogDismiss() {
                        events.add("dismiss");
                    }
                }).create();
        dialog.show();
        assertTrue(showing(dialog));
        assertEquals("提示", ((TextView) row(dialog, 0)).getText().toString());
        assertEquals("内容", ((TextView) row(dialog, 1)).getText().toString());
        ViewGroup checkRow = (ViewGroup) row(dialog, 2);
        assertEquals("不再提示", ((TextView) checkRow.getChildAt(1)).getText().toString());
        // Clicking the box checks it and calls the check listener with true and a non-null dialog,
        // which the list records as "check truetrue".
        checkRow.getChildAt(0).performClick();
        assertTrue(((CheckBox) checkRow.getChildAt(0)).isChecked());

        View ok = find(row(dialog, 3), "确定");
        assertTrue(find(row(dialog, 3), "取消").isShown());
        // The label's line fits between the button's top and bottom padding in the fixed-height bar.
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = (TextView) ok;
        assertTrue(label.getLayout().getHeight() <= label.getHeight() - label.getTotalPaddingTop() - label.getTotalPaddingBottom());
        // Frames only when the test moves the clock, so the fade-out does not move it on its own.
        ShadowChoreographer.setPaused(true);
        ok.performClick();
        // The fade-out length is read from the dialog, not hard-coded, and the mask's running
        // animation must have the same duration, so the mask fades with the dialog.
        long fadeOut = dialog.getDialogAnimation().getDimissAnimationDuration();
        assertEquals(fadeOut, dialog.getMaskView().getAnimation().getDuration());
        // With a fade-out of D ms, idling D - 1 ms leaves the view attached and one more
        // millisecond removes it, so the dialog leaves exactly when the fade ends; if D were 300,
        // that is 299 ms, then 1 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fadeOut - 1));
        assertTrue(showing(dialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(showing(dialog));
        assertEquals(Arrays.asList("show", "check truetrue", "dismiss"), events);
    }

    @Test
    public void dialogsWaitForTheShownOneAndHigherPriorityComesFirst() {
        // Three dialogs on the same activity; only high sets a priority (5), and the others keep
        // the builder's default.
        ComponentDialog first = new YmDialogBuilder(mMain).setContent("1").create();
        ComponentDialog low = new YmDialogBuilder(mMain).setContent("2").create();
        ComponentDialog high = new YmDialogBuilder(mMain).setContent("3").setPriority(5).create();
        first.show();
        low.show();
        high.show();
        // A second show of high must not queue it twice: once high is dismissed low comes next,
        // and once low is dismissed nothing is in front.
        high.show();
        assertTrue(showing(first) && !showing(low) && !showing(high));
        assertSame(first, DialogManager.getInstance().getForegroundComponentDialog(mMain));
        dismiss(first);
        // Dismissing the shown dialog brings up the waiting one of higher priority, high before
        // low, though low was shown first.
        assertTrue(showing(high) && !showing(low));
        dismiss(high);
        assertTrue(showing(low));
        dismiss(low);
        assertNull(DialogManager.getInstance().getForegroundComponentDialog(mMain));
    }

    @Test
    public void maskAndBackDismissUnlessTurnedOff() {
        ComponentDialog byBack = new YmDialogBuilder(mMain).setContent("c").create();
        byBack.show();
        back();
        idle();
        assertFalse(showing(byBack));

        // seOutSideTouchDismiss(false) turns off mask taps and setCanBackKeyDismiss(false) turns
        // off the back key; with both off, neither the mask click nor the back press removes it,
        // so it is closed by code.
        ComponentDialog kept = new YmDialogBuilder(mMain).setContent("a")
                .seOutSideTouchDismiss(false).setCanBackKeyDismiss(false).create();
        kept.show();
        kept.getMaskView().performClick();
        back();
        idle();
        assertTrue(showing(kept));
        dismiss(kept);

        ComponentDialog byMask = new YmDialogBuilder(mMain).setContent("b").create();
        byMask.show();
        // A click on the dialog's own container is not a tap outside, so the dialog stays; only
        // the mask click that follows closes it.
        byMask.getDialogContainerLayout().performClick();
        idle();
        assertTrue(showing(byMask));
        byMask.getMaskView().performClick();
        idle();
        assertFalse(showing(byMask));
    }

    @Test
    public void buttonListReportsIndexWithoutDismissing() {
        List<Integer> clicked = new ArrayList<>();
        // With only a button list set, each button sits in its own row, "拍照" in row 0 and "相册" in
        // row 1, and the listener gets the button's index.
        ComponentDialog dialog = new YmDialogBuilder(mMain).setButtons(Arrays.asList("拍照", "相册"))
                .setYmDialogItemClickListener((index, d, v) -> clicked.add(index)).create();
        dialog.show();
        find(row(dialog, 1), "相册").performClick();
        find(row(dialog, 0), "拍照").performClick();
        idle();
        // Indexes arrive in click order, 1 then 0, not in row order.
        assertEquals(Arrays.asList(1, 0), clicked);
        assertTrue(showing(dialog));
    }

    /**
     * Depends on the dialog view being added straight into the activity's decor view; a removed or
     * not-yet-shown dialog view has another parent or none.
     */
    private boolean showing(ComponentDialog dialog) {
        return dialog.getDialogView().getParent() == mMain.getWindow().getDecorView();
    }

    /** The dialog's rows top down: title, content, checkbox, buttons as set. */
    private static View row(ComponentDialog dialog, int index) {
        return ((ViewGroup) dialog.getDialogComponent().getView()).getChildAt(index);
    }

    /**
     * Collects views in row and below it whose text contains the given string, ignoring case. It
     * returns the first one and throws IndexOutOfBoundsException when none matches.
     */
    private static View find(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A back press as the activity receives it (it also reaches MainActivity, which finishes). */
    private void back() {
        idle();
        // Pending main-looper work runs first, then the down and up events of one press go through
        // the activity.
        mMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void dismiss(ComponentDialog dialog) {
        // Removal is checked only after idle(), since it can finish later on the main looper, as
        // the OK button's fade-out does.
        dialog.disMiss();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
