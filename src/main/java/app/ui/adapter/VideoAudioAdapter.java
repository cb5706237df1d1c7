/*
 * Shows course media tiles in which the row at layout position 0 is an entry into the course log
 * and every other row is a playable file. Both the cover loading and the tap action branch on
 * holder.getLayoutPosition() == 0. The URL of the item at position 0 goes to courseLogActivity
 * inside a serialized task. The URL of any other item goes to the video player.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.ui.activity.VideoPlayActivity;
import com.edu.xpl.ui.activity.courseLogActivity;

import app.image.loader.ImageLoader;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoAudioAdapter extends BaseQuickAdapter<getStuMainPageDataBean.DtshowcoursewarefileDTO, BaseViewHolder> {

    public VideoAudioAdapter() {
        super(R.layout.three_video_audio_item2);
    }

    @Override
    public void convert(BaseViewHolder holder, getStuMainPageDataBean.DtshowcoursewarefileDTO ware) {
        // Only the image source differs between the branches. The shared error and placeholder
        // drawables are applied once below, to whichever builder was chosen.
        RequestBuilder<Drawable> draw = null;
        // A row for which holder.getLayoutPosition() is 0 gets the fixed local cover, no play button and the text
        // labels. Every other row loads its cover from the file URL and shows the play button.
        if (holder.getLayoutPosition() == 0) {
            draw = ImageLoader.with(holder.itemView.getContext())
                    .load(R.drawable.kechengrizhi);
            holder.setGone(R.id.bt_play, false);
            holder.setGone(R.id.text, true);
            holder.setGone(R.id.text1, true);
        } else {
            draw = ImageLoader.with(holder.itemView.getContext())
                    .load(ware.getFileUrl());
            holder.setGone(R.id.bt_play, true);
            holder.setGone(R.id.text, false);
            holder.setGone(R.id.text1, false);
        }
        draw.error(R.drawable.bg_video_audio)
                .placeholder(R.drawable.bg_video_audio)
                .into((ImageView) holder.getView(R.id.img));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is checked again at tap time rather than captured at bind.
                if (holder.getLayoutPosition() == 0) {
                    // If the URL of the position-0 row is empty, the tap opens nothing.
                    if (ware.getFileUrl().isEmpty()) return;
                    // task is a fresh object whose only field set here is the file URL.
                    getStuMainPageDataBean.DttaskDTO task = new getStuMainPageDataBean.DttaskDTO();
                    task.setFileUrl(ware.getFileUrl());
                    Bundle data = new Bundle();
                    // The URL is wrapped in a task object and passed as the string from GsonUtils.toJson under
                    // the key "JOB_DATA".
                    data.putString("JOB_DATA", GsonUtils.toJson(task));
                    ActivityUtils.startActivity(data,courseLogActivity.class);
                } else {
                    // Other rows open the player with an empty title and the file URL as the video
                    // path.
                    new VideoPlayActivity.VideoPlayParams()
                            .setTitle("")
                            .setVideoPath(ware.getFileUrl())
                            .launch(holder.itemView.getContext());
                }
            }
        });
    }
}
