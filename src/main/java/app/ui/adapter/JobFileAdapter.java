/*
 * Binds attachment rows, each showing a file name and a thumbnail loaded from the file URL. A tap
 * on the thumbnail opens the file according to its fileType. Type 0 opens an image preview, and
 * types 1 and 2 both open VideoPlayActivity with the file name as title. Any other type is handed
 * to the system as an ACTION_VIEW intent.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.finshRetellJobDetailBean;
import com.edu.xpl.ui.activity.ImagePreviewActivity;
import com.edu.xpl.ui.activity.VideoPlayActivity;

import app.image.loader.ImageLoader;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class JobFileAdapter extends BaseQuickAdapter<finshRetellJobDetailBean.DtpigaiDTO.PigaifileDTO, BaseViewHolder> {

    public JobFileAdapter( ) {
        super(R.layout.item_pf_job);
    }

    @Override
    public void convert(BaseViewHolder holder, finshRetellJobDetailBean.DtpigaiDTO.PigaifileDTO pigaifileDTO) {
        holder.setText(R.id.tv_file_name, pigaifileDTO.getFileName());
        ImageLoader.with(holder.itemView.getContext())
                .load(pigaifileDTO.getFileUrl())
                .placeholder(R.drawable.icon_filei3)
                .into((ImageView) holder.getView(R.id.img_file));
        // Types 1 and 2 count as playable. setGone with true shows the play overlay, so for
        // example type 0 leaves it gone.
        boolean isVideo = (pigaifileDTO.getFileType() == 1 | pigaifileDTO.getFileType() == 2);
        holder.setGone(R.id.img_play, isVideo);
        // The listener is replaced on each bind and captures this row's item, so a tap always acts
        // on the item last bound to the row.
        holder.getView(R.id.img_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pigaifileDTO.getFileType() == 0) {
                    ImagePreviewActivity.start(holder.itemView.getContext(), pigaifileDTO.getFileUrl());
                } else if (pigaifileDTO.getFileType() == 1) {
                    ///播放视频
                    VideoPlayActivity.VideoPlayParams params = new VideoPlayActivity.VideoPlayParams();
                    // Type 1 uses the file URL as the video path for VideoPlayActivity.
                    params.setTitle(pigaifileDTO.getFileName())
                            .setVideoPath(pigaifileDTO.getFileUrl())
                            .launch(holder.itemView.getContext());
                } else if (pigaifileDTO.getFileType() == 2) {
                    ///播放音频
                    VideoPlayActivity.VideoPlayParams params = new VideoPlayActivity.VideoPlayParams();
                    // Type 2 takes exactly the same path as type 1: the file URL is passed as the
                    // video path.
                    params.setTitle(pigaifileDTO.getFileName())
                            .setVideoPath(pigaifileDTO.getFileUrl())
                            .launch(holder.itemView.getContext());
                } else {
                    // Other types go to whatever installed app can view the URL. If
                    // resolveActivity returns null, no app can, and the tap does nothing instead
                    // of starting an activity that cannot be found.
                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    mIntent.setData(Uri.parse(pigaifileDTO.getFileUrl()));
                    if (mIntent.resolveActivity(holder.itemView.getContext().getPackageManager()) != null) {
                        ActivityUtils.startActivity(mIntent);
                    }
                }
            }
        });
    }
}
