// Stand-in for cn.bingoogolapple.qrcode.zbar.ZBarView (BGAQRCode), written from its callers: a device scanner; this one decodes nothing.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
