/*
 * Lists final exam score entries, each with an audio clip that plays in place, through one
 * MediaPlayer field held by the adapter, so starting a clip first releases the previous one. A tap
 * on a row's play button either pauses or resumes the clip that row already owns, or resets the
 * shared player and starts the new row's clip with an asynchronous prepare. Once prepared, a Timer
 * ticks every 500 ms and posts to the main looper, which draws progress into currentHolder, the
 * holder now bound to the playing row. Binding restores the controls from the shared state, and
 * resetPlayer clears both the player and the controls of the holder that showed it.
 */
package app.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetMyFinExamScoreBean;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class GradeAudioAdapter extends BaseListAdapter<GetMyFinExamScoreBean.DtscoreDTO> {

  /**
   * The one player shared by all rows; null when nothing is loaded.
   */
  private MediaPlayer player = null;
  /**
   * Adapter position of the row that owns the player, or -1 when none does.
   */
  private int playingPosition = -1;
  /**
   * True while the clip plays, false while paused or idle; binding and the timer read it to pick
   * the icon and to skip ticks.
   */
  private boolean isPlaying = false;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private Timer playTimer;
  /**
   * Holder currently showing the playing row, the target of progress ticks and of the reset in
   * resetPlayer; binding sets or clears it as holders are recycled.
   */
  private GradeAudioHolder currentHolder;

  public GradeAudioAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public GradeAudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new GradeAudioHolder();
  }

  public final class GradeAudioHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {
    private ShapeTextView gradeLevel;
    private TextView selectTime;
    private TextView fileName;
    private TextView currentTime;
    private TextView totalTime;
    private ImageView playButton;
    private SeekBar seekBar;
    private ShapeLinearLayout audioLayout;
    private TextView numberOne;
    private TextView teacherContent;
    private TextView numberTwo;
    private TextView kgContent;

    private GradeAudioHolder() {
      super(R.layout.my_grade_item);
      bindViews();
    }

    private void bindViews() {
      gradeLevel = findViewById(R.id.tv_grade_levle);
      selectTime = findViewById(R.id.tv_select_time);
      audioLayout = findViewById(R.id.layout_mainaudio);
      fileName = findViewById(R.id.tv_file_name);
      seekBar = findViewById(R.id.sb_audio);
      currentTime = findViewById(R.id.tv_current_time);
      totalTime = findViewById(R.id.tv_total_time);
      playButton = findViewById(R.id.btn_play_pause);
      numberOne = findViewById(R.id.tv_num1);
      teacherContent = findViewById(R.id.tv_teacher_content);
      numberTwo = findViewById(R.id.tv_num2);
      kgContent = findViewById(R.id.tv_kg_content);
    }

    @Override
    public void onBindView(int position) {
      gradeLevel.setText(getItem(position).getGradeLevel());
      selectTime.setText(getItem(position).getSelectTime());
      teacherContent.setText(getItem(position).getTeacherContent());
      kgContent.setText(getItem(position).getKgContent());
      String audioUrl = getItem(position).getAudioUrl();

      // Defaults come first, so a recycled holder never keeps the progress or times of the row it
      // showed before.
      seekBar.setProgress(0);
      currentTime.setText("00:00");
      totalTime.setText("00:00");
      currentTime.setVisibility(View.GONE);
      totalTime.setVisibility(View.GONE);
      playButton.setImageResource(R.drawable.icon_play2);

      // Only the row that owns the player reads its live duration and position, and it becomes
      // currentHolder so that later ticks draw into this holder.
      if (playingPosition == position && player != null) {
        playButton.setImageResource(isPlaying ? R.drawable.icon_zt : R.drawable.icon_play2);
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(player.getCurrentPosition());
        currentTime.setText(formatMillis(player.getCurrentPosition()));
        totalTime.setText(formatMillis(player.getDuration()));
        currentTime.setVisibility(View.VISIBLE);
        totalTime.setVisibility(View.VISIBLE);
        currentHolder = this;
      } else if (currentHolder == this) {
        // A holder reused for another row no longer shows the track.
        currentHolder = null;
      }

      // The listener captures the bound position and URL, so a tap acts on the row as it was at
      // this binding.
      playButton.setOnClickListener(v -> onPlayClick(position, audioUrl, v));

      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // Only user drags on the playing row seek; the timer's own setProgress calls arrive with
          // fromUser false and so cause no seek.
          if (fromUser && player != null && playingPosition == position) {
            player.seekTo(progress);
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
      });
    }

    private void onPlayClick(int position, String audioUrl, View v) {
      // A tap on the owning row toggles: pausing also cancels the timer so the progress stays
      // still, and resuming starts a fresh timer.
      if (playingPosition == position) {
        if (isPlaying) {
          player.pause();
          isPlaying = false;
          playButton.setImageResource(R.drawable.icon_play2);
          cancelProgressTimer();
        } else {
          player.start();
          isPlaying = true;
          playButton.setImageResource(R.drawable.icon_zt);
          startProgressTimer(currentTime, totalTime, getHolderPosition(), seekBar);
        }
      } else {
        // resetPlayer must come first: it clears the previous holder's controls and sets
        // playingPosition to -1, so the new position and holder are set only after it.
        resetPlayer();
        playingPosition = position;
        currentHolder = GradeAudioHolder.this;
        playButton.setImageResource(R.drawable.icon_zt);
        currentTime.setVisibility(View.VISIBLE);
        totalTime.setVisibility(View.VISIBLE);
        isPlaying = true;
        playAudio(audioUrl, currentTime, totalTime, getHolderPosition(), seekBar, playButton);
      }
    }
  }

  /**
   * Creates a new player for the URL. Playback starts only in startPlayback, once the asynchronous
   * prepare finishes, and the completion listener returns everything to idle when the clip ends.
   */
  private void playAudio(String audioUrl, TextView currentTime, TextView totalTime, int position, SeekBar seekBar, ImageView playButton) {
    player = new MediaPlayer();
    try {
      player.setDataSource(audioUrl);
      player.prepareAsync();
      player.setOnPreparedListener(mediaPlayer -> startPlayback(seekBar, currentTime, totalTime, position, mediaPlayer));
      player.setOnCompletionListener(this::onPlaybackEnded);
    } catch (Exception e) {
      // Errors are printed and not rethrown; the row returns to idle.
      e.printStackTrace();
      resetPlayer();
    }
  }

  /**
   * Runs on prepare: starts the clip, sets the seek bar range to its duration in milliseconds so
   * progress values map directly, then starts the ticks.
   */
  private void startPlayback(SeekBar seekBar, TextView currentTime, TextView totalTime, int position, MediaPlayer mediaPlayer) {
    mediaPlayer.start();
    seekBar.setMax(mediaPlayer.getDuration());
    startProgressTimer(currentTime, totalTime, position, seekBar);
  }

  /**
   * The clip reached its end: the player is released and the row's controls go back to the play
   * icon with hidden times.
   */
  private void onPlaybackEnded(MediaPlayer mediaPlayer) {
    isPlaying = false;
    playingPosition = -1;
    resetPlayer();
  }

  /**
   * Lets code outside the adapter end playback and release the player, using the same reset as a
   * row change.
   */
  public void stop() {
    resetPlayer();
  }

  /**
   * Clears the shown controls first, then stops the ticks before the player is released and set to
   * null.
   */
  private void resetPlayer() {
    if (currentHolder != null) {
      currentHolder.playButton.setImageResource(R.drawable.icon_play2);
      currentHolder.seekBar.setProgress(0);
      currentHolder.currentTime.setVisibility(View.GONE);
      currentHolder.totalTime.setVisibility(View.GONE);
    }
    cancelProgressTimer();
    if (player != null) {
      player.stop();
      player.release();
      player = null;
    }
    // With the player gone no row owns it, so a later tap starts a new one.
    playingPosition = -1;
    isPlaying = false;
  }

  private void startProgressTimer(TextView currentTime, TextView totalTime, int position, SeekBar seekBar) {
    // Only one timer runs at a time; a second start replaces the first.
    cancelProgressTimer();
    playTimer = new Timer();
    // Ticks with no delay and then every 500 ms.
    playTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        // This runs on the Timer thread, which only posts; the player is read on the main looper,
        // where it is also released, and drawn on the holder now showing the playing row.
        mainHandler.post(() -> {
          // A tick posted before a reset, pause or row change still runs here. It returns when the
          // player is gone, paused, owned by another row, or shown in no holder.
          if (player == null || !isPlaying || position != playingPosition || currentHolder == null) return;
          updateProgress(position, currentHolder.seekBar, player.getCurrentPosition(), currentHolder.currentTime, currentHolder.totalTime, player.getDuration());
        });
      }

      private void updateProgress(int position, SeekBar seekBar, int current, TextView currentTime, TextView totalTime, int duration) {
        if (position == playingPosition) {
          seekBar.setProgress(current);
          currentTime.setText(formatMillis(current));
          totalTime.setText(formatMillis(duration));
        }
      }
    }, 0, 500);
  }

  private void cancelProgressTimer() {
    if (playTimer != null) {
      playTimer.cancel();
      playTimer = null;
    }
  }

  /**
   * Renders milliseconds as minutes and seconds, dropping fractions: 125000 gives 125 seconds, so
   * "02:05"; minutes are not capped, so 3725000 gives "62:05".
   */
  private String formatMillis(int millis) {
    int totalSeconds = millis / 1000;
    int minutes = totalSeconds / 60;
    int seconds = totalSeconds % 60;
    return String.format(Locale.US, "%02d:%02d", minutes, seconds);
  }
}
