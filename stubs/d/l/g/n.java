// Stand-in for com.hjq.toast.ToastParams (Toaster, obfuscated d.l.g.n), written from its callers.
package d.l.g;

/**
 * What a toast is about to show, as handed to a d.l.g.r.c_2 interceptor.
 */
public class n {

    /** The text. */
    public CharSequence d;
}
