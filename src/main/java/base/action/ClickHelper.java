package base.action;

import android.view.View;

/**
 * Body of the click action's default onClick (a no-op), like d.l.b.m.f_2.a.
 */
public final class ClickHelper {

    private ClickHelper() {
    }

    public static void handleClick(Object self, View view) {
    }
}
