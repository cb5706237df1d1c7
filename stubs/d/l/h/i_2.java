// Stand-in for com.hjq.umeng.UmengShare$OnShareListener$-CC (AndroidProject umeng wrapper, obfuscated d.l.h.i), written from its callers.
package d.l.h;

/**
 * The default bodies of h_2.b_2.
 */
public final class i_2 {

    private i_2() {
    }

    /** Default onStart: nothing to do. */
    public static void c(h_2.b_2 listener, c_2 platform) {
    }
}
