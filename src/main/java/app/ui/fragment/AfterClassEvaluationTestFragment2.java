/*
 * Shows one question of an after-class test inside AfterClassIntroductoryTestActivity's pager,
 * with an optional shared story audio above it. newInstance packs the story address, the
 * question's index, the question as JSON and a kid value into arguments; initView builds the views
 * and starts preparing the story, and initData parses the question and fills the option list.
 * Tapping an option keeps it in selectedValues, the submit button hands it to the activity's
 * answer list and plays a dui or cuo clip, and the next button turns the page or, on the last
 * question, sends the activity's collected answers. Two MediaPlayers are kept: audioPlayer for the
 * story, driven by a one-second progress loop, and feedbackPlayer, reused for the question's own
 * audio and the clips.
 */
package app.ui.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestQuizBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.selectValueBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.AfterClassIntroductoryTestActivity;
import com.edu.xpl.ui.activity.ImagePreviewActivity;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.event.ItemInfo;
import app.image.loader.ImageLoader;
import app.ui.adapter.QuizOptionAdapter3;
import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import org.greenrobot.eventbus.EventBus;
import com.hjq.http.listener.HttpCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AfterClassEvaluationTestFragment2 extends BaseFragment<AfterClassIntroductoryTestActivity>
        implements QuizOptionAdapter3.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    private ShapeTextView submitButton;
    private RecyclerView evalList;
    private ShapeTextView nextButton;
    private TextView contentText;
    private QuizOptionAdapter3 optionAdapter;
    private ImageView audioImage;
    /**
     * Holds at most one entry, the latest option tapped, because onItemClick clears it before each
     * add; the submit button reads index 0.
     */
    private List<selectValueBean> selectedValues;
    /**
     * Parsed from the data argument in initData; if parsing yields null, initData returns early
     * and the question's text, image and options are not filled in.
     */
    private GetIntTestQuizBean.DtQuizDTO quizData;
    private ImageView image;
    private SeekBar seekBar;
    private ShapeLinearLayout mainAudioLayout;
    private ShapeLinearLayout audioLayout;
    private ImageView playPauseButton;
    private CardView cardImageLayout;
    private TextView fileNameText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    /**
     * Plays the question's own audio and the dui and cuo clips; each play resets it first, so a
     * new clip cuts off the one before.
     */
    private MediaPlayer feedbackPlayer;
    /**
     * Plays the story from the mainaudio argument; its position in milliseconds also drives the
     * seek bar and the time labels.
     */
    private MediaPlayer audioPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.after_class_test_fragment;
    }

    /**
     * Binds the views and chooses the next button's label: with four questions, pos 3 shows 交卷 and
     * pos 0 to 2 show 下一题, the same test onClick uses to decide whether to send the answers. The
     * story row is shown only when a mainaudio address was passed, and its caption repeats the
     * question count.
     */
    @Override
    public void initView() {
        // 初始化视图
        selectedValues = new ArrayList<>();
        audioImage = findViewById(R.id.img_audio);
        cardImageLayout = findViewById(R.id.card_img_layout);
        image = findViewById(R.id.img);
        evalList = findViewById(R.id.rv_eval_list);
        contentText = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.tv_next);
        mainAudioLayout = findViewById(R.id.layout_mainaudio);
        fileNameText = findViewById(R.id.tv_file_name);
        seekBar = findViewById(R.id.sb_audio);
        playPauseButton = findViewById(R.id.btn_play_pause);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        audioLayout = findViewById(R.id.layout_audio);
        submitButton = findViewById(R.id.tv_sub);

        // 设置按钮文本
        nextButton.setText(getAttachActivity().getQuizCount() - 1 == getIntArgument("pos") ? "交卷" : "下一题");

        // 设置主音频布局
        if (TextUtils.isEmpty(getStringArgument("mainaudio"))) {
            mainAudioLayout.setVisibility(View.GONE);
        } else {
            fileNameText.setText("【听故事作答下列" + getAttachActivity().getQuizCount() + "个小题】");
            ImageLoader.with(getAttachActivity())
                    .load(R.drawable.i_yinpin)
                    .placeholder(R.drawable.i_yinpin)
                    .into(playPauseButton);
            mainAudioLayout.setVisibility(View.VISIBLE);
        }

        // 加载音频图片
        ImageLoader.with(getAttachActivity())
                .load(R.drawable.i_yinpin)
                .placeholder(R.drawable.i_yinpin)
                .into(audioImage);

        // 初始化音频播放器
        audioPlayer = new MediaPlayer();
        // The story audio is prepared in the background, and once ready its duration sets the seek
        // bar's range in milliseconds. An address that is refused, or fails while it buffers, is
        // toasted and the story player hidden.
        if (!TextUtils.isEmpty(getStringArgument("mainaudio"))) {
            try {
                audioPlayer.setDataSource(getStringArgument("mainaudio"));
                audioPlayer.prepareAsync();
            } catch (IOException e) {
                ToastUtils.showShort("音频数据出错");
                mainAudioLayout.setVisibility(View.GONE);
            }
            // A max in milliseconds lets a bar position go straight to seekTo and lets
            // getCurrentPosition feed setProgress unchanged.
            audioPlayer.setOnPreparedListener(mp -> seekBar.setMax(mp.getDuration()));
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            audioPlayer.setOnErrorListener((mp, what, extra) -> {
                ToastUtils.showShort("音频数据出错");
                mainAudioLayout.setVisibility(View.GONE);
                return true;
            });
        }

        // Created without a source; playUri and playUrl give it one each time they run.
        feedbackPlayer = new MediaPlayer();

        // 设置选项列表
        optionAdapter = new QuizOptionAdapter3(getAttachActivity(), 1, false);
        evalList.setAdapter(optionAdapter);

        // 设置点击事件
        setClickListeners(R.id.img_audio, R.id.tv_next, R.id.btn_play_pause, R.id.tv_sub, R.id.img);
    }

    @Override
    public void initData() {
        // 重置选项监听器
        optionAdapter.setOnResetListener(new QuizOptionAdapter3.OnResetListener() {
            @Override
            public void onReset() {
                // A reset of the options stops the feedback clip and pauses the story, so no audio
                // keeps playing over a fresh choice. Only a started story may be paused.
                if (feedbackPlayer != null) {
                    // Resetting after stop returns the player to its idle state, so the next
                    // playUri or playUrl can set a new source.
                    feedbackPlayer.stop();
                    feedbackPlayer.reset();
                }
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
            }
        });

        // 设置滑动条监听器
        seekBar.setOnSeekBarChangeListener(this);

        // 设置选项点击监听器
        optionAdapter.setOnItemClickListener(this);

        // 加载数据
        quizData = GsonUtils.fromJson(getStringArgument("data"), GetIntTestQuizBean.DtQuizDTO.class);
        // The listeners above are already in place, so an unparsable question still leaves the
        // adapter and seek bar wired.
        if (quizData == null) {
            return;
        }

        // 设置音频和图片可见性
        audioImage.setVisibility(TextUtils.isEmpty(quizData.getAudio()) ? View.GONE : View.VISIBLE);
        // Each part of the question is shown only when its field is non-empty, so a text-only
        // question hides the audio icon, its row and the image card.
        audioLayout.setVisibility(TextUtils.isEmpty(quizData.getAudio()) ? View.GONE : View.VISIBLE);
        cardImageLayout.setVisibility(TextUtils.isEmpty(quizData.getImage()) ? View.GONE : View.VISIBLE);
        contentText.setVisibility(!TextUtils.isEmpty(quizData.getContent()) ? View.VISIBLE : View.GONE);

        // 设置内容
        contentText.setText(quizData.getContent());
        ImageLoader.with(getContext()).load(quizData.getImage()).into(image);

        // 设置选项数据
        optionAdapter.setData(quizData.getOptions());
    }

    /**
     * Splits milliseconds into whole minutes and seconds, truncating: 125432 ms gives 125 s, so 2
     * min 5 s and 02:05. Minutes are not wrapped at an hour, so 3725000 ms gives 62:05.
     */
    private String formatMillis(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Records the tapped option as the single answer for this question, copying its id, order,
     * text and score into a selectValueBean, with value set to the order as well. Nothing is sent
     * or marked here; that waits for the submit button.
     */
    @Override
    public boolean onItemClick(RecyclerView recyclerView, int position) {
        // When pos equals the quiz count the click is refused with false and nothing is recorded.
        if (getAttachActivity().getQuizCount() == getIntArgument("pos")) {
            return false;
        }

        selectValueBean selectedValue = new selectValueBean();
        selectedValue.setId(String.valueOf(optionAdapter.getOptions().get(position).getOptionId()));
        selectedValue.setOrder(String.valueOf(optionAdapter.getOptions().get(position).getOrder()));
        selectedValue.setContent(optionAdapter.getOptions().get(position).getOptionText());
        selectedValue.setScore(String.valueOf(optionAdapter.getOptions().get(position).getScore()));
        selectedValue.setValue(String.valueOf(optionAdapter.getOptions().get(position).getOrder()));

        // Clearing first keeps only the latest tap, so a change of mind before submitting replaces
        // the earlier choice.
        selectedValues.clear();
        selectedValues.add(selectedValue);
        return true;
    }

    /**
     * Handles each of the five views registered in initView; the branches are independent ifs, one
     * per view id.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img) {
            ImagePreviewActivity.start(getAttachActivity(), quizData.getImage());
        }

        if (view.getId() == R.id.tv_next) {
            // On the last question the collected answers are sent first, yet the page still moves
            // to pos + 1 at once, since submitTest only starts an asynchronous request and the
            // activity closes when it succeeds.
            if (getAttachActivity().getQuizCount() - 1 == getIntArgument("pos")) {
                submitTest();
            }
            getAttachActivity().setCurrentPage(getIntArgument("pos") + 1);
        }

        if (view.getId() == R.id.tv_sub) {
            // No selected option in the adapter stops here with a toast; an empty selectedValues
            // stops just below without one.
            if (optionAdapter.getSelectedCount() == 0) {
                showToast("请先选择题目再提交！");
                return;
            }

            if (selectedValues.size() == 0) {
                return;
            }

            // Appends this question's answer to the activity's shared list, which submitTest later
            // serialises in full.
            getAttachActivity().addSelectValue(selectedValues.get(0));

            if (getAttachActivity().getSelectValues().size() == 0) {
                return;
            }

            // Swapping the buttons means this page's answer is added once; after that only the
            // next button is offered.
            submitButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);

            // The adapter's selected option is marked selected and written back, so the list can
            // show the chosen answer.
            GetIntTestQuizBean.DtQuizDTO.OptionsDTO selectedOption = optionAdapter.getOption(optionAdapter.getSelectedPosition());
            selectedOption.setSelected(true);
            optionAdapter.updateOption(optionAdapter.getSelectedPosition(), selectedOption);

            // 选项标记为 1 时播放 dui，否则播放 cuo
            if (selectedOption.getOptionId() == 1) {
                // Builds an android.resource URI from the package name and raw resource id so the
                // bundled clip can be handed to the MediaPlayer as a URI; an IOException from that
                // call is rethrown unchecked.
                Uri uri = Uri.parse(new StringBuilder().append("android.resource://").append(getAttachActivity().getPackageName()).append("/").append(R.raw.dui).toString());
                try {
                    playUri(uri);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                Uri uri = Uri.parse(new StringBuilder().append("android.resource://").append(getAttachActivity().getPackageName()).append("/").append(R.raw.cuo).toString());
                try {
                    playUri(uri);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        if (view.getId() == R.id.img_audio) {
            // feedbackPlayer is null only after onDestroy has released it.
            if (feedbackPlayer == null) {
                return;
            }

            // The story is paused so the question's audio is not heard over it, and the option
            // selection is cleared before that audio plays.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }

            optionAdapter.clearSelection();

            // A refused source surfaces here as an IOException and is toasted; a failure while
            // buffering is handled by playUrl's error listener instead.
            try {
                playUrl(quizData.getAudio());
            } catch (IOException e) {
                e.printStackTrace();
                showToast("该音频不能播放，播放地址出错");
            }
        }

        if (view.getId() == R.id.btn_play_pause) {
            if (TextUtils.isEmpty(getStringArgument("mainaudio"))) {
                showToast("该音频不能播放，播放地址出错");
                return;
            }

            if (audioPlayer == null) {
                return;
            }

            // The question audio or a clip is stopped so only the story plays; playUri and playUrl
            // reset the player before its next use.
            if (feedbackPlayer.isPlaying()) {
                feedbackPlayer.stop();
            }

            optionAdapter.clearSelection();

            // Toggles the story: pausing removes the pending progress update, and starting
            // schedules the first one a second later, after which progressUpdater keeps
            // rescheduling itself.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                getHandler().removeCallbacks(progressUpdater);
            } else {
                audioPlayer.start();
                getHandler().postDelayed(progressUpdater, 1000);
            }
        }
    }

    /**
     * Sends the activity's collected answers for the test named by the kid argument. The student
     * record comes from the JSON stored under LOCAL_STUDENT_DATA; without it nothing is sent.
     * Parameters go in the order kid, student id, then the answer list as JSON passed through
     * wrapJson, to the SchNet.SaveDiaryTestQuiz call.
     */
    private void submitTest() {
        LoginBean.DtstuDTO studentData = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (studentData == null) return;
        List<String> params = AppUtils.newArrayList();
        params.add(getArguments().getString("kid"));
        params.add(String.valueOf(studentData.getStuid()));
        params.add(wrapJson(GsonUtils.toJson(getAttachActivity().getSelectValues())));
        ((GetRequest) AppUtils.applyApi("SchNet.SaveDiaryTestQuiz", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Only a response flagged successful posts the AFTER_CLASS_TEST_STUTAS
                        // event and closes the activity; otherwise nothing happens here.
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new ItemInfo("AFTER_CLASS_TEST_STUTAS"));
                            getAttachActivity().finish();
                        }
                    }
                });
    }

    /**
     * Plays a bundled clip through feedbackPlayer. reset comes first because a MediaPlayer accepts
     * setDataSource only in its idle state, and the prepared listener starts playback as soon as
     * preparation ends.
     */
    private void playUri(Uri uri) throws IOException {
        feedbackPlayer.reset();
        feedbackPlayer.setDataSource(getAttachActivity(), uri);
        feedbackPlayer.prepareAsync();
        feedbackPlayer.setOnPreparedListener(MediaPlayer::start);

        feedbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int i, int i1) {
                // The player is reset back to idle so the next play call can load a new source;
                // returning true marks the error as handled.
                showToast("该音频不能播放，播放地址出错");
                player.reset();
                return true;
            }
        });
    }

    /**
     * Same sequence as playUri, but for an address string, used for the question's own audio.
     */
    private void playUrl(String url) throws IOException {
        feedbackPlayer.reset();
        feedbackPlayer.setDataSource(url);
        feedbackPlayer.prepareAsync();
        feedbackPlayer.setOnPreparedListener(MediaPlayer::start);

        feedbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int i, int i1) {
                showToast("该音频不能播放，播放地址出错");
                player.reset();
                return true;
            }
        });
    }

    // 每秒刷新主音频的播放进度
    private Runnable progressUpdater = new Runnable() {
        // The loop never stops by itself: it reposts every second whether or not the story is
        // playing, and only the pause branch in onClick and onDestroy remove it. While paused it
        // just waits, leaving the bar and labels at their last values.
        @Override
        public void run() {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                int duration = audioPlayer.getDuration();
                int currentPosition = audioPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                totalTimeText.setText(formatMillis(duration));
                currentTimeText.setText(formatMillis(currentPosition));
            }
            getHandler().postDelayed(this, 1000);
        }
    };

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek; the progress loop's own setProgress calls arrive with
        // fromUser false, so they do not seek the story to where it already is.
        if (fromUser) {
            audioPlayer.seekTo(progress);
        }
    }

    /**
     * Seeks once more to the final thumb position and schedules a progress update a second later.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        audioPlayer.seekTo(seekBar.getProgress());
        getHandler().postDelayed(progressUpdater, 1000);
    }

    /**
     * Both players are released and nulled so the null checks in the handlers and progressUpdater
     * skip them, and the pending progress update is removed so the loop stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedbackPlayer != null) {
            feedbackPlayer.release();
            feedbackPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        getHandler().removeCallbacks(progressUpdater);
        // The adapter is released only if initView created it.
        if (optionAdapter == null) {
            return;
        }
        optionAdapter.release();
    }

    /**
     * The four keys set here, mainaudio, pos, data and kid, are the ones the rest of the fragment
     * reads; pos is the question's zero-based index, compared against the activity's quiz count.
     */
    public static AfterClassEvaluationTestFragment2 newInstance(String audioUrl, int position, String data, String kId) {
        AfterClassEvaluationTestFragment2 fragment = new AfterClassEvaluationTestFragment2();
        Bundle args = new Bundle();
        args.putString("mainaudio", audioUrl);
        args.putInt("pos", position);
        args.putString("data", data);
        args.putString("kid", kId);
        fragment.setArguments(args);
        return fragment;
    }
}
