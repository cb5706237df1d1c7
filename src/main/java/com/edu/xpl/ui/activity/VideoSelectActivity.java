/*
 * Lets the user pick up to maxSelect local videos and returns them to the caller as a serializable
 * list. start first asks for the video read permission; once it is granted, launchForResult opens
 * the screen and later turns the returned Intent into onSelected or onCancel. The screen loads the
 * device's videos on a worker thread, newest first, and shows them through the adapter, which
 * shares selectedList with the taps in onItemClick. A single-pick screen returns on the first tap,
 * and a multi-pick screen returns from the title bar's right button.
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
import app.ui.adapter.VideoSelectAdapter;
import app.ui.listener.VideoSelectHelper;
import core.base.BaseRecyclerAdapter;

import com.edu.xpl.R;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.aspectj.lang.JoinPoint;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  选择视频：手机里的视频，最多 maxSelect 个
 */
public final class VideoSelectActivity extends BaseActivity
        implements StatusCallback, BaseRecyclerAdapter.ItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";

    private StatusLayout statusLayout;
    private RecyclerView recyclerView;
    private VideoSelectAdapter adapter;

    private int maxSelect;
    /**
     * The same instance is handed to the adapter in initView, so selections are made by changing
     * this list in place and then calling notifyItemChanged.
     */
    private final ArrayList<VideoBean> selectedList = new ArrayList<>();

    public static void start(BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        startPermissionChecked(activity, maxSelect, listener, null);
    }

    /**
     * Asks for the storage permission first; refused, the listener gets onCancel.
     */
    public static void startPermissionChecked(com.hjq.base.BaseActivity activity, int maxSelect, OnVideoSelectListener listener, JoinPoint joinPoint) {
        XXPermissions.with(activity).permission(readPermission()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                launchForResult(activity, maxSelect, listener, joinPoint);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void launchForResult(com.hjq.base.BaseActivity activity, int maxSelect, OnVideoSelectListener listener, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // A missing Intent, a non-OK result and an empty or absent list all end in onCancel,
            // so onSelected always gets at least one video.
            List<VideoBean> list = data == null ? null : (List<VideoBean>) data.getSerializableExtra(INTENT_KEY_OUT_VIDEO_LIST);
            if (resultCode != RESULT_OK || list == null || list.isEmpty()) {
                listener.onCancel();
                return;
            }
            listener.onSelected(list);
        });
    }

    private static String readPermission() {
        // Android 13 (API 33) replaced broad storage reads with per-media permissions, so newer
        // devices ask for READ_MEDIA_VIDEO and older ones for READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_select_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_video_select_hint);
        recyclerView = findViewById(R.id.rv_video_select_list);
        // Clamped to at least 1: a missing extra falls back to 1, and a value of 0 or -2 also
        // becomes 1, which makes the screen single-pick.
        maxSelect = Math.max(getInt(INTENT_KEY_IN_MAX_SELECT, 1), 1);
        adapter = new VideoSelectAdapter(this, selectedList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        if (maxSelect > 1 && getTitleBar() != null) {
            getTitleBar().setRightTitle("确定");
        }
    }

    @Override
    public void initData() {
        showLoading();
        // The MediaStore query and the File checks touch storage, so they run off the main thread;
        // only showVideos goes back to it.
        new Thread(() -> {
            List<VideoBean> videos = queryVideos();
            runOnUiThread(() -> showVideos(videos));
        }).start();
    }

    /**
     * 手机里的视频，新的在前
     */
    private List<VideoBean> queryVideos() {
        List<VideoBean> videos = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.SIZE},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                long size = cursor.getLong(2);
                // Rows with no path, a size of 0 or a file that no longer exists are skipped, so
                // every listed bean has a non-null path for equals and hashCode.
                if (path != null && size > 0 && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(1), size));
                }
            }
        }
        return videos;
    }

    private void showVideos(List<VideoBean> videos) {
        // The worker thread may finish after the user has left, and without this check the adapter
        // and status layout of a closing screen would be updated.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (videos.isEmpty()) {
            showEmpty();
            return;
        }
        adapter.setData(videos);
        showComplete();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        VideoBean video = adapter.getItem(position);
        // contains and remove compare by path through VideoBean.equals, so a second tap on the
        // same row deselects it. With maxSelect 3 and three chosen, a tap on a fourth shows the
        // limit toast and leaves the row unchanged.
        if (selectedList.contains(video)) {
            selectedList.remove(video);
        } else if (selectedList.size() < maxSelect) {
            selectedList.add(video);
        } else {
            toast("最多选择 " + maxSelect + " 个视频");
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
            toast("请选择视频");
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // ArrayList is Serializable, so the whole selection travels in one extra that
        // launchForResult reads back with getSerializableExtra.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_OUT_VIDEO_LIST, selectedList));
        finish();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 视频选择监听
     */
    public interface OnVideoSelectListener {

        void onSelected(List<VideoBean> list);

        default void onCancel() {
            VideoSelectHelper.onCancel(this);
        }
    }

    /**
     * A local video: path, duration in ms, size in bytes.
     */
    public static final class VideoBean implements Serializable {

        private final String videoPath;
        private final long videoDuration;
        private final long videoSize;

        public VideoBean(String videoPath, long videoDuration, long videoSize) {
            this.videoPath = videoPath;
            this.videoDuration = videoDuration;
            this.videoSize = videoSize;
        }

        public String getPath() {
            return getVideoPath();
        }

        public String getVideoPath() {
            return videoPath;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        public long getVideoSize() {
            return videoSize;
        }

        @Override
        public boolean equals(Object o) {
            // Identity is the path alone, so two beans for the same file are equal even if their
            // duration or size differ.
            return o instanceof VideoBean && videoPath.equals(((VideoBean) o).videoPath);
        }

        @Override
        public int hashCode() {
            return videoPath.hashCode();
        }
    }
}
