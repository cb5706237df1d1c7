// Stand-in for com.arthenica.mobileffmpeg.ExecuteCallback (mobile-ffmpeg, obfuscated d.d.a.g), written from its callers.
package d.d.a;

public interface g_2 {

    /** apply: the command ended with this return code (0 done, 255 cancelled). */
    void a(long executionId, int returnCode);
}
