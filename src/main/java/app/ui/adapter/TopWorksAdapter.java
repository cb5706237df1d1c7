/*
 * Shows the top works as image tiles with rounded corners, each loaded from the item's image URL.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TopWorksAdapter extends BaseQuickAdapter<getStuMainPageDataBean.Dttop5opusDTO, BaseViewHolder> {

    public TopWorksAdapter() {
        super(R.layout.item_list_dttop_works);
    }

    @Override
    public void convert(BaseViewHolder holder, getStuMainPageDataBean.Dttop5opusDTO work) {
        // An empty image URL gets the bg_video_audio placeholder, and any other URL gets
        // i_zhanwei. The corner radius is 20 dp converted to pixels on each bind, so at a density
        // of 3 it is 60 px.
        ImageLoader.with(holder.itemView.getContext())
                .load(work.getImageUrl())
                .placeholder(TextUtils.isEmpty(work.getImageUrl()) ? R.drawable.bg_video_audio : R.drawable.i_zhanwei)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(20.0F)))) // 圆角弧度
                .into((ImageView) holder.getView(R.id.img));
    }
}
