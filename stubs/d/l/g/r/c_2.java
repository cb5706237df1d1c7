// Stand-in for com.hjq.toast.config.IToastInterceptor (Toaster, obfuscated d.l.g.r.c), written from its callers.
package d.l.g.r;

import d.l.g.n;

/**
 * Sees each toast before it shows; returning true stops the toast.
 */
public interface c_2 {

    boolean a(n params);
}
