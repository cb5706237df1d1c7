// Stand-in for com.tencent.ugc.TXRecordCommon (Tencent LiteAV UGC), written from its callers.
package com.tencent.ugc;

import android.os.Bundle;

public final class TXRecordCommon {

    public static final int VIDEO_QUALITY_HIGH = 2;
    public static final int RECORD_RESULT_OK = 0;

    private TXRecordCommon() {
    }

    /** Settings of a simple recording. */
    public static final class TXUGCSimpleConfig {
        public int videoQuality;
        public boolean isFront;
        /** ms */
        public int minDuration;
        /** ms */
        public int maxDuration;
        public boolean touchFocus;
    }

    /** The end of a recording: retCode RECORD_RESULT_OK and the file, or an error. */
    public static final class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
    }

    public interface ITXVideoRecordListener {

        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }
}
