/*
 * Runs one page of a multi-question after-class test inside AfterClassIntroductoryTestActivity,
 * built from the arguments that newInstance packs: a shared story audio URL, the page position,
 * one question as JSON, and a "kid" value. Three MediaPlayers share the page: the story player,
 * with a seek bar and a once-per-second runnable on getHandler(); the question's own audio; and
 * playback of the student's recording, refreshed through a separate progressHandler. The student
 * answers by typing, by recording through AudioDialogs.AudioPlayDialog, or both.
 * RecordFinishListener switches the page to its recorded state and starts the upload. The next
 * button stores a selectValueBean in the activity and moves to the next page; on the last page it
 * also sends every stored answer to the server first.
 */
package app.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestQuizBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.selectValueBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.AfterClassIntroductoryTestActivity;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.event.ItemInfo;
import app.event.OssUploader;
import app.image.loader.ImageLoader;
import app.ui.dialog.AudioDialogs;

import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the seek bar's listener, so dragging the story seek bar moves the story player.
 */
public final class AfterClassEvaluationTestFragment extends BaseFragment<AfterClassIntroductoryTestActivity> implements SeekBar.OnSeekBarChangeListener {
    private List<selectValueBean> answerList;
    private GetIntTestQuizBean.DtQuizDTO quizDto;
    private SeekBar seekBar;
    private ImageView imgAudio;
    private CardView cardImgLayout;
    private ImageView img;
    private TextView tvContent;
    private ShapeTextView nextButton;
    private ShapeLinearLayout mainAudioLayout;
    private TextView fileNameText;
    private ImageView playPauseButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ShapeLinearLayout audioPlayLayout;
    private EditText answerEdit;
    private TextView audioTimeText;
    private MediaPlayer recordAudioPlayer;
    private ShapeLinearLayout audioLayout;
    private TextView playAudioText;
    private MediaPlayer quizAudioPlayer;
    private MediaPlayer mainAudioPlayer;
    /**
     * Set through setRecordedPath once a recording finishes and cleared by the delete button; its
     * file name becomes the answer's audio name.
     */
    private String recordedPath;
    private ImageView deleteButton;

    @Override
    public int getLayoutId() {
        return R.layout.after_class_2eval_test_fragment;
    }

    @Override
    public void initData() {
        seekBar.setOnSeekBarChangeListener(this);
        // initData relies on initView having run first, because seekBar is assigned there. If the
        // "data" JSON does not parse, it returns before any visibility is set, and the layout's
        // defaults stay.
        quizDto = GsonUtils.fromJson(getString("data"), GetIntTestQuizBean.DtQuizDTO.class);
        if (quizDto == null) return;
        // The speaker icon and the question-audio layout are shown only when the question has an
        // audio URL.
        imgAudio.setVisibility(TextUtils.isEmpty(quizDto.getAudioUrl()) ? View.GONE : View.VISIBLE);
        audioLayout.setVisibility(TextUtils.isEmpty(quizDto.getAudioUrl()) ? View.GONE : View.VISIBLE);
        cardImgLayout.setVisibility(TextUtils.isEmpty(quizDto.getImageUrl()) ? View.GONE : View.VISIBLE);
        tvContent.setVisibility(TextUtils.isEmpty(quizDto.getContent()) ? View.GONE : View.VISIBLE);
        tvContent.setText(quizDto.getContent());
        ImageLoader.withContext(getContext()).load(quizDto.getImageUrl()).into(img);
    }

    @Override
    public void initView() {
        answerList = new ArrayList<>();
        imgAudio = findViewById(R.id.img_audio);
        cardImgLayout = findViewById(R.id.card_img_layout);
        img = findViewById(R.id.img);
        tvContent = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.tv_next);
        mainAudioLayout = findViewById(R.id.layout_mainaudio);
        fileNameText = findViewById(R.id.tv_file_name);
        seekBar = findViewById(R.id.sb_audio);
        playPauseButton = findViewById(R.id.btn_play_pause);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        audioPlayLayout = findViewById(R.id.audio_play);
        answerEdit = findViewById(R.id.et_answer);
        audioLayout = findViewById(R.id.layout_audio);
        playAudioText = findViewById(R.id.tv_playAudio);
        audioTimeText = findViewById(R.id.tv_audio_time);
        deleteButton = findViewById(R.id.bt_delet);
        // Positions count from zero, so with 5 questions the page at pos 4 gets the submit label
        // and the others get the next label.
        if (getAttachActivity().getQuizCount() - 1 == getInt("pos")) {
            nextButton.setText("交卷");
        } else {
            nextButton.setText("下一题");
        }

        // "mainaudio" is the story shared by the whole test; when it is empty, this page has no
        // story player.
        if (TextUtils.isEmpty(getString("mainaudio"))) {
            mainAudioLayout.setVisibility(View.GONE);
        } else {
            // The heading carries the question count, so 5 questions put 5 into the bracketed
            // heading text.
            fileNameText.setText(AppUtils.newStringBuilder("【听故事作答下列").append(getAttachActivity().getQuizCount()).append("个小题】").toString());
            ImageLoader.withActivity(getAttachActivity())
                    .asGif()
                    .load(R.drawable.i_yinpin)
                    .into(playPauseButton);
            mainAudioLayout.setVisibility(View.VISIBLE);
        }
        ImageLoader.withActivity(getAttachActivity())
                .asGif()
                .load(R.drawable.i_yinpin)
                .into(imgAudio);

        // The player is always created, even with no story audio, so the isPlaying and pause calls
        // elsewhere never see null before onDestroy.
        mainAudioPlayer = new MediaPlayer();
        if (!TextUtils.isEmpty(getString("mainaudio"))) {
            try {
                mainAudioPlayer.setDataSource(getString("mainaudio"));
                // prepareAsync() returns at once, so the page does not wait while the story
                // buffers. An address that is refused, or fails while it buffers, is toasted and
                // the story player hidden.
                mainAudioPlayer.prepareAsync();
            } catch (IOException e) {
                toast("该音频不能播放，播放地址出错");
                mainAudioLayout.setVisibility(View.GONE);
            }

            // Duration is in milliseconds, so seek bar progress values are positions that seekTo
            // can use directly.
            mainAudioPlayer.setOnPreparedListener(mp -> seekBar.setMax(mp.getDuration()));
            mainAudioPlayer.setOnErrorListener((mp, what, extra) -> {
                toast("该音频不能播放，播放地址出错");
                mainAudioLayout.setVisibility(View.GONE);
                return true;
            });
        }
        // These two players get no source here; playQuizAudio and playRecordedAudio reset them and
        // set a source on each play.
        quizAudioPlayer = new MediaPlayer();
        recordAudioPlayer = new MediaPlayer();

        // This handler serves only recording playback; story progress runs on getHandler().
        progressHandler = new Handler();
        setOnClickListener(R.id.img_audio, R.id.tv_next, R.id.btn_play_pause, R.id.audio_play, R.id.tv_audio_time, R.id.bt_delet);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek the player; setProgress calls from mainProgressUpdater
        // arrive with fromUser false.
        if (fromUser) {
            mainAudioPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mainAudioPlayer.seekTo(seekBar.getProgress());
        // Restarts the once-per-second story progress refresh after a drag ends.
        getHandler().postDelayed(mainProgressUpdater, 1000);
    }

    @SingleClick
    @Override
    public void onClick(View view) {

        // Returns the page to the not-yet-recorded state and lets the record button be used again.
        // The recording's path is dropped, so the answer no longer names it.
        if (view.getId() == R.id.bt_delet) {
            recordedPath = null;
            playAudioText.setVisibility(View.VISIBLE);
            audioTimeText.setVisibility(View.GONE);
            audioPlayLayout.setEnabled(true);
            deleteButton.setVisibility(View.GONE);
        }
        // The time label is visible only after a recording exists, so tapping it plays back that
        // recording.
        if (view.getId() == R.id.tv_audio_time) {
            try {
                playRecordedAudio(recordedPath);
            } catch (IOException e) {
                ToastUtils.showShort("录音出错");
            }
        }
        if (view.getId() == R.id.audio_play) {
            // The recording file is named with the quiz id as prefix; RecordFinishListener
            // receives the finished file.
            new AudioDialogs.AudioPlayDialog(getAttachActivity()).setFileNamePrefix(quizDto.getQuizId())
                    .setCallback(new RecordFinishListener(this))
                    .show();
        }

        if (view.getId() == R.id.tv_next) {

            // 停止所有播放
            if (quizAudioPlayer.isPlaying() || mainAudioPlayer.isPlaying() || recordAudioPlayer.isPlaying()) {
                quizAudioPlayer.pause();
                mainAudioPlayer.pause();
                recordAudioPlayer.pause();
            }

            // audioTimeText is visible only while a recording exists, so this check needs either a
            // recording or typed text.
            if (audioTimeText.getVisibility() == View.GONE && answerEdit.getText().length() == 0) {
                ToastUtils.showShort("请录音或者输入答案");
                return;
            }

            selectValueBean selectValueBean = new selectValueBean();
            selectValueBean.setAnswer(answerEdit.getText().toString().trim());
            if (!TextUtils.isEmpty(recordedPath)) {
                // Only the bare file name is sent, the same name RecordFinishListener hands to the
                // uploader.
                selectValueBean.setAudioName(new File(recordedPath).getName());
            }
            // A quiz id that is not numeric throws NumberFormatException here.
            selectValueBean.setQuizId(Integer.parseInt(quizDto.getQuizId()));
            getAttachActivity().addSelectValue(selectValueBean);
            // Prints every answer stored so far in the form used as the request parameter.
            System.out.println(AppUtils.newStringBuilder("选择的数量")
                    .append(toRequestParam(GsonUtils.toJson(getAttachActivity().getSelectValues())))
                    .toString());

            if (getAttachActivity().getQuizCount() - 1 == getInt("pos")) {
                // submitAnswers is asynchronous; the page change below still runs, and the
                // activity closes later, only on a successful reply.
                submitAnswers();
            }
            getAttachActivity().setCurrentPage(getInt("pos") + 1);
        }

        if (view.getId() == R.id.img_audio) {
            // The player is null only after onDestroy has released it.
            if (quizAudioPlayer == null) return;
            // Only a started player may be paused; pausing one that is merely prepared breaks it.
            if (mainAudioPlayer.isPlaying()) mainAudioPlayer.pause();
            if (recordAudioPlayer.isPlaying()) recordAudioPlayer.pause();
            try {
                // Each tap restarts the question audio from the beginning, because playQuizAudio
                // resets the player.
                playQuizAudio();
            } catch (IOException e) {
                e.printStackTrace();
                toast("该音频不能播放，播放地址出错");
            }
        }
        if (view.getId() == R.id.btn_play_pause) {
            if (TextUtils.isEmpty(getString("mainaudio"))) {
                toast("该音频不能播放，播放地址出错");
                return;
            }
            // The player is null only after onDestroy has released it.
            if (mainAudioPlayer == null) return;
            // 停止其他播放
            if (quizAudioPlayer.isPlaying() || recordAudioPlayer.isPlaying()) {
                quizAudioPlayer.stop();
                recordAudioPlayer.stop();
            }

            // Toggles playback: starting posts the progress refresh, and pausing removes it.
            if (mainAudioPlayer.isPlaying()) {
                mainAudioPlayer.pause();
                getHandler().removeCallbacks(mainProgressUpdater);
            } else {
                mainAudioPlayer.start();
                getHandler().postDelayed(mainProgressUpdater, 1000);
            }
        }
    }

    private void submitAnswers() {
        // The student is read from the JSON cached under LOCAL_STUDENT_DATA; if it is missing or
        // does not parse, nothing is sent.
        String userdata = SPStaticUtils.getString("LOCAL_STUDENT_DATA");
        LoginBean.DtstuDTO user = GsonUtils.fromJson(userdata, LoginBean.DtstuDTO.class);
        if (user == null) return;
        ArrayList<String> params = AppUtils.newArrayList();
        // Parameters go in this order: kid, student id, then all stored answers as JSON passed
        // through toRequestParam.
        params.add(getArguments().getString("kid"));
        params.add(String.valueOf(user.getStudentId()));
        params.add(toRequestParam(GsonUtils.toJson(getAttachActivity().getSelectValues())));
        ((GetRequest) AppUtils.applyApi("SchNet.SaveDiaryTestQuiz", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Only a successful reply broadcasts the status event and closes the
                        // activity; otherwise the activity stays open.
                        if (data.isSuccess()) {
                            EventBus.getDefault().post(new ItemInfo("AFTER_CLASS_TEST_STUTAS"));
                            getAttachActivity().finish();
                        }
                    }
                });
    }

    private void playQuizAudio() throws IOException {
        // reset returns a player used before to the idle state, the only state in which
        // setDataSource is accepted.
        quizAudioPlayer.reset();
        quizAudioPlayer.setDataSource(quizDto.getAudioUrl());
        quizAudioPlayer.prepareAsync();
        quizAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts as soon as buffering finishes, with no second tap.
                mediaPlayer.start();
            }
        });
        quizAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                toast("该音频不能播放，播放地址出错");
                // Resetting after an error returns the player to idle, so the next tap can set the
                // source again.
                mediaPlayer.reset();
                return true;
            }
        });
    }

    private void playRecordedAudio(String recordedPath) throws IOException {

        // Pauses only players that are playing, so the recording does not overlap the story or
        // question audio.
        if (quizAudioPlayer.isPlaying()) quizAudioPlayer.pause();
        if (mainAudioPlayer.isPlaying()) mainAudioPlayer.pause();
        recordAudioPlayer.reset();
        recordAudioPlayer.setDataSource(recordedPath);
        recordAudioPlayer.prepareAsync();
        recordAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                // Starts the once-per-second refresh of the recording's play time. It keeps
                // reposting until onDestroy removes it.
                progressHandler.post(recordProgressUpdater);
            }
        });
        recordAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                toast("该音频不能播放，播放地址出错");
                mediaPlayer.reset();
                return true;
            }
        });
        recordAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The label goes back to its prompt; recordProgressUpdater keeps running but
                // writes only while the player plays, so the prompt stays.
                audioTimeText.setText("点击开始播放");
            }
        });
    }


    private String formatMillis(int millis) {
        // Fractions of a second are dropped: 125400 ms gives 125 s, then 2 minutes and 5 seconds,
        // so "02:05". Minutes never wrap into hours, so 3725000 ms gives "62:05".
        int totalSeconds = millis / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onDestroy() {
        // Each released player is set to null, which the null checks in onClick and the runnables
        // rely on.
        super.onDestroy();
        // Release MediaPlayer resources if needed
        if (quizAudioPlayer != null) {
            quizAudioPlayer.release();
            quizAudioPlayer = null;
        }
        if (mainAudioPlayer != null) {
            mainAudioPlayer.release();
            mainAudioPlayer = null;
        }
        if (recordAudioPlayer != null) {
            recordAudioPlayer.release();
            recordAudioPlayer = null;
        }
        // Remove progress callbacks
        getHandler().removeCallbacks(mainProgressUpdater);
        progressHandler.removeCallbacks(recordProgressUpdater);
    }

    /**
     * 主音频播放进度更新
     */
    private Runnable mainProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // Runs every second whether or not the story plays, and updates the views only while
            // it does.
            if (mainAudioPlayer != null && mainAudioPlayer.isPlaying()) {
                int totalDuration = mainAudioPlayer.getDuration();
                int currentPosition = mainAudioPlayer.getCurrentPosition();
                // Progress is in milliseconds, matching the seek bar maximum set when the story
                // was prepared.
                seekBar.setProgress(currentPosition);
                totalTimeText.setText(formatMillis(totalDuration));
                currentTimeText.setText(formatMillis(currentPosition));
            }
            getHandler().postDelayed(this, 1000);
        }
    };

    private Handler progressHandler;


    /**
     * 录音音频播放进度更新
     */
    private Runnable recordProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // Shows only the elapsed time of the recording; no total time is shown for it.
            if (recordAudioPlayer != null && recordAudioPlayer.isPlaying()) {
                int currentPosition = recordAudioPlayer.getCurrentPosition();
                audioTimeText.setText(formatMillis(currentPosition));
            }
            progressHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The arguments set here are the ones initView, initData and submitAnswers read back by key.
     */
    public static AfterClassEvaluationTestFragment newInstance(String mainaudio, int pos, String data, String kid) {
        AfterClassEvaluationTestFragment fragment = new AfterClassEvaluationTestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mainaudio", mainaudio);
        bundle.putInt("pos", pos);
        bundle.putString("data", data);
        bundle.putString("kid", kid);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Accessors used by RecordFinishListener
    public static TextView getPlayAudioText(AfterClassEvaluationTestFragment fragment) {
        return fragment.playAudioText;
    }

    public static TextView getAudioTimeText(AfterClassEvaluationTestFragment fragment) {
        return fragment.audioTimeText;
    }

    public static ImageView getDeleteButton(AfterClassEvaluationTestFragment fragment) {
        return fragment.deleteButton;
    }

    public static ShapeLinearLayout getAudioPlayLayout(AfterClassEvaluationTestFragment fragment) {
        return fragment.audioPlayLayout;
    }

    public static String setRecordedPath(AfterClassEvaluationTestFragment fragment, String path) {
        // Also returns the path it stored.
        fragment.recordedPath = path;
        return path;
    }

    public static void uploadRecording(AfterClassEvaluationTestFragment fragment, String audioPath, String fileName, AudioDialogs.AudioPlayDialog dialog) {
        // Gives RecordFinishListener access to the private upload method.
        fragment.uploadAudio(audioPath, fileName, dialog);
    }

    private void uploadAudio(String audioPath, String fileName, AudioDialogs.AudioPlayDialog dialog) {
        // The loading dialog is hidden on both outcomes; the recording dialog is dismissed only
        // when the upload succeeds.
        showDialog();
        OssUploader ossUploader = new OssUploader(getAttachActivity());
        ossUploader.uploadOtherItem(audioPath, fileName, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                hideDialog();
                toast("音频上传成功");
                dialog.dismiss();
            }

            @Override
            public void onFailure(Exception e) {
                hideDialog();
                toast(AppUtils.newStringBuilder("音频上传失败:").append(e.getMessage()).toString());
            }
        });
    }
}
