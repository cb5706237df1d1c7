// Stand-in for com.tencent.ugc.TXVideoEditer (Tencent LiteAV UGC), written from its callers: there is no video encoder here, so a job ends at once as failed.
package com.tencent.ugc;

import android.content.Context;

public class TXVideoEditer {

    /** Return code of a job that could not run. */
    private static final int CODE_NO_ENCODER = -1;

    private TXVideoGenerateListener listener;

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String videoPath) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    /** No encoder here: the listener hears at once that the job failed. */
    public void generateVideo(int videoCompressed, String videoOutputPath) {
        if (listener != null) {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            result.retCode = CODE_NO_ENCODER;
            result.descMsg = "video encoder is not available in this build";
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
