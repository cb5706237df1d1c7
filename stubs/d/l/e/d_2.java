// Stand-in for the companion of com.hjq.permissions.OnPermissionCallback (XXPermissions $-CC), written from its callers.
package d.l.e;

import java.util.List;

public final class d_2 {

    private d_2() {
    }

    /** Default onDenied: nothing to do. */
    public static void a(e_2 self, List<String> permissions, boolean never) {
    }
}
