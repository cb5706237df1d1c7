// Stand-in for com.arthenica.mobileffmpeg.FFmpeg (mobile-ffmpeg), written from its callers: there is no ffmpeg here, so no command runs.
package com.arthenica.mobileffmpeg;

import java.util.concurrent.atomic.AtomicLong;

public final class FFmpeg {

    /** Return code of a command that could not run. */
    private static final int RETURN_CODE_FAILED = 1;

    private static final AtomicLong executionIds = new AtomicLong();

    private FFmpeg() {
    }

    /** The command cannot run here, so it ends at once as failed. */
    public static long executeAsync(String command, ExecuteCallback callback) {
        long executionId = executionIds.incrementAndGet();
        callback.apply(executionId, RETURN_CODE_FAILED);
        return executionId;
    }
}
