// Stand-in for com.hjq.base.action.ClickAction$-CC (AndroidProject), written from its callers.
package d.l.b.m;

import android.view.View;

/**
 * Holds the default body of g_2.onClick (ClickAction.super.onClick).
 */
public final class f_2 {

    private f_2() {
    }

    public static void a(g_2 self, View view) {
    }
}
