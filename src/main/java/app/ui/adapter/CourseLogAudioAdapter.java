/*
 * Lists course-log media items as audio rows and forwards user actions to two optional callbacks
 * set from outside. Each row has a file name, a play/pause button and a seek bar. The adapter
 * reports only the adapter position of the row that was touched and keeps no playback state, so
 * the code handling the callbacks must drive the player and any progress shown. bind fills in only
 * the file name and wires the listeners. While a callback is unset, the matching taps or drags do
 * nothing.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.courseLogDetailsBean;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;
import androidx.annotation.NonNull;

public final class CourseLogAudioAdapter extends BaseListAdapter<courseLogDetailsBean.DtkcmediaDTO> {

    /**
     * Null until setPlayPauseListener is called. onPlayClicked reads it at tap time, so it can be
     * set after rows are already bound.
     */
    private OnPlayClickListener playPauseListener;
    private OnSeekListener seekListener;

    public CourseLogAudioAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AudioViewHolder();
    }

    public void setPlayPauseListener(OnPlayClickListener listener) {
        playPauseListener = listener;
    }

    public interface OnPlayClickListener {
        /**
         * position is the value that bind received for the tapped row.
         */
        void onPlayClick(int position);
    }

    public void setSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    public interface OnSeekListener {
        /**
         * progress is the SeekBar value in the bar's own range. It is reported only for changes
         * the user made.
         */
        void onSeek(int position, int progress);
    }

    public final class AudioViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {
        private final TextView tvFileName;
        private final ImageView ivPlayPause;
        private final SeekBar sbAudio;
        private final TextView tvCurrentTime;
        private final TextView tvTotalTime;

        /**
         * Inflates the row layout through super and looks up each child view once, so bind only
         * has to set content and listeners.
         */
        private AudioViewHolder() {
            super(R.layout.item_course_log_two);
            tvFileName = findViewById(R.id.tv_file_name);  // 初始化文件名TextView
            ivPlayPause = findViewById(R.id.btn_play_pause);
            sbAudio = findViewById(R.id.sb_audio);
            tvCurrentTime = findViewById(R.id.tv_current_time);
            tvTotalTime = findViewById(R.id.tv_total_time);
        }

        @Override
        public void bind(int position) {
            // 设置音频文件名
            courseLogDetailsBean.DtkcmediaDTO item = getItem(position);
            tvFileName.setText(item.getFileName());  // 设置文件名文本

            // The lambda captures the position given to this bind call. A later bind of the
            // recycled holder replaces it with a listener for the new position.
            ivPlayPause.setOnClickListener(v -> onPlayClicked(position, v));

            // Setting a new change listener on each bind also drops the one left by the previous
            // item. The fromUser check keeps programmatic setProgress calls, such as a player
            // moving the bar, from coming back as seeks.
            sbAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        private void onPlayClicked(int position, View v) {
            if (playPauseListener != null) {
                playPauseListener.onPlayClick(position);
            }
        }
    }
}
