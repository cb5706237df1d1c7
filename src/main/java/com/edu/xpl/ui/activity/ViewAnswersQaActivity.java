/*
 * Shows one question-and-answer quiz item with the learner's score and answer. It plays two clips:
 * the question audio from the fetched quiz record, and the learner's recorded answer from the
 * MY_UPDATA_AUDIO parameter. initView must run first, since it binds the views and creates both
 * MediaPlayers and the Handler; initData then fetches the record and fills the views from its
 * first entry. Tapping either audio control pauses the other player before starting its own clip,
 * and the answer clip also drives a once-per-second progress text. onDestroy releases both players
 * and stops that loop.
 */
package com.edu.xpl.ui.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizOneResultBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.shape.layout.ShapeLinearLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.image.loader.ImageLoader;
import common.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 描述:问答题 作答页面
 **/

public final class ViewAnswersQaActivity extends BaseActivity {
    private ImageView audioIcon;
    private CardView imageLayout;
    private ImageView contentImage;
    private TextView contentText;
    private ShapeLinearLayout audioLayout;
    private TextView audioTimeText;
    private TextView scoreText;
    private TextView answerText;
    /**
     * Stays null until a request succeeds with a non-empty list; the question-audio click checks
     * this before playing.
     */
    private GetDiaryTestQuizOneResultBean.DtdataDTO quizData;
    private MediaPlayer questionPlayer;
    private MediaPlayer answerPlayer;
    private Handler handler;
    private String timeText;

    /**
     * Delay in milliseconds between two updates of the answer's progress text.
     */
    private static final long TIMER_UPDATE_INTERVAL = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.view_answers_qa_activity;
    }

    private void loadQuizData(){
        // The two values go in this order, PARAM_JDID then PARAM_QUIZID, as the list of arguments
        // for SchNet.GetDiaryTestQuizOneResult.
        ArrayList<String> httpParams = new ArrayList<>();
        httpParams.add(getParam("PARAM_JDID"));
        httpParams.add(getParam("PARAM_QUIZID"));
        GetRequest request = (GetRequest) AppUtils.createPostRequest("SchNet.GetDiaryTestQuizOneResult", httpParams, EasyHttp.get(this));
        request.request(new HttpCallback<HttpData<GetDiaryTestQuizOneResultBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetDiaryTestQuizOneResultBean> result) {
                if (result.isSuccess()){
                    // Only the first entry is used; an empty list leaves the views as laid out and
                    // quizData null.
                    if (!result.getData().getDtdata().isEmpty()){
                        quizData = result.getData().getDtdata().get(0);
                        if (TextUtils.isEmpty(quizData.getImageurl())){
                            contentImage.setVisibility(View.GONE);
                        }else {
                            contentImage.setVisibility(View.VISIBLE);
                        }
                        audioLayout.setVisibility(TextUtils.isEmpty(quizData.getAudiourl()) ? View.GONE : View.VISIBLE);
                        // The load runs even for an empty URL, but the view has already been
                        // hidden in that case.
                        ImageLoader.with(getContext()).load(quizData.getImageurl()).into(contentImage);
                        contentText.setText(quizData.getTextcontent());
                        // For example, a QA_ANSWERS_SCORE of "8" shows as "得分：8".
                        scoreText.setText(new StringBuilder("得分：").append(getParam("QA_ANSWERS_SCORE")).toString());
                        answerText.setText(getParam("MY_CLASS_OPTIONS"));
                        // Without a recorded answer the time text reads 无音频, and onClick ignores
                        // taps on it.
                        if (TextUtils.isEmpty(getParam("MY_UPDATA_AUDIO"))){
                            audioTimeText.setText("无音频");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        loadQuizData();
    }

    @Override
    public void initView() {
        audioIcon = findViewById(R.id.img_audio);
        imageLayout = findViewById(R.id.card_img_layout);
        contentImage = findViewById(R.id.img);
        contentText = findViewById(R.id.tv_content);
        audioLayout = findViewById(R.id.layout_audio);
        audioTimeText = findViewById(R.id.tv_audio_time);
        scoreText = findViewById(R.id.tv_scor);
        answerText = findViewById(R.id.tv_answer);
        getTitleBar().getTitleView().setText(getParam("PARAM_PROCESS_CALSS_TEST"));
        ImageLoader.with(this).load(R.drawable.i_yinpin).centerCrop().placeholder(R.drawable.i_yinpin).into(audioIcon);
        // Both players are reused across clicks; each play method calls reset() first so
        // setDataSource is allowed whatever state the player was left in.
        questionPlayer = new MediaPlayer();
        answerPlayer = new MediaPlayer();
        handler = new Handler();
        setOnClickListener(R.id.img_audio,R.id.tv_audio_time);
    }

    /**
     * Truncates to whole seconds, and minutes are not capped at 59: 125400 ms gives 125 s,
     * "02:05"; 3700000 ms gives "61:40".
     */
    private String millis2String(int milliseconds){
        int totalSeconds = milliseconds / 1000;//总秒数
        int min = totalSeconds / 60; // 分钟
        int sec = totalSeconds % 60; // 秒数
        return String.format("%02d:%02d", min, sec);
    }
    private void playQuestionAudio() throws IOException {
        questionPlayer.reset();
        questionPlayer.setDataSource(quizData.getAudiourl());
        // Preparation runs in the background; playback starts in the prepared listener, and a
        // failure goes to the error listener, which toasts and resets so a later click can set a
        // new source.
        questionPlayer.prepareAsync();
        questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        questionPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                toast("该音频不能播放，播放地址出错");
                mp.reset();
                // Returning true marks the error as handled, so the player does not go on to call
                // a completion listener.
                return true;
            }
        });
    }

    private void playAnswerAudio(String audio) throws IOException {
        // Only one clip plays at a time: the question is paused, not stopped, before the answer
        // starts.
        if (questionPlayer.isPlaying()) {
            questionPlayer.pause();
        }
        answerPlayer.reset();
        answerPlayer.setDataSource(audio);
        answerPlayer.prepareAsync();
        answerPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // The progress loop starts only once the answer has actually begun playing.
                handler.post(progressRunnable);
            }
        });
        answerPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                toast("该音频不能播放，播放地址出错");
                mp.reset();
                return true;
            }
        });
        answerPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The progress loop keeps running after completion, but since isPlaying is then
                // false it no longer overwrites this prompt.
                audioTimeText.setText("点击开始播放");
            }
        });
    }

    /**
     * Re-posts itself every second until onDestroy removes it, writing the answer's position only
     * while that player is playing.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (answerPlayer != null && answerPlayer.isPlaying()) {
                // 获取当前播放进度
                int currentProgress = answerPlayer.getCurrentPosition();
                // 将当前进度更新到TextView上
                audioTimeText.setText(millis2String(currentProgress));
            }
            // 间隔1秒再次执行该Runnable对象
            handler.postDelayed(this, TIMER_UPDATE_INTERVAL);
        }
    };

    @SingleClick
    @Override
    public void onClick(View view) {
        // The time text plays the learner's answer audio; a missing answer URL makes the tap a
        // no-op.
        if (view.getId() == R.id.tv_audio_time) {
            if (TextUtils.isEmpty(getParam("MY_UPDATA_AUDIO"))){
                return;
            }
            try {
                playAnswerAudio(getParam("MY_UPDATA_AUDIO"));
            } catch (IOException ex) {
                // Reached when setDataSource rejects the answer URL.
                ToastUtils.showShort("录音出错");
            }
        }
        if (view.getId() == R.id.img_audio) {
            // Ignored until the quiz record has loaded.
            if (questionPlayer == null || quizData == null){
                return;
            }
            if (answerPlayer.isPlaying()){
                answerPlayer.pause();
            }
            try {
                playQuestionAudio();
            }catch (IOException e){
                e.printStackTrace();
                toast("该音频不能播放，播放地址出错");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released and nulled here; the runnable is then removed so it stops
        // rescheduling itself.
        if (questionPlayer != null) {
            questionPlayer.release();
            questionPlayer = null;
        }
        if (answerPlayer != null) {
            answerPlayer.release();
            answerPlayer = null;
        }
        // 停止更新播放进度
        handler.removeCallbacks(progressRunnable);
    }
}
