/*
 * Shows a course's audio list and drives its playback through a bound AudioPlayService. initView
 * starts the bind; when the connection arrives, the cached course data is read, given to the
 * service as its play list, the fragment registers as both listeners, and only then is the list
 * adapter built, so adapter and audioService exist only after a successful connect. Item taps,
 * seek changes and the play-all button all go to the service, while playingPosition mirrors the
 * row being played so the adapter can highlight it. Each playing-change callback stores id,
 * progress and position in preferences, which play-all reads to resume, and reports listen time to
 * the server.
 */
package app.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.courseLogDetailsBean;
import com.edu.xpl.http.api.localPlayVideoBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.service.AudioPlayService;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment2;
import app.event.ShareUtils;
import app.ui.adapter.AudioListAdapter;
import app.ui.dialog.RewardDialogs;

import common.util.AppUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;

/**
 * Implements both service listener interfaces so the service can push its current index and
 * playing progress back; both are registered in onServiceConnected.
 */
public final class CourseLogTwoFragment extends BaseFragment2<BaseActivity>
        implements AudioPlayService.PlayStateListener,AudioPlayService.PlayControlListener {

    private RecyclerView recyclerView;
    private AudioListAdapter adapter;
    private RewardDialogs.RewardDialogBuilder rewardDialog;

    /**
     * Checked by every play action before audioService is touched, because audioService stays null
     * until onServiceConnected assigns it; cleared on unbind and on disconnect.
     */
    private boolean isBound = false;
    /**
     * Adapter index of the row last started, or -1 when none; a tapped position is compared
     * against it to choose between toggling pause/resume and starting a new row.
     */
    private int playingPosition = -1;

    private courseLogDetailsBean courseLogData;
    private localPlayVideoBean localVideo;
    private AudioPlayService audioService;
    private ImageView playAllImage;
    private TextView playNumText;

    /**
     * Stores kid under COURSE_LOG_TWO_KID, the key read later when configuring the service, saving
     * listen time and sharing; the course data itself comes from the disk cache, not the
     * arguments.
     */
    public static CourseLogTwoFragment newInstance(String courseLogJson,String kid) {
        CourseLogTwoFragment fragment = new CourseLogTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_LOG_TWO_KID", kid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_log_two_fragment;
    }

    @Override
    public void initView() {

        recyclerView = findViewById(R.id.rv_status_list);
        playAllImage = findViewById(R.id.play_all);
        playNumText = findViewById(R.id.tv_play_num);
        playAllImage.setOnClickListener(this::onPlayAllClick);
        // BIND_AUTO_CREATE creates the service if it is not running; the list stays empty until
        // onServiceConnected calls initList.
        Intent serviceIntent = new Intent(requireActivity(), AudioPlayService.class);
        requireActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        //初始化Dialog
        rewardDialog = new RewardDialogs.RewardDialogBuilder(this.e1());

        setOnClickListener(R.id.tv_play_num);

    }

    @Override
    public void initData() {

    }

    /**
     * Unbinding is guarded by isBound because unbinding a connection that is not bound throws
     * IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解绑服务
        if (isBound) {
            requireActivity().unbindService(serviceConnection);
            isBound = false;
        }
        // 释放所有 ViewHolder
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            AudioListAdapter.AudioViewHolder holder = (AudioListAdapter.AudioViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.release();
        }
    }

    /**
     * 格式化时间（毫秒转 mm:ss）
     */
    private String formatDuration(int durationMs) {
        // Truncates to whole seconds and does not cap minutes: 125000 ms gives 125 s, 2 min 5 s,
        // "02:05"; 3700000 ms gives "61:40".
        int totalSeconds = durationMs / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 初始化音频列表
     */
    private void initList() {
        // Reads the same cached JSON as onServiceConnected; on null the RecyclerView is left
        // without an adapter.
        courseLogData = GsonUtils.fromJson(CacheDiskUtils.getInstance().getString("COURSE_LOG_DATA"), courseLogDetailsBean.class);
        if (courseLogData == null) {
            return;
        }
        // audioService is passed in, so this must run only after onServiceConnected has assigned
        // it.
        adapter = new AudioListAdapter(getAttachActivity(), courseLogData.getDtkcmedia(),
                this::onPlayItem, this::onItemProgress,audioService);

        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPositionChanged(int position) {
        playingPosition = position;
        adapter.setPlayingPosition(position);

    }


    /**
     * 播放/暂停列表项
     */
    private void onPlayItem(int position) {
        if (!isBound) return;

        // Same row tapped again: pause if the service is playing, otherwise resume where it
        // stopped.
        if(playingPosition==position){
            if(audioService.isPlaying()) {
                audioService.pause(); // 暂停本地播放
            }else {
                toast("锁屏或切换 APP 无法播放");
                audioService.resume(); // 恢复播放
            }
        }else {
            toast("锁屏或切换 APP 无法播放");
            // A different row: clear the old highlight first, then start the new index and record
            // it.
            if(playingPosition!=-1) {
                adapter.setPlayingPosition(-1);
            }

            audioService.play(position);
            playingPosition = position;
        }
        // 更新 UI
        adapter.setPlayingPosition(position);
    }

    /**
     * 调整播放进度
     */
    private void onItemProgress(int position, int progress) {
        if (!isBound) return;
        // Seeks only when the row being dragged is the one the service is on, so dragging another
        // row's bar changes nothing.
        if(audioService.getCurrentIndex()==position) {
            int duration = audioService.getDuration();
            // progress is a percentage of duration: 50 on a 200000 ms track gives targetPos
            // 100000.
            int targetPos = (int) ((progress / 100f) * duration);
            audioService.seekTo(targetPos);
        }
    }


    /**
     * 全部播放
     */
    private void onPlayAllClick(View view) {
        if (!isBound) return;
        toast("锁屏或切换 APP 无法播放");

        // Clears the current highlight before choosing where to start.
        if(playingPosition!=-1) {
            adapter.setPlayingPosition(-1);
        }
        //判断本地存储中是否有播放记录
        if(!TextUtils.isEmpty(SPUtils.getInstance().getString("LOCAL_PLAY_VIDEO_PRESS"))){
            if (courseLogData == null) {
                return;
            }
            localVideo = GsonUtils.fromJson(SPUtils.getInstance().getString("LOCAL_PLAY_VIDEO_PRESS"), localPlayVideoBean.class);
            ArrayList<Object> audioIdList=AppUtils.newArrayList();
            // Collects this course's item ids so a record saved while playing a different course
            // is not resumed here.
            for(int i=0;i<courseLogData.getDtkcmedia().size();i++){
                audioIdList.add(courseLogData.getDtkcmedia().get(i).getId());
            }
            if(audioIdList.contains(localVideo.getId())) {
                // Starts the saved list position, then seeks to the saved progress, and highlights
                // that row.
                audioService.playFrom(localVideo.getPosition());
                audioService.seekTo(localVideo.getProgress());
                playingPosition = localVideo.getPosition();
                adapter.setPlayingPosition(localVideo.getPosition());
                return;
            }
        }
        // Reached when no record is saved or the saved id is not in this course: play from the
        // first item.
        audioService.playFrom(0);
        playingPosition=0;
        adapter.setPlayingPosition(playingPosition);
    }

    /**
     * Sends kid and the stored student id to SchNet.SaveStuListenTapeTime; without a stored
     * student no request is made.
     */
    private void saveListenTime() {
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }

        ArrayList<Object> params = AppUtils.newArrayList();
        params.add(getString("COURSE_LOG_TWO_KID"));
        params.add(String.valueOf(student.getStuId()));
        ((GetRequest) AppUtils.createRequest("SchNet.SaveStuListenTapeTime", params, EasyHttp.get(this))).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // Only a data value of "1" opens the reward dialog; any other value does nothing.
                if(result.getData().equals("1")){
                    rewardDialog.show();
                }
            }
        });
    }

    /**
     * Each callback overwrites the single saved record, so play-all resumes from the latest
     * report, and each one also fires a listen-time request.
     */
    @Override
    public void onPlayingChanged(int audioId, int progress, int position) {
        //audioId：音频 id，progress：播放进度，position：列表位置
        System.out.println("现在播放的音频id：" + audioId + "/播放的进度为：" + progress);
        localPlayVideoBean localVideo = new localPlayVideoBean();
        localVideo.setId(audioId);
        localVideo.setProgress(progress);
        localVideo.setPosition(position);
        SPUtils.getInstance().put("LOCAL_PLAY_VIDEO_PRESS", GsonUtils.toJson( localVideo));
        saveListenTime();
    }


    /**
     * 服务连接管理
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cached course data is read again here. If it is missing, the service is never
            // configured and is unbound at once; isBound is false, so every play action returns
            // early.
            courseLogData = GsonUtils.fromJson(CacheDiskUtils.getInstance().getString("COURSE_LOG_DATA"), courseLogDetailsBean.class);
            if (courseLogData == null) {
                requireActivity().unbindService(this);
                isBound = false;
                return;
            }

            // The service gets its list, kid and listeners before isBound is set and initList
            // runs, so the adapter is built with a configured, non-null service.
            AudioPlayService.PlayBinder binder = (AudioPlayService.PlayBinder) service;
            audioService = binder.getService();
            audioService.setPlayList(courseLogData.getDtkcmedia());
            audioService.setKid(getString("COURSE_LOG_TWO_KID"));
            audioService.setPlayStateListener(CourseLogTwoFragment.this);
            audioService.setPlayControlListener(CourseLogTwoFragment.this);

            isBound = true;

            //刷新播报列表
            initList();
        }

        // audioService keeps its old reference here, but isBound false makes every play action
        // return early.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    /**
     * 绑定到 Service
     */
    public void bindAudioService() {
        // Binds again with the same connection object; onServiceConnected reconfigures the service
        // and rebuilds the list when it arrives.
        Intent intent = new Intent(requireActivity(), AudioPlayService.class);
        requireActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isBound = true;
    }

    /**
     * 解绑 Service 并释放资源
     */
    public void unbindAudioService() {
        // Same teardown as onDestroy, callable while the fragment is still alive.
        if (isBound) {
            requireActivity().unbindService(serviceConnection);
            isBound = false;
        }
        // 释放所有 ViewHolder
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            AudioListAdapter.AudioViewHolder holder = (AudioListAdapter.AudioViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.release();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {

        // Sharing needs the stored student id; without a stored student the click does nothing.
        if (view.getId() == R.id.tv_play_num) {
            LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
            if (student == null) {
                return;
            }
            ShareUtils.show(getAttachActivity(), getString("COURSE_LOG_TWO_KID"), String.valueOf(student.getStuId()));
        }
    }
}
