/*
 * Shows images given as strings, one per item, each loaded into a PhotoView that forms the root of
 * its item layout.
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
 * Items are passed unchanged to ImageLoader.load; nothing here checks whether they are file paths
 * or URLs.
 */
public final class ImagePreviewAdapter extends BaseListAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ImagePreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewViewHolder();
    }

    public final class ImagePreviewViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final PhotoView photoView;

        private ImagePreviewViewHolder() {
            super(R.layout.image_preview_item);
            // The cast only succeeds if the root of image_preview_item is a PhotoView.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            ImageLoader.with(getContext()).load(getItem(position)).into(photoView);
        }
    }
}
