/*
 * Lists course media items. Each row loads the item's URL as its thumbnail and, when tapped, opens
 * VideoPlayActivity with that URL.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.courseLogDetailsBean;
import com.edu.xpl.ui.activity.VideoPlayActivity;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 *
 * desc   : 音频视频
 */
public class CourseVideoAdapter extends BaseQuickAdapter<courseLogDetailsBean.DtshowcoursewareDTO, BaseViewHolder> {

    public CourseVideoAdapter() {
        super(R.layout.three_video_audio_item);
    }

    @Override
    public void convert(BaseViewHolder holder, courseLogDetailsBean.DtshowcoursewareDTO item) {
        // The same drawable serves as placeholder and error image, so a URL that yields no image
        // still shows a background.
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getUrl())
                .placeholder(R.drawable.bg_video_audio)
                .error(R.drawable.bg_video_audio)
                .into((ImageView) holder.getView(R.id.img));

        // The listener is set on every convert, so a recycled row's listener is replaced and acts
        // on the item last bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.getUrl())) {
                    return;
                }

                // The title is the text after the last "/": "a/b/c.mp4" gives "c.mp4", and a URL
                // with no slash gives -1 + 1 = 0, so the whole URL.
                new VideoPlayActivity.VideoPlayParams()
                        .setTitle(item.getUrl().substring(item.getUrl().lastIndexOf("/")+1,item.getUrl().length()))
                        .setVideoPath(item.getUrl())
                        .launch(holder.itemView.getContext());
            }
        });
    }
}
