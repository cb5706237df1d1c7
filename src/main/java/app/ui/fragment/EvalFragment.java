/*
 * Shows one quiz question with optional audio, image and text, and records the first option picked
 * into the host activity. The question arrives as JSON in the arguments, and pos is its page index
 * among the activity's questions. Picking an option adds a selectValueBean to the activity and, a
 * second later, moves the activity to page pos+1. On the last page a submit button sends every
 * collected answer, and on success a dialog shows total and correct counts and finishes the
 * activity when dismissed. The adapter's before-play callback stops this fragment's player, and
 * the question-audio button stops the adapter's playback, so the two players do not sound
 * together.
 */
package app.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetBookQuizListBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.selectValueBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.evaluationActivity;
import com.hjq.shape.view.ShapeTextView;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.image.loader.ImageLoader;
import app.ui.adapter.QuizOptionAdapter;
import app.ui.dialog.ResultDialog;

import common.util.AppUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.io.IOException;
import java.util.ArrayList;

public final class EvalFragment extends BaseFragment<evaluationActivity>
        implements QuizOptionAdapter.OptionSelectListener {

    private RecyclerView evalRecyclerView;
    private ImageView audioImage;
    private CardView cardImageLayout;
    private ImageView imageView;
    private TextView contentText;
    private ShapeTextView nextButton;

    /**
     * Created in initView and reused for every question-audio play through reset; released and
     * nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    // 数据
    private GetBookQuizListBean.DtQuizData currentQuizData; // 当前题目数据
    private QuizOptionAdapter optionAdapter;

    /**
     * bookId goes into the submit request, pos is this page's index, and data is the question JSON
     * parsed in initData.
     */
    public static EvalFragment newInstance(String bookId, int pos,String data) {
        EvalFragment fragment = new EvalFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putInt("pos", pos);
        args.putString("data", data);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.eval_fragment;
    }

    @Override
    public void initView() {
        audioImage = findViewById(R.id.img_audio);
        cardImageLayout = findViewById(R.id.card_img_layout);
        imageView = findViewById(R.id.img);
        evalRecyclerView = findViewById(R.id.rv_eval_list);
        contentText = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.tv_next);

        // Submit button only on the last page: with 5 questions it shows for pos 4 and is hidden
        // for pos 0 to 3.
        if(getAttachActivity().getQuizCount() - 1 ==  getInt("pos")){
            nextButton.setVisibility(View.VISIBLE);
        }else {
            nextButton.setVisibility(View.GONE);
        }
        ImageLoader.with(getAttachActivity()).asGif().load(R.drawable.i_yinpin).into(audioImage);
        mediaPlayer=new MediaPlayer();
        // 初始化 adapter
        optionAdapter = new QuizOptionAdapter(getAttachActivity(), 1, false);
        evalRecyclerView.setAdapter(optionAdapter);


        setOnClickListener(R.id.img_audio,R.id.tv_next);

    }

    @Override
    public void initData() {
        // stop then reset puts the question player back to idle, so a later playAudio can set a
        // new source.
        optionAdapter.setPlayListener(new QuizOptionAdapter.PlayStartListener() {
            @Override
            public void onBeforePlay() {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }

            }
        });
        //初始化监听事件
        optionAdapter.setSelectListener(this);
        // On missing or unparseable JSON the method returns before filling options, leaving the
        // option list empty and media views in their layout state.
        currentQuizData = GsonUtils.fromJson(getString("data"), GetBookQuizListBean.DtQuizData.class);
        if (currentQuizData == null) {
            return;
        }
        // 判断音频是否可用
        audioImage.setVisibility(TextUtils.isEmpty(currentQuizData.getAudiourl()) ? View.GONE : View.VISIBLE);
        // 判断图片是否可用
        cardImageLayout.setVisibility(TextUtils.isEmpty(currentQuizData.getImageurl()) ? View.GONE : View.VISIBLE);
        // 判断文本内容是否可用
        contentText.setVisibility(TextUtils.isEmpty(currentQuizData.getTextcontent()) ? View.GONE : View.VISIBLE);
        contentText.setText(currentQuizData.getTextcontent());
        // 设置图片
        ImageLoader.with(getContext()).load(currentQuizData.getImageurl()).into(imageView);

        // 更新选项
        optionAdapter.setData(currentQuizData.getOptions());
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // Submit requires as many stored answers as questions; canSelect stores at most one
            // per page, so any unanswered page blocks submission.
            if(getAttachActivity().getQuizCount() != getAttachActivity().getSelectedValues().size()) {
                toast("你还有题没有答完");
                return;
            }
            submitAnswers();
        }
        // Separate from the submit branch; the two ids differ, so only one branch runs per click.
        if (view.getId() == R.id.img_audio) {
           optionAdapter.stopPlayback();
            try {
                playAudio();
            } catch (IOException e) {
                e.printStackTrace();
                toast("该音频不能播放，播放地址出错");
            }

        }
    }


    private void submitAnswers() {
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }

        // 构建请求参数
        ArrayList<Object> params = AppUtils.newArrayList();
        // Parameter order is bookId, student id, then the encoded JSON of all selected answers.
        params.add(getString("bookId"));
        params.add(String.valueOf(student.getStuId()));
        params.add(BaseFragment.encodeParam(GsonUtils.toJson(getAttachActivity().getSelectedValues())));
        // 发送网络请求
        ((GetRequest) AppUtils.createRequest("SchNet.AddStuBookQuiz", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> response) {
                        if(response.isRequestSucceed()) {

                            //统计答对的题目
                            ArrayList<Object> rights = AppUtils.newArrayList();
                            // Counts answers whose isright is "1": 3 such answers out of 5
                            // questions shows 3 correct of 5 total.
                            for(int i=0;i<getAttachActivity().getSelectedValues().size();i++){
                                if(getAttachActivity().getSelectedValues().get(i).getIsright().equals("1")){
                                    rights.add(getAttachActivity().getSelectedValues().get(i).getIsright());
                                }
                            }
                            // 显示结果
                            new ResultDialog.Builder(getAttachActivity())
                                    .setTotal(String.valueOf(getAttachActivity().getQuizCount()))
                                    .setCorrect(String.valueOf(rights.size()))
                                    .setListener(new ResultDialog.Builder.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {

                                            // Dismissing the result dialog closes the whole quiz
                                            // activity, not just this page.
                                            getAttachActivity().finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }


    /**
     * Acts as both gate and recorder: the answer is stored in the activity before true lets the
     * adapter mark the option.
     */
    @Override
    public boolean canSelect(RecyclerView recyclerView, int position) {
        // Once one option on this page is selected, further picks are refused, so each page
        // records at most one answer.
        if (optionAdapter.getSelectedCount() >= 1) {
            return false; // 超过限制时不允许选择
        }
        // Refuses selection when pos equals the activity's question count.
        if(getAttachActivity().getQuizCount() == getInt("pos") ){
            return false;
        }
        // Copies the chosen option's correctness flag, item and quiz id into the record sent on
        // submit.
        selectValueBean answer=new selectValueBean();
        answer.setIsright(String.valueOf(optionAdapter.getData().get(position).getIsright()));
        answer.setOptionitem(String.valueOf(optionAdapter.getData().get(position).getOptionitem()));
        answer.setRQuizid(optionAdapter.getData().get(position).getRQuizid());

       getAttachActivity().addSelectedValue(answer);

        // The 1000 ms delay keeps this page on screen for a second after the pick before the
        // activity moves to page pos+1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAttachActivity().setCurrentPage(getInt("pos")+1);
            }
        },1000);
        return true; // 否则允许选择
    }

    private void playAudio() throws IOException {
        // reset first so setDataSource is allowed whatever state the previous play left the player
        // in.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(currentQuizData.getAudiourl());
        mediaPlayer.prepareAsync(); // 异步准备
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start(); // 开始播放
            }
        });

        // Returning true marks the error handled, so MediaPlayer does not go on to call an
        // OnCompletionListener; reset leaves it idle for the next try.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                    toast("该音频不能播放，播放地址出错");
                mp.reset(); // 重置 MediaPlayer
                return true; // 表示已处理错误
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放 MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // optionAdapter is created in initView, so this guard covers a destroy that happens before
        // the view was set up.
        if (optionAdapter == null) {
            return;
        }
        // 释放适配器的播放器
        optionAdapter.releasePlayer();
    }
}
