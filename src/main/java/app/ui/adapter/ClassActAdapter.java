/*
 * Binds series cards with title, content, book count and cover. It can start empty or take an
 * initial list.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;

import java.util.List;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课外活动系列列表（首页活动、分类下的系列）：封面、标题、简介、册数
 */
public final class ClassActAdapter extends BaseQuickAdapter<getStuMainPageDataBean.DtitemxilieDTO, BaseViewHolder> {

    public ClassActAdapter() {
        super(R.layout.item_class_act);
    }

    public ClassActAdapter(List<getStuMainPageDataBean.DtitemxilieDTO> data) {
        super(R.layout.item_class_act, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, getStuMainPageDataBean.DtitemxilieDTO item) {
        holder.setText(R.id.tv_series_title, item.getTitle())
                .setText(R.id.tv_series_content, item.getContent())
                .setText(R.id.tv_series_count, "共" + item.getBookCount() + "册");
        // Glide binds to the item view's context, and the placeholder covers the cover while it
        // loads.
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getCoverUrl())
                .placeholder(R.drawable.i_zhanwei)
                .into((ImageView) holder.getView(R.id.img_series_cover));
    }
}
