package app.ui.fragment;

import d.l.h.i_2;

/**
 * Reports the outcome of a share started from VideoPlayFragment as a toast. On failure it shows
 * the throwable's message unchanged.
 */
public class ShareResultListener implements d.l.h.h_2.b_2 {

    private final VideoPlayFragment fragment;

    public ShareResultListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 分享成功
     */
    @Override
    public void a(d.l.h.c_2 shareAction) {
        fragment.showToast("分享成功");
    }

    /**
     * 交给接口的默认实现
     */
    @Override
    public void c(d.l.h.c_2 shareAction) {
        i_2.c(this, shareAction);
    }

    /**
     * 分享失败
     *
     * @param throwable   失败原因
     */
    @Override
    public void e(d.l.h.c_2 shareAction, Throwable throwable) {
        fragment.showToast(throwable.getMessage());
    }

    /**
     * 分享取消
     */
    @Override
    public void h(d.l.h.c_2 shareAction) {
        fragment.showToast("分享取消");
    }
}
