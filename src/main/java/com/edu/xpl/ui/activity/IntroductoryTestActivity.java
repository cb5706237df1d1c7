/*
 * Runs a placement test: it fetches the question list for the level given by the "levelid"
 * parameter, then builds one page per question and keeps the title-bar counter and the progress
 * bar in step with the visible page. The public methods give other code the page index, the
 * question count, a way to switch pages and a shared list of chosen answers. getQuizCount and
 * onPageSelected need a successful loadQuiz first, because quizBean stays null until the response
 * arrives.
 */
package com.edu.xpl.ui.activity;

import android.widget.ProgressBar;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.fragment.evaluationTestFragment;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestQuizBean;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.api.selectValueBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.widget.layout.NoScrollViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *  摸底测试
 */
public final class IntroductoryTestActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {

    private NoScrollViewPager viewPager; // 卡片页面容器
    private ProgressBar progressBar; // 进度条
    private FragmentPagerAdapter<BaseFragment<?>> adapter; // 页面适配器
    private GetIntTestQuizBean quizBean; // 题目数据

    private List<selectValueBean> selectValues; // 选项值集合
    @Override
    public int getLayoutId() {
        return R.layout.eva_activity;
    }

    @Override
    public void initView() {
       // Created here, not in loadQuiz, so addSelectValue works even before the questions arrive;
       // the list keeps every added value in order, duplicates included.
       selectValues= new ArrayList<selectValueBean>();
        viewPager=findViewById(R.id.viewPage);
        adapter = new FragmentPagerAdapter<>(this);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        progressBar=findViewById(R.id.progressBar);
    }

    @Override
    public void initData() {
        loadQuiz();
    }

    private void loadQuiz(){
        ArrayList<String> params= new ArrayList<>();
        // The level id is the single request parameter and is also passed on to each page
        // fragment.
        params.add(String.valueOf(getParameter("levelid")));
        ((GetRequest) EasyHttp.get(this).api(new LoginApi().setParams("SchNet.GetIntTestQuiz",params))).request(new HttpCallback<HttpData<GetIntTestQuizBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetIntTestQuizBean> data) {
              quizBean=data.getData();
              // Starts the counter on the first page: with 5 questions the title reads "1/5" and
              // the bar stands at 1 of 5.
              getTitleBar().setRightTitle(new StringBuilder("1/").append(data.getData().getDtQuiz().size()).toString());
              progressBar.setMax(data.getData().getDtQuiz().size());
              progressBar.setProgress(1);
                for (int i=0;i<data.getData().getDtQuiz().size();i++){
                    // Each fragment gets its 0-based index and its own question serialized to
                    // JSON, plus the mainaudio and levelid parameters.
                    adapter.addFragment(evaluationTestFragment.newInstance(getStringParameter("mainaudio"),String.valueOf(getParameter("levelid")),i,GsonUtils.toJson(data.getData().getDtQuiz().get(i))),"");
                }
               adapter.notifyDataSetChanged();
            }
        });
    }

    /** 获取当前页面 */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
    /** 获取选择集合值 */
    public List<selectValueBean> getSelectValues(){
        return selectValues;
    }
    /** 获取题目数量 */
    public int getQuizCount(){
        // Only valid after a successful load, since quizBean is null before it.
        return quizBean.getDtQuiz().size();
    }
    /**
     * 添加选项
     */
    public void addSelectValue(selectValueBean selectValue){
        selectValues.add(selectValue);
    }
    /**
     * 作用 设置当前Page页面
     */
    public void setCurrentPage(int page){
        // Covers calls made before initView has looked up the pager.
        if (viewPager==null){
            return;
        }
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so on position 2 of 5 questions the title reads "3/5" and the bar
        // moves to 3.
        getTitleBar().setRightTitle(position+ 1 + "/" + quizBean.getDtQuiz().size());
        progressBar.setProgress(position+1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
