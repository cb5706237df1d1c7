/*
 * Compresses a video with FFmpeg while a non-cancelable loading dialog is on screen. The
 * constructor shows the dialog, and compressVideo starts the FFmpeg command asynchronously from a
 * new thread. The FFmpeg callback posts the return code as a message to this Handler, which
 * handles it on the thread whose Looper it was created on. handleMessage dismisses the dialog,
 * calls the listener on code 0 and shows a toast for other codes except 255. setListener must be
 * called before a successful result arrives, because the listener is called without a null check.
 */
package app.event;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.arthenica.mobileffmpeg.Config;
import com.blankj.utilcode.util.ToastUtils;

import app.ui.dialog.LoadingDialog;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.hjq.base.BaseDialog;

public class FfmpegCompressHandler extends Handler {

    private Context context;
    private CompletionListener listener;

    private BaseDialog progressDialog;

    public FfmpegCompressHandler(Context context) {
        this.context = context;
        // The dialog appears as soon as the handler is constructed, before any compression starts,
        // and only handleMessage dismisses it.
        progressDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .setMessage("压缩中...")
                .setCancelable(false)
                .create();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public FfmpegCompressHandler setListener(CompletionListener listener) {
        this.listener = listener;
        return this;
    }

    public static void queryEncoders() {
        // Diagnostic only: it prints the full encoder list and whether libx264 appears in it;
        // return code 255 is treated as a cancelled command.
        FFmpeg.executeAsync("-encoders", new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == 0) {
                    String encoders = Config.getLastCommandOutput();
                    System.out.println("可用编码器列表: " + encoders);

                    if (encoders.contains("libx264")) {
                        System.out.println("libx264 编码器可用");
                    } else {
                        System.out.println("libx264 编码器不可用");
                    }
                } else if (returnCode == 255) {
                    System.out.println("命令执行取消");
                } else {
                    System.out.println(String.format("命令执行失败，错误信息: %s", Config.getLastCommandOutput()));
                }
            }
        });
    }

    public void compressVideo(String inputPath, String outputPath) {
        new Thread(new Runnable () {
            @Override
            public void run () {
                // Re-encodes the video with libx264 using the fastest preset; CRF 28 is above
                // x264's default of 23, which trades quality for a smaller file.
                String command = " -i " + inputPath + " -c:v libx264 -preset ultrafast -crf 28 " + outputPath;
                FFmpeg.executeAsync(command, new ExecuteCallback() {
                    @Override
                    public void apply(long executionId, int returnCode) {
                        // The callback may run on another thread, so the return code travels in a
                        // message with what 0 and arg1 set to the code, and the work continues on
                        // the handler's thread.
                        Message message = new Message();
                        message.what = 0;
                        message.arg1  = returnCode;
                        sendMessage(message);
                    }
                });
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Code 0 means success. Code 255 means cancelled and stays silent. Any other code
            // shows a toast and prints FFmpeg's last output for diagnosis.
            if (msg.arg1 == 0) {
                listener.onFinished();
            } else if (msg.arg1 != 255) {
                // 255 表示命令被取消，不提示
                ToastUtils.showShort("压缩失败");
                String errorMessage = Config.getLastCommandOutput();
                System.out.println("FFmpeg 执行日志: " + errorMessage);
            }
        }
    }

    public interface CompletionListener {
        void onFinished();
    }
}
