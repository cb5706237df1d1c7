/*
 * Forwards MediaPlayer error callbacks, with the player and both error codes, to
 * AudioListAdapter2.onPlayError.
 */
package app.ui.adapter;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioListAdapter2 adapter;

    public MediaErrorListener(AudioListAdapter2 audioListAdapter) {
        this.adapter = audioListAdapter;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.adapter.onPlayError(mediaPlayer, what, extra);
        // Returning true reports the error as handled, so the player does not also call its
        // completion listener.
        return true;
    }
}
