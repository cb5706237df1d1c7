package app.ui.dialog;

import d.l.b.f_2;

/**
 * Default bodies of {@link MenuDialog.OnListener}.
 */
public final class MenuDialogDefaults {

    private MenuDialogDefaults() {
    }

    /** Cancelling the menu does nothing by default. */
    public static void onBind(MenuDialog.OnListener self, f_2 dialog) {
    }
}
