// Stand-in for cn.bingoogolapple.qrcode.zbar.ZBarView (BGAQRCode), written from its callers: a device scanner; this one decodes nothing.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import c.a.a.a.g_2;

public class ZBarView extends g_2 {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
