// Stand-in for com.tencent.ugc.TXUGCRecord (Tencent LiteAV UGC), written from its callers: a device camera recorder; there is no camera here, so a recording is an empty file written at the path given when it is stopped.
package com.tencent.ugc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;

public final class TXUGCRecord {

    /** Returned when there is no recording to stop or its file cannot be written. */
    private static final int CODE_FAILED = -1;

    private static TXUGCRecord instance;

    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();

    private TXRecordCommon.ITXVideoRecordListener listener;
    /** The file of the recording under way, null when idle. */
    private String videoPath;

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    /** No camera here: the preview stays empty. */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        return 0;
    }

    public void stopCameraPreview() {
    }

    public boolean switchCamera(boolean isFront) {
        return false;
    }

    public int startRecord(String videoPath, String coverPath) {
        this.videoPath = videoPath;
        return 0;
    }

    /** Writes the recording's file and tells the listener that it is complete. */
    public int stopRecord() {
        if (videoPath == null) {
            return CODE_FAILED;
        }
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        videoPath = null;
        try {
            new File(result.videoPath).createNewFile();
            result.retCode = TXRecordCommon.RECORD_RESULT_OK;
        } catch (IOException e) {
            result.retCode = CODE_FAILED;
            result.descMsg = e.getMessage();
        }
        if (listener != null) {
            listener.onRecordComplete(result);
        }
        return 0;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }
}
