package app.ui.fragment;

import com.blankj.utilcode.util.ToastUtils;

import common.util.AppUtils;
import com.hjq.http.listener.OnDownloadListener;

import java.io.File;

/**
 * Shows download feedback for VideoPlayFragment. onStart shows a progress dialog, onEnd dismisses
 * it, onComplete toasts success and onError toasts the error message. Percentage updates in
 * onProgress are ignored.
 */
public class DownloadResultListener implements OnDownloadListener {

    private final VideoPlayFragment fragment;

    public DownloadResultListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 交给接口的默认实现
     */
    @Override
    public void onByte(File file, long downloadedByteNum, long totalByteNum) {
        OnDownloadListener.super.onByte(file, downloadedByteNum, totalByteNum);
    }

    @Override
    public void onProgress(File file, int progress) {

    }

    /**
     * 下载完成
     *
     * @param file 下载的文件对象
     */
    @Override
    public void onComplete(File file) {
        ToastUtils.showShort("下载完成");
    }

    /**
     * 下载错误
     *
     * @param file 下载的文件对象
     * @param e    错误对象
     */
    @Override
    public void onError(File file, Exception e) {
        ToastUtils.showShort(AppUtils.newStringBuilder("下载失败：")
                .append(e.getMessage())
                .toString());
    }

    /**
     * 关闭对话框
     *
     * @param file 下载的文件对象
     */
    @Override
    public void onEnd(File file) {
        fragment.dismissDialog();
    }

    /**
     * 显示下载中的对话框
     *
     * @param file 下载的文件对象
     */
    @Override
    public void onStart(File file) {
        fragment.showDialog("正在下载...");
    }
}
