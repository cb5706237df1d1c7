/*
 * Binds one row per submitted job. A row shows the avatar, name, content and submit time, a
 * job-type label, and the submitted files. When a correction is present, it also shows that
 * correction with its level and its own files. Each bind creates two new nested adapters and
 * attaches them to the row's two inner RecyclerViews: a FileJobAdapter for the submitted files and
 * a JobFileAdapter for the correction files. The two fields only hold the adapters made by the
 * latest bind, which the same convert call then fills.
 */
package app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.finshRetellJobDetailBean;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 *    desc   : 我的作业 适配器
 */
public class JobAdapter extends BaseQuickAdapter<finshRetellJobDetailBean.DtmydakaDTO, BaseViewHolder> {


    private FileJobAdapter resAdapter;
    private  JobFileAdapter commentAdapter;
    public JobAdapter() {
        super(R.layout.item_other_job);
    }

    @Override
    public void convert(BaseViewHolder holder, finshRetellJobDetailBean.DtmydakaDTO item) {
        RecyclerView rv_res = (RecyclerView)holder.getView(R.id.rv_pf_list);
        rv_res.setAdapter(commentAdapter = new JobFileAdapter());
        RecyclerView rv_list_res = (RecyclerView)holder.getView(R.id.rv_list_res);
        rv_list_res.setAdapter(resAdapter =  new FileJobAdapter());
         // CenterCrop runs first and fills the view, then CircleCrop clips the result to a circle.
         ImageLoader.with(holder.itemView.getContext()).load(item.getAvatar()).placeholder(R.drawable.tx)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into((ImageView) holder.getView(R.id.img_tx));
        // The submit time is followed by two spaces and a fixed label.
        holder.setText(R.id.tv_stu_name,  item.getStudentName())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_content_time, item.getSubmitTime() + "  提交");
        // The setGone flag is true only when the job type is 1.
        if (item.getJobType() ==1){
            holder.setGone(R.id.tv_jop_type,true);
        }else {
            holder.setGone(R.id.tv_jop_type,false);
        }
        resAdapter.setNewData(item.getFiles());
        finshRetellJobDetailBean.DtpigaiDTO dtpigaiDTO = item.getPigai();
        // Without a correction, both correction views get false, the comment text is emptied and
        // the correction file list receives null.
        holder.setGone(R.id.layout_pg,dtpigaiDTO==null ? false:true);
        holder.setGone(R.id.tv_level,dtpigaiDTO==null ? false:true);
        holder.setText(R.id.tv_pf_content,dtpigaiDTO==null ? "" :dtpigaiDTO.getContent());
        TextView tv = (TextView) holder.getView(R.id.tv_level);
        // The level must exactly equal one of four fixed strings to pick a top drawable. Any other
        // level leaves the drawable the view already has.
        if (dtpigaiDTO != null && dtpigaiDTO.getLevel().equals("优")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.i_you, 0, 0);
        }else  if (dtpigaiDTO != null && dtpigaiDTO.getLevel().equals("良")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.i_liang, 0, 0);
        } else  if (dtpigaiDTO != null && dtpigaiDTO.getLevel().equals("中")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.i_zhong, 0, 0);
        } else  if (dtpigaiDTO != null && dtpigaiDTO.getLevel().equals("差")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.i_cha, 0, 0);
        }
        tv.setText(dtpigaiDTO==null ? "" : dtpigaiDTO.getLevel());
        commentAdapter.setNewData(dtpigaiDTO==null ? null:dtpigaiDTO.getFiles());

    }
}
