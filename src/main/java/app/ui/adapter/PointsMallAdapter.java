/*
 * Binds points-mall goods to rows showing the name, the number of images, a price whose unit
 * depends on the type, and the first image. Every bind sets two click handlers on the row. One
 * opens a preview of all the item's image addresses; the other passes the item to the
 * OnExchangeListener.
 */
package app.ui.adapter;

import android.view.View;

import android.widget.ImageView;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetShopGoodsListBean;
import com.edu.xpl.ui.activity.ImagePreviewActivity;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import common.util.AppUtils;

import java.util.ArrayList;

public class PointsMallAdapter extends BaseQuickAdapter<GetShopGoodsListBean.DtspDTO, BaseViewHolder> {

    private OnExchangeListener exchangeListener;

    public void setExchangeListener(OnExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public PointsMallAdapter() {
        super(R.layout.item_list_points_mall);
    }

    @Override
    public void convert(BaseViewHolder holder, GetShopGoodsListBean.DtspDTO item) {
        // Type 1 is priced in 积分 and any other type in 金币; tv_num shows how many images the item
        // has.
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_num, String.valueOf(item.getImglist().size()))
                .setText(R.id.tv_scrot, item.getType() == 1 ? item.getPrice() + "积分" : item.getPrice() + "金币");
        // When there are no images, the placeholder drawable is loaded instead of a URL.
        ImageLoader.with(holder.itemView.getContext()).load(item.getImglist().isEmpty() ? R.drawable.i_zhanwei : item.getImglist().get(0).getUrl()).placeholder(R.drawable.i_zhanwei).into((ImageView) holder.getView(R.id.img));
        //图片全部预览
        holder.getView(R.id.img_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored when the item has no images, so the preview never opens
                // empty.
                if (!item.getImglist().isEmpty()) {
                    ArrayList<String> strings = AppUtils.newArrayList();
                    for (int i = 0; i < item.getImglist().size(); i++) {
                        strings.add(item.getImglist().get(i).getUrl());
                    }
                    ImagePreviewActivity.start(holder.itemView.getContext(), strings);
                }
            }
        });
        holder.getView(R.id.tv_dh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setExchangeListener must have been called before a tap. The item passed is the
                // one captured when the row was bound.
                exchangeListener.onExchange(item);
            }
        });
    }

    public interface OnExchangeListener {
        void onExchange(GetShopGoodsListBean.DtspDTO item);
    }
}
