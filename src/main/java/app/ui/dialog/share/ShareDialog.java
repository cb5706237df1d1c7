/*
 * Bottom share panel that maps each platform button to a Platform value and sends the media's
 * title and URL as plain text through a system chooser. The callback order is onStart first, then
 * exactly one of onSucceed or onError. The cancel button reports only onCancel. The panel is
 * dismissed before any callback runs.
 */
package app.ui.dialog.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.edu.xpl.R;
import com.umeng.socialize.media.UMWeb;

import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;

/**
 * Share panel (WeChat, Moments, QQ, QQ zone). The share SDK is not here, so the chosen platform
 * gets the link through the system share sheet.
 */
public final class ShareDialog extends BaseDialog.Builder<ShareDialog> {

    private UMWeb shareMedia;
    private UmengShare.OnShareListener callback;

    public ShareDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.share_dialog);
        setGravity(Gravity.BOTTOM);
        setOnClickListener(R.id.tv_share_wechat, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_qzone,
                R.id.tv_share_cancel);
    }

    public ShareDialog setShareMedia(UMWeb media) {
        shareMedia = media;
        return this;
    }

    public ShareDialog setShareCallback(UmengShare.OnShareListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismissed first for every button, cancel included, so callbacks always run with the
        // panel already closed.
        dismiss();
        Platform platform;
        if (id == R.id.tv_share_wechat) {
            platform = Platform.WECHAT;
        } else if (id == R.id.tv_share_circle) {
            platform = Platform.CIRCLE;
        } else if (id == R.id.tv_share_qq) {
            platform = Platform.QQ;
        } else if (id == R.id.tv_share_qzone) {
            platform = Platform.QZONE;
        } else {
            if (callback != null) {
                callback.onCancel(null);
            }
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        // Without media, onStart has already fired, so the caller gets onStart followed by onError
        // with an IllegalStateException.
        if (shareMedia == null) {
            if (callback != null) {
                callback.onError(platform, new IllegalStateException("no share media"));
            }
            return;
        }
        String title = shareMedia.getTitle();
        // With a title the text is the title and the URL on two lines; without one it is the URL
        // alone.
        String text = TextUtils.isEmpty(title) ? shareMedia.toUrl() : title + "\n" + shareMedia.toUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // onSucceed only means the chooser opened, not that sharing finished; the chosen
            // platform does not change which apps the chooser offers.
            getContext().startActivity(Intent.createChooser(intent, null));
            if (callback != null) {
                callback.onSucceed(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                // A failure to start the chooser is reported as onError for the platform that was
                // tapped.
                callback.onError(platform, e);
            }
        }
    }
}
