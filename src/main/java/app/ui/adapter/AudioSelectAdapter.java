/*
 * Shows a list of audio items, each row with a name, an info line followed by the duration, and a
 * check mark on the item whose path equals the selected path. setSelectedPath stores the path and
 * rebinds all rows, and each row compares its item's path against it while binding.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 音频选择
 */
public final  class AudioSelectAdapter extends BaseListAdapter<AudioSelectAdapter.AudioItem> {

    /**
     * Never null, because setSelectedPath maps null to this starting value; onBindView passes it
     * to equals.
     */
    private String selectedPath = "";
    public String getSelectedPath() {
        return selectedPath;
    }

    public static class AudioItem {
        private String path;
        private String name;
        private String duration;

        private String  info;

        public AudioItem(String path, String name, String info, long duration) {
            this.path = path;
            this.name = name;
            this.info = info;
            // Formatted once here, so rows show only the text and the raw milliseconds are not
            // kept.
            this.duration = formatDuration(duration);
        }

        /**
         * Hours appear only from 60 minutes up: 3725000 ms is 3725 s, 62 minutes, so 1 h 2 min 5 s
         * and 01:02:05; 0 or a negative value gives 00:00.
         */
        private static String formatDuration(long duration) {
            if (duration <= 0) return "00:00";

            long seconds = duration / 1000;
            long minutes = seconds / 60;
            seconds = seconds % 60;

            if (minutes >= 60) {
                long hours = minutes / 60;
                minutes = minutes % 60;
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                return String.format("%02d:%02d", minutes, seconds);
            }
        }
        public String getName() { return name; }

        public String getDuration() { return duration; }

        public String getInfo() { return info; }

        public String getPath() {return path; }
    }
    public AudioSelectAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AudioSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioSelectViewHolder();
    }

    public void setSelectedPath(String path) {
        this.selectedPath = path != null ? path : "";
        notifyDataSetChanged();
    }

    public final class AudioSelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView infoView;
        private final ImageView checkedView;

        private AudioSelectViewHolder() {
            super(R.layout.audio_select_item);

            nameView = findViewById(R.id.tv_audio_name);
            infoView = findViewById(R.id.tv_audio_info);
            checkedView = findViewById(R.id.iv_audio_checked);
        }

        @Override
        public void onBindView(int position) {
            AudioItem item = getItem(position);
            nameView.setText(item.getName());
            infoView.setText(item.getInfo()+"  "+item.getDuration());
            // Each item's path must be non-null for equals; INVISIBLE keeps the mark's space so
            // the text does not shift between rows.
            checkedView.setVisibility(item.getPath().equals(selectedPath) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
