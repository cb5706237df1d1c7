package app.action;

import com.hjq.bar.TitleBar;

/**
 * Body of the fragments' default title-bar left click (a no-op).
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    public static void onTitleBarLeftClick(Object self, TitleBar titleBar) {
    }
}
