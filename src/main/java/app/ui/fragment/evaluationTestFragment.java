/*
 * Shows one test question from a JSON argument, plays its audio, records the chosen option and
 * then moves the host activity to the next page. initView builds the views and both players.
 * initData parses the question and fills the option list, and onClick handles the next or submit
 * button, the question audio icon and the story play/pause button. The chosen option waits in
 * selectedValues until next is pressed and then goes to the activity; on the last question the
 * collected answers are counted and a result dialog is shown. A Runnable reposted each second on
 * the fragment's handler updates the seek bar and time labels.
 */
package app.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestQuizBean;
import com.edu.xpl.http.api.selectValueBean;
import com.edu.xpl.ui.activity.IntroductoryTestActivity;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.event.ItemInfo;
import app.image.loader.ImageLoader;
import app.ui.adapter.LevelListAdapter;
import app.ui.adapter.QuizOptionAdapter;
import app.ui.dialog.ResultDialog;

import com.blankj.utilcode.util.GsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One question page of the introductory test. The host activity holds the quiz count and the
 * answers collected so far. A shared story track (mainPlayer) and the question's own audio
 * (quizAudioPlayer) are stopped or paused before another source starts.
 */
public final class evaluationTestFragment extends BaseFragment<IntroductoryTestActivity>
        implements  QuizOptionAdapter.OptionSelectListener, LevelListAdapter.LevelSelectListener, SeekBar.OnSeekBarChangeListener {

    private ImageView audioIcon;
    private CardView imageCard;
    private ImageView contentImage;
    private RecyclerView evalList;

    private TextView contentText;
    private ShapeTextView nextButton;


    private ShapeLinearLayout mainAudioLayout;
    private TextView fileNameText;

    private SeekBar seekBar;
    private ImageView playPauseButton;
    private TextView currentTimeText;
    private TextView totalTimeText;

    private ShapeLinearLayout audioPlayerLayout;

    /**
     * Player for the question's own audio; prepareAudio resets it and gives it a new source on
     * each tap of the audio icon.
     */
    private MediaPlayer quizAudioPlayer;
    /**
     * Player for the story audio from the main-audio argument; it is created even when that
     * argument is empty.
     */
    private MediaPlayer mainPlayer;

    /**
     * Option list adapter; it also plays per-option audio, announced through onBeforePlay, and
     * stops or releases that player when asked.
     */
    private LevelListAdapter optionAdapter;


    private static final String ARG_PARAM_LEVEL_ID = "levelid";
    private static final String ARG_PARAM_MAIN_AUDIO = "mainaudio";
    private static final String ARG_PARAM_QUIZ_DATA = "data";
    private static final String ARG_PARAM_QUIZ_POSITION = "pos";
    /**
     * Set in initData from the JSON argument.
     */
    private GetIntTestQuizBean.DtQuizDTO quizData;


    /**
     * Reposts itself every 1000 ms whether or not the story is playing, so it keeps running until
     * removeCallbacks; only while the story plays does it copy the position into the seek bar and
     * labels.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override  public void run() {
            if (mainPlayer != null && mainPlayer.isPlaying()) {
                int total = mainPlayer.getDuration();
                int cur = mainPlayer.getCurrentPosition();
                seekBar.setProgress(cur);
                totalTimeText.setText(formatMillis(total));
                currentTimeText.setText(formatMillis(cur));
            }
            getHandler().postDelayed(this, 1000);
        }
    };
    /**
     * Truncates to whole seconds: 125400 ms is 125 s, so 2 min 5 s, shown as "02:05"; minutes
     * never roll into hours, so 3600000 ms shows "60:00".
     */
    private String formatMillis(int millis) {
        int totalSec = millis / 1000;
        int min = totalSec / 60;
        int sec = totalSec % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Holds the option picked on this page; canSelect keeps only the latest choice.
     */
    private List<selectValueBean> selectedValues;



    /**
     * position is this question's zero-based index, since the last-question checks compare it with
     * getQuizCount() - 1.
     */
    public static evaluationTestFragment newInstance(String mainaudio, String levelId, int position,String quizData) {
        evaluationTestFragment fragment = new evaluationTestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_LEVEL_ID, levelId);
        args.putString(ARG_PARAM_MAIN_AUDIO, mainaudio);
        args.putInt(ARG_PARAM_QUIZ_POSITION, position);
        args.putString(ARG_PARAM_QUIZ_DATA, quizData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean canSelect(RecyclerView recyclerView, int position) {

        // The tap is rejected only when this page's position equals the activity's quiz count.
        if (getAttachActivity().getQuizCount() == getInt(ARG_PARAM_QUIZ_POSITION)) {
            return false;
        }

        selectValueBean selectValueBean = new selectValueBean();
        // Copies the tapped option's id, value and content into a new bean; on the last page, a
        // value of "1" is counted as a correct answer.
        selectValueBean.setId(String.valueOf(optionAdapter.getData().get(position).getId()));
        selectValueBean.setValue(String.valueOf(optionAdapter.getData().get(position).getValue()));
        selectValueBean.setContent(optionAdapter.getData().get(position).getContent());

        // Clearing first keeps one answer per page, so picking a second option replaces the first.
        selectedValues.clear();
        selectedValues.add(selectValueBean);

        return true;
    }


    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Only user drags seek the story; the updater's setProgress calls also land here, with
        // fromUser false, and are ignored.
        if (fromUser) mainPlayer.seekTo(progress);
    }
    @Override public void onStartTrackingTouch(SeekBar sb) {}
    /**
     * After a drag ends, seeks to the final position and posts the updater again.
     */
    @Override public void onStopTrackingTouch(SeekBar sb) {
        mainPlayer.seekTo(sb.getProgress());
        getHandler().postDelayed(progressUpdater, 1000);

    }





    @Override
    public int getLayoutId() {
        return R.layout.eval_test_fragment;
    }

    @Override
    public void initView() {

        selectedValues = new ArrayList<>();

        audioIcon = findViewById(R.id.img_audio);
        imageCard = findViewById(R.id.card_img_layout);

        contentImage = findViewById(R.id.img);
        evalList = findViewById(R.id.rv_eval_list);
        contentText = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.tv_next);


        mainAudioLayout = findViewById(R.id.layout_mainaudio);
        fileNameText = findViewById(R.id.tv_file_name);

        seekBar = findViewById(R.id.sb_audio);

        playPauseButton = findViewById(R.id.btn_play_pause);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);

        audioPlayerLayout = findViewById(R.id.layout_audio);





        // On the last question the button reads 交卷 and the click opens the result dialog; with 5
        // questions, that is position 4.
        if (getAttachActivity().getQuizCount() - 1 == getInt(ARG_PARAM_QUIZ_POSITION)) {
            nextButton.setText("交卷");
        } else {
            nextButton.setText("下一题");
        }


        // The story section is shown only when a story URL was passed, and its caption names the
        // activity's quiz count.
        if (TextUtils.isEmpty(getString(ARG_PARAM_MAIN_AUDIO))) {
            mainAudioLayout.setVisibility(View.GONE);
        } else {
            fileNameText.setText("【听故事作答下列" + getAttachActivity().getQuizCount() + "个小题】");
            ImageLoader.with(getAttachActivity()).asGif().load(R.drawable.i_yinpin).into(playPauseButton);
            mainAudioLayout.setVisibility(View.VISIBLE);
        }



        ImageLoader.with(getAttachActivity()).asGif().load(R.drawable.i_yinpin).into(audioIcon);

        // Created even without a story URL, so later null checks pass. prepareAsync() returns at
        // once, and an address that is refused, or fails while it buffers, is toasted and the story
        // player hidden.
        mainPlayer = new MediaPlayer();
        if (!TextUtils.isEmpty(getString(ARG_PARAM_MAIN_AUDIO))) {
            try {
                mainPlayer.setDataSource(getString(ARG_PARAM_MAIN_AUDIO));
                mainPlayer.prepareAsync();
            } catch (IOException e) {
                toast("该音频不能播放，播放地址出错");
                mainAudioLayout.setVisibility(View.GONE);
            }
            // The seek bar's maximum is set to the duration in ms once preparation ends, which
            // matches the getCurrentPosition values the updater writes.
            mainPlayer.setOnPreparedListener(mp -> seekBar.setMax(mp.getDuration()));
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            mainPlayer.setOnErrorListener((mp, what, extra) -> {
                toast("该音频不能播放，播放地址出错");
                mainAudioLayout.setVisibility(View.GONE);
                return true;
            });
        }







        // Created with no source; prepareAudio gives it one each time the audio icon is tapped.
        quizAudioPlayer = new MediaPlayer();
        optionAdapter = new LevelListAdapter(getAttachActivity(), 1, false);
        evalList.setAdapter(optionAdapter);



        // Sends clicks on the audio icon, the next button and the play/pause button to onClick.
        setOnClick(R.id.img_audio, R.id.tv_next, R.id.btn_play_pause);
    }

    @Override
    public void initData() {
        optionAdapter.setPlayListener(new LevelListAdapter.LevelPlayStartListener() {
            @Override
            public void onBeforePlay() {
                // Before an option's audio starts, question audio is stopped and a started story
                // paused so sounds never overlap. reset() returns the player to idle so
                // prepareAudio can set a new source.
                if (quizAudioPlayer != null) {
                    quizAudioPlayer.stop();
                    quizAudioPlayer.reset();
                }

                if (mainPlayer != null && mainPlayer.isPlaying()) {
                    mainPlayer.pause();
                }
            }
        });


        seekBar.setOnSeekBarChangeListener(this);
        optionAdapter.setSelectListener(this);


        // If parsing returns null, setup stops here and the option list is never filled.
        quizData = GsonUtils.fromJson(getString(ARG_PARAM_QUIZ_DATA), GetIntTestQuizBean.DtQuizDTO.class);

        if (quizData == null) {
            return;
        }

        // Each section is hidden when its field is empty, so a text-only question shows no audio
        // controls and no image card.
        audioIcon.setVisibility(TextUtils.isEmpty(quizData.getAudio()) ? View.GONE : View.VISIBLE);
        audioPlayerLayout.setVisibility(TextUtils.isEmpty(quizData.getAudio()) ? View.GONE : View.VISIBLE);
        imageCard.setVisibility(TextUtils.isEmpty(quizData.getImage()) ? View.GONE : View.VISIBLE);
        contentText.setVisibility(TextUtils.isEmpty(quizData.getContent()) ? View.GONE : View.VISIBLE);
        contentText.setText(quizData.getContent());

        ImageLoader.with(getContext()).load(quizData.getImage()).into(contentImage);
        optionAdapter.setData(quizData.getOptions());


    }

    /**
     * Needs quizData from initData. reset first returns the player to idle from any state, because
     * setDataSource is only allowed there; prepareAsync returns at once, and onPrepared starts
     * playback.
     */
    private void prepareAudio() throws IOException {

        quizAudioPlayer.reset();
        quizAudioPlayer.setDataSource(quizData.getAudio());
        quizAudioPlayer.prepareAsync();

        quizAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 准备完成后开始播放
                mp.start();
            }
        });
        quizAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                toast("该音频不能播放，播放地址出错");
                // reset after an error returns the player to idle, so a later tap can set the
                // source again.
                mp.reset();

                return true;
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {


            //提交
            if (optionAdapter.getSelectedCount() == 0) {
                toast("请先选择题目再提交！");
                return;
            }


            if (selectedValues.size() == 0) {
                return;
            }

            // Each press adds this page's answer to the activity's list, so by the last page that
            // list holds every answer submitted so far.
            getAttachActivity().addSelectValue(selectedValues.get(0));

            System.out.println("选择的数量" + GsonUtils.toJson(getAttachActivity().getSelectValues()));

            if (getAttachActivity().getQuizCount() - 1 == getInt(ARG_PARAM_QUIZ_POSITION)) {
                int incorrectCount = 0;

                List<String> correctAnswer = new ArrayList<>();
                // Answers whose value is "1" count as correct, and incorrect is the quiz count
                // minus that number; for example, 5 questions with three "1" values give 3 correct
                // and 2 incorrect.
                for (int index = 0; index < getAttachActivity().getSelectValues().size(); index++) {
                    if (getAttachActivity().getSelectValues().get(index).getValue().equals("1")) {
                        correctAnswer.add(getAttachActivity().getSelectValues().get(index).getValue());
                    }
                }

                incorrectCount = getAttachActivity().getQuizCount() - correctAnswer.size();

                // The dialog cannot be cancelled by back or by an outside touch. With no wrong
                // answers, the third label is hidden and icon_ok is shown; otherwise the other
                // image is shown. ExamFinishCallback ends the activity when the dialog finishes.
                new ResultDialog.Builder(getAttachActivity()).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setTotalCount(String.valueOf(getAttachActivity().getQuizCount()))
                        .setCorrectCount(String.valueOf(correctAnswer.size()))
                        .setText(R.id.tv_num_3, String.valueOf(incorrectCount))
                        .setVisibility(R.id.img_close, View.INVISIBLE)
                        .setVisibility(R.id.line_3, View.VISIBLE)

                        .setVisibility(R.id.layout_3, View.VISIBLE)
                        .setVisibility(R.id.tv_3, incorrectCount == 0 ? View.GONE : View.VISIBLE)
                        .setImageResource(R.id.img_ok, incorrectCount == 0 ? R.drawable.icon_ok : R.drawable.cxks)
                        .setListener(new ExamFinishCallback(this, incorrectCount))
                        .show();
            }


                // Runs on every submit, including the last one, and moves the activity to the next
                // index.
                getAttachActivity().setCurrentPage(getInt(ARG_PARAM_QUIZ_POSITION) + 1);


        }

        if (view.getId() == R.id.img_audio) {
            if (quizAudioPlayer == null) {
                return;
            }

            // Pauses the story and stops option audio first, so only the question audio plays.
            if (mainPlayer.isPlaying()) {
                mainPlayer.pause();
            }

            optionAdapter.stopPlayback();
            try {
                prepareAudio();
            } catch (IOException e) {
                e.printStackTrace();
                toast("该音频不能播放，播放地址出错");
            }

        }


        if (view.getId() == R.id.btn_play_pause) {
            // With an empty story URL the player exists but has no source, so the click only shows
            // a toast.
            if (TextUtils.isEmpty(getString(ARG_PARAM_MAIN_AUDIO))) {
                toast("该音频不能播放，播放地址出错");
                return;
            }

            if (mainPlayer == null) {
                return;
            }


            // A stopped question player stays stopped; prepareAudio's reset brings it back before
            // the next play.
            if (quizAudioPlayer.isPlaying()) {
                quizAudioPlayer.stop();
            }
            optionAdapter.stopPlayback();
            // Toggles playback: pausing also removes the updater, and starting posts it after one
            // second.
            if (mainPlayer.isPlaying()) {
                mainPlayer.pause();
                getHandler().removeCallbacks(progressUpdater);
            } else {
                mainPlayer.start();
                getHandler().postDelayed(progressUpdater, 1000);

            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released and set to null, so a queued updater run sees null and skips its
        // work; the updater is then removed so it stops reposting.
        if (quizAudioPlayer != null) {
            quizAudioPlayer.release();
            quizAudioPlayer = null;
        }

        if (mainPlayer != null) {
            mainPlayer.release();
            mainPlayer = null;
        }
        getHandler().removeCallbacks(progressUpdater);

        // optionAdapter is null only if initView never ran; in that case there is no option player
        // to release.
        if (optionAdapter == null) {
            return;
        }
        optionAdapter.releasePlayer();
    }

    /**
     * The level event is posted only when every answer was correct, after the activity is asked
     * to finish.
     */
    final static class ExamFinishCallback implements ResultDialog.Builder.OnDismissListener {

        private final evaluationTestFragment fragment;
        private final int incorrectCount;

        ExamFinishCallback(evaluationTestFragment fragment, int incorrectCount) {
            this.fragment = fragment;
            this.incorrectCount = incorrectCount;
        }

        @Override
        public void onFinish() {
            fragment.getAttachActivity().finish();
            if (incorrectCount == 0) {
                // The event carries the key LEVEL_TYPE and this page's level id argument.
                EventBus.getDefault().post(new ItemInfo("LEVEL_TYPE", fragment.getString(ARG_PARAM_LEVEL_ID)));
            }
        }
    }



}
