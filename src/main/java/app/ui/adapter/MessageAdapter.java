package app.ui.adapter;

import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetGGDataBean;

import app.image.loader.ImageLoader;
import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

import java.util.List;

public class MessageAdapter extends c_2<GetGGDataBean.DtggDTO, e_2> {

    public MessageAdapter(List<GetGGDataBean.DtggDTO> data) {
        super(R.layout.item_list_message, data);
    }

    @Override
    public void m0(e_2 holder, GetGGDataBean.DtggDTO item) {
        // Any isread value other than 1, including 0 and unknown codes, passes true for
        // tv_is_read.
        holder.F0(R.id.tv_content, item.getContent())
                .J0(R.id.tv_is_read, item.getIsread() != 1)
                .F0(R.id.tv_time, item.getTime());

        //加载图片
        ImageLoader.with(holder.itemView.getContext())
                .load(item.getImage())
                .placeholder(R.drawable.icon_mess)
                .into((ImageView) holder.b0(R.id.img));
    }
}
