/*
 * Binds rows of correction files, each with a name, a thumbnail loaded from the file URL and a
 * play badge. A tap on the thumbnail is routed by file type to the image preview, the video
 * player, an external viewer or ShareUtils. Unlike FileJobAdapter, it handles no long press.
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

import app.event.ShareUtils;
import app.image.loader.ImageLoader;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 *    desc   : 作改批文件
 */
public class PfFileAdapter extends BaseQuickAdapter<finshRetellJobDetailBean.DttaskfileDTO, BaseViewHolder> {

    public PfFileAdapter() {
        super(R.layout.item_pf_job);
    }

    @Override
    public void convert(BaseViewHolder holder, finshRetellJobDetailBean.DttaskfileDTO item) {
        holder.setText(R.id.tv_file_name,item.getFileName());

        ImageLoader.with(holder.itemView.getContext())
                .load(item.getFileUrl())
                .placeholder(R.drawable.icon_filei3)
                .into((ImageView) holder.getView(R.id.img_file));
        // The flag is true for types 1 and 2, the two types that open the video player.
        holder.setGone(R.id.img_play,item.getFileType()== 1 | item.getFileType()==2);

        // The listener is replaced on every bind so that it captures this row's item.
        holder.getView(R.id.img_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 opens the image preview. Types 1 and 2 both open the video player. Type 3
                // opens an external viewer for the URL. Type 4 goes to
                // launchChannelsFeedMiniProgram. Other values do nothing on click.
                if (item.getFileType() == 0) {
                    ImagePreviewActivity.start(holder.itemView.getContext(),item.getFileUrl());
                } else if (item.getFileType() == 1) {
                    new VideoPlayActivity.VideoPlayParams()
                            .setTitle(item.getFileName())
                            .setVideoPath(item.getFileUrl())
                            .launch(holder.itemView.getContext());
                } else  if (item.getFileType() == 2) {
                    new VideoPlayActivity.VideoPlayParams()
                            .setTitle(item.getFileName())
                            .setVideoPath(item.getFileUrl())
                            .launch(holder.itemView.getContext());
                }  else if (item.getFileType() == 3) {
                    // ACTION_VIEW with the file URL lets the system choose an installed app that
                    // can open it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getFileUrl()));
                    // resolveActivity returns null when no installed app handles the URI. Starting
                    // the activity anyway would throw ActivityNotFoundException, so in that case
                    // the tap is ignored.
                    if (intent.resolveActivity(holder.itemView.getContext().getPackageManager()) != null){
                        // Started through ActivityUtils instead of the row's own context.
                        ActivityUtils.startActivity(intent);
                    }
                } else if (item.getFileType() == 4) {
                    // Uses the adapter's mContext, not the row view's context that the other
                    // branches use.
                    ShareUtils.launchChannelsFeedMiniProgram(mContext,item.getFileUrl());
                }


            }
        });

    }
}
