/*
 * Forwards an image picker's result to the MineFragment given at construction: a selection goes to
 * that fragment's onImagesSelected, and a cancel goes to ImageSelectHelper together with this
 * listener.
 */
package app.ui.fragment;

import com.edu.xpl.ui.activity.ImageSelectActivity;

import app.ui.listener.ImageSelectHelper;

import java.util.List;

public final class ImageSelectListener implements ImageSelectActivity.OnImageSelectListener {
    public final MineFragment fragment;

    public ImageSelectListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void onImagesSelected(List list) {
        fragment.onImagesSelected(list);
    }

    @Override
    public void onCancel() {
        ImageSelectHelper.handleCancel(this);
    }
}
