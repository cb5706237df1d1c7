package app.action;

/**
 * Bodies of the DialogActions default methods (no-ops).
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void selectItem(DialogActions self, int position) {
    }

    public static void setTitle(DialogActions self, CharSequence title) {
    }
}
