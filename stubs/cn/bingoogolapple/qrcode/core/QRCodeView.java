// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode), written from its callers: a device scanner; this one opens no camera and decodes nothing.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Scanner view. The camera calls are kept so the page runs as it would on a device, but no camera
 * is opened and so the delegate never hears of a result.
 */
public abstract class QRCodeView extends FrameLayout {

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is ever reported, so the delegate is not kept. */
    public void setDelegate(Delegate delegate) {
    }

    /** No camera here. */
    public void startCamera() {
    }

    /** Nothing to scan here. */
    public void startSpotAndShowRect() {
    }

    public void stopCamera() {
    }

    /** Nothing to release. */
    public void onDestroy() {
    }

    /** What the scanner reports. */
    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
