package app.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;

import java.util.List;

import app.image.loader.ImageLoader;
import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

/**
 * 排行榜列表：名次（前三名显示奖牌）、头像、姓名班级、分数
 */
public final class RankingAdapter extends c_2<getStuMainPageDataBean.DtscoresortDTO, e_2> {

    private static final int[] MEDALS = {R.drawable.top_1, R.drawable.top_2, R.drawable.top_3};

    public RankingAdapter() {
        super(R.layout.item_ranking);
    }

    public void setItems(List<getStuMainPageDataBean.DtscoresortDTO> items) {
        d2(items);
    }

    @Override
    protected void m0(e_2 holder, getStuMainPageDataBean.DtscoresortDTO item) {
        int position = holder.getLayoutPosition();
        holder.F0(R.id.tv_name_class, item.getStuName() + " " + item.getGrade() + item.getClassName())
                .F0(R.id.tv_jf_jb, item.getScore());
        if (position < MEDALS.length) {
            ((ImageView) holder.b0(R.id.img_pm)).setImageResource(MEDALS[position]);
            holder.l0(R.id.img_pm, true).l0(R.id.tv_pm, false);
        } else {
            holder.l0(R.id.img_pm, false).l0(R.id.tv_pm, true)
                    .F0(R.id.tv_pm, String.valueOf(position + 1));
        }
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getHeadPic())
                .placeholder(R.drawable.tx)
                .transform(new CircleCrop())
                .into((ImageView) holder.b0(R.id.img_tx));
    }
}
