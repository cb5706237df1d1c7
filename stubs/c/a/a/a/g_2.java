// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode, obfuscated c.a.a.a.g), written from its callers: a device scanner; this one opens no camera and decodes nothing.
package c.a.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Scanner view. The camera calls are kept so the page runs as it would on a device, but no camera
 * is opened and so the delegate never hears of a result.
 */
public abstract class g_2 extends FrameLayout {

    public g_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setDelegate: nothing is ever reported, so the delegate is not kept. */
    public void y(f_2 delegate) {
    }

    /** startCamera: no camera here. */
    public void D() {
    }

    /** startSpotAndShowRect: nothing to scan here. */
    public void H() {
    }

    /** stopCamera */
    public void I() {
    }

    /** onDestroy: nothing to release. */
    public void r() {
    }

    /** Delegate: what the scanner reports. */
    public interface f_2 {

        /** onScanQRCodeSuccess */
        void j0(String result);

        /** onCameraAmbientBrightnessChanged */
        void t0(boolean isDark);

        /** onScanQRCodeOpenCameraError */
        void U();
    }
}
