/*
 * Lets the user pick up to maxSelect images from the device's media store, or take one photo, and
 * returns the chosen paths as a string-list result. start launches the screen for a result and
 * calls onImageSelected with a non-empty list, and onCancel otherwise. initData asks for the read
 * permission, queries the media store on a background thread and posts the paths back to
 * showImages. selectedList is shared with the grid adapter. A single-pick screen finishes on the
 * first tap, a multi-pick screen on the title bar's confirm button, and a photo returns at once.
 */
package com.edu.xpl.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.adapter.ImageSelectAdapter;
import app.ui.listener.ImageSelectHelper;
import core.base.BaseRecyclerAdapter;

import com.edu.xpl.R;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  选择图片：手机相册里的图片，最多 maxSelect 张；也可拍照
 */
public final class ImageSelectActivity extends BaseActivity
        implements StatusCallback, BaseRecyclerAdapter.ItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    private StatusLayout statusLayout;
    private RecyclerView recyclerView;
    private ImageSelectAdapter adapter;

    private int maxSelect;
    /**
     * This same list object is handed to the adapter in initView. It keeps the order of the
     * clicks, and tapping a path that is already in it removes that path instead of adding it
     * again.
     */
    private final List<String> selectedList = new ArrayList<>();

    public static void start(BaseActivity activity, OnImageSelectListener listener) {
        start(activity, 1, listener);
    }

    /**
     * The listener gets the chosen paths, or onCancel when none are chosen.
     */
    public static void start(BaseActivity activity, int maxSelect, OnImageSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // A missing result, a result other than RESULT_OK and an empty list all lead to
            // onCancel.
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode != RESULT_OK || list == null || list.isEmpty()) {
                listener.onCancel();
                return;
            }
            listener.onImageSelected(list);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_image_select_hint);
        recyclerView = findViewById(R.id.rv_image_select_list);
        // Values below 1 become 1, and a missing extra also gives single-pick mode.
        maxSelect = Math.max(getInt(INTENT_KEY_IN_MAX_SELECT, 1), 1);
        adapter = new ImageSelectAdapter(this, selectedList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Only multi-pick mode shows the confirm text, since single pick returns on the first tap.
        if (maxSelect > 1 && getTitleBar() != null) {
            getTitleBar().setRightTitle("确定");
        }
        setOnClickListener(R.id.tv_image_select_camera);
    }

    /**
     * 拍照：拍下的照片作为选中的图片返回
     */
    @Override
    public void onClick(View view) {
        // The photo's path joins any images already picked, and the screen returns straight away.
        CameraActivity.startPermissionChecked(this, false, new CameraActivity.OnCameraListener() {
            @Override
            public void onSelected(File file) {
                selectedList.add(file.getPath());
                finishWithResult();
            }

            @Override
            public void onError(String details) {
                toast(details);
            }
        }, null);
    }

    @Override
    public void initData() {
        showLoading();
        // From API 33, image reading uses the per-media READ_MEDIA_IMAGES permission instead of
        // the broad storage permission.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        XXPermissions.with(this).permission(permission).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The query runs off the main thread, and its results go back through
                // runOnUiThread because the adapter and the views may only be touched there.
                new Thread(() -> {
                    List<String> images = queryImages();
                    runOnUiThread(() -> showImages(images));
                }).start();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A denial closes the screen without setting a result, so start reports onCancel.
                finish();
            }
        });
    }

    /**
     * 相册图片，新的在前
     */
    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            // The resolver can return a null cursor; that gives an empty list and the empty state.
            if (cursor == null) {
                return images;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is missing or empty, are skipped; File.length
                // returns 0 for a missing file.
                if (path != null && new File(path).length() > 0) {
                    images.add(path);
                }
            }
        }
        return images;
    }

    private void showImages(List<String> images) {
        // The background query can finish after the screen has closed, so its late results are
        // dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (images.isEmpty()) {
            showEmpty();
            return;
        }
        adapter.setData(images);
        showComplete();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = adapter.getItem(position);
        // Tapping a chosen image unselects it, and a new image is added only while below the
        // limit. With maxSelect 3 and three images chosen, a fourth tap shows the limit toast and
        // changes nothing.
        if (selectedList.contains(path)) {
            selectedList.remove(path);
        } else if (selectedList.size() < maxSelect) {
            selectedList.add(path);
        } else {
            toast("最多选择 " + maxSelect + " 张图片");
            return;
        }
        adapter.notifyItemChanged(position);
        // A single pick returns at once.
        if (maxSelect == 1 && !selectedList.isEmpty()) {
            finishWithResult();
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        if (selectedList.isEmpty()) {
            toast("请选择图片");
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // The result carries a copy of the chosen paths, in the order they were picked.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, new ArrayList<>(selectedList)));
        finish();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 图片选择监听; implementers override onImageSelected or onImagesSelected.
     */
    public interface OnImageSelectListener {

        /**
         * The default forwards to onImagesSelected, so an implementer that overrides either method
         * gets the list.
         */
        default void onImageSelected(List<String> list) {
            onImagesSelected(list);
        }

        default void onImagesSelected(List<String> list) {
        }

        /**
         * Cancellation is handed to ImageSelectHelper together with this listener.
         */
        default void onCancel() {
            ImageSelectHelper.handleCancel(this);
        }
    }

    /**
     * The same listener under the name onSelected.
     */
    public interface OnPhotoSelectListener extends OnImageSelectListener {

        void onSelected(List<String> list);

        /**
         * Routes the selection to onSelected, so onImagesSelected is not called for this type.
         */
        @Override
        default void onImageSelected(List<String> list) {
            onSelected(list);
        }

        @Override
        default void onCancel() {
            // Uses ImageSelectHelper.onCancel rather than the handleCancel that the parent
            // interface uses.
            ImageSelectHelper.onCancel(this);
        }
    }
}
