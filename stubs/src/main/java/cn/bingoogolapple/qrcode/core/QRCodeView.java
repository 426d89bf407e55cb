// Stand-in for BGAQRCode's QRCodeView: the camera is a device, so this view only keeps the state
// the screen drives (camera started, spotting, flashlight, barcode type) and the delegate that
// results are reported to. It holds the ScanBoxView, shown while spotting.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends FrameLayout {
    private Delegate mDelegate;
    private final ScanBoxView mScanBoxView;
    private BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    private Map<DecodeHintType, Object> mHintMap;
    private boolean mCameraStarted;
    private boolean mSpotting;
    private boolean mFlashlightOpen;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * @param hintMap extra zxing hints, or null for those of the type
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        mCameraStarted = true;
    }

    /**
     * Releasing the camera also ends spotting and turns the flashlight off.
     */
    public void stopCamera() {
        mSpotting = false;
        mFlashlightOpen = false;
        mScanBoxView.setVisibility(GONE);
        mCameraStarted = false;
    }

    /**
     * Starts the camera if needed, then looks for codes and shows the scan box.
     */
    public void startSpotAndShowRect() {
        startCamera();
        mSpotting = true;
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
        mFlashlightOpen = true;
    }

    public void closeFlashlight() {
        mFlashlightOpen = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public boolean isCameraStarted() {
        return mCameraStarted;
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    public boolean isFlashlightOpen() {
        return mFlashlightOpen;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
