/*
 * Supplies the pages of the guide screen from a fixed list of five drawable resources, added in
 * the constructor. Each page is a single ImageView that forms the root of its item layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

/**
 *    desc   : 引导页图片适配器
 */
public final class GuideImageAdapter extends BaseListAdapter<Integer> {

    public GuideImageAdapter(Context context) {
        super(context);
        // The order of these calls is the order in which the pages appear.
        addItem(R.drawable.guide_4_bg);
        addItem(R.drawable.guide_5_bg);
        addItem(R.drawable.guide_6_bg);
        addItem(R.drawable.guide_7_bg);
        addItem(R.drawable.guide_8_bg);
    }

    @NonNull
    @Override
    public GuideImageAdapter.GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewHolder();
    }

    public final class GuideViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView guideImage;

        private GuideViewHolder() {
            super(R.layout.guide_item);
            // The root of the item layout is cast straight to ImageView, so that layout must
            // consist of a bare ImageView.
            guideImage = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Each item is a drawable resource id, unboxed for setImageResource.
            guideImage.setImageResource(getItem(position).intValue());
        }
    }
}
