/*
 * Shows one lesson's log as tabs over a pager of four fragments, and keeps the audio fragment's
 * service bound only while it is in use. initView keeps the screen on, wires the pager and tab
 * list, and registers a receiver for screen on, screen off and unlock. initData adds four tab
 * titles and calls loadLogData, which reads the task from JOB_DATA and the stored student,
 * requests SchNet.GetCourseDiaryDetail, caches the reply, adds the fragments and fills the date
 * header. The pager stays empty until that reply arrives, so every handler that reaches a fragment
 * checks getCount first. The fragment at pager index 1 is cast to the audio fragment: leaving its
 * page, back, leaving the app, destroy and screen off unbind its service, while selecting that
 * page or restarting binds it.
 */
package com.edu.xpl.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.adapter.TabLayoutAdapter;
import app.ui.fragment.CourseLogFourFragment;
import app.ui.fragment.CourseLogOneFragment;
import app.ui.fragment.CourseLogThreeFragment;
import app.ui.fragment.CourseLogTwoFragment;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.courseLogDetailsBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.XCollapsingToolbarLayout;
import com.hjq.widget.layout.NestedViewPager;

import common.util.AppUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import androidx.viewpager.widget.ViewPager;
import com.hjq.http.listener.HttpCallback;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class courseLogActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayoutAdapter.OnTabSelectListener{
    private XCollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private RecyclerView tabRecycler;
    private NestedViewPager pager;
    private TextView dayView;
    private TextView weekView;
    /**
     * Tabs and fragments are both added from indexes 0, 1, 3 and 4, in that order, so tab position
     * n matches pager index n.
     */
    private String[] tabTitles = {"课后作业", "随堂录音", "得分情况","课堂表现","课后测评"};
    private TabLayoutAdapter tabAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;
    private getStuMainPageDataBean.DttaskDTO taskDTO;
    /**
     * Last reply from loadLogData; it is set only in the success callback.
     */
    private courseLogDetailsBean logData;
    private ScreenReceiver screenReceiver;

    private static final String TAG = "ScreenListenerService";

    @Override
    public int getLayoutId() {
        return R.layout.courselog_activity;
    }


    @Override
    public void initView() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        collapsingToolbar = findViewById(R.id.ctl_home_bar);
        toolbar = findViewById(R.id.tb_home_title);
        tabRecycler = findViewById(R.id.rv_home_tab);
        pager = findViewById(R.id.vp_home_pager);
        dayView = findViewById(R.id.tv_day);
        weekView = findViewById(R.id.tv_week);

        pagerAdapter = new FragmentPagerAdapter<>(this);
        pager.setAdapter(pagerAdapter);
        // The page listener is attached before tabAdapter exists, which is why onPageSelected
        // checks it for null.
        pager.addOnPageChangeListener(this);

        tabAdapter = new TabLayoutAdapter(this);
        tabRecycler.setAdapter(tabAdapter);

        // The receiver is registered here and unregistered in onDestroy. As an inner class it
        // reaches this activity's pagerAdapter.
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter); // 注册广播接收者
    }

    @Override
    public void initData() {
        // This tab order must match the fragment order in loadLogData, because tab positions are
        // used directly as pager indexes.
        tabAdapter.addItem(tabTitles[0]);
        tabAdapter.addItem(tabTitles[1]);
        tabAdapter.addItem(tabTitles[3]);
        tabAdapter.addItem(tabTitles[4]);
        tabAdapter.setSelectListener(this);

        loadLogData();

    }

    /**
     * The pager is moved to the tapped position before the emptiness check, and false is returned
     * while no fragments exist yet. Tapping tab 0 also makes the first fragment load its course
     * tasks again.
     */
    @Override
    public boolean canSelect(RecyclerView recyclerView, int position) {
        pager.setCurrentItem(position);
        if (pagerAdapter.getCount() == 0) {
            return false;
        }

        if (position == 0) {
            ((CourseLogOneFragment) pagerAdapter.getItem(0)).loadCourseTasks();
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Keeps the tab highlight in step with swipes, then binds the audio service only on page 1 and
     * unbinds it on every other page; for example, swiping from 1 to 2 unbinds it.
     */
    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.selectPosition(position);


        if (pagerAdapter.getCount() == 0) {
            return;
        }
        CourseLogTwoFragment fragment = (CourseLogTwoFragment) pagerAdapter.getItem(1);

        switch (position) {
            case 1:
                fragment.bindAudioService();

                break;
            default:

                fragment.unbindAudioService();;
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first, and the audio service is unbound afterwards.
        super.onBackPressed();

        if (pagerAdapter.getCount() == 0) {
            return;
        }

        CourseLogTwoFragment fragment = (CourseLogTwoFragment) pagerAdapter.getItem(1);
        fragment.unbindAudioService();;
 }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager adapter and both listeners so that pager and tab callbacks stop
        // reaching this activity once it is destroyed.
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);
        tabAdapter.setSelectListener(null);
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if (pagerAdapter.getCount() == 0) {
            return;
        }

        CourseLogTwoFragment fragment = (CourseLogTwoFragment) pagerAdapter.getItem(1);
        fragment.unbindAudioService();

     }

    /**
     * Coming back from the stopped state rebinds the audio service, which onUserLeaveHint or
     * screen off may have unbound, whichever page is showing.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        if (pagerAdapter.getCount() == 0) {
            return;
        }
        CourseLogTwoFragment fragment = (CourseLogTwoFragment) pagerAdapter.getItem(1);
        fragment.bindAudioService();
    }

    /**
     * Runs when the user sends the activity to the background by their own action, such as
     * pressing home; the audio service is unbound then.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        System.out.println("已播放时长: " +  "停了");

        if (pagerAdapter.getCount() == 0) {
            return;
        }
        CourseLogTwoFragment fragment = (CourseLogTwoFragment) pagerAdapter.getItem(1);
        fragment.unbindAudioService();
    }

    private void loadLogData() {


        // Both the task and the stored student are required. Without either, no request is sent
        // and the pager stays empty, so the tab and lifecycle handlers keep returning early.
        getStuMainPageDataBean.DttaskDTO task = GsonUtils.fromJson(getString("JOB_DATA"), getStuMainPageDataBean.DttaskDTO.class);
        if (task == null) {
            return;
        }

        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }

        List<String> params = new ArrayList<>();

        // The parameters are positional: task id, the stored LOGIN_JZID value, student id.
        params.add(String.valueOf(task.getTaskId()));
        params.add(SPStaticUtils.getString("LOGIN_JZID"));
        params.add(String.valueOf(student.getStudentId()));

        GetRequest request = ((GetRequest) AppUtils.withApi("SchNet.GetCourseDiaryDetail",params, EasyHttp.get(this)));
        request.request(new HttpCallback<HttpData<courseLogDetailsBean>>(this) {

            @Override
            public void onSucceed(HttpData<courseLogDetailsBean> result) {

                logData = result.getData();
                CacheDiskUtils.getInstance().put("COURSE_LOG_DATA", GsonUtils.toJson(logData));
                // Each fragment receives the whole log as JSON; the third one gets 1 where the
                // others get the task id.
                pagerAdapter.addFragment(CourseLogOneFragment.newInstance(GsonUtils.toJson(logData),task.getTaskId()), tabTitles[0]);
                pagerAdapter.addFragment(CourseLogTwoFragment.newInstance(GsonUtils.toJson(logData),task.getTaskId()), tabTitles[1]);
                pagerAdapter.addFragment(CourseLogThreeFragment.newInstance(GsonUtils.toJson(logData),1), tabTitles[3]);
                pagerAdapter.addFragment(CourseLogFourFragment.newInstance(GsonUtils.toJson(logData),task.getTaskId()), tabTitles[4]);


                pagerAdapter.notifyDataSetChanged();

                // An empty date returns before the header is filled and before the tab jump below,
                // but after the fragments have been added.
                if (logData.getDate().isEmpty()) {
                    return;
                }
                // 创建DateTimeFormatter对象并指定日期格式
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

                // 解析日期字符串为LocalDate对象
                LocalDate date = LocalDate.parse(logData.getDate(), formatter);

                // 获取年、月、日、星期
                int year = date.getYear();
                int month = date.getMonthValue();
                int day = date.getDayOfMonth();
                String weekDay = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());

                // The large view shows only the day of the month, and the second view shows
                // year/month/weekday, with the weekday's full name in the device locale.
                dayView.setText(String.valueOf(day));
                weekView.setText(year + "/" + month + "/" + weekDay);

                // When a finshRetellJobDetailActivity is on the back stack, the audio tab opens
                // directly; setCurrentItem(1) then triggers onPageSelected, which binds the audio
                // service.
                if (ActivityUtils.isActivityExistsInStack(finshRetellJobDetailActivity.class)) {
                    tabAdapter.selectPosition(1);
                    pager.setCurrentItem(1);
                }
            }
        });

    }

    /**
     * Only screen off stops playback; screen on and unlock are only logged.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        private void stopPlayback() {
            if (pagerAdapter.getCount() == 0) {
                return;
            }
            CourseLogTwoFragment fragment = (CourseLogTwoFragment) pagerAdapter.getItem(1);
            fragment.unbindAudioService();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        Log.d(TAG, "屏幕已开启");
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        Log.d(TAG, "屏幕已关闭");
                        stopPlayback();
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        Log.d(TAG, "用户解锁了设备");

                        break;
                }
            }
        }
    }

}
