// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions), written from its callers; the work is done by d.l.e.l_2.
package com.hjq.permissions;

import android.content.Context;

import d.l.e.e_2;
import d.l.e.l_2;

import java.util.List;

public final class XXPermissions {

    private final l_2 mRequest;

    private XXPermissions(Context context) {
        mRequest = l_2.N(context);
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!l_2.isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            mRequest.o(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        mRequest.q(new e_2() {
            @Override
            public void b(List<String> permissions, boolean all) {
                callback.onGranted(permissions, all);
            }

            @Override
            public void a(List<String> permissions, boolean never) {
                callback.onDenied(permissions, never);
            }
        });
    }
}
