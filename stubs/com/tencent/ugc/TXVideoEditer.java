// Stand-in for com.tencent.ugc.TXVideoEditer (Tencent LiteAV UGC), written from its callers: there is no video encoder here, so a job writes a copy of the input as its output.
package com.tencent.ugc;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TXVideoEditer {

    /** Return code of a job that could not write its output. */
    private static final int CODE_FAILED = -1;

    private TXVideoGenerateListener listener;
    private String videoPath;

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    /** Copies the input to the output, then tells the listener its progress and the result. */
    public void generateVideo(int videoCompressed, String videoOutputPath) {
        TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        try {
            File output = new File(videoOutputPath);
            output.getParentFile().mkdirs();
            Files.copy(new File(videoPath).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (listener != null) {
                listener.onGenerateProgress(1f);
            }
        } catch (IOException e) {
            result.retCode = CODE_FAILED;
            result.descMsg = e.getMessage();
        }
        if (listener != null) {
            listener.onGenerateComplete(result);
        }
    }

    public void cancel() {
    }

    public void release() {
        listener = null;
    }

    public interface TXVideoGenerateListener {

        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }
}
