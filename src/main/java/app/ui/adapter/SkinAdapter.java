package app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.skinBean;
import com.hjq.shape.view.ShapeTextView;

import app.image.loader.ImageLoader;
import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

public class SkinAdapter extends c_2<skinBean, e_2> {
    /**
     * Compared with holder.getLayoutPosition() when binding, so it holds the same kind of value as holder.getLayoutPosition(), not
     * a field of skinBean.
     */
    private int currentSkinId = 0;

    public SkinAdapter(int skinId) {
        super(R.layout.item_list_skin);
        currentSkinId = skinId;
    }

    @Override
    public void onBindViewHolder(e_2 holder,  int position) {
        // The button state is applied after the base bind so it always reflects currentSkinId.
        super.onBindViewHolder(holder, position);
        ShapeTextView bt = (ShapeTextView) holder.b0(R.id.bt_is_use);
        if (holder.getLayoutPosition() == currentSkinId) {
            bt.p().n0(Color.parseColor("#BEEFE4")).R();
            bt.setText("使用中");
        } else {
            bt.p().n0(Color.parseColor("#00826C")).R();
            bt.setText("立即使用");
        }
    }

    @Override
    public void m0(e_2 holder, skinBean skinBean) {
        holder.F0(R.id.tv_title, skinBean.getTitle())
                .F0(R.id.tv_desc, skinBean.getDesc());
        ImageLoader.with(holder.itemView.getContext())
                .load(skinBean.getImage())
                .placeholder(R.drawable.icon_fssm)
                .into((ImageView) holder.b0(R.id.img));
        holder.b0(R.id.bt_is_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updated before the listener and notifyDataSetChanged() run, so rows bound afterwards see the new
                // choice. skinListener must be set before any tap.
                currentSkinId = holder.getLayoutPosition();
                skinListener.onUse(skinBean, holder.getLayoutPosition());
                notifyDataSetChanged();
            }
        });
    }

    public interface OnSkinUseListener {

        void onUse(skinBean skin, int position);
    }

    private OnSkinUseListener skinListener;

    public void setSkinListener(OnSkinUseListener skinListener) {
        this.skinListener = skinListener;
    }
}
