// Stand-in for com.arthenica.mobileffmpeg.FFmpeg (mobile-ffmpeg, obfuscated d.d.a.h), written from its callers: there is no ffmpeg here, so no command runs.
package d.d.a;

import java.util.concurrent.atomic.AtomicLong;

public final class h_2 {

    /** Return code of a command that could not run. */
    private static final int RETURN_CODE_FAILED = 1;

    private static final AtomicLong executionIds = new AtomicLong();

    private h_2() {
    }

    /** executeAsync: the command cannot run here, so it ends at once as failed. */
    public static long g(String command, g_2 callback) {
        long executionId = executionIds.incrementAndGet();
        callback.a(executionId, RETURN_CODE_FAILED);
        return executionId;
    }
}
