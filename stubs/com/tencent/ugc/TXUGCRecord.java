// Stand-in for com.tencent.ugc.TXUGCRecord (Tencent LiteAV UGC), written from its callers: a device camera recorder; there is no camera here, so preview and recording do not start.
package com.tencent.ugc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public final class TXUGCRecord {

    /** Returned when the camera cannot be used. */
    private static final int CODE_NO_CAMERA = -1;

    private static TXUGCRecord instance;

    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    /** Nothing is ever recorded, so the listener is not kept. */
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
    }

    /** No camera here: the preview stays empty. */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        return CODE_NO_CAMERA;
    }

    public void stopCameraPreview() {
    }

    public boolean switchCamera(boolean isFront) {
        return false;
    }

    /** No camera here: recording does not start. */
    public int startRecord(String videoPath, String coverPath) {
        return CODE_NO_CAMERA;
    }

    /** Nothing is being recorded, so there is nothing to stop. */
    public int stopRecord() {
        return CODE_NO_CAMERA;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }
}
