/*
 * Shows the files a student returned for a job, each as a name and a thumbnail loaded from its
 * URL. Tapping a thumbnail opens the image preview for type 0 and the video player for every other
 * type. A long press passes the file and the row's layout position to an optional listener set
 * through setFileLongClickListener. Without a listener, the long press is not consumed.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.finshRetellJobDetailBean;
import com.edu.xpl.ui.activity.ImagePreviewActivity;
import com.edu.xpl.ui.activity.VideoPlayActivity;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 *    desc   : 学生作业回传的作业文件   适配器
 */
public class FileJobAdapter extends BaseQuickAdapter<finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO, BaseViewHolder> {

    /**
     * Null until setFileLongClickListener is called. It is read on each long press, so it can be
     * set or replaced after rows are bound.
     */
    private OnFileLongClickListener fileLongClickListener;

    public void setFileLongClickListener(OnFileLongClickListener fileLongClickListener) {
        this.fileLongClickListener = fileLongClickListener;
    }
    /**
     * Receives the long-pressed file together with its layout position at the moment of the press.
     */
    public interface OnFileLongClickListener {
        /**
         * 条目长按点击事件
         */
        void onFileLongClick(finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO group, int position);
    }

    public FileJobAdapter() {
        super(R.layout.item_my_file_job);
    }

    @Override
    public void convert(BaseViewHolder holder, finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO item) {
        holder.setText(R.id.tv_file_name,item.getFileName());


        // The placeholder icon is shown while the file URL loads.
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getFileUrl())
                .placeholder(R.drawable.icon_filei3)
                .into((ImageView) holder.getView(R.id.img_file));
        // The flag is true only for types 1 and 2, yet the click handler below opens the video
        // player for every type except 0.
        holder.setGone(R.id.img_play,item.getFileType()== 1 | item.getFileType()==2);

        // Listeners are set again on every bind so that they capture this row's item and holder.
        holder.getView(R.id.img_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getFileType() == 0) {
                    ImagePreviewActivity.start(holder.itemView.getContext(),item.getFileUrl());
                } else {
                    new VideoPlayActivity.VideoPlayParams()
                            .setTitle(item.getFileName())
                            .setVideoPath(item.getFileUrl())
                            .launch(holder.itemView.getContext());
                }
            }
        });
        holder.getView(R.id.img_file).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != fileLongClickListener) {
                    // getLayoutPosition is read at press time, so it reflects any moves made since
                    // the row was bound.
                    fileLongClickListener.onFileLongClick(item,holder.getLayoutPosition());
                }
                // A handled long press is consumed, so lifting the finger does not also run the
                // click handler above.
                return null != fileLongClickListener;
            }
        });


    }
}
