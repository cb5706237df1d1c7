package app.ui.fragment;

import com.blankj.utilcode.util.ToastUtils;

import d.c.a.a.a_2;

import java.io.File;

/**
 * Shows download feedback for VideoPlayFragment. f shows a progress dialog, e dismisses it, a
 * toasts success and d toasts the error message. Percentage updates in b are ignored.
 */
public class DownloadResultListener implements d.l.d.l.c_2 {

    private final VideoPlayFragment fragment;

    public DownloadResultListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 交给接口的默认实现
     */
    @Override
    public void c(File file, long downloadedByteNum, long totalByteNum) {
        d.l.d.l.b_2.a(this, file, downloadedByteNum, totalByteNum);
    }

    @Override
    public void b(File file, int progress) {

    }

    /**
     * 下载完成
     *
     * @param file 下载的文件对象
     */
    @Override
    public void a(File file) {
        ToastUtils.showShort("下载完成");
    }

    /**
     * 下载错误
     *
     * @param file 下载的文件对象
     * @param e    错误对象
     */
    @Override
    public void d(File file, Exception e) {
        ToastUtils.showShort(a_2.g("下载失败：")
                .append(e.getMessage())
                .toString());
    }

    /**
     * 关闭对话框
     *
     * @param file 下载的文件对象
     */
    @Override
    public void e(File file) {
        fragment.dismissDialog();
    }

    /**
     * 显示下载中的对话框
     *
     * @param file 下载的文件对象
     */
    @Override
    public void f(File file) {
        fragment.showDialog("正在下载...");
    }
}
