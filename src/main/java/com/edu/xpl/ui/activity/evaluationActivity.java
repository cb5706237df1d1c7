/*
 * Runs a quiz for the book named by the "bookId" string. SchNet.GetBookQuizList is fetched once in
 * initData, and each returned quiz becomes one EvalFragment page in the pager. The title's right
 * text and the progress bar follow the selected page as "n/total". selectedValues gathers answers
 * handed in through addSelectedValue, and setCurrentPage lets callers move the pager; getQuizCount
 * and onPageSelected read quizData, so they rely on the list having arrived.
 */
package com.edu.xpl.ui.activity;

import android.widget.ProgressBar;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetBookQuizListBean;
import com.edu.xpl.http.api.selectValueBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.widget.layout.NoScrollViewPager;

import com.blankj.utilcode.util.GsonUtils;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.fragment.EvalFragment;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import androidx.viewpager.widget.ViewPager;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 【测评】
 */
public final class evaluationActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {
    private NoScrollViewPager viewPager;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;
    /**
     * Answers in the order they were added; nothing in this class clears or reorders them.
     */
    private List<selectValueBean> selectedValues;
    private ProgressBar progressBar;
    /**
     * Stays null until the quiz list request succeeds.
     */
    private GetBookQuizListBean quizData;

    @Override
    public int getLayoutId() {
        return R.layout.eva_activity;
    }

    @Override
    public void initView() {
        selectedValues = new ArrayList<>();
        viewPager = findViewById(R.id.viewPage);
        pagerAdapter = new FragmentPagerAdapter<>(this);
        // ViewPager raises an offscreen limit below 1 to 1, so the neighbouring pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public void initData() {
        loadQuizList();
    }

    private void loadQuizList() {
        ArrayList<String> param = new ArrayList<>();
        param.add(getString("bookId"));
        ((GetRequest) AppUtils.applyApi("SchNet.GetBookQuizList", param, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<GetBookQuizListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetBookQuizListBean> data) {
                        quizData = data.getData();
                        // E.g. 5 quizzes give "1/5" and a progress bar with max 5 set to 1,
                        // matching the first page before any page change is reported.
                        getTitleBar().setRightTitle("1/" + data.getData().getDtQuiz().size());
                        progressBar.setMax(data.getData().getDtQuiz().size());
                        progressBar.setProgress(1);
                        // Adds one page per quiz, each given the bookId, its 0-based index and its
                        // quiz item passed through GsonUtils.toJson.
                        for (int i = 0; i < data.getData().getDtQuiz().size(); i++) {
                            pagerAdapter.addFragment(EvalFragment.newInstance(evaluationActivity.this.getString("bookId"), i, GsonUtils.toJson(data.getData().getDtQuiz().get(i))), "");
                        }
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
    }

    public List<selectValueBean> getSelectedValues() {
        return selectedValues;
    }

    public int getQuizCount() {
        // Valid only after the quiz list has loaded, because quizData is null until then.
        return quizData.getDtQuiz().size();
    }

    public void addSelectedValue(selectValueBean selectedValue) {
        selectedValues.add(selectedValue);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are 0-based, so selecting index 2 of 5 quizzes shows "3/5" and sets the
        // progress to 3.
        getTitleBar().setRightTitle((position + 1) + "/" + quizData.getDtQuiz().size());
        progressBar.setProgress(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCurrentPage(int currentPage) {
        // Calls made before initView has found the pager are ignored.
        if (viewPager == null) return;
        viewPager.setCurrentItem(currentPage);
    }
}
