/*
 * Runs the home tab as a signed-in parent and as a visitor, and checks what it shows and what it
 * opens. The checks cover dashboard texts, the message badge, the course file tiles and the diary
 * they lead to, video playback, job cards, the ranking tabs and their points, and tab switching.
 * Each test opens HomeActivity, calls settle after clicks so loads can finish, and reads started
 * activities from the Robolectric shadow.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.activity.VideoPlayActivity;
import com.edu.xpl.ui.activity.ViewAnswersActivity;
import com.edu.xpl.ui.activity.courseLogActivity;
import com.edu.xpl.ui.activity.finshRetellJobDetailActivity;
import com.edu.xpl.ui.activity.pointsMallActivity;
import com.edu.xpl.ui.activity.rankingActivity;
import com.edu.xpl.widget.PlayerView;
import com.google.gson.Gson;

import org.junit.Test;

import app.ui.adapter.TabAdapter;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.HomeTaskAdapter;

/** The student home, the visitor home and the home's ranking tabs. */
public class HomeFragmentTest extends ServerTest {

    @Test
    public void studentSeesDashboardAndOpensItsEntries() {
        loginParent();
        bindAudioService();
        HomeActivity home = openHome();
        // Searching from the root view lets ids from every section of the window be found in one
        // place.
        View root = home.findViewById(R.id.job_list).getRootView();
        assertEquals("测试学员甲", text(root, R.id.tv_stu_name));
        assertEquals("周六 09:00", text(root, R.id.tv_next_class_time));
        assertEquals("积分: 120", text(root, R.id.tv_shap_jf));
        assertEquals("金币: 30", text(root, R.id.tv_shap_jb));
        // the ranking of 本周, the tab shown selected (the stored points are older: 0)
        assertEquals("我的    0分", text(root, R.id.tv_my_jf));
        assertEquals("排名    1", text(root, R.id.tv_my_pm));
        // All texts on screen; the list's own text is the failure message if the check fails.
        List<String> shown = texts(root);
        // latest diary of class 一 (第二课) has two homework items and an after-class test
        assertTrue(shown.toString(), shown.contains("复述作业"));
        assertTrue(shown.contains("书面作业"));
        // the after-class test card: student 1's test is graded
        assertTrue(shown.contains("课后测评"));
        assertTrue(shown.contains("查看详情"));
        assertTrue(shown.contains("测试学员甲 二年级一班"));
        assertTrue(shown.stream().anyMatch(s -> s.matches("近一周上传了\\d+个复述作品")));
        // two unread notices for campus 1 show on the 消息 tab's badge
        View message = ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", text(message, R.id.tv_red_num));
        assertEquals(View.VISIBLE, message.findViewById(R.id.tv_red_num).getVisibility());

        // the 课程日志 tile opens home's current diary (第二课, 202) with its four tabs filled
        RecyclerView files = root.findViewById(R.id.class_show_list);
        // The row count before the reload, compared after refreshData to catch rows that were
        // added twice.
        int fileRows = files.getAdapter().getItemCount();
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent log = shadowOf(home).getNextStartedActivity();
        assertEquals(courseLogActivity.class.getName(), log.getComponent().getClassName());
        // The started intent is launched as a real activity, so the diary loads its own data.
        courseLogActivity diary = Robolectric.buildActivity(courseLogActivity.class, log).setup().get();
        settle();
        assertEquals("15", text(diary, R.id.tv_day));
        ViewPager pages = diary.findViewById(R.id.vp_home_pager);
        // Visiting pages 1 to 3 makes the pager create each page's fragment before the checks
        // below read them.
        for (int page = 1; page < 4; page++) {
            pages.setCurrentItem(page);
            settle();
        }
        assertEquals("本周请完成复述练习", text(fragment(diary, CourseLogOneFragment.class).getView(), R.id.tv_notic));
        assertEquals(2, ((RecyclerView) fragment(diary, CourseLogTwoFragment.class).getView()
                .findViewById(R.id.rv_status_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment(diary, CourseLogThreeFragment.class).getView()
                .findViewById(R.id.layout_video_sing).getVisibility());
        assertEquals("已批改状态", text(fragment(diary, CourseLogFourFragment.class).getView(), R.id.tv_title));
        // a video tile plays its file
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        // The Landscape subclass is launched with the intent that the tile started.
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.Landscape.class, video).setup().get();
        // The first child of PlayerView is expected to be the VideoView that holds the source.
        VideoView player = (VideoView) ((PlayerView) play.findViewById(R.id.pv_video_play_view)).getChildAt(0);
        assertEquals("https://media.example/courseware/demo-202.mp4", shadowOf(player).getVideoURIString());
        // a reload of home shows each course file once
        fragment(home, HomeFragment.class).refreshData();
        settle();
        assertEquals(fileRows, files.getAdapter().getItemCount());

        RecyclerView jobs = home.findViewById(R.id.job_list);
        // The first job card opens the retell detail, with the job passed as text in JOB_DATA.
        jobs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent job = shadowOf(home).getNextStartedActivity();
        assertEquals(finshRetellJobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertTrue(job.getStringExtra("JOB_DATA").contains("复述课文第一段"));
        // the graded test card opens the answers
        jobs.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewAnswersActivity.class.getName(), test.getComponent().getClassName());
        // The test's id and the diary's id are passed as string extras.
        assertEquals("301", test.getStringExtra("PARAM_JDID"));
        assertEquals("202", test.getStringExtra("COURSE_LOG_TWO_KID"));

        root.findViewById(R.id.tv_toranking).performClick();
        assertEquals(rankingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the ranking sets FRIST_PHB to true.
        assertTrue(SPUtils.getInstance().getBoolean("FRIST_PHB"));
        root.findViewById(R.id.bt_points_mall).performClick();
        assertEquals(pointsMallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Binds a row to a plain homework card, then rebinds the same row to an unfinished test, to
     * catch views left over from the first bind.
     */
    @Test
    public void aCardReusedForTheTestShowsItsStatus() {
        loginParent();
        HomeActivity home = openHome();
        RecyclerView jobs = home.findViewById(R.id.job_list);
        HomeTaskAdapter adapter = (HomeTaskAdapter) jobs.getAdapter();
        // a homework card without a description, then the after-class test, not done, in its place
        adapter.setNewData(new ArrayList<>(List.of(new Gson().fromJson("{\"name\":\"书面作业\",\"desc\":\"\"}",
                getStuMainPageDataBean.DttaskDTO.class))));
        // Laying out between the two setNewData calls binds the first card before the second one
        // replaces it.
        layout(jobs);
        adapter.setNewData(new ArrayList<>(List.of(new Gson().fromJson("{\"name\":\"课后测评\",\"type\":99,\"testState\":\"-1\"}",
                getStuMainPageDataBean.DttaskDTO.class))));
        layout(jobs);
        TextView desc = jobs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.job_desc);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("未完成", desc.getText().toString());
        // Index 0 is the left drawable, and none may be left over from the earlier card.
        assertNull(desc.getCompoundDrawables()[0]);
    }

    /**
     * Without loginParent, the home opens for a visitor.
     */
    @Test
    public void visitorSeesOnlySharedSections() {
        HomeActivity home = openHome();
        View root = home.findViewById(R.id.job_list).getRootView();
        // The class time, job, points and points shop sections all stay hidden for a visitor.
        assertEquals(View.GONE, root.findViewById(R.id.class_time_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.all_job_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.jf_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.jf_shap_layout).getVisibility());
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("学员风采展示"));
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.rv_works_list)).getAdapter().getItemCount());
        assertTrue(shown.contains("绘本阅读"));
        assertTrue(shown.contains("示例绘本系列一"));

        root.findViewById(R.id.go_class_cp).performClick();
        settle();
        // For a visitor, the test entry starts no activity.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Switching tabs in a mixed order, with revisits, must leave the home working: afterwards its
     * third ranking tab still loads the points.
     */
    @Test
    public void tabsCanBeVisitedAgainInAnyOrder() {
        loginParent();
        HomeActivity home = openHome();
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        for (int tab : new int[] {1, 2, 1, 0, 2, 0, 1}) {
            navigation.findViewHolderForAdapterPosition(tab).itemView.performClick();
            settle();
        }
        navigation.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        View root = home.findViewById(R.id.job_list).getRootView();
        ((RecyclerView) root.findViewById(R.id.rv_home_tab)).findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        // Same 120 points as the third tab shows in rankingTabsReloadForThePeriod.
        assertEquals("我的    120分", text(root, R.id.tv_my_jf));
    }

    @Test
    public void rankingTabsReloadForThePeriod() {
        loginParent();
        HomeActivity home = openHome();
        View root = home.findViewById(R.id.job_list).getRootView();
        RecyclerView tabs = root.findViewById(R.id.rv_home_tab);
        // Three period tabs.
        assertEquals(3, tabs.getAdapter().getItemCount());
        // this month: no points logged in the stored data's dates, so everyone has 0
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals("我的    0分", text(root, R.id.tv_my_jf));
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        assertEquals("我的    120分", text(root, R.id.tv_my_jf));
        assertEquals("排名    1", text(root, R.id.tv_my_pm));
        // Texts are still on screen after the reloads.
        assertFalse(texts(root).isEmpty());

        // a tab removed before the selected one leaves the selection on it
        TabAdapter adapter = (TabAdapter) tabs.getAdapter();
        // Removing index 0 while index 2 is selected moves the selection to index 1, which is the
        // same tab.
        adapter.deleteItem(0);
        assertEquals(1, adapter.getSelectedIndex());
    }
}
