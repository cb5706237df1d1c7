/*
 * Binds notice rows: content and time text, an unread marker, and an image loaded from the item's
 * image URL.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetGGDataBean;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<GetGGDataBean.DtggDTO, BaseViewHolder> {

    public MessageAdapter(List<GetGGDataBean.DtggDTO> data) {
        super(R.layout.item_list_message, data);
    }

    @Override
    public void convert(BaseViewHolder holder, GetGGDataBean.DtggDTO item) {
        // The marker at tv_is_read shows for any isread value other than 1, so 0 and unexpected
        // values both display it. The image gets only a placeholder shown during loading, with no
        // error drawable.
        holder.setText(R.id.tv_content, item.getContent())
                .setVisible(R.id.tv_is_read, item.getIsread() != 1)
                .setText(R.id.tv_time, item.getTime());

        //加载图片
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getImage())
                .placeholder(R.drawable.icon_mess)
                .into((ImageView) holder.getView(R.id.img));
    }
}
