/*
 * Shows one test's questions with the student's results, split into choice questions (quiztype 1)
 * and question-and-answer questions (every other type). The student record is read from shared
 * preferences as JSON and the course id comes from the extras. A single GET request fills
 * choiceList and qaList for the two adapters and builds a header with the counts and the total
 * score. Tapping an item opens a detail screen with the ids, the total score, a position label
 * such as "3/10" and the saved answer; question-and-answer items also pass the audio url and their
 * score.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;
import app.ui.adapter.QuestionNumAdapter;
import app.ui.adapter.ScoreAdapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizAndResultBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import app.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看答案
 */
public final class ViewAnswersActivity extends BaseActivity {

    private TextView testNumView;
    private TextView maxScoreView;
    private RecyclerView answersListView;
    private RecyclerView scoreListView;

    private QuestionNumAdapter answersAdapter;
    private ScoreAdapter scoreAdapter;

    /**
     * Created in initView and filled by the request callback, so loading must happen after
     * initView or add() fails on null.
     */
    private List<GetDiaryTestQuizAndResultBean.DtdataDTO> choiceList;
    private List<GetDiaryTestQuizAndResultBean.DtdataDTO> qaList;
    /**
     * Keeps the server's full list; only its size is read, as the total in the position label.
     */
    private List<GetDiaryTestQuizAndResultBean.DtdataDTO> allQuestions;

    @Override
    public int getLayoutId() {
        return R.layout.view_answers_activity;
    }

    @Override
    public void initView() {
        testNumView = findViewById(R.id.tv_test_num);
        maxScoreView = findViewById(R.id.tv_max_scroe);
        answersListView = findViewById(R.id.rv_answers_list);
        scoreListView = findViewById(R.id.rv_answers_score);

        choiceList = new ArrayList<>();// 存储 选择题 ，另一个 收集 问答题
        qaList = new ArrayList<>();

        answersAdapter = new QuestionNumAdapter();
        answersListView.setAdapter(answersAdapter);

        scoreAdapter = new ScoreAdapter();
        scoreListView.setAdapter(scoreAdapter);

        // Items exist only after the request succeeds, so allQuestions is already set whenever
        // this runs.
        answersAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle b = new Bundle();
            b.putString("PARAM_JDID", getExtra("PARAM_JDID"));
            b.putString("PARAM_QUIZID", String.valueOf(answersAdapter.getData().get(position).getQuizid()));
            // Integer addition happens before the string concatenation, so position 2 of 10
            // questions gives "3/10".
            b.putString("PARAM_PROCESS_CALSS_TEST", position + 1 + "" + "/" + allQuestions.size());
            b.putString("ALLSCORE", getExtra("ALLSCORE"));// 所有 得分
            // 选中的答案
            b.putString("MY_CLASS_OPTIONS", answersAdapter.getData().get(position).getAnswercontent());
            ActivityUtils.startActivity(b, ViewAnswersOptionsActivity.class);
        });
        scoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle b = new Bundle();
            b.putString("PARAM_JDID", getExtra("PARAM_JDID"));
            b.putString("PARAM_QUIZID", String.valueOf(scoreAdapter.getData().get(position).getQuizid()));
            // The three integers are summed before "" turns the sum into text: with 4 choice
            // questions and 10 in all, position 0 gives "5/10".
            b.putString("PARAM_PROCESS_CALSS_TEST",
                    answersAdapter.getData().size() + position + 1 + // 问答题 排在 选择题 之后
                            "" + "/" + allQuestions.size());
            b.putString("ALLSCORE", getExtra("ALLSCORE"));// 所有 得分
            b.putString("MY_CLASS_OPTIONS", scoreAdapter.getData().get(position).getAnswercontent());  // 题目答案
            b.putString("MY_UPDATA_AUDIO", scoreAdapter.getData().get(position).getAudiourl());
            b.putString("QA_ANSWERS_SCORE", String.valueOf(scoreAdapter.getData().get(position).getGetscore()));
            ActivityUtils.startActivity(b, ViewAnswersQaActivity.class);
        });
    }
    @Override
    public void initData() {
        loadAnswers();
    }
    private void loadAnswers() {
        // When parsing yields null, nothing is requested and the screen keeps its layout defaults.
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }

        // Passed to AppUtils.newRequest in this order: the course extra first, then the student
        // id.
        List<String> data = AppUtils.newArrayList();
        data.add(getExtra("COURSE_LOG_TWO_KID"));
        data.add(String.valueOf(student.getStuid()));


        GetRequest request = (GetRequest) AppUtils.newRequest("SchNet.GetDiaryTestQuizAndResult", data, EasyHttp.get(this));

        request.request(new HttpCallback<HttpData<GetDiaryTestQuizAndResultBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetDiaryTestQuizAndResultBean> result) {
                // A failed response leaves both lists empty and the header untouched.
                if (result.isSuccess()) {
                    allQuestions = result.getData().getDtdata();// 保存 所有题目
                    for (GetDiaryTestQuizAndResultBean.DtdataDTO question : result.getData().getDtdata()) {// 根据 类型 将选择题  和 问答题 收集起来
                        (question.getQuiztype() == 1 ? choiceList : qaList).add(question);
                    }
                    answersAdapter.setNewData(choiceList);

                    // Gives the score adapter the number of choice questions, the same offset its
                    // click handler adds to a position.
                    scoreAdapter.setQuestionIndex(choiceList.size());
                    scoreAdapter.setNewData(qaList);

                    // The counts sit in font tags so Html.fromHtml colours them: 10 questions with
                    // 4 choices read "共10题  选择题4题  问答题6题", with 4 and 6 coloured.
                    String htmlCode = "共" + result.getData().getDtdata().size() + "题" + "  选择题"
                            + "<font color='#FF7A65'>" + choiceList.size() + "</font>"
                            + "题  问答题"
                            + "<font color='#FF7A65'>" + qaList.size() + "</font>"
                            + "题";

                    // The overload with flags exists only from API 24; older devices use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        testNumView.setText(Html.fromHtml(htmlCode, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        testNumView.setText(Html.fromHtml(htmlCode));
                    }
                    String maxScore = getExtra("ALLSCORE") + "分";
                    // The span stops one character short, so for "95分" only "95" becomes bold and
                    // accent-coloured.
                    maxScoreView.setText(buildSpannable(maxScore,
                            0, maxScore.length() - 1,
                            getResources().getColor(R.color.common_accent_color),
                            2));

                }
            }
        });
    }

    /**
     * mode 为 1 时只改颜色，为 2 时加粗并改颜色，其他值不处理
     */
    private SpannableString buildSpannable(String text, int start, int end, int color, int mode) {
        // Exclusive-exclusive spans don't grow when text is inserted at their edges; a start or
        // end outside the text makes setSpan throw.
        SpannableString spannable = new SpannableString(text);
        if (mode == 1) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (mode == 2) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public void onBackPressed() {
        // The screen finishes first; the home refresh runs after that, and only when getInstance
        // returns an activity.
        super.onBackPressed();
        if (!hasExtra("FROM_HOME")) {// 只有 从 首页进来的 时候 才刷新 首页
            return;
        }
        HomeActivity homeActivity = HomeActivity.getInstance();
        if (homeActivity == null) {
            return;
        }
        homeActivity.refreshHome();
    }
}
