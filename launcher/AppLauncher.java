package com.ym.ecpark.sxcgm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ApiServer;

/**
 * Starts the app on Robolectric, which stands in for Android here: the API stand-in on this
 * machine, then the manifest's Application, then the launcher activity through its launcher
 * intent with the runtime permissions granted. Prints what the main screen holds and writes a
 * picture of its window to target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        HttpServer server = ApiServer.start(0, System.getProperty("sxcgm.api.options", "").split(" "));
        System.setProperty("sxcgm.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The start's update check answers on the main thread once the server has replied.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();

            MainActivity main = (MainActivity) activity;
            android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) main.getWebView()).getChildAt(0);
            System.out.println("Application: " + app.getClass().getName());
            System.out.println("Activity: " + activity.getClass().getName());
            System.out.println("Loaded URL: " + shadowOf(page).getLastLoadedUrl());
            System.out.println("User agent: " + main.getWebView().getSettings().getUserAgentString());
            System.out.println("Dialog shown: " + (ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()));

            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window picture: target/main-screen.png");
        } finally {
            server.stop(0);
        }
    }
}
