package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Default bodies of {@link MenuDialog.OnListener}.
 */
public final class MenuDialogDefaults {

    private MenuDialogDefaults() {
    }

    /** Cancelling the menu does nothing by default. */
    public static void onBind(MenuDialog.OnListener self, BaseDialog dialog) {
    }
}
