// Stand-in for com.tencent.ugc.TXVideoEditConstants (Tencent LiteAV UGC), written from its callers.
package com.tencent.ugc;

public final class TXVideoEditConstants {

    private TXVideoEditConstants() {
    }

    /** The end of a video job: retCode 0 when done, else an error. */
    public static final class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static final class TXVideoInfo {
        /** ms */
        public long duration;
    }
}
