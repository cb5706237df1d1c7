/*
 * Lists audio files, one row per item, with a play/pause button and, for the row marked as
 * playing, a seek bar and elapsed and total time labels. Button taps and user drags of the seek
 * bar are handed, with the row position, to the listeners given to the constructor.
 * setPlayingPosition picks the expanded row, while the button icon follows the service's own
 * playing index and state. Each view holder runs its own one-second loop that reads duration and
 * position from the service. The adapter starts that loop when it binds or reattaches the playing
 * row and stops it when any row is detached.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.courseLogDetailsBean;
import com.edu.xpl.ui.service.AudioPlayService;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {
    /**
     * Kept as passed, not copied here, and read by position on every bind, so changes to the list
     * appear only after a notify call.
     */
    private List<courseLogDetailsBean.DtkcmediaDTO> items;
    private Context context;
    private OnPlayClickListener playClickListener;
    private RecyclerView recyclerView;
    private Handler handler;
    private Runnable progressRunnable;
    private Runnable pendingTask;
    private OnSeekListener seekListener;
    /**
     * Adapter position of the row that shows the seek bar and times; -1 matches no position, so
     * every row stays collapsed.
     */
    private int playingPosition = -1;
    /**
     * May be null; rows then always show the play icon, and the holders' loops skip their updates.
     */
    private AudioPlayService playService;

    public AudioListAdapter(Context context, List<courseLogDetailsBean.DtkcmediaDTO> items, OnPlayClickListener listener, OnSeekListener seekListener, AudioPlayService playService) {
        this.context = context;
        this.items = items;
        this.playClickListener = listener;
        this.seekListener = seekListener;
        this.playService = playService;
        // The no-argument Handler takes the Looper of the constructing thread, so the adapter has
        // to be created on a thread that has one, normally the main thread.
        this.handler = new Handler();
    }

    // 定义点击播放事件的监听器
    public interface OnPlayClickListener {
        void onPlayClick(int position);
    }

    // 定义进度调整事件的监听器
    public interface OnSeekListener {
        void onSeek(int position, int progress);
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_log_two, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        courseLogDetailsBean.DtkcmediaDTO item = items.get(position);
        holder.fileNameView.setText(item.getFileName());

        // Only the playing row is expanded; bind also restarts this holder's loop with the current
        // position and service.
        if (position == playingPosition) {
            holder.playPauseButton.setImageResource(R.drawable.zt);
            holder.seekBar.setVisibility(View.VISIBLE);
            holder.totalTimeView.setVisibility(View.VISIBLE);
            holder.currentTimeView.setVisibility(View.VISIBLE);
            holder.bind(position, playService);
        } else {
            holder.playPauseButton.setImageResource(R.drawable.bf_1);
            holder.seekBar.setVisibility(View.GONE);
            holder.totalTimeView.setVisibility(View.GONE);
            holder.currentTimeView.setVisibility(View.GONE);
        }

        // This check runs last and decides the icon, overriding the one set above. Example:
        // playingPosition 2 with the service at index 2 but paused shows the play icon next to a
        // visible seek bar.
        if (playService != null && playService.getPlayingIndex() == position) {
            if (playService.isPlaying()) {
                holder.playPauseButton.setImageResource(R.drawable.zt);
            } else {
                holder.playPauseButton.setImageResource(R.drawable.bf_1);
            }
        } else {
            holder.playPauseButton.setImageResource(R.drawable.bf_1);
        }

        // The lambda keeps the position of this binding, so rows must be rebound after items move
        // or a tap reports the old index.
        holder.playPauseButton.setOnClickListener(v -> {
            if (playClickListener != null) {
                playClickListener.onPlayClick(position);
            }
        });

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the loop's own setProgress calls, so only drags reach the
                // listener, with progress on the percentage scale the loop writes.
                if (fromUser && seekListener != null) {
                    seekListener.onSeek(position, progress);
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

    @Override
    public int getItemCount() {
        // items must be non-null from construction on.
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AudioViewHolder holder) {
        // A row shown again from the cache is not bound again, so the playing row's loop restarts
        // here.
        if (holder.getLayoutPosition() == playingPosition) {
            holder.bind(playingPosition, playService);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AudioViewHolder holder) {
        // A row leaving the list, to be recycled, cached or rebound, stops polling the service.
        holder.stopProgressUpdates();
    }

    /**
     * bind sets position and playService, which the holder's runnable reads on every tick; the
     * holder's own handler carries only this row's loop.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView playPauseButton;
        public TextView fileNameView;
        public SeekBar seekBar;
        public TextView currentTimeView;
        public TextView totalTimeView;
        private ProgressHandler handler;
        private Runnable progressRunnable;
        private int position;
        private AudioPlayService playService;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            playPauseButton = itemView.findViewById(R.id.btn_play_pause);
            fileNameView = itemView.findViewById(R.id.tv_file_name);
            seekBar = itemView.findViewById(R.id.sb_audio);
            currentTimeView = itemView.findViewById(R.id.tv_current_time);
            totalTimeView = itemView.findViewById(R.id.tv_total_time);
            handler = new ProgressHandler(this);
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // The loop always reposts itself every 1000 ms, even when playService is null
                    // or another index is playing. Only stopProgressUpdates ends it, which the
                    // adapter calls when the row leaves the list.
                    if (playService != null) {
                        if (playService.getPlayingIndex() == position) {
                            int duration = playService.getDuration();
                            int currentPosition = playService.getCurrentPosition();
                            // Percent played, truncated: 45000 ms of 180000 gives 0.25 × 100 = 25.
                            // A duration of 0 makes the float division give NaN, which casts to 0,
                            // or Infinity, which casts to Integer.MAX_VALUE and is clamped to the
                            // bar's maximum; nothing throws.
                            seekBar.setProgress((int) ((float) currentPosition / duration * 100));
                            totalTimeView.setText(formatDuration(duration));
                            currentTimeView.setText(formatDuration(currentPosition));
                        }
                    }
                    handler.postDelayed(this, 1000);
                }
            };
        }

        public void bind(int position, AudioPlayService playService) {
            this.position = position;
            this.playService = playService;
            // Removing any pending run first keeps at most one loop per holder, even when bind is
            // called twice, as on bind and then on attach.
            stopProgressUpdates();
            // The first tick comes one second later, so until then a rebound row shows whatever
            // bar position and times it had before.
            handler.postDelayed(progressRunnable, 1000);
        }

        public void stopProgressUpdates() {
            handler.removeCallbacks(progressRunnable);
        }

        public void release() {
            stopProgressUpdates();
        }

        /**
         * Milliseconds to mm:ss with minutes not capped at 60: 3725000 ms is 3725 s, so 62 minutes
         * and 5 seconds, shown as 62:05.
         */
        private String formatDuration(int duration) {
            int seconds = duration / 1000;
            int minutes = seconds / 60;
            seconds = seconds % 60;
            return String.format("%02d:%02d", minutes, seconds);
        }

        // 持有 ViewHolder 弱引用的 Handler
        public static class ProgressHandler extends Handler {
            private final WeakReference<AudioViewHolder> viewHolderRef;

            public ProgressHandler(AudioViewHolder viewHolder) {
                viewHolderRef = new WeakReference<>(viewHolder);
            }

            @Override
            public void handleMessage(Message msg) {
                AudioViewHolder viewHolder = viewHolderRef.get();
            }
        }
    }

    private void notifyPlayClick(int position, View itemView) {
        if (playClickListener != null) {
            playClickListener.onPlayClick(position);
        }
    }

    private void startProgressUpdates(AudioViewHolder holder, int position) {
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (playService != null) {
                    if (playService.getPlayingIndex() == position) {
                        int duration = playService.getDuration();
                        int currentPosition = playService.getCurrentPosition();
                        holder.seekBar.setProgress((int) ((float) currentPosition / duration * 100));
                        holder.totalTimeView.setText(formatDuration(duration));
                        holder.currentTimeView.setText(formatDuration(currentPosition));
                    }
                }
                handler.postDelayed(this, 1000);
            }
        };

        handler.postDelayed(progressRunnable, 1000);
    }

    /**
     * Clears only the adapter's own handler; each row's loop runs on its holder's handler and ends
     * through onViewDetachedFromWindow or the holder's own stop calls.
     */
    public void cancelProgressUpdates() {
        if (progressRunnable != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private String formatDuration(int duration) {
        int seconds = duration / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * A full rebind collapses the previous row and expands the new one, starting its loop; -1
     * collapses every row.
     */
    public void setPlayingPosition(int position) {
        this.playingPosition = position;
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
