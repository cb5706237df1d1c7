// Stand-in for com.tencent.ugc.TXVideoInfoReader (Tencent LiteAV UGC), written from its callers: there is no video reader here.
package com.tencent.ugc;

import android.content.Context;

public final class TXVideoInfoReader {

    private static TXVideoInfoReader instance;

    private TXVideoInfoReader() {
    }

    public static synchronized TXVideoInfoReader getInstance(Context context) {
        if (instance == null) {
            instance = new TXVideoInfoReader();
        }
        return instance;
    }

    /** No reader here: the file's info is unknown (null). */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String videoPath) {
        return null;
    }
}
