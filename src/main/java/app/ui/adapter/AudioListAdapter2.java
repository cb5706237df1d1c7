/*
 * Manages a list of editable audio rows, each with a serial label, a name field, a seek bar, time
 * labels, a play/pause icon and a delete icon. Playback goes through one shared MediaPlayer, and
 * playAudio releases the previous one before it builds another. A play tap resolves the row's
 * address and prepares the player asynchronously. When it is ready, the player starts and a
 * half-second timer begins posting progress to the main thread. Binding, clicks, timer ticks and
 * player callbacks share playingPosition, isPlaying, isPrepared and currentHolder, and
 * releasePlayer resets all of them along with the holder's views. Name edits are written back into
 * the items, while edit and delete taps go to an optional listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AudioListAdapter2 extends BaseListAdapter<AudioListAdapter2.AudioItem> {

    /**
     * Prefix that resolveUrl joins with an item's file name when the item has no full address.
     */
    private static final String COURSE_LOG_URL = "https://media.example/courselog/";

    private MediaPlayer mediaPlayer = null;
    /**
     * -1 means no row owns a player; it is set in playAudio before preparation finishes and is
     * reset by releasePlayer.
     */
    private int playingPosition = -1;
    /**
     * True only between a start call and the next pause or release; bind, click and tick code all
     * read it.
     */
    private boolean isPlaying = false;
    /**
     * False while the player prepares, so a tap on its row waits instead of starting it.
     */
    private boolean isPrepared = false;
    /**
     * The holder whose views show the playing row; cleared on release or when this holder is
     * rebound to a different row.
     */
    private AudioHolder currentHolder;
    /**
     * Timer tasks run on their own thread, so this main-looper handler moves each tick onto the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one timer is live at a time, because startProgress cancels the previous one first.
     */
    private Timer progressTimer;
    private AudioActionListener listener;

    public interface AudioActionListener {
        void onItemEdit(int position);

        void onItemDelete(int position);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public AudioItem getItemAt(int position) {
        return getItem(position);
    }

    public AudioListAdapter2(Context context) {
        super(context);
    }

    /**
     * Integer division truncates and minutes are not capped, for example 125999 ms gives 125 s and
     * "02:05", while 3600000 ms gives "60:00".
     */
    private String formatTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * The item getters return "" for null, so the emptiness checks also cover null; an empty
     * result makes playAudio show a toast and return.
     */
    private String resolveUrl(AudioItem item) {
        if (!TextUtils.isEmpty(item.getUrl())) {
            return item.getUrl();
        }
        // 没有完整地址时，用文件名拼接课程日志地址
        if (!TextUtils.isEmpty(item.getFileName())) {
            return COURSE_LOG_URL + item.getFileName();
        }
        return "";
    }

    /**
     * Receives currentHolder and playingPosition as they are when preparation completes, so a row
     * scrolled off screen passes a null holder and only gets its views filled by a later bind or
     * tick.
     */
    private void onAudioPrepared(AudioHolder holder, int position, MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        isPlaying = true;
        isPrepared = true;

        if (holder != null) {
            holder.seekBar.setMax(mediaPlayer.getDuration());
            holder.totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
            holder.playPauseIcon.setImageResource(R.drawable.icon_zt);
        }
        startProgress(position);
    }

    /**
     * Clears state and rebinds every row so whichever holder shows the finished item returns to
     * the stopped look.
     */
    private void onAudioCompleted(MediaPlayer mp) {
        isPlaying = false;
        playingPosition = -1;
        releasePlayer();
        notifyDataSetChanged();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    public boolean onPlayError(MediaPlayer mp, int what, int extra) {
        return showPlayError(mp, what, extra);
    }

    private boolean showPlayError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(getContext(), "音频播放失败", Toast.LENGTH_SHORT).show();
        releasePlayer();
        return true;
    }

    private void playAudio(String url, int position, AudioHolder holder) {
        // Releasing first stops and resets any other row, keeping only one row playing.
        releasePlayer();

        if (TextUtils.isEmpty(url)) {
            // A null holder means no caller view to report to, so the missing address is ignored
            // silently.
            if (holder != null) {
                Toast.makeText(getContext(), "暂无可播放的音频地址", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        mediaPlayer = new MediaPlayer();
        // State is recorded before preparation, so a second tap on this row finds isPrepared false
        // and waits instead of creating another player.
        playingPosition = position;
        currentHolder = holder;
        isPlaying = false;

        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(mp -> onAudioPrepared(currentHolder, playingPosition, mp));

            mediaPlayer.setOnCompletionListener(mp -> onAudioCompleted(mp));

            mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayError(mp, what, extra));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "音频播放失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            releasePlayer();
        }
    }

    private void releasePlayer() {
        // The timer is stopped before the player is released so no new tick is scheduled against a
        // player that is about to go away.
        stopTimer();
        if (currentHolder != null) {
            currentHolder.playPauseIcon.setImageResource(R.drawable.icon_play2);
            currentHolder.seekBar.setProgress(0);
            currentHolder.currentTimeText.setText("00:00");
            currentHolder.totalTimeText.setText("00:00");
            currentHolder = null;
        }
        if (mediaPlayer != null) {
            // Errors from stop or release are swallowed so the fields below are still cleared.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
        isPlaying = false;
        isPrepared = false;
        playingPosition = -1;
    }

    /**
     * Public entry for callers to stop playback; release below does the same full reset.
     */
    public void stopPlayback() {
        releasePlayer();
    }

    public void release() {
        releasePlayer();
    }

    private void startProgress(int position) {
        // Ticks start immediately and repeat every 500 ms; each task captures the row position it
        // was started for.
        stopTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The player is read on the main thread, where it is also released. The position
                // check drops ticks that belong to a row that is no longer the one playing.
                handler.post(() -> {
                    if (mediaPlayer != null && isPlaying && playingPosition == position) {
                        updateProgress(position, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                    }
                });
            }

            // Runs on the main thread from the posted runnable and checks the row again before
            // touching views.
            private void updateProgress(int playPosition, int totalDuration, int currentPosition) {
                // currentHolder is null while no holder shows the playing row.
                if (currentHolder != null && playingPosition == playPosition) {
                    currentHolder.seekBar.setMax(totalDuration);
                    currentHolder.seekBar.setProgress(currentPosition);
                    currentHolder.currentTimeText.setText(formatTime(currentPosition));
                    currentHolder.totalTimeText.setText(formatTime(totalDuration));
                }
            }
        }, 0, 500);
    }

    private void stopTimer() {
        if (progressTimer != null) {
            // Cancelling stops future ticks, but runnables already posted to the handler can still
            // run, which is why the posted code rechecks the player and position.
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * This keeps playingPosition on the same item when an earlier row is removed. For example, if
     * row 3 is playing and row 1 is removed, playingPosition becomes 2 and the progress timer
     * follows it. Removing the playing row stops playback first.
     */
    public void removeItem(int position) {
        if (playingPosition == position) {
            stopPlayback();
        } else if (playingPosition > position) {
            playingPosition--;
            if (isPlaying) {
                // The timer captured the old index; without restarting, the position check would
                // drop every tick for the shifted row.
                startProgress(playingPosition);
            }
        }
        // Deletion comes after the index adjustment so playingPosition already matches the
        // shortened list.
        deleteItem(position);
    }

    @NonNull
    @Override
    public AudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates its own layout by resource id in its constructor.
        return new AudioHolder();
    }

    public void setListener(AudioActionListener listener) {
        this.listener = listener;
    }

    /**
     * One row's data; getters never return null, and a serial of zero or less means none is chosen
     * yet.
     */
    public static class AudioItem {
        private String name;
        private int serial;
        private int titleRes;
        private String url;
        private String fileName;

        public int getTitleRes() {
            return titleRes;
        }

        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public String getFileName() {
            return TextUtils.isEmpty(fileName) ? "" : fileName;
        }

        public int getSerial() {
            return serial;
        }

        public String getUrl() {
            return TextUtils.isEmpty(url) ? "" : url;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setSerial(int serial) {
            this.serial = serial;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public final class AudioHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        public final TextView serialText;

        public final EditText nameEdit;
        public final SeekBar seekBar;
        public final TextView currentTimeText;
        public final TextView totalTimeText;
        public final ImageView playPauseIcon;
        public final ImageView deleteIcon;

        public final NameTextWatcher nameWatcher;

        /**
         * Views are looked up once; the single watcher is reused across binds and retargeted by
         * position.
         */
        public AudioHolder() {
            super(R.layout.item_edit_audio);
            serialText = findViewById(R.id.tv_serial);
            nameEdit = findViewById(R.id.et_audio_name);
            seekBar = findViewById(R.id.sb_audio);
            currentTimeText = findViewById(R.id.tv_current_time);
            totalTimeText = findViewById(R.id.tv_total_time);
            playPauseIcon = findViewById(R.id.iv_play_pause);
            deleteIcon = findViewById(R.id.iv_delete);

            nameWatcher = new NameTextWatcher();
        }

        @Override
        public void onBindView(int position) {
            AudioItem item = getItem(position);

            // A serial of zero or less shows a "choose 1 to 10" prompt in a different color
            // resource.
            serialText.setText(item.getSerial() > 0 ? String.valueOf(item.getSerial()) : "请选择1~10");
            serialText.setTextColor(item.getSerial() > 0 ? getContext().getResources().getColor(R.color.common_text_color) : getContext().getResources().getColor(R.color.home_color_7));

            // Without detaching first, setText would fire the watcher with its previous position
            // and copy this row's name into the row the holder showed before.
            nameEdit.removeTextChangedListener(nameWatcher);
            nameEdit.setText(item.getName());
            // Puts the cursor at the end of the restored name.
            nameEdit.setSelection(nameEdit.getText().length());
            nameWatcher.setPosition(position);
            nameEdit.addTextChangedListener(nameWatcher);

            // The playing row restores its progress from the live player and becomes the holder
            // the timer updates.
            if (playingPosition == position && isPlaying) {
                playPauseIcon.setImageResource(R.drawable.icon_zt);
                if (mediaPlayer != null) {
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
                }
                currentHolder = this;
            } else {
                playPauseIcon.setImageResource(R.drawable.icon_play2);
                seekBar.setProgress(0);
                currentTimeText.setText("00:00");
                totalTimeText.setText("00:00");
                // A paused or preparing row stays the one the timer updates; a holder reused for
                // another row stops being it.
                if (playingPosition == position) {
                    currentHolder = this;
                } else if (currentHolder == this) {
                    currentHolder = null;
                }
            }

            // Listeners are set on every bind and read getViewHolderPosition when fired, so they
            // act on the row's current index.
            playPauseIcon.setOnClickListener(v -> onPlayClick(v));

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek, and only on the row that owns the player; programmatic
                    // progress updates are ignored.
                    if (fromUser && mediaPlayer != null && playingPosition == getViewHolderPosition()) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            serialText.setOnClickListener(v -> onEditClick(v));
            deleteIcon.setOnClickListener(v -> onDeleteClick(v));
        }

        private void onPlayClick(View v) {
            int adapterPosition = getViewHolderPosition();
            // Tapping the same row while its player exists toggles pause and resume without
            // preparing again; while it still prepares, the tap waits. Any other row starts a new
            // player.
            if (playingPosition == adapterPosition && mediaPlayer != null) {
                if (isPlaying) {
                    mediaPlayer.pause();
                    isPlaying = false;
                    playPauseIcon.setImageResource(R.drawable.icon_play2);
                    // Stopping ticks on pause leaves the bar at its paused value; this holder
                    // stays currentHolder for the resume.
                    stopTimer();
                } else if (isPrepared) {
                    mediaPlayer.start();
                    isPlaying = true;
                    playPauseIcon.setImageResource(R.drawable.icon_zt);
                    startProgress(adapterPosition);
                }
            } else {
                // A different row, or no player yet, prepares a new player for this row.
                playAudio(resolveUrl(getItem(adapterPosition)), adapterPosition, this);
            }
        }

        private void onEditClick(View v) {
            // Taps are ignored when no listener is set.
            if (listener != null) {
                listener.onItemEdit(getViewHolderPosition());
            }
        }

        private void onDeleteClick(View v) {
            if (listener != null) {
                listener.onItemDelete(getViewHolderPosition());
            }
        }
    }

    public class NameTextWatcher implements TextWatcher {
        /**
         * -1 until the first bind, so text changes before that are not written anywhere.
         */
        private int position = -1;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (position < 0) {
                return;
            }
            // A null item is skipped and the edit is not stored.
            AudioItem audioItem = getItem(position);
            if (audioItem != null) {
                audioItem.setName(editable.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int end, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int end, int count) {
        }
    }
}
