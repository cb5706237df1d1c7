/*
 * Lists skin choices, each with a title, a description, a preview image and a use button, and
 * marks the row at currentSkinId as in use. A tap on a button records that row's position as the
 * current choice and reports the skin and position to skinListener. All rows are then redrawn so
 * the button styles follow the new choice.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.skinBean;
import com.hjq.shape.view.ShapeTextView;

import app.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SkinAdapter extends BaseQuickAdapter<skinBean, BaseViewHolder> {
    /**
     * Compared with holder.getLayoutPosition() when binding, so it holds the same kind of value as holder.getLayoutPosition(), not
     * a field of skinBean.
     */
    private int currentSkinId = 0;

    /**
     * skinId is the list position to mark as in use at start; for example, 2 marks the third row.
     */
    public SkinAdapter(int skinId) {
        super(R.layout.item_list_skin);
        currentSkinId = skinId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder,  int position) {
        // The button state is set after the base bind on every bind, so a recycled row never keeps
        // the in-use look of the row it showed before.
        super.onBindViewHolder(holder, position);
        ShapeTextView bt = (ShapeTextView) holder.getView(R.id.bt_is_use);
        // Only the row whose position equals currentSkinId gets the in-use style. A value outside
        // the list marks no row.
        if (holder.getLayoutPosition() == currentSkinId) {
            bt.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#BEEFE4")).intoBackground();
            bt.setText("使用中");
        } else {
            bt.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#00826C")).intoBackground();
            bt.setText("立即使用");
        }
    }

    @Override
    public void convert(BaseViewHolder holder, skinBean skinBean) {
        holder.setText(R.id.tv_title, skinBean.getTitle())
                .setText(R.id.tv_desc, skinBean.getDesc());
        ImageLoader.with(holder.itemView.getContext())
                .load(skinBean.getImage())
                .placeholder(R.drawable.icon_fssm)
                .into((ImageView) holder.getView(R.id.img));
        // The listener is attached on each bind and reads the position at tap time through
        // getLayoutPosition.
        holder.getView(R.id.bt_is_use).setOnClickListener(new View.OnClickListener() {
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
