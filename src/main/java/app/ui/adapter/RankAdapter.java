/*
 * Binds leaderboard entries: the name with grade and class, the score, a round avatar, and a rank
 * marker. The text colour comes from the skin type stored in preferences under LOCAL_SKIN_TYPE.
 * That value is parsed as an index into colors, so it has to be 0 to 3.
 */
package app.ui.adapter;

import android.widget.ImageView;
import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;

import app.image.loader.ImageLoader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import util.prefs.SpUtils;

public class RankAdapter extends BaseQuickAdapter<getStuMainPageDataBean.DtscoresortDTO, BaseViewHolder> {

    /**
     * Indexed by skin type: 0 and 1 give white text, 2 and 3 give black.
     */
    private int[] colors = {R.color.white, R.color.white, R.color.black, R.color.black};
    private String skinType;

    public RankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, getStuMainPageDataBean.DtscoresortDTO item) {
        // Read on every bind, so a skin change takes effect when rows are next bound.
        skinType = SpUtils.getString("LOCAL_SKIN_TYPE");
        holder.setText(R.id.tv_name_class, item.getStuName() + " " + item.getGrade() + item.getClassName())
                .setTextColor(R.id.tv_name_class, holder.itemView.getResources().getColor(colors[Integer.parseInt(skinType)]))
                .setTextColor(R.id.tv_jf_jb, holder.itemView.getResources().getColor(colors[Integer.parseInt(skinType)]))
                .setText(R.id.tv_jf_jb, item.getScore());
        ImageLoader.with(holder.itemView.getContext()).load(item.getHeadPic()).placeholder(R.drawable.tx).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into((ImageView) holder.getView(R.id.img_tx));
        // The rank shown is based on the layout position, not the data index.
        int position = holder.getLayoutPosition();
        // The first three rows switch to the trophy image for their place. Later rows switch to
        // the number, counted from 1, so layout position 4 shows 5.
        if (position < 3) {
            holder.setBackgroundRes(R.id.img_pm, (new int[]{R.drawable.top_1, R.drawable.top_2, R.drawable.top_3})[holder.getLayoutPosition()]);
            holder.setGone(R.id.img_pm, true);
            holder.setGone(R.id.tv_pm, false);
        } else {
            holder.setGone(R.id.img_pm, false);
            holder.setGone(R.id.tv_pm, true);
            holder.setText(R.id.tv_pm, String.valueOf(position + 1));
        }
    }
}
