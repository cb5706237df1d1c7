/*
 * Turns PlayerView's play events into calls on two listener slots. The constructor registers the
 * view as its own OnPlayListener. Each callback then forwards to playerListener (prepared,
 * progress, completion, error) or to controlListener (back click), if that slot is set. Title,
 * source, auto-start and control visibility are thin wrappers over PlayerView setters. Auto-start
 * is read only when a URL is set, so setAutoPlay has to come first.
 */
package com.edu.xpl.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.player.PlayerCallbacks;

/**
 * Player of the works wall pages: a {@link PlayerView} whose events go to a player listener
 * (ready, time, completed, error) and a control listener (back).
 */
public final class cuserPlayerView extends PlayerView implements PlayerView.OnPlayListener {

    @Nullable
    private PlayerListener playerListener;
    @Nullable
    private PlayerListener controlListener;
    /**
     * False by default, so a URL set before setAutoPlay(true) waits to be started.
     */
    private boolean autoPlay;

    public cuserPlayerView(Context context) {
        this(context, null);
    }

    public cuserPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public cuserPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this registration, none of the event overrides below would be called.
        setOnPlayListener(this);
    }

    public void setPlayerListener(@Nullable PlayerListener listener) {
        playerListener = listener;
    }

    public void setControlListener(@Nullable PlayerListener listener) {
        controlListener = listener;
    }

    public void setTitle(CharSequence title) {
        setVideoTitle(title);
        // Null or empty text hides the title area instead of showing it blank.
        setTitleVisible(title != null && title.length() > 0);
    }

    public void setVideoUrl(String url) {
        setVideoSource(url);
        // Checked only here; changing autoPlay later neither starts nor stops the current video.
        if (autoPlay) {
            start();
        }
    }

    /**
     * false: the video waits for start() (or the play button) once loaded.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setControlsVisibility(int visibility) {
        // Only VISIBLE shows the controls; INVISIBLE and GONE both hide them.
        setControlsShown(visibility == VISIBLE);
    }

    @Override
    public void onBackClick(PlayerView view) {
        if (controlListener != null) {
            // Back clicks go to the control listener alone, never to the player listener.
            controlListener.onPlayerBackClick(this);
        }
    }

    @Override
    public void onPrepared(PlayerView view) {
        if (playerListener != null) {
            playerListener.onPlayerReady(this);
        }
    }

    @Override
    public void onCompletion(PlayerView view) {
        if (playerListener != null) {
            playerListener.onPlayerCompleted(this);
        }
    }

    @Override
    public void onProgressUpdate(PlayerView view) {
        if (playerListener != null) {
            playerListener.onPlayerTimeChanged(this);
        }
    }

    @Override
    protected void onPlayError() {
        // The base error handling runs first, and only then is the listener told.
        super.onPlayError();
        if (playerListener != null) {
            playerListener.onPlayerError(this);
        }
    }

    public interface PlayerListener {

        void onPlayerReady(cuserPlayerView view);

        void onPlayerBackClick(cuserPlayerView view);

        /**
         * Each default method hands the call and this listener to PlayerCallbacks, so an
         * implementer must write only onPlayerReady and onPlayerBackClick.
         */
        default void onPlayerSettingsClick(cuserPlayerView view) {
            PlayerCallbacks.onPlayerSettingsClick(this, view);
        }

        default void onPlayerTimeChanged(cuserPlayerView view) {
            PlayerCallbacks.onPlayerTimeChanged(this, view);
        }

        default void onPlayerCompleted(cuserPlayerView view) {
            PlayerCallbacks.onPlayerCompleted(this, view);
        }

        default void onPlayerError(cuserPlayerView view) {
            PlayerCallbacks.onPlayerError(this, view);
        }
    }
}
