package base.action;

import android.view.View;

/**
 * Body of ClickAction's default onClick (a no-op).
 */
public final class ClickHelper {

    private ClickHelper() {
    }

    public static void handleClick(Object self, View view) {
    }
}
