/*
 * Plays one video full screen from a VideoPlayParams object and keeps that object as the
 * activity's live state. A caller builds the parameters with the chained setters and calls launch.
 * launch picks this class or its Landscape or Portrait subclass by orientation and passes the
 * parameters as a Parcelable extra. initData reads them back and configures the PlayerView. The
 * player callbacks then read and update the same object: progress updates store the position,
 * onPrepared seeks to it, and onCompletion either loops or closes. The object is saved to and
 * restored from the instance state bundle, so the stored position survives recreation of the
 * activity.
 */
package com.edu.xpl.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.widget.PlayerView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import app.base.BaseActivity;
import app.event.ItemInfo;
import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 视频播放器
 */
public class VideoPlayActivity extends BaseActivity implements PlayerView.OnPlayListener {

    public static final String EXTRA_PARAMETERS = "parameters";

    /**
     * Empty subclass that only gives launch a separate activity class to start when orientation is
     * 0.
     */
    public static final class Landscape extends VideoPlayActivity {

    }

    /**
     * Empty subclass that launch starts when orientation is 1.
     */
    public static final class Portrait extends VideoPlayActivity {

    }

    private PlayerView playerView;

    /**
     * Shared with the player callbacks, which read it, so initData must set it before playback
     * begins; it is changed in place (start position, orientation) so that saved state carries the
     * latest values.
     */
    private VideoPlayParams params;

    @Override
    public int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    public void initView() {
        playerView = findViewById(R.id.pv_video_play_view);
        playerView.setLifecycleOwner(this);
        playerView.setOnPlayListener(this);
        setOnClickListener(R.id.img_video_xz);
    }

    @Override
    public void initData() {
        // 获取播放参数
        params = getParcelable(EXTRA_PARAMETERS);
        // Without parameters there is no video to play, so the activity fails at once instead of
        // going on with nulls.
        if (params == null) {
            throw new IllegalArgumentException("are you ok?");
        }
        // 设置播放信息
        playerView.setVideoTitle(params.getTitle());
        playerView.setVideoSource(params.getVideoPath());
        playerView.setTitleVisible(params.isShowTitle());
        // Only the string "0" passes false; any other value, including the default "1", passes
        // true.
        playerView.setPlaybackMode(!params.getPlaybackMode().equals("0"));
        // With autoStart false the view is set up, but playback waits for the user.
        if (params.isAutoStart()) {
            playerView.start();
        }
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Hides the system bars for full-screen playback.
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the parameters with the saved copy, which carries the last recorded start
        // position and any orientation the user toggled.
        params = savedInstanceState.getParcelable(EXTRA_PARAMETERS);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current parameters, already updated by onProgressUpdate, so a recreated
        // activity can resume from the last reported position.
        outState.putParcelable(EXTRA_PARAMETERS, params);
    }

    @Override
    public void onBackClick(PlayerView player) {
        onBackPressed();
    }

    @Override
    public void onPlayerTap(PlayerView player) {
        PlayerView.OnPlayListener.super.onPlayerTap(player);
    }

    @Override
    public void onPrepared(PlayerView player) {
        // The position is the launch value or, after progress updates, the last reported one; 0
        // means play from the beginning, so no seek is made.
        int startPos = params.getStartPosition();
        if (startPos > 0) {
            playerView.setProgress(startPos);
        }
    }

    @Override
    public void onCompletion(PlayerView player) {
        // The end event is posted on every completion, before the loop check, so listeners see
        // each pass of a looping video.
        EventBus.getDefault().post(new ItemInfo("NOTIC_VIDEO_END"));

        // Looping takes priority: with loop true the video restarts from 0 and the
        // finishOnComplete check is never reached.
        if (params.isLoop()) {
            playerView.setProgress(0);
            playerView.start();
            return;
        }
        if (params.isFinishOnComplete()) {
            finish();
        }
    }

    @Override
    public void onOrientationChange(PlayerView player) {
        PlayerView.OnPlayListener.super.onOrientationChange(player);
    }

    /**
     * Keeps startPosition in step with playback, so onPrepared and onSaveInstanceState use the
     * latest position.
     */
    @Override
    public void onProgressUpdate(PlayerView player) {
        // 记录播放进度
        params.setStartPosition(player.getProgress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_video_xz:
                // Toggles between 1 and 0; the default -1 is not 1, so the first tap gives 0. The
                // value goes straight to setRequestedOrientation, where 0 and 1 are the platform's
                // landscape and portrait constants.
                params.setOrientation(params.getOrientation() == 1 ? 0 : 1);
                // 旋转屏幕
                setRequestedOrientation(params.getOrientation());
                break;
        }
    }

    /**
     * 视频播放参数
     */
    public static final class VideoPlayParams implements Parcelable {

        /**
         * 视频地址
         */
        private String videoPath;
        /**
         * 标题
         */
        private String title;
        /**
         * 播放模式
         */
        private String playbackMode;
        /**
         * 视频朝向
         */
        private int orientation;
        /**
         * 是否显示标题
         */
        private boolean showTitle = true;
        /**
         * 是否循环播放
         */
        private boolean loop = false;
        /**
         * 是否自动开始播放
         */
        private boolean autoStart = true;
        /**
         * 是否在播放完成后关闭
         */
        private boolean finishOnComplete = true;
        /**
         * 开始播放位置
         */
        private int startPosition;

        /**
         * With these defaults, playbackMode "1" makes initData pass true to setPlaybackMode, and
         * orientation -1 makes launch start the base activity class; -1 is also the platform's
         * unspecified orientation.
         */
        public VideoPlayParams() {
            this.playbackMode = "1";
            this.orientation = -1;
        }


        private boolean isShowTitle() {
            return showTitle;
        }

        private boolean isLoop() {
            return loop;
        }

        private int getOrientation() {
            return orientation;
        }

        private int getStartPosition() {
            return startPosition;
        }

        private String getVideoPath() {
            return videoPath;
        }

        private String getTitle() {
            return title;
        }

        private String getPlaybackMode() {
            return playbackMode;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        private boolean isFinishOnComplete() {
            return finishOnComplete;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: three strings, two ints,
         * then four flag bytes. Changing one side without the other shifts every later value.
         */
        public VideoPlayParams(Parcel in) {
            videoPath = in.readString();
            title = in.readString();
            playbackMode = in.readString();
            orientation = in.readInt();
            startPosition = in.readInt();
            // Booleans are stored as single bytes, and any nonzero byte reads back as true.
            showTitle = in.readByte() != 0;
            loop = in.readByte() != 0;
            autoStart = in.readByte() != 0;
            finishOnComplete = in.readByte() != 0;
        }

        public static final Creator<VideoPlayParams> CREATOR = new Creator<VideoPlayParams>() {
            @Override
            public VideoPlayParams createFromParcel(Parcel in) {
                return new VideoPlayParams(in);
            }

            @Override
            public VideoPlayParams[] newArray(int size) {
                return new VideoPlayParams[size];
            }
        };


        public VideoPlayParams setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public VideoPlayParams setFinishOnComplete(boolean finishOnComplete) {
            this.finishOnComplete = finishOnComplete;
            return this;
        }

        public VideoPlayParams setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public VideoPlayParams setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public VideoPlayParams setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public VideoPlayParams setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        /**
         * Uses the file name as the title only when none is set yet.
         * setTitle("Lesson").setVideoFile(f) keeps "Lesson", while setVideoFile on /x/a.mp4 alone
         * gives "a.mp4"; a later setTitle still overrides it.
         */
        public VideoPlayParams setVideoFile(File videoFile) {
            this.videoPath = videoFile.getPath();
            if (this.title == null) {
                this.title = videoFile.getName();
            }
            return this;
        }

        public VideoPlayParams setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public VideoPlayParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoPlayParams setPlaybackMode(String playbackMode) {
            this.playbackMode = playbackMode;
            return this;
        }

        /**
         * 根据视频朝向启动播放界面
         */
        public void launch(Context context) {

            Intent intent = new Intent();

            Class<?> clazz;
            // Orientation 0 starts Landscape, 1 starts Portrait, and -1 or any other value starts
            // VideoPlayActivity itself.
            switch (orientation) {
                case 0:
                    clazz = Landscape.class;
                    break;
                case 1:
                    clazz = Portrait.class;
                    break;
                default:
                    clazz = VideoPlayActivity.class;
                    break;
            }

            intent.setClass(context, clazz);
            // The whole parameter object travels under the same key that initData and the
            // instance-state methods use.
            intent.putExtra(EXTRA_PARAMETERS, this);

            if (!(context instanceof Activity)) {
                // 判断 context 是否为 Activity 的实例，如果不是，则需要给 Intent 设置 FLAG_ACTIVITY_NEW_TASK 标志
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // 启动 Activity
            context.startActivity(intent);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written into the parcel, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the parcel layout that the Parcel constructor reads back.
            dest.writeString(videoPath);
            dest.writeString(title);
            dest.writeString(playbackMode);
            dest.writeInt(orientation);
            dest.writeInt(startPosition);
            dest.writeByte((byte) (showTitle ? 1 : 0));
            dest.writeByte((byte) (loop ? 1 : 0));
            dest.writeByte((byte) (autoStart ? 1 : 0));
            dest.writeByte((byte) (finishOnComplete ? 1 : 0));
        }
    }
}
