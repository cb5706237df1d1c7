// Stand-in for com.arthenica.mobileffmpeg.Config (mobile-ffmpeg), written from its callers: there is no ffmpeg here.
package com.arthenica.mobileffmpeg;

public final class Config {

    private Config() {
    }

    /** The output of the last command; no command runs here. */
    public static String getLastCommandOutput() {
        return "ffmpeg is not available in this build";
    }
}
