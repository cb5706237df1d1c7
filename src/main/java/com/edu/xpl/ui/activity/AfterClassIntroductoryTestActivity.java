/*
 * Runs an after-class quiz as a sequence of pages, one fragment per question. loadQuiz requests
 * the questions for the PARAM_JDID parameter and sorts them by type. It adds an
 * AfterClassEvaluationTestFragment2 page for type "1" and an AfterClassEvaluationTestFragment page
 * otherwise, passing each page its index, its question as JSON and COURSE_LOG_TWO_KID. The title's
 * "current/total" counter and the progress bar start at question 1 and follow every page
 * selection. The public accessors let other code read the position, collect answers in
 * selectValues and move to a page.
 */
package com.edu.xpl.ui.activity;

import android.widget.ProgressBar;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestQuizBean;
import com.edu.xpl.http.api.selectValueBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.widget.layout.NoScrollViewPager;

import common.util.AppUtils;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.fragment.AfterClassEvaluationTestFragment;
import app.ui.fragment.AfterClassEvaluationTestFragment2;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AfterClassIntroductoryTestActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<selectValueBean> selectValues;
    private NoScrollViewPager viewPager;

    private ProgressBar progressBar;

    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;

    private GetIntTestQuizBean quizBean;

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public List<selectValueBean> getSelectValues() {
        return selectValues;
    }

    /**
     * Valid only after the quiz response has set quizBean.
     */
    public int getQuizCount() {
        return quizBean.getDtQuiz().size();
    }

    /**
     * Appends answers in call order. The list is created empty in initView and is never cleared
     * here.
     */
    public void addSelectValue(selectValueBean selectValueBean) {
        selectValues.add(selectValueBean);
    }

    /**
     * Does nothing if called before initView has found the pager.
     */
    public void setCurrentPage(int currentPage) {
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.after_class_test_activity;
    }

    @Override
    public void initView() {

        progressBar = findViewById(R.id.progressBar);

        selectValues = new ArrayList<>();

        viewPager = findViewById(R.id.viewPage);

        pagerAdapter = new FragmentPagerAdapter<>(this);

        viewPager.setOffscreenPageLimit(0);

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void initData() {
        loadQuiz();
    }

    private void loadQuiz() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getParam("PARAM_JDID"));

        ((GetRequest) AppUtils.prepareRequest("SchNet.GetDiaryTestQuiz", list, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<GetIntTestQuizBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetIntTestQuizBean> result) {
                        quizBean = result.getData();

                        // With 5 questions the counter reads "1/5" and the bar shows 1 of 5, which
                        // matches what onPageSelected sets for position 0.
                        getTitleBar().setRightTitle("1/" + result.getData().getDtQuiz().size());

                        progressBar.setMax(result.getData().getDtQuiz().size());

                        progressBar.setProgress(1);

                        //排序
                        quizBean.getDtQuiz().sort(Comparator.comparing(GetIntTestQuizBean.DtQuizDTO::getType));

                        // quizBean is the same object as result.getData(), so this loop walks the
                        // list already sorted by type. The sort uses string order, so "1" comes
                        // before "2", and the index i passed to each page is its sorted position.
                        for (int i = 0; i < result.getData().getDtQuiz().size(); i++) {
                            GetIntTestQuizBean.DtQuizDTO item = result.getData().getDtQuiz().get(i);

                            if (item.getType().equals("1")) {

                                pagerAdapter.addFragment(AfterClassEvaluationTestFragment2.newInstance("", i, GsonUtils.toJson(item), getParam("COURSE_LOG_TWO_KID")), "");
                            } else {

                                pagerAdapter.addFragment(AfterClassEvaluationTestFragment.newInstance("", i, GsonUtils.toJson(item), getParam("COURSE_LOG_TWO_KID")), "");
                            }


                        }

                        // Pages appear only after all of them are added and the adapter is
                        // notified.
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so position 2 of 5 questions shows "3/5" and sets the progress
        // to 3.
        getTitleBar().setRightTitle((position + 1) + "/" + quizBean.getDtQuiz().size());
        progressBar.setProgress(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
