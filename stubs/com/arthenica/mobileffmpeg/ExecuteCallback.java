// Stand-in for com.arthenica.mobileffmpeg.ExecuteCallback (mobile-ffmpeg), written from its callers.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    /** The command ended with this return code (0 done, 255 cancelled). */
    void apply(long executionId, int returnCode);
}
