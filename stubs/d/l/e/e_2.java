// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions, obfuscated name), written from its callers.
package d.l.e;

import java.util.List;

public interface e_2 {

    /** onGranted: the granted permissions, all = every asked permission was granted. */
    void b(List<String> permissions, boolean all);

    /** onDenied: the denied permissions, never = denied for good ("don't ask again"). */
    default void a(List<String> permissions, boolean never) {
        d_2.a(this, permissions, never);
    }
}
