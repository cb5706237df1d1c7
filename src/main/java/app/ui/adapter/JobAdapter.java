package app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.finshRetellJobDetailBean;

import app.image.loader.ImageLoader;
import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 *    desc   : 我的作业 适配器
 */
public class JobAdapter extends c_2<finshRetellJobDetailBean.DtmydakaDTO, e_2> {


    private FileJobAdapter resAdapter;
    private  JobFileAdapter commentAdapter;
    public JobAdapter() {
        super(R.layout.item_other_job);
    }

    @Override
    public void m0(e_2 holder, finshRetellJobDetailBean.DtmydakaDTO item) {
        RecyclerView rv_res = (RecyclerView)holder.b0(R.id.rv_pf_list);
        // New nested adapters are created on every bind. The fields always point to the ones for
        // the row bound most recently.
        rv_res.setAdapter(commentAdapter = new JobFileAdapter());
        RecyclerView rv_list_res = (RecyclerView)holder.b0(R.id.rv_list_res);
        rv_list_res.setAdapter(resAdapter =  new FileJobAdapter());
         ImageLoader.j(holder.itemView.getContext()).load(item.getAvatar()).placeholder(R.drawable.tx)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into((ImageView) holder.b0(R.id.img_tx));
        holder.F0(R.id.tv_stu_name,  item.getStudentName())
                .F0(R.id.tv_content, item.getContent())
                .F0(R.id.tv_content_time, item.getSubmitTime() + "  提交");
        // The job type label shows only when jobType is 1.
        if (item.getJobType() ==1){
            holder.l0(R.id.tv_jop_type,true);
        }else {
            holder.l0(R.id.tv_jop_type,false);
        }
        resAdapter.d2(item.getFiles());
        finshRetellJobDetailBean.DtpigaiDTO dtpigaiDTO = item.getPigai();
        // With no pigai, the review block and level are hidden, the texts are blanked and the
        // comment list gets null.
        holder.l0(R.id.layout_pg,dtpigaiDTO==null ? false:true);
        holder.l0(R.id.tv_level,dtpigaiDTO==null ? false:true);
        holder.F0(R.id.tv_pf_content,dtpigaiDTO==null ? "" :dtpigaiDTO.getContent());
        TextView tv = (TextView) holder.b0(R.id.tv_level);
        // The level icon is chosen by exact text. A level other than these four keeps whatever
        // drawable this recycled view showed last.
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
        commentAdapter.d2(dtpigaiDTO==null ? null:dtpigaiDTO.getFiles());

    }
}
