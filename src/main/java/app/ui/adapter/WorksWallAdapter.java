/*
 * Fills student-work cards in a BaseQuickAdapter with a title built from grade, class and student
 * name, a description, a like count, a thumbnail loaded from the video URL and a round avatar. The
 * play button sends items without a video URL to ShareUtils.launchChannelsFeedMiniProgram with
 * their feed id, and hands the rest to a WorkPlayListener.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetStuOpusListBean;

import app.event.ShareUtils;
import app.image.loader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

public class WorksWallAdapter extends BaseQuickAdapter<GetStuOpusListBean.DtopusData, BaseViewHolder> {


    public interface WorkPlayListener {
        void onPlayItem(GetStuOpusListBean.DtopusData data,int position);

    }

    /**
     * Used by the play button only for items with a video URL; it has to be set before such a tap.
     */
    private WorkPlayListener itemListener;



    public WorksWallAdapter(List<GetStuOpusListBean.DtopusData> data) {
        // Every row uses the item_list_works_wall layout.
        super(R.layout.item_list_works_wall, data);
    }



    @Override
    public void convert(BaseViewHolder holder, GetStuOpusListBean.DtopusData item) {
        // The title joins grade name, class name, the class suffix and the student name with no
        // separators.
        holder.setText(R.id.tv_name, item.getGradeName() + item.getClassName() + "班" + item.getStudentName())
                .setText(R.id.tv_desc, item.getDescription())
                .setText(R.id.tv_zan_num, String.valueOf(item.getLikeCount()))
        ;


        // Works without a video URL get the bg_video_audio placeholder; others show i_zhanwei
        // while the thumbnail loads.
        ImageLoader.with( holder.itemView.getContext())
                .asBitmap()
                    .load(item.getVideoUrl())
                    .placeholder(TextUtils.isEmpty(item.getVideoUrl()) ? R.drawable.bg_video_audio : R.drawable.i_zhanwei)
                .into((ImageView) holder.getView(R.id.img));

        // Centre-crop runs before circle-crop, so the avatar fills a round frame without being
        // squashed.
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getAvatarUrl())
                .placeholder(R.drawable.tx)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into((ImageView) holder.getView(R.id.img_tx));

        // A new click listener is set on every bind, replacing the one left on a recycled view.
        holder.getView(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(item.getVideoUrl())){
                    ShareUtils.launchChannelsFeedMiniProgram(mContext,item.getFeedId());
                }else{
                    // The layout position is read at tap time, so it reflects the row's current
                    // place in the list.
                    itemListener.onPlayItem(item,holder.getLayoutPosition());
                }

            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setItemListener(WorkPlayListener listener) {
        this.itemListener = listener;
    }

}
