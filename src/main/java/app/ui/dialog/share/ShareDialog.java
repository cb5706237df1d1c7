package app.ui.dialog.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.edu.xpl.R;
import com.umeng.socialize.media.UMWeb;

import d.l.b.f_2;
import d.l.h.c_2;
import d.l.h.h_2;

/**
 * Share panel (WeChat, Moments, QQ, QQ zone). The share SDK is not here, so the chosen platform
 * gets the link through the system share sheet.
 */
public final class ShareDialog extends f_2.b_2<ShareDialog> {

    private UMWeb shareMedia;
    private h_2.b_2 callback;

    public ShareDialog(Activity activity) {
        super(activity);
        H(R.layout.share_dialog);
        J(Gravity.BOTTOM);
        X0(R.id.tv_share_wechat, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_qzone,
                R.id.tv_share_cancel);
    }

    public ShareDialog setShareMedia(UMWeb media) {
        shareMedia = media;
        return this;
    }

    public ShareDialog setShareCallback(h_2.b_2 callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        l();
        c_2 platform;
        if (id == R.id.tv_share_wechat) {
            platform = c_2.WECHAT;
        } else if (id == R.id.tv_share_circle) {
            platform = c_2.CIRCLE;
        } else if (id == R.id.tv_share_qq) {
            platform = c_2.QQ;
        } else if (id == R.id.tv_share_qzone) {
            platform = c_2.QZONE;
        } else {
            if (callback != null) {
                callback.h(null);
            }
            return;
        }
        if (callback != null) {
            callback.c(platform);
        }
        if (shareMedia == null) {
            if (callback != null) {
                callback.e(platform, new IllegalStateException("no share media"));
            }
            return;
        }
        String title = shareMedia.getTitle();
        String text = TextUtils.isEmpty(title) ? shareMedia.toUrl() : title + "\n" + shareMedia.toUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            e1().startActivity(Intent.createChooser(intent, null));
            if (callback != null) {
                callback.a(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.e(platform, e);
            }
        }
    }
}
