/*
 * Robolectric tests of push handling: a JPush registration id reaching the server under the
 * signed-in user, custom messages turned into notifications, and taps on them opening pages in
 * MainActivity. setUp copies System.out into a buffer so the API server's printed lines can be
 * polled, then sets ANDROID_ID and starts the server and MainActivity. tearDown waits out HTTP
 * calls, logs out, stops the server and restores System.out. Broadcasts and taps are delivered by
 * hand, and the main looper is idled so receivers run before assertions.
 */
package com.ym.ecpark.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.sxcgm.AppTestSupport;
import com.ym.ecpark.sxcgm.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push: the token upload on registration, custom messages as notifications, and their links. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream mServerLog = new ByteArrayOutputStream();
    private final PrintStream mOut = System.out;
    private HttpServer mServer;
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        // The API stand-in logs each accepted push token on System.out; keep a copy to read back.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes to the real stream and then to the buffer. The buffer lock is
                // needed because the server prints from its own thread while serverLog reads on
                // the test thread.
                mOut.write(b);
                synchronized (mServerLog) {
                    mServerLog.write(b);
                }
            }
        }, true));
        mServer = AppTestSupport.startApi();
        AppTestSupport.grantAll();
        // The device id falls back to ANDROID_ID, which Robolectric leaves unset.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        // ANDROID_ID is set before startMain, so the app has "dev-42" from its first start.
        mMain = AppTestSupport.startMain();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        LogicService.getInstance().getUserManager().logout();
        mServer.stop(0);
        // System.out is restored last, after the server that prints to it has stopped.
        System.setOut(mOut);
    }

    private String serverLog() {
        synchronized (mServerLog) {
            return mServerLog.toString(StandardCharsets.UTF_8);
        }
    }

    private void register(String registrationId) {
        // setPackage limits delivery to this app's receivers, and the looper idle runs them before
        // returning.
        mApp.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(mApp.getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, registrationId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String userId) {
        // Sends login_native from the page, with a userInfo of the given userId and a fixed
        // account and token.
        AppTestSupport.postFromPage(mMain.get().getWebView(), "login_native",
                "{\"userInfo\":{\"userId\":\"" + userId + "\",\"account\":\"a\",\"token\":\"t\"}}");
    }

    @Test
    public void registrationTokenIsUploadedForSignedInUser() throws Exception {
        // Signing in starts JPush, whose registration reaches the server under the user and device.
        login("u7");
        String first = JPushInterface.getRegistrationID(mApp);
        assertFalse(first.isEmpty());
        // The token line shows up once the app's upload has reached the server; idleUntil keeps
        // checking the copied output until then.
        AppTestSupport.idleUntil(() -> serverLog().contains("push token: userId=u7 deviceId=dev-42 token=" + first));
        // A later registration (a new id) is uploaded as it arrives.
        register("reg-renewed");
        AppTestSupport.idleUntil(() -> serverLog().contains("push token: userId=u7 deviceId=dev-42 token=reg-renewed"));
    }

    private Notification push(String message) {
        mApp.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(mApp.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "1").putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Returns the newest notification, or null when the message produced none.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static String message(String title, String url) {
        // Builds the shape the receiver reads: title and description at the top, with the link and
        // message id under custom_content.
        return "{\"title\":\"" + title + "\",\"description\":\"内容\",\"custom_content\":{\"url\":\"" + url
                + "\",\"msgId\":\"1\"}}";
    }

    @Test
    public void tappedNotificationOpensPushedPage() {
        Notification n = push(message("订单", "https://example.com/order/9"));
        assertEquals("订单", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("内容", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap is simulated by handing the PendingIntent's saved intent to the running activity
        // as a new intent.
        mMain.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("https://example.com/order/9", AppTestSupport.page(mMain.get().getWebView()).getLastLoadedUrl());

        // An sx link, tapped with the app closed: the start page, then the link's decoded wapp_url.
        n = push(message("", "sx://open.control.native/?wapp_url=https%3A%2F%2Fexample.com%2Fa%3Fid%3D9%26from%3Dpush"));
        // With an empty title, the notification falls back to the app_name string.
        assertEquals(mApp.getString(com.peltanor.R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        // The activity is destroyed, so the saved intent starts a fresh MainActivity, as a tap
        // with the app closed would.
        mMain.pause().stop().destroy();
        MainActivity cold = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent())
                .setup().get();
        // The sx link itself is not loaded. Its percent-encoded wapp_url is decoded, %3A to ":"
        // and %26 to "&", and that address is the last one loaded.
        assertEquals("https://example.com/a?id=9&from=push", AppTestSupport.page(cold.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void malformedCustomMessages() {
        // Text that is no JSON is dropped; a message without custom_content still shows.
        assertEquals(null, push("hello"));
        Notification n = push("{\"title\":\"通知\",\"description\":\"仅文字\"}");
        assertEquals("仅文字", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        mMain.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        // Without custom_content the tap still loads a page, and the last one loaded lies under
        // the asserted prefix rather than at a pushed link.
        assertTrue(AppTestSupport.page(mMain.get().getWebView()).getLastLoadedUrl().startsWith("https://api.example/"));
    }
}
