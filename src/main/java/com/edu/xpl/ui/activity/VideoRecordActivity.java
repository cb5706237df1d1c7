/*
 * Records a video with the Tencent UGC recorder and returns the saved file path to the calling
 * activity. initData makes sure camera, microphone and storage permissions are granted.
 * startCameraPreview then binds the recorder to the preview view and registers this activity as
 * its listener. The record button starts or stops recording, and the recording and stopping flags
 * guard those calls so a stop in progress blocks a new start. The recorder reports progress and
 * the final result through the listener methods. A success is handed back with setResult under
 * EXTRA_VIDEO_PATH and closes the screen; a failure shows a toast and leaves the preview open.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xpl.R;
import com.hjq.permissions.XXPermissions;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;

import app.base.BaseActivity;
import common.input.InputUtils;
import common.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class VideoRecordActivity extends BaseActivity
        implements TXRecordCommon.ITXVideoRecordListener {

    private static final String TAG = "VideoRecordActivity";
    /**
     * Key under which the result intent carries the recorded file's path.
     */
    public static final String EXTRA_VIDEO_PATH = "videoPath";

    private TXCloudVideoView videoView;
    private TextView durationText;
    private ImageView recordIcon;
    private View recordingIndicator;

    private TXUGCRecord recorder;

    /**
     * recording is true from a successful startRecord until a stop is requested; stopping is true
     * from that request until onRecordComplete. Every method that sets them keeps at most one of
     * the two true.
     */
    private boolean recording = false;
    private long recordedDuration = 0;
    private long startTimeMillis = 0;
    private boolean stopping = false;

    /**
     * Side last passed to switchCamera; it starts false to match config.isFront in
     * startCameraPreview.
     */
    private boolean frontCamera = false;

    @Override
    public int getLayoutId() {
        return R.layout.video_record_activity;
    }

    @Override
    public void initView() {
        // Keeps the screen on during preview and recording, which can run for up to 30 minutes.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = findViewById(R.id.video_view);
        durationText = findViewById(R.id.tv_record_duration);
        recordIcon = findViewById(R.id.iv_record);
        recordingIndicator = findViewById(R.id.progress_record);

        setOnClickListener(R.id.iv_back, R.id.iv_record, R.id.iv_switch_camera);
    }

    @Override
    public void initData() {
        // 检查权限
        if (!XXPermissions.isGranted(this,
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {

            // If not every permission is granted, handleCameraPermissionResult closes the
            // activity.
            XXPermissions.with(this)
                    .permission(
                            "android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    )
                    .request(this::handleCameraPermissionResult);
        } else {
            // 已授权，直接启动
            startCameraPreview();
        }
    }

    /**
     * The recorder comes from getInstance and may still hold a recording or parts from an earlier
     * screen. So any recording is stopped and its parts deleted before this screen's preview
     * starts.
     */
    private void startCameraPreview() {
        // 获取实例
        recorder = TXUGCRecord.getInstance(getApplicationContext());

        // 先停止已有录制
        recorder.stopRecord();

        // 然后清理 parts
        clearRecordParts();

        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.videoQuality = TXRecordCommon.VIDEO_QUALITY_HIGH; // 高清

        config.isFront = false;

        config.minDuration = 1000; // 最短录制时长 ms
        config.maxDuration = 1800000; // 最长录制时长 ms ( 30 min )

        config.touchFocus = false; // 关闭触摸对焦

        // 设置录制结果回调
        recorder.setVideoRecordListener(this);

        // 开启预览
        recorder.startCameraSimplePreview(config, videoView);
    }

    /**
     * all is true only when every requested permission was granted; a partial grant counts as a
     * refusal and closes the screen.
     */
    private void handleCameraPermissionResult(List<String> permissions, boolean all) {
        if (all) {
            startCameraPreview();
        } else {
            toast("请授予相机、麦克风和存储权限");
            finish();
        }
    }

    /**
     * A failure while deleting parts is only logged, so cleanup never blocks the preview or a new
     * recording from starting.
     */
    private void clearRecordParts() {
        if (recorder == null) {
            return;
        }

        try {
            TXUGCPartsManager partsManager = recorder.getPartsManager();
            if (partsManager != null) {
                partsManager.deleteAllParts();
                Log.d(TAG, "All record parts cleared");
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear record parts", e);
        }
    }

    @Override
    public void onClick(View v) {
        InputUtils.hideKeyboard(this, v);

        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            // 停止录制并退出
            if (recording) {
                stopRecording();
            }
            finish();
        } else if (viewId == R.id.iv_record) {
            // While stopping is true this tap does nothing. stopRecording returns because
            // recording is already false, and toggleRecording returns because stopping is set.
            if (recording) {
                stopRecording();
            } else {
                toggleRecording();
            }
        } else if (viewId == R.id.iv_switch_camera) {
            // 切换前后摄像头
            frontCamera = !frontCamera;
            if (recorder != null) {
                recorder.switchCamera(frontCamera);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the back button: stop any active recording, then close.
        if (recording) {
            stopRecording();
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new launch intent reaches this same instance, so any recording or pending stop is
        // ended and the flags, counters and UI return to idle.
        super.onNewIntent(intent);
        // 重复启动时重置录制状态
        resetRecordState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume and pause on to the preview view.
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener and nulling recorder stops later callbacks from reaching this
        // activity, and the recorder null guards make the recording methods do nothing.
        recording = false;
        stopping = false;
        if (recorder != null) {
            recorder.stopCameraPreview();
            recorder.setVideoRecordListener(null);
            recorder = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
    }

    /**
     * Checks each view for null, so it can run whether or not initView has set the views.
     */
    private void resetRecordState() {
        // 如果正在录制或正在停止中，先停掉
        if (recording || stopping) {
            if (recorder != null) {
                recorder.stopRecord();
            }
        }

        recording = false;
        stopping = false;
        recordedDuration = 0;
        startTimeMillis = 0;

        if (durationText != null) {
            durationText.setText("00:00");
            durationText.setVisibility(View.GONE);
        }
        if (recordIcon != null) {
            recordIcon.setImageResource(R.drawable.icon_record);
        }
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Expects initView to have set all three views.
     */
    private void resetRecordUi() {
        recordIcon.setImageResource(R.drawable.icon_record);
        recordingIndicator.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
    }

    private void showRecordError(TXRecordCommon.TXRecordResult result) {
        toast("录制失败: " + result.descMsg);
    }

    private void showDuration(long duration) {
        durationText.setText(formatDuration(duration));
    }

    /**
     * Starts only when a recorder exists and no stop is still in progress.
     */
    private void toggleRecording() {
        if (recorder == null) {
            return;
        }

        if (stopping) {
            return;
        }

        if (recording) {
            stopRecording();
        } else {
            // Both names carry the current time down to the millisecond, so paths from two starts
            // normally differ; any file already at a path is still deleted first.
            String videoPath = createVideoFilePath();
            String coverPath = createCoverFilePath();

            // 开始录制前先确保旧文件、旧 parts 的已缓存状态被清空
            deleteFileIfExists(videoPath);
            deleteFileIfExists(coverPath);
            clearRecordParts();

            recordedDuration = 0;
            startTimeMillis = System.currentTimeMillis();

            durationText.setText("00:00");
            durationText.setVisibility(View.VISIBLE);

            // 0 means the recording started. Any other code leaves recording false and the button
            // in its idle image, while the duration text stays visible.
            int result = recorder.startRecord(videoPath, coverPath);

            if (result == 0) {
                recording = true;
                recordIcon.setImageResource(R.drawable.icon_recording);
                recordingIndicator.setVisibility(View.VISIBLE);
                Log.d(TAG, "Recording started: " + videoPath);
            } else {
                toast("开始录制失败，错误码: " + result);
                Log.e(TAG, "Start record failed, error code: " + result);
            }
        }
    }

    /**
     * Clears recording and sets stopping before calling stopRecord, so a second tap during the
     * stop returns at the guard; onRecordComplete clears stopping again.
     */
    private void stopRecording() {
        if (recorder == null) {
            return;
        }

        if (!recording || stopping) {
            return;
        }

        recording = false;
        stopping = true;

        recorder.stopRecord();
        Log.d(TAG, "Recording stopped");
    }

    /**
     * Null or empty paths are ignored, and a failed delete is only logged, so the recording still
     * goes ahead.
     */
    private void deleteFileIfExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "Failed to delete old file: " + path);
        }
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        // 录制事件回调
        Log.d(TAG, "onRecordEvent: event = " + event + ", param = " + param);
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        recordedDuration = milliSecond;
        // runOnUiThread makes the label update run on the main thread, whatever thread delivers
        // the callback.
        runOnUiThread(() -> durationText.setText(formatDuration(milliSecond)));
        Log.d(TAG, "Recording progress: " + milliSecond + "ms");
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // Both flags are reset on every result, success or failure, so the button works again
        // after a failed recording.
        recording = false;
        stopping = false;

        runOnUiThread(() -> resetRecordUi());

        if (result.retCode == TXRecordCommon.RECORD_RESULT_OK) {
            Log.d(TAG, "Record success, videoPath: " + result.videoPath);

            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_VIDEO_PATH, result.videoPath);

            // The caller gets RESULT_OK with the file path. On failure no result is set and the
            // screen stays open for another try.
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Log.e(
                    TAG,
                    "Record failed, errorCode: "
                            + result.retCode
                            + ", errorMsg: "
                            + result.descMsg
            );

            runOnUiThread(() -> showRecordError(result));
        }
    }

    private String formatDuration(long milliSeconds) {
        // Example: 125300 ms gives 125 s, shown as 02:05. Minutes are not capped at 59, so the
        // 30-minute maximum shows as 30:00.
        int totalSeconds = (int) (milliSeconds / 1000);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    private String createVideoFilePath() {
        // Videos go to a LilyStu folder under the download path, and covers go to one under the
        // picture path; mkdirs also creates any missing parent folders.
        String downloadPath = StorageUtils.getDownloadPath();
        File videoDir = new File(downloadPath, "LilyStu");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
                .format(new Date());
        return videoDir.getAbsolutePath() + "/record_" + timeStamp + ".mp4";
    }

    private String createCoverFilePath() {
        String picturePath = StorageUtils.getPicturePath();
        File coverDir = new File(picturePath, "LilyStu");
        if (!coverDir.exists()) {
            coverDir.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
                .format(new Date());
        return coverDir.getAbsolutePath() + "/cover_" + timeStamp + ".jpg";
    }
}
