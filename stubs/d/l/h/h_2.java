// Stand-in for com.hjq.umeng.UmengShare (AndroidProject umeng wrapper, obfuscated d.l.h.h), written from its callers.
package d.l.h;

/**
 * Holds the listener of a share's outcome.
 */
public final class h_2 {

    private h_2() {
    }

    /** OnShareListener: the outcome of a share on a platform. */
    public interface b_2 {

        /** The share succeeded. */
        void a(c_2 platform);

        /** The share started. */
        default void c(c_2 platform) {
            i_2.c(this, platform);
        }

        /** The share failed. */
        void e(c_2 platform, Throwable throwable);

        /** The share was cancelled. */
        void h(c_2 platform);
    }
}
