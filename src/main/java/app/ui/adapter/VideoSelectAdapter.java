/*
 * Shows videos in a two-column grid, each cell with a thumbnail, check mark, duration and file
 * size. The check mark shows whether the cell's video is in the list passed to the constructor. To
 * update the marks, the caller changes that list and rebinds.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ui.activity.VideoSelectActivity;
import com.edu.xpl.widget.PlayerView;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import app.util.FormatUtils;
import core.base.BaseRecyclerAdapter;

import java.util.List;

/**
 *
 * desc   : 视频适配器
 */
public final class VideoSelectAdapter extends BaseListAdapter<VideoSelectActivity.VideoBean> {

    /**
     * Held by reference, not copied, so additions and removals made by the caller show on the next
     * bind.
     */
    private final List<VideoSelectActivity.VideoBean> videos;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoBean> videos) {
        super(context);
        this.videos = videos;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Two spans, so cells are laid out two per row.
        return new GridLayoutManager(context, 2);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder();
    }

    public final class VideoViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView imageView;
        private final CheckBox checkBox;
        private final TextView durationText;
        private final TextView sizeText;

        private VideoViewHolder() {
            super(R.layout.video_select_item);
            imageView = findViewById(R.id.iv_video_select_image);
            checkBox = findViewById(R.id.iv_video_select_check);
            durationText = findViewById(R.id.tv_video_select_duration);
            sizeText = findViewById(R.id.tv_video_select_size);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position) {
            VideoSelectActivity.VideoBean video = getItem(position);
            // The video file path itself is handed to the image loader to draw the thumbnail.
            ImageLoader.with(getContext())
                    .load(video.getVideoPath())
                    .into(imageView);
            // The check state is set on every bind, ticked or not, so a reused cell drops the
            // previous video's mark. contains relies on VideoBean's equals.
            checkBox.setChecked(videos.contains(getItem(position)));
            durationText.setText(PlayerView.formatTime((( int ) video.getVideoDuration())));
            sizeText.setText(FormatUtils.formatFileSize(video.getVideoSize()));
        }
    }
}
