/*
 * Turns the results of the share dialog opened by VideoPlayFragment into toasts on that fragment.
 * Success and cancel show fixed texts, errors show the throwable's message, and onStart keeps the
 * interface's default behaviour.
 */
package app.ui.fragment;

import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;

public class ShareResultListener implements UmengShare.OnShareListener {

    /**
     * Held so that each callback can toast through the fragment that opened the share dialog.
     */
    private final VideoPlayFragment fragment;

    public ShareResultListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 分享成功
     */
    @Override
    public void onSucceed(Platform shareAction) {
        fragment.showToast("分享成功");
    }

    /**
     * 交给接口的默认实现
     */
    @Override
    public void onStart(Platform shareAction) {
        UmengShare.OnShareListener.super.onStart(shareAction);
    }

    /**
     * 分享失败
     *
     * @param throwable   失败原因
     */
    @Override
    public void onError(Platform shareAction, Throwable throwable) {
        fragment.showToast(throwable.getMessage());
    }

    /**
     * 分享取消
     */
    @Override
    public void onCancel(Platform shareAction) {
        fragment.showToast("分享取消");
    }
}
