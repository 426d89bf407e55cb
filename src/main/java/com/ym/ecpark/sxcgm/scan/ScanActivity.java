/*
 * Scanning screen that reads QR and other barcodes from the camera or from a picked gallery image.
 * onCreate binds the views and reads options from the extras: target sight, countdown in seconds,
 * scan type, source type and tip text. It then resets the torch and may start a timeout. The
 * camera runs from onStart to onStop. A decode from the camera or the gallery takes the same path:
 * cancel the timer, vibrate, post a ScanEvent when the sight is WAPP_SIGHT, return the text under
 * RESULT_TAG and finish. A timeout posts a timeout event and finishes without setting a result.
 */
package com.ym.ecpark.sxcgm.scan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ym.ecpark.common.log.utils.LogUtil;
import com.ym.ecpark.common.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.common.timer.interfaces.Action;
import com.ym.ecpark.common.utils.DeviceUtils;
import com.ym.ecpark.common.utils.ToastUtil;
import com.ym.ecpark.sxcgm.R;
import com.ym.ecpark.sxcgm.activity.base.BaseActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Also used as the tag of the countdown timer.
     */
    private static final String TAG = "ScanActivity";
    /**
     * 跳转界面编码
     */
    public final static int WAPP_SIGHT = 1000;
    /**
     * 跳转界面
     */
    public final static String SCAN_SIGHT = "scan_sight";
    /**
     * 倒计时时间,单位:秒
     */
    public final static String SCAN_COUNTDOWN = "scan_countdown";
    /**
     * 提示文案
     */
    public final static String SCAN_TIP = "scan_tip";
    /**
     * 扫描码类型
     */
    public final static String SCAN_TYPE = "scan_type";
    /**
     * 请求码
     */
    public final static int REQUEST_CODE = 9999;
    /**
     * 结果数据的键
     */
    public static final String RESULT_TAG = "data";

    public static final int SCAN_TYPE_OBD = 1;

    public final static String SCAN_SOURCE_TYPE = "scan_source_type"; //请求类型

    /**
     * These fields are package-private so that ScanActivity_ViewBinding can assign them during
     * ButterKnife.bind.
     */
    ZXingView zXingView;

    ImageView mLightingIcon;

    TextView tipText;

    View vImmersive;

    TextView tvNavigationTitle;

    private Bundle mBundle;
    /**
     * Compared with WAPP_SIGHT in postEvent. It stays 0 when there are no extras, and then no
     * event is posted.
     */
    private int mSight;
    private int mScanType;
    /**
     * Copied into every ScanEvent posted, so subscribers can tell which request the result belongs
     * to.
     */
    private int mSourceType; //请求类型
    @SuppressWarnings("FieldCanBeLocal")
    private int mTimeout;
    /**
     * Starts as LIGHT_OFF to match the torch being forced off in init.
     */
    private int mLightState = LIGHT_OFF;
    private static final int LIGHT_ON = 1;
    private static final int LIGHT_OFF = 2;
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;//选取图片

    /**
     * Kept so that the success paths and onDestroy can cancel the countdown; null once cancelled
     * or when no countdown was started.
     */
    private HandlerTaskTimer.Builder mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_discern);

        // Fills the view fields and click listeners; it must run before any of those fields are
        // used below.
        ButterKnife.bind(this);


        tvNavigationTitle.setText("扫描二维码");
        mBundle = getIntent().getExtras();

        init();
    }

    protected void init() {
        vImmersive.setVisibility(View.VISIBLE);

        zXingView.setDelegate(this);
        // ALL applies only until onStart, which runs after onCreate and switches camera decoding
        // to HIGH_FREQUENCY.
        zXingView.setType(BarcodeType.ALL, null);
        zXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        // Bundle.getInt returns 0 for a missing key, so a missing countdown disables the timeout
        // and a missing sight suppresses events.
        if (mBundle != null) {
            mSight = mBundle.getInt(SCAN_SIGHT);
            mTimeout = mBundle.getInt(SCAN_COUNTDOWN);
            mScanType = mBundle.getInt(SCAN_TYPE);
            mSourceType = mBundle.getInt(SCAN_SOURCE_TYPE);
            String tempScanString = mBundle.getString(SCAN_TIP);
            // The tip line is hidden when the text is missing or empty.
            if (TextUtils.isEmpty(tempScanString)) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(tempScanString);
            }
        }

        try {
            // Forces the torch off and ignores any failure; the icon is then drawn in the off
            // state.
            DeviceUtils.setTorchMode(this, false);
        } catch (Throwable ignored) {
        }
        updateLightLayout();

        countDown();
    }

    /**
     * Called by the binding's listeners for the back arrow, the gallery text and the torch icon.
     */
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivNavigationLeftFirst:
                this.finish();
                break;
            case R.id.tvActScanLightingTip://相册

                //打开手机中的相册
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // onActivityResult checks for request code 300 to recognise the gallery pick.
                startActivityForResult(innerIntent, 300);
                break;

            case R.id.ivActScanLightingIcon://手电筒
                // State and icon change only after the flashlight call returns. If it throws,
                // mLightState and the icon keep their old values.
                try {
                    if (mLightState == LIGHT_ON) {
                        zXingView.closeFlashlight();
                        mLightState = LIGHT_OFF;
                        updateLightLayout();
                    } else {
                        zXingView.openFlashlight();
                        mLightState = LIGHT_ON;
                        updateLightLayout();
                    }
                } catch (Throwable ignored) {
                }
                break;
        }
    }

    private void updateLightLayout() {
        if (mLightState == LIGHT_ON) {
            mLightingIcon.setImageResource(R.mipmap.scan_light_open_icon);
        } else {
            mLightingIcon.setImageResource(R.mipmap.scan_light_icon);
        }
    }

    /**
     * Example: a countdown of 30 fires after 30 seconds, posts a timeout event and finishes.
     * Because setResult is never called on this path, the caller receives RESULT_CANCELED.
     */
    private void countDown() {
        if (mTimeout <= 0) {
            return;
        }
        mTimer = HandlerTaskTimer.getInstance().newBuilder();
        mTimer.tag(TAG).initialDelay(mTimeout, TimeUnit.SECONDS).delayExecute().accept(new Action() {
            @Override
            public void run() throws Exception {
                poseTimeoutEvent();
                finish();
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera restarts on each onStart, so preview resumes after returning from the
        // gallery.
        zXingView.startCamera();
        zXingView.setType(BarcodeType.HIGH_FREQUENCY, null);
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zXingView.onDestroy();
        // Cancelling here keeps the timer from posting a timeout or calling finish after the
        // activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Cancelled first so a pending timeout cannot fire after a successful scan.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        vibrate();
        postEvent(result);
        Intent intent = new Intent();
        // The caller reads the decoded text from this extra on RESULT_OK.
        intent.putExtra(RESULT_TAG, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToast(this, R.string.camera_open_failed);
    }

    private void postEvent(String result) {
        // Only WAPP_SIGHT launches get an EventBus event; other callers get only the activity
        // result.
        if (mSight == WAPP_SIGHT) {
            ScanEvent scanEvent = new ScanEvent(ScanEvent.SCAN_SUCCESSFUL);
            scanEvent.setResponseCode(ScanEvent.RESPONSE_CODE_SUCCESS);
            scanEvent.setCode(result);
            scanEvent.setSourceType(mSourceType);
            EventBus.getDefault().post(scanEvent);
        }
    }

    private void poseTimeoutEvent() {
        ScanEvent scanEvent = new ScanEvent(ScanEvent.SCAN_TIMEOUT);
        // A timeout always carries code "0" and response code 401, together with the caller's
        // source type.
        scanEvent.setCode("0");
        scanEvent.setResponseCode(ScanEvent.RESPONSE_CODE_TIMEOUT);
        scanEvent.setSourceType(mSourceType);
        EventBus.getDefault().post(scanEvent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //从相册选取图片返回
        if (requestCode == 300 && intent != null) {
            //获取选中图片的路径
            String photoPath = getRealFilePath(this, intent.getData());
            if (TextUtils.isEmpty(photoPath)) {
                LogUtil.d("获取图库", "路径获取失败");
            } else {
                prasePhoto(photoPath);
            }
        }
    }

    /**
     * 获取图库图片的文件路径
     */
    private String getRealFilePath(final Context context, final Uri uri) {
        // Reads the DATA column. With no cursor it falls back to the URI's path; with an empty
        // cursor or a missing column it returns null, which onActivityResult only logs.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        String data = null;
        if (cursor == null) {
            data = uri.getPath();
        } else {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    data = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return data;
    }

    private void prasePhoto(final String path) {
        // Decoding runs in doInBackground, off the main thread. onPostExecute runs on the main
        // thread and repeats the success path. A null result means nothing was decoded, so the
        // screen stays open and the timer keeps running.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... strings) {
                //path传路径或者Bitmap图片
                return QRCodeDecoder.syncDecodeQRCode(path);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null) {
                    LogUtil.d("图片scan错误", "图片获取失败,请重试");
                } else {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    vibrate();
                    postEvent(result);
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_TAG, result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }.execute(path);
    }
}
