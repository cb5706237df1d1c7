/*
 * Static handlers with empty bodies for the four player listener events. Each receives the
 * listener itself and the player view, so a listener can delegate any event here that it leaves
 * unhandled.
 */
package app.player;

import com.edu.xpl.widget.cuserPlayerView;

/**
 * Default bodies of {@link cuserPlayerView.PlayerListener}: the events need no handling.
 */
public final class PlayerCallbacks {

    private PlayerCallbacks() {
    }

    public static void onPlayerSettingsClick(cuserPlayerView.PlayerListener self, cuserPlayerView view) {
    }

    public static void onPlayerTimeChanged(cuserPlayerView.PlayerListener self, cuserPlayerView view) {
    }

    public static void onPlayerCompleted(cuserPlayerView.PlayerListener self, cuserPlayerView view) {
    }

    public static void onPlayerError(cuserPlayerView.PlayerListener self, cuserPlayerView view) {
    }
}
