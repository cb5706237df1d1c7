package app.ui.adapter;

import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;

import java.util.List;

import app.image.loader.ImageLoader;
import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

/**
 * 课外活动系列列表（首页活动、分类下的系列）：封面、标题、简介、册数
 */
public final class ClassActAdapter extends c_2<getStuMainPageDataBean.DtitemxilieDTO, e_2> {

    public ClassActAdapter() {
        super(R.layout.item_class_act);
    }

    public ClassActAdapter(List<getStuMainPageDataBean.DtitemxilieDTO> data) {
        super(R.layout.item_class_act, data);
    }

    @Override
    protected void m0(e_2 holder, getStuMainPageDataBean.DtitemxilieDTO item) {
        holder.F0(R.id.tv_series_title, item.getTitle())
                .F0(R.id.tv_series_content, item.getContent())
                .F0(R.id.tv_series_count, "共" + item.getBookCount() + "册");
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getCoverUrl())
                .placeholder(R.drawable.i_zhanwei)
                .into((ImageView) holder.b0(R.id.img_series_cover));
    }
}
