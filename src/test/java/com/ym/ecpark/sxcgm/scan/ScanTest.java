package com.ym.ecpark.sxcgm.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.sxcgm.AppTestSupport;
import com.ym.ecpark.sxcgm.MainActivity;
import com.ym.ecpark.sxcgm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A page's scan request through the H5 bridge, ScanActivity, and the answer to the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private HttpServer mServer;
    private MainActivity mMain;
    private CustomWebView mWebView;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startApi();
        AppTestSupport.grantAll();
        mMain = AppTestSupport.startMain().get();
        mWebView = mMain.getWebView();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.idleUntilNoHttpCall();
        mServer.stop(0);
    }

    /** Asks for a scan as a page does and starts ScanActivity from the intent the app fired. */
    private ScanActivity scan(String params) {
        AppTestSupport.postFromPage(mWebView, "scan_function_native", params);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    private String lastJs() {
        return AppTestSupport.page(mWebView).getLastEvaluatedJavascript();
    }

    @Test
    public void scannedCodeReachesPageCallback() throws Exception {
        ScanActivity scan = scan("{\"callback\":\"cb(params)\",\"timeout\":30,\"tips\":\"对准车机二维码\"}");
        TextView tip = scan.findViewById(R.id.tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("对准车机二维码", tip.getText().toString());
        assertTrue(scan.zXingView.isSpotting());

        // Quotes in the code reach the page as they are, inside the answer's string.
        scan.onScanQRCodeSuccess("SN-'0042\"");
        assertTrue(scan.isFinishing());
        assertEquals("SN-'0042\"", shadowOf(scan).getResultIntent().getStringExtra(ScanActivity.RESULT_TAG));
        JSONObject params = AppTestSupport.answer(lastJs(), "cb").getJSONObject("params");
        assertEquals("SN-'0042\"", params.getString("scan_code"));
        assertEquals("200", params.getString("code"));
    }

    @Test
    public void countdownTimesOutToCallbackAndZeroMeansNone() throws Exception {
        ScanActivity scan = scan("{\"callback\":\"onScan(params)\",\"timeout\":5}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(scan.isFinishing());
        assertNull(lastJs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(scan.isFinishing());
        assertEquals("401", AppTestSupport.answer(lastJs(), "onScan").getJSONObject("params").getString("code"));

        // No timeout and no tip: the tip is hidden and the screen stays until the user acts.
        ScanActivity open = scan("{\"callback\":\"onScan(params)\"}");
        assertEquals(View.GONE, open.findViewById(R.id.tip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(open.isFinishing());
    }

    @Test
    public void cameraPermissionIsAskedFirst() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AppTestSupport.postFromPage(mWebView, "scanQRCode_function_native", "{\"callback\":\"cb(params)\"}");
        Intent ask = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The system breaks the request off: no result, a toast, no scan.
        shadowOf(mMain).receiveResult(ask, Activity.RESULT_CANCELED, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[0])
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开拍照权限", ShadowToast.getTextOfLatestToast());
        assertEquals(ask, shadowOf(mMain).getNextStartedActivity());
        assertNull(shadowOf(mMain).getNextStartedActivity());

        AppTestSupport.postFromPage(mWebView, "scanQRCode_function_native", "{\"callback\":\"cb(params)\"}");
        ask = shadowOf(mMain).getNextStartedActivityForResult().intent;
        shadowOf(mMain).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScanActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumImageIsDecodedAndTorchToggles() throws Exception {
        ScanActivity scan = scan("{\"callback\":\"cb(params)\"}");
        scan.findViewById(R.id.ivActScanLightingIcon).performClick();
        assertTrue(scan.zXingView.isFlashlightOpen());
        assertEquals(R.mipmap.scan_light_open_icon, shadowOf(scan.mLightingIcon.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        scan.findViewById(R.id.ivActScanLightingIcon).performClick();
        assertFalse(scan.zXingView.isFlashlightOpen());
        assertEquals(R.mipmap.scan_light_icon, shadowOf(scan.mLightingIcon.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();

        // A picture without a code leaves the screen open; one with a code finishes like a scan.
        for (String text : new String[]{null, "https://example.com/car/7"}) {
            scan.findViewById(R.id.tvActScanLightingTip).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
            File png = png(text);
            shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            if (text == null) {
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                assertFalse(scan.isFinishing());
            } else {
                AppTestSupport.idleUntil(scan::isFinishing);
                assertEquals(text, AppTestSupport.answer(lastJs(), "cb").getJSONObject("params").getString("scan_code"));
            }
        }
    }

    /** A PNG of the text's QR code, or of a blank square for null. */
    private static File png(String text) throws Exception {
        int size = 300;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = File.createTempFile("album", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
