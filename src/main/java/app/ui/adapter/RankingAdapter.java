/*
 * Binds ranking rows with a position marker, name with grade and class, score, and a round avatar.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;

import java.util.List;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 排行榜列表：名次（前三名显示奖牌）、头像、姓名班级、分数
 */
public final class RankingAdapter extends BaseQuickAdapter<getStuMainPageDataBean.DtscoresortDTO, BaseViewHolder> {

    /**
     * These drawables mark the first three layout positions, in order.
     */
    private static final int[] MEDALS = {R.drawable.top_1, R.drawable.top_2, R.drawable.top_3};

    public RankingAdapter() {
        super(R.layout.item_ranking);
    }

    public void setItems(List<getStuMainPageDataBean.DtscoresortDTO> items) {
        setNewData(items);
    }

    @Override
    protected void convert(BaseViewHolder holder, getStuMainPageDataBean.DtscoresortDTO item) {
        // The rank comes from the layout position, not from the item, so the list must already be
        // in rank order.
        int position = holder.getLayoutPosition();
        holder.setText(R.id.tv_name_class, item.getStuName() + " " + item.getGrade() + item.getClassName())
                .setText(R.id.tv_jf_jb, item.getScore());
        // Positions 0 to 2 take the medal at the same index and toggle the number text the other
        // way. Later rows show the 1-based rank, e.g. position 3 shows 4.
        if (position < MEDALS.length) {
            ((ImageView) holder.getView(R.id.img_pm)).setImageResource(MEDALS[position]);
            holder.setGone(R.id.img_pm, true).setGone(R.id.tv_pm, false);
        } else {
            holder.setGone(R.id.img_pm, false).setGone(R.id.tv_pm, true)
                    .setText(R.id.tv_pm, String.valueOf(position + 1));
        }
        // The circle crop rounds every avatar, and the placeholder shows while it loads.
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getHeadPic())
                .placeholder(R.drawable.tx)
                .transform(new CircleCrop())
                .into((ImageView) holder.getView(R.id.img_tx));
    }
}
