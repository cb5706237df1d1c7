/*
 * Bound service that plays a list of recordings through one MediaPlayer at a time. A client binds,
 * takes the service from PlayBinder, sets the list and listeners, then calls play for a single
 * item or playFrom to continue to the end. startItem replaces the player and prepares it
 * asynchronously; the prepared callback starts playback and the periodic position report.
 * playStateListener hears the position every 10 s, on pause and at each item's end, and
 * playControlListener hears when playFrom moves to the next item.
 */
package com.edu.xpl.ui.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.edu.xpl.http.api.courseLogDetailsBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  课程录音播放：绑定后播放一个列表，播完一条接着下一条（playFrom）
 */
public final class AudioPlayService extends Service {

    /** While playing, the position is reported this often. */
    private static final long REPORT_INTERVAL = 10_000;

    private final PlayBinder binder = new PlayBinder();
    /**
     * Main-looper handler, so reportRunnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<courseLogDetailsBean.DtkcmediaDTO> playList = new ArrayList<>();

    private MediaPlayer player;
    private boolean prepared;
    /**
     * -1 until the first startItem; it keeps the last index after the player is released.
     */
    private int currentIndex = -1;
    /** Set by playFrom: at the end of an item the next one starts. */
    private boolean playAll;
    /** A seek asked for before the item is prepared. */
    private int pendingSeek = -1;
    private String kid;

    private PlayStateListener playStateListener;
    private PlayControlListener playControlListener;

    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            reportPlaying();
            // Reports first, then reposts itself, so it repeats until a removeCallbacks cancels
            // it.
            handler.postDelayed(this, REPORT_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // releasePlayer also cancels the pending report.
        releasePlayer();
        super.onDestroy();
    }

    public void setPlayList(List<courseLogDetailsBean.DtkcmediaDTO> list) {
        // Replaces the list rather than appending; a null list leaves it empty. A player already
        // running keeps playing its item.
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void setPlayControlListener(PlayControlListener listener) {
        this.playControlListener = listener;
    }

    /**
     * Plays one item.
     */
    public void play(int index) {
        playAll = false;
        startItem(index);
    }

    /**
     * Plays from the item to the end of the list.
     */
    public void playFrom(int index) {
        playAll = true;
        startItem(index);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            // Cancels the timer and reports once, so the listener gets the position where playback
            // stopped.
            handler.removeCallbacks(reportRunnable);
            reportPlaying();
        }
    }

    public void resume() {
        // Only a prepared, paused player is resumed; before preparation the prepared listener
        // starts playback itself.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.postDelayed(reportRunnable, REPORT_INTERVAL);
        }
    }

    public void seekTo(int position) {
        if (player == null) {
            return;
        }
        // MediaPlayer can only seek once prepared, so an earlier seek is stored and applied in the
        // prepared listener.
        if (prepared) {
            player.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPlayingIndex() {
        return getCurrentIndex();
    }

    public int getDuration() {
        // Returns 0 until prepared and after release.
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    private void startItem(int index) {
        // An out-of-range index, including any index on an empty list, is ignored and the current
        // player keeps going.
        if (index < 0 || index >= playList.size()) {
            return;
        }
        // Releasing first keeps a single MediaPlayer and cancels the old item's report timer;
        // clearing pendingSeek stops a seek meant for the old item reaching the new one.
        releasePlayer();
        currentIndex = index;
        pendingSeek = -1;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // Seeks before start, so playback begins at the requested spot.
            if (pendingSeek >= 0) {
                mp.seekTo(pendingSeek);
                pendingSeek = -1;
            }
            mp.start();
            handler.postDelayed(reportRunnable, REPORT_INTERVAL);
        });
        player.setOnCompletionListener(mp -> onItemCompleted());
        player.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener and a failed item does not advance a playFrom chain.
            releasePlayer();
            return true;
        });
        try {
            player.setDataSource(playList.get(index).getUrl());
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // A bad URL or state leaves no player, while currentIndex still names the failed item.
            releasePlayer();
        }
    }

    private void onItemCompleted() {
        handler.removeCallbacks(reportRunnable);
        reportPlaying();
        // E.g. with three items, playFrom(1): after item 1 ends, 2 < 3 starts item 2; after item 2
        // ends, 3 < 3 is false and playback stops.
        if (playAll && currentIndex + 1 < playList.size()) {
            startItem(currentIndex + 1);
            if (playControlListener != null) {
                // startItem has already set currentIndex to the new item, so the listener receives
                // the next position.
                playControlListener.onPositionChanged(currentIndex);
            }
        }
    }

    private void reportPlaying() {
        // Guards against no item started yet and against a list shortened by setPlayList.
        if (playStateListener != null && currentIndex >= 0 && currentIndex < playList.size()) {
            playStateListener.onPlayingChanged(playList.get(currentIndex).getId(), getCurrentPosition(), currentIndex);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(reportRunnable);
        // Cleared before release so the getters return 0 and isPlaying false from here on.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public final class PlayBinder extends Binder {

        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }

    /**
     * The item being played and how far, in ms.
     */
    public interface PlayStateListener {
        void onPlayingChanged(int audioId, int progress, int position);
    }

    /**
     * The list moved on to the item at position.
     */
    public interface PlayControlListener {
        void onPositionChanged(int position);
    }
}
