/*
 * Shows the result of one choice question: the test and question ids from the extras drive a GET
 * request, and its first entry supplies the options, image and audio url. The right options are
 * joined into the correct-answer line, while the student's answer comes straight from the
 * MY_CLASS_OPTIONS extra, and the options go to QuizOptionAdapter2. The question audio plays
 * through mediaPlayer: tapping the audio icon stops the adapter's playback first, and the callback
 * given to the adapter stops and resets mediaPlayer. onDestroy releases both.
 */
package com.edu.xpl.ui.activity;

import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;
import app.ui.adapter.QuizOptionAdapter2;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizOneResultBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.shape.layout.ShapeLinearLayout;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.image.loader.ImageLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 查看答案 详情
 */
public final class ViewAnswersOptionsActivity extends BaseActivity {

    private ImageView audioImageView, imageView;// 音频 和 图片
    private RecyclerView evalListView; // 评测 列表
    private CardView imageLayout;// 内容  图片 布局
    private TextView contentView; // 内容  文字
    private ShapeLinearLayout audioLayout;//  音频 布局

    private TextView correctAnswerView;// 正确答案
    private TextView myAnswerView;//我的答案
    private MediaPlayer mediaPlayer, tempPlayer;// 音频 播放器
    private QuizOptionAdapter2 audioAdapter;
    /**
     * Stays null until the request returns a non-empty list; preparePlayer reads its audio url.
     */
    private GetDiaryTestQuizOneResultBean.DtdataDTO currentQuestion;// 当前 的 题目

    @Override
    public int getLayoutId() {
        return R.layout.view_answers_option_activity;
    }

    @Override
    public void initView() {
        audioImageView = findViewById(R.id.img_audio); // 播放 音频
        imageLayout = findViewById(R.id.card_img_layout); // 图片 布局
        imageView = findViewById(R.id.img); // 内容 图片
        evalListView = findViewById(R.id.rv_eval_list); // 内容 评测 列表
        contentView = findViewById(R.id.tv_content);// 内容
        audioLayout = findViewById(R.id.layout_audio);//  音频 布局
        correctAnswerView = findViewById(R.id.tv_dui); // 正确 答案
        myAnswerView = findViewById(R.id.tv_cuo);// 我的答案
        // The title is the position label built by the list screen, e.g. "3/10".
        getTitleBar().getTitleView().setText(getExtra("PARAM_PROCESS_CALSS_TEST"));

        ImageLoader.with(this).asBitmap().load(R.drawable.i_yinpin).placeholder(R.drawable.i_yinpin).into(audioImageView);
        mediaPlayer = new MediaPlayer();

        // The extra is the answer passed by the list screen; the options themselves are set only
        // after the request succeeds.
        audioAdapter = new QuizOptionAdapter2(this, 1, false, getExtra("MY_CLASS_OPTIONS"));
        audioAdapter.setAudioListener(() -> {
            // The null check matters after onDestroy, which releases the player and sets it to
            // null.
            if (mediaPlayer != null) {// 停止并重置 音频 播放器
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        });
        evalListView.setAdapter(audioAdapter);

        setClickListener(R.id.img_audio);
    }
    @Override
    public void initData() {
        loadResult();
    }
    private void preparePlayer() throws IOException {
        // Resetting first puts the player back in the idle state, the only state where
        // setDataSource is allowed, so a second tap after playback or an error still works.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(currentQuestion.getAudiourl());
        // Preparation runs in the background, and playback starts from the prepared listener once
        // it finishes.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        // Returning true marks the error as handled, so no completion callback follows; the reset
        // leaves the player usable for the next tap.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            toast("该音频不能播放，播放地址出错");
            player.reset();
            return true;
        });
    }
    /**
     * 加载 结果
     */
    private void loadResult() {
        List<String> data = AppUtils.newArrayList();
        data.add(getExtra("PARAM_JDID"));
        data.add(getExtra("PARAM_QUIZID"));

        GetRequest request = (GetRequest) AppUtils.newRequest("SchNet.GetDiaryTestQuizOneResult", data, EasyHttp.get(this));

        request.request(new HttpCallback<HttpData<GetDiaryTestQuizOneResultBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetDiaryTestQuizOneResultBean> result) {
                if (result.isSuccess()) {
                    // An empty list leaves every view as laid out and currentQuestion null.
                    if (result.getData().getDtdata().isEmpty()) {
                        return;
                    }
                    // Only the first entry is used.
                    currentQuestion = result.getData().getDtdata().get(0);
                    List<GetDiaryTestQuizOneResultBean.DtdataDTO.OptionsDTO> rightOptions = new ArrayList<>();
                    rightOptions.clear();
                    // An option is right only when isright equals 1; any other value counts as
                    // wrong.
                    for (GetDiaryTestQuizOneResultBean.DtdataDTO.OptionsDTO option : currentQuestion.getOptions()) {
                        if (option.getIsright() == 1) {
                            rightOptions.add(option);
                        }
                    }

                    audioLayout.setVisibility(TextUtils.isEmpty(currentQuestion.getAudiourl()) ? View.GONE : View.VISIBLE);// 如果没有 音频 不显示音频布局
                    // Right items are joined with no separator, so right items "A" and "C" show as
                    // "AC"; with none, the coloured part is empty.
                    String correctContent = "正确答案：" + "<font color='#00826C'>" + rightOptions   // 正确答案
                            .stream()
                            .map(GetDiaryTestQuizOneResultBean.DtdataDTO.OptionsDTO::getOptionitem)
                            .collect(Collectors.joining("")) + "</font>";
                    String myContent = "你的答案：" + "<font color='#DF5E55'>" + getExtra("MY_CLASS_OPTIONS") + "</font>";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        correctAnswerView.setText(Html.fromHtml(correctContent, Html.FROM_HTML_MODE_LEGACY));
                        myAnswerView.setText(Html.fromHtml(myContent, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        correctAnswerView.setText(Html.fromHtml(correctContent));
                        myAnswerView.setText(Html.fromHtml(myContent));
                    }

                    // Only the image view is hidden here; its card layout keeps its visibility.
                    if (TextUtils.isEmpty(currentQuestion.getImageurl())) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.with(getContext()).load(currentQuestion.getImageurl()).into(imageView);// 加载图片

                  audioAdapter.setData(currentQuestion.getOptions());

                }
            }
        });
    }



    @SingleClick
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.img_audio) {
            if (mediaPlayer == null) {
                return;
            }
            // Stops the adapter's playback before this player's audio is prepared.
            audioAdapter.stopPlayer();
            try {
                preparePlayer();// 准备播放
            } catch (IOException e) {
                e.printStackTrace();
                toast("该音频不能播放，播放地址出错");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after release lets the click handler and the adapter callback
        // see that the player is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioAdapter == null) {
            return;
        }
        // The adapter's player is released here as well.
        audioAdapter.releasePlayer();
    }
}
