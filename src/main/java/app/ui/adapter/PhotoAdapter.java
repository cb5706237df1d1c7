/*
 * Shows a list of Integer items, each passed to ImageLoader and loaded into a PhotoView that forms
 * the root of the item layout. It uses the same image_preview_item layout as ImagePreviewAdapter,
 * and only the item type differs.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import core.base.BaseRecyclerAdapter;

/**
 *    desc   : 图片预览适配器
 */
public final class PhotoAdapter extends BaseListAdapter<Integer> {

    public PhotoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder();
    }

    public final class PhotoViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final PhotoView photoView;

        private PhotoViewHolder() {
            super(R.layout.image_preview_item);
            // The cast requires the root of the layout to be a PhotoView.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // The Integer goes to ImageLoader.load unchanged, and the loader decides how it is
            // interpreted.
            ImageLoader.with(getContext()).load(getItem(position)).into(photoView);
        }
    }
}
