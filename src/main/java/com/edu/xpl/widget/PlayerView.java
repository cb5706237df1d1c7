/*
 * Video player built entirely in code: a black FrameLayout stacks a VideoView under a translucent
 * title bar at the top and a control bar at the bottom. The view is its own prepare, completion,
 * error and seek-bar listener. While playing, a runnable posted every second moves the time label
 * and seek bar and tells the owner through OnPlayListener. setLifecycleOwner ties pausing,
 * restoring the position and releasing the player to the owner's lifecycle. Positions are
 * milliseconds, and the seek bar's max is the duration, so its progress is a position directly.
 */
package com.edu.xpl.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Locale;

/**
 * Video player: a VideoView with a title bar (back, title) and a control bar (play/pause, time,
 * seek bar). Its owner hears prepare, completion and progress through {@link OnPlayListener}.
 */
public class PlayerView extends FrameLayout implements LifecycleEventObserver,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SeekBar.OnSeekBarChangeListener {

    /** Progress is reported once a second while playing. */
    private static final int REFRESH_TIME = 1000;

    private final VideoView videoView;
    private final LinearLayout titleBar;
    private final TextView titleView;
    private final LinearLayout controlBar;
    private final TextView playView;
    private final TextView playTimeView;
    private final SeekBar seekBar;
    private final TextView totalTimeView;

    @Nullable
    private OnPlayListener listener;
    /**
     * Whether the owner wants the title bar, kept apart from whether the bars are shown so
     * setControlsShown can combine both.
     */
    private boolean titleVisible = true;
    private boolean seekEnabled = true;
    /**
     * getDuration returns 0 until onPrepared sets this; setVideoSource clears it.
     */
    private boolean prepared;
    /**
     * Position saved at ON_PAUSE and restored at ON_RESUME; 0 means nothing to restore.
     */
    private int pausedPosition;

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts even when not playing; pause, completion, error, a seek drag or destroy
            // remove it.
            if (videoView.isPlaying()) {
                refreshProgress();
                if (listener != null) {
                    listener.onProgressUpdate(PlayerView.this);
                }
            }
            postDelayed(this, REFRESH_TIME);
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // E.g. 30 px at density 3.
        int padding = dp(10);

        videoView = new VideoView(context);
        // Added first, so the bars added after it draw above the picture.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // Black at 40% alpha, so the picture shows through the bar.
        titleBar.setBackgroundColor(0x66000000);
        TextView backView = newText(context, "\u2190");
        backView.setTextSize(20);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(v -> onBackClick());
        titleBar.addView(backView);
        titleView = newText(context, null);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take the space left after the back arrow and
        // ellipsize at its end.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controlBar = new LinearLayout(context);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x66000000);
        controlBar.setPadding(padding, 0, padding, 0);
        playView = newText(context, "\u25B6");
        playView.setTextSize(18);
        playView.setPadding(0, padding, padding, padding);
        // Toggles on the real playing state, not on the label shown.
        playView.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        controlBar.addView(playView);
        playTimeView = newText(context, formatTime(0));
        controlBar.addView(playTimeView);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        // Weight 1 lets the seek bar fill the width between the two time labels.
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        totalTimeView = newText(context, formatTime(0));
        controlBar.addView(totalTimeView);
        addView(controlBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap on the picture shows or hides the bars.
        setOnClickListener(v -> {
            // Toggles on the control bar; the title bar follows, subject to titleVisible.
            setControlsShown(controlBar.getVisibility() != VISIBLE);
            if (listener != null) {
                listener.onPlayerTap(this);
            }
        });
    }

    private TextView newText(Context context, @Nullable CharSequence text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setText(text);
        return view;
    }

    private int dp(int value) {
        // Truncates, e.g. 10 dp at density 2.625 gives 26 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * The view pauses with the owner and releases the player when the owner is destroyed.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // The observer removes itself again at ON_DESTROY.
        owner.getLifecycle().addObserver(this);
    }

    public void setOnPlayListener(@Nullable OnPlayListener listener) {
        this.listener = listener;
    }

    public void setVideoTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setVideoSource(String source) {
        // Cleared before the empty check, so an empty source also leaves the view unprepared with
        // getDuration at 0.
        prepared = false;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Absolute file paths go to setVideoPath; anything else, such as an http URL or a content
        // URI, is parsed as a URI.
        if (source.startsWith("/")) {
            videoView.setVideoPath(source);
        } else {
            videoView.setVideoURI(Uri.parse(source));
        }
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        // The title bar shows only while the control bar is shown, so turning the title on never
        // shows it alone.
        titleBar.setVisibility(visible && controlBar.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /**
     * false: the viewer can only watch, the seek bar cannot be dragged.
     */
    public void setPlaybackMode(boolean seekEnabled) {
        this.seekEnabled = seekEnabled;
        // A disabled bar cannot be dragged; onStopTrackingTouch also checks the flag before
        // seeking.
        seekBar.setEnabled(seekEnabled);
    }

    public void start() {
        videoView.start();
        // The label switches to the pause symbol while playing; the play triangle returns in pause
        // and onCompletion.
        playView.setText("\u2016");
        // Removing before posting keeps a single refresh loop if start is called while already
        // playing.
        removeCallbacks(refreshRunnable);
        postDelayed(refreshRunnable, REFRESH_TIME);
    }

    public void pause() {
        videoView.pause();
        playView.setText("\u25B6");
        removeCallbacks(refreshRunnable);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Seeks to a position in milliseconds.
     */
    public void setProgress(int progress) {
        int duration = getDuration();
        // Clamps, e.g. duration 60000 and progress 90000 give 60000, and a negative value gives 0;
        // before preparation the duration is 0, so there is no upper limit.
        if (duration > 0 && progress > duration) {
            progress = duration;
        }
        videoView.seekTo(Math.max(progress, 0));
        // Updates the label and bar at once instead of waiting for the next tick.
        refreshProgress();
    }

    /**
     * The position played in milliseconds.
     */
    public int getProgress() {
        // Read straight from the VideoView, without the prepared check getDuration uses.
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    protected void setControlsShown(boolean shown) {
        controlBar.setVisibility(shown ? VISIBLE : GONE);
        titleBar.setVisibility(shown && titleVisible ? VISIBLE : GONE);
    }

    protected void onBackClick() {
        if (listener != null) {
            listener.onBackClick(this);
        }
    }

    /**
     * A source that cannot be played: its message shows over the picture.
     */
    protected void onPlayError() {
        // The failure message replaces the title and the bars are forced visible, so the message
        // can be seen.
        titleView.setText("视频播放失败");
        setControlsShown(true);
    }

    private void refreshProgress() {
        int position = videoView.getCurrentPosition();
        playTimeView.setText(formatTime(position));
        // Valid as a position because onPrepared set the bar's max to the duration.
        seekBar.setProgress(position);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        int duration = videoView.getDuration();
        // A negative duration clamps the max to 0.
        seekBar.setMax(Math.max(duration, 0));
        totalTimeView.setText(formatTime(duration));
        refreshProgress();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        playView.setText("\u25B6");
        removeCallbacks(refreshRunnable);
        refreshProgress();
        // The bars are shown at the end, so the play button is at hand for a replay.
        setControlsShown(true);
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        removeCallbacks(refreshRunnable);
        onPlayError();
        // Returning true marks the error handled, so VideoView shows no dialog of its own and does
        // not call the completion listener.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the label here; refreshProgress sets the label itself when it moves
        // the bar.
        if (fromUser) {
            playTimeView.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticker during a drag, so it does not move the thumb under the finger.
        removeCallbacks(refreshRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekEnabled) {
            // With seeking off nothing is sought, and the thumb is put back on the next tick.
            videoView.seekTo(seekBar.getProgress());
        }
        // The ticker restarts only if the video is still playing; a paused video stays paused.
        if (isPlaying()) {
            postDelayed(refreshRunnable, REFRESH_TIME);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // Only seeks back; playback does not restart until play is pressed.
                if (pausedPosition > 0) {
                    videoView.seekTo(pausedPosition);
                    pausedPosition = 0;
                }
                break;
            case ON_PAUSE:
                if (isPlaying()) {
                    // Saved only while playing, so a paused video is not sought again; pause runs
                    // either way to reset the icon and stop the ticker.
                    pausedPosition = getProgress();
                }
                pause();
                break;
            case ON_DESTROY:
                removeCallbacks(refreshRunnable);
                // Releases the VideoView's player along with the owner.
                videoView.stopPlayback();
                owner.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on: 125000 gives "02:05".
     */
    public static String formatTime(int time) {
        // E.g. 3725000 ms is 3725 s: 1 h, 2 min, 5 s, giving "01:02:05"; a negative time gives
        // "00:00".
        int seconds = Math.max(time, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * The owner must implement the first four callbacks; the tap and orientation callbacks have
     * empty defaults.
     */
    public interface OnPlayListener {

        void onBackClick(PlayerView view);

        void onPrepared(PlayerView view);

        void onCompletion(PlayerView view);

        /**
         * Called once a second while playing, after the time label and seek bar have been updated.
         */
        void onProgressUpdate(PlayerView view);

        /**
         * The picture was tapped (the view itself shows or hides its bars).
         */
        default void onPlayerTap(PlayerView view) {
        }

        /**
         * The screen orientation changed.
         */
        default void onOrientationChange(PlayerView view) {
        }
    }
}
