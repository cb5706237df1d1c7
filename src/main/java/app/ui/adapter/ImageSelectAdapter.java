/*
 * Shows image paths in a three-column grid. Each cell has a thumbnail and a checkbox that shows
 * whether the path is in a selection list owned by the caller. The adapter only reads that list.
 * Because it keeps the caller's reference, additions and removals made elsewhere appear once rows
 * are rebound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import core.base.BaseRecyclerAdapter;

import java.util.List;

/**
 *    desc   : 图片选择适配器
 */
public final class ImageSelectAdapter extends BaseListAdapter<String> {

    /**
     * Holds the caller's list itself, not a copy. Membership is tested with contains, which
     * compares paths by String equality.
     */
    private final List<String> selectedList;

    public ImageSelectAdapter(Context context, List<String> selectedList) {
        super(context);
        this.selectedList = selectedList;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ImageSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectViewHolder();
    }

    public final class ImageSelectViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView imageView;
        private final CheckBox checkBox;

        private ImageSelectViewHolder() {
            super(R.layout.image_select_item);
            imageView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void onBindView(int position) {
            String imagePath = getItem(position);

            // asBitmap decodes a still bitmap, so an animated image shows a single frame as its
            // thumbnail.
            ImageLoader.with(getContext()).asBitmap().load(imagePath).into(imageView);
            // Set on every bind so that a recycled cell drops the check state of the path it
            // showed before.
            checkBox.setChecked(selectedList.contains(imagePath));
        }
    }
}
