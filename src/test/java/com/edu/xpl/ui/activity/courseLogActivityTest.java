/*
 * Tests the class diary list and a single diary's tabs under Robolectric against the test server.
 * Students log in with an id plus a student JSON. STUDENT_1 and STUDENT_3 share class 11 and open
 * the same diary 202, but they see different test states. Before each test, setUp makes
 * MediaPlayer treat any address as a one-minute clip and binds AudioPlayService, which the
 * recording tab and the progress checks use. A diary is opened with a JOB_DATA JSON naming its
 * kid, and its tabs are switched through the ViewPager.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.ui.service.AudioPlayService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.AudioListAdapter;
import app.ui.adapter.TabLayoutAdapter;
import app.ui.fragment.CourseLogFourFragment;
import app.ui.fragment.CourseLogOneFragment;
import app.ui.fragment.CourseLogThreeFragment;
import app.ui.fragment.CourseLogTwoFragment;

/** The class's course diaries, and one diary and its tabs. */
public class courseLogActivityTest extends ServerTest {

    static final String STUDENT_1 = "{\"stuid\":1,\"stuname\":\"测试学员甲\",\"bm\":\"星河示例校区\","
            + "\"bmid\":1,\"bj\":\"一\",\"bjid\":11,\"dqid\":10,\"bmtype\":4}";
    static final String STUDENT_2 = "{\"stuid\":2,\"stuname\":\"测试学员乙\",\"bm\":\"星河示例校区\","
            + "\"bmid\":1,\"bj\":\"二\",\"bjid\":12,\"dqid\":10,\"bmtype\":4}";
    static final String STUDENT_3 = "{\"stuid\":3,\"stuname\":\"测试学员丙\",\"bm\":\"星河示例校区\","
            + "\"bmid\":1,\"bj\":\"一\",\"bjid\":11,\"dqid\":10,\"bmtype\":4}";

    /** Every media address plays here as a one-minute clip (there is no audio streaming). */
    static void mediaPlays() {
        // The provider ignores the source and returns a 60000 ms duration with no preparation
        // delay, so every player that is prepared can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /**
     * Static and package-visible. It is called with the kid JSON a caller would send, or with an
     * empty string when no diary is given.
     */
    static courseLogActivity openDiary(String jobData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), courseLogActivity.class).putExtra("JOB_DATA", jobData);
        courseLogActivity diary = Robolectric.buildActivity(courseLogActivity.class, intent).setup().get();
        settle();
        return diary;
    }

    private AudioPlayService service;

    /** The diary binds its recordings' AudioPlayService (declared in the manifest) as Android would. */
    @Before
    public void setUp() {
        mediaPlays();
        // The bound service is kept so tests can read isPlaying and getPlayingIndex straight from
        // it.
        service = bindAudioService();
    }

    @Test
    public void listPagesAndOpensDiary() {
        login("1001", STUDENT_1);
        courseLogListActivity list = Robolectric.buildActivity(courseLogListActivity.class).setup().get();
        settle();
        RecyclerView rv = list.findViewById(R.id.rv_status_list);
        layout(rv);
        // Position 0 is a header TextView joining campus, class and student name.
        // findViewByPosition returns null for positions not laid out, hence the layout(rv) first.
        assertEquals("星河示例校区一班-测试学员甲", ((TextView) rv.getLayoutManager().findViewByPosition(0)).getText().toString());
        // header + the class's two published diaries, newest first
        assertEquals(3, rv.getAdapter().getItemCount());

        // load more sends the loaded kcids; nothing older is left
        list.onLoadMore(null);
        settle();
        assertEquals("没有更多数据了", lastToast());
        // The count is still 3: a load-more that finds nothing leaves the header and both diaries
        // in place.
        assertEquals(3, rv.getAdapter().getItemCount());

        layout(rv);
        // Position 1 is the newest diary, directly below the header.
        View row = rv.getLayoutManager().findViewByPosition(1);
        assertEquals("第二课 水果（示例）", text(row, R.id.tv_name));
        row.performClick();
        Intent open = nextStarted();
        assertEquals(courseLogActivity.class.getName(), open.getComponent().getClassName());

        // the diary opens on its homework tab
        courseLogActivity diary = openDiary(open.getStringExtra("JOB_DATA"));
        assertEquals("15", text(diary, R.id.tv_day));
        View homework = fragment(diary, CourseLogOneFragment.class).getView();
        assertEquals("本周请完成复述练习", text(homework, R.id.tv_notic));
        assertEquals("未完成（2）", text(homework, R.id.tv_wwc));

        RecyclerView tasks = homework.findViewById(R.id.rv_status_list);
        layout(tasks);
        // Position 1 of the task list is task 401; the contains check matches its id written as
        // the string "401" in the JSON extra.
        tasks.getLayoutManager().findViewByPosition(1).performClick();
        Intent task = nextStarted();
        assertEquals(finshRetellJobDetailActivity.class.getName(), task.getComponent().getClassName());
        assertTrue(task.getStringExtra("JOB_DATA").contains("\"id\":\"401\""));
        // The started intent is reused as-is, so the task screen receives exactly the extras the
        // diary sent.
        finshRetellJobDetailActivity job = Robolectric.buildActivity(finshRetellJobDetailActivity.class, task).setup().get();
        settle();
        assertEquals("复述作业", text(job, R.id.contnt_type));
        assertEquals("复述课文第一段", text(job, R.id.contnt_desc));
    }

    @Test
    public void recordingPlaysAndListeningIsRewarded() throws Exception {
        login("1001", STUDENT_1);
        List<DataSource> played = new ArrayList<>();
        // Replaces setUp's provider with one that also records every source, so the test can see
        // which address the player was given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        // as Home's "查看全部" sends its first task
        courseLogActivity diary = openDiary("{\"kid\":\"201\"}");
        ((ViewPager) diary.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        settle();

        View recordings = fragment(diary, CourseLogTwoFragment.class).getView();
        RecyclerView rv = recordings.findViewById(R.id.rv_status_list);
        layout(rv);
        View row = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("课堂录音一", text(row, R.id.tv_file_name));
        row.findViewById(R.id.btn_play_pause).performClick();
        // Moves the main looper clock forward 11 seconds after tapping play, so callbacks posted
        // with a delay during playback run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle();

        assertTrue(service.isPlaying());
        // the file stored for the recording plays
        assertTrue(played.contains(DataSource.toDataSource("https://media.example/courselog/demo-201-a.mp3")));
        // Playback progress is stored in SPUtils under LOCAL_PLAY_VIDEO_PRESS as JSON that
        // includes the recording's id 1.
        assertTrue(SPUtils.getInstance().getString("LOCAL_PLAY_VIDEO_PRESS").contains("\"id\":1"));
        // the first listen to this diary is rewarded
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_close));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(answer("1001", "SchNet.SaveStuListenTapeTime", "201", "1").contains("\"0\""));
    }

    /** Whether the row's progress loop is still posted. */
    private static boolean polls(RecyclerView.ViewHolder row) throws Exception {
        // Reads the private handler and progressRunnable fields by reflection; renaming either
        // field in AudioViewHolder makes this helper throw NoSuchFieldException.
        Field handler = AudioListAdapter.AudioViewHolder.class.getDeclaredField("handler");
        Field loop = AudioListAdapter.AudioViewHolder.class.getDeclaredField("progressRunnable");
        handler.setAccessible(true);
        loop.setAccessible(true);
        // Handler.hasCallbacks exists only from API level 29, so this check needs a Robolectric
        // SDK at or above that level.
        return ((Handler) handler.get(row)).hasCallbacks((Runnable) loop.get(row));
    }

    @Test
    public void onlyThePlayingRecordingPollsForProgress() throws Exception {
        login("1001", STUDENT_1);
        courseLogActivity diary = openDiary("{\"kid\":\"202\"}");
        ((ViewPager) diary.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        settle();
        RecyclerView rv = fragment(diary, CourseLogTwoFragment.class).getView().findViewById(R.id.rv_status_list);
        layout(rv);
        // Rows are addressed by adapter position rather than child index, so each check hits the
        // holder bound to that recording.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_play_pause).performClick();
        settle();
        assertTrue(polls(rv.findViewHolderForAdapterPosition(0)));
        // the second recording plays: the first row, rebound idle, stops polling the service
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_play_pause).performClick();
        settle();
        layout(rv);
        // The service now plays index 1, and that is what should leave row 0 idle.
        assertEquals(1, service.getPlayingIndex());
        assertFalse(polls(rv.findViewHolderForAdapterPosition(0)));
        assertTrue(polls(rv.findViewHolderForAdapterPosition(1)));
    }

    @Test
    public void testTabFollowsTheTestState() {
        // graded: score, comment and 查看答题
        login("1001", STUDENT_1);
        courseLogActivity diary = openDiary("{\"kid\":\"202\"}");
        ((ViewPager) diary.findViewById(R.id.vp_home_pager)).setCurrentItem(3);
        settle();
        View test = fragment(diary, CourseLogFourFragment.class).getView();
        assertEquals("已批改状态", text(test, R.id.tv_title));
        assertEquals("总得分15", text(test, R.id.tv_score));
        assertEquals("查看答题", text(test, R.id.bt_sub));
        test.findViewById(R.id.bt_sub).performClick();
        Intent answers = nextStarted();
        assertEquals(ViewAnswersActivity.class.getName(), answers.getComponent().getClassName());
        // The answer screen receives the string 301 as PARAM_JDID.
        assertEquals("301", answers.getStringExtra("PARAM_JDID"));

        // not done yet: 开始测评 opens the test
        login("1002", STUDENT_3);
        diary = openDiary("{\"kid\":\"202\"}");
        ((ViewPager) diary.findViewById(R.id.vp_home_pager)).setCurrentItem(3);
        settle();
        test = fragment(diary, CourseLogFourFragment.class).getView();
        assertEquals("未完成状态", text(test, R.id.tv_title));
        test.findViewById(R.id.bt_sub).performClick();
        Intent start = nextStarted();
        assertEquals(AfterClassIntroductoryTestActivity.class.getName(), start.getComponent().getClassName());
        // The test screen receives only the diary's kid as a string, not the whole diary.
        assertEquals("202", start.getStringExtra("COURSE_LOG_TWO_KID"));

        // a diary without a test shows nothing to do
        login("1001", STUDENT_1);
        diary = openDiary("{\"kid\":\"201\"}");
        ((ViewPager) diary.findViewById(R.id.vp_home_pager)).setCurrentItem(3);
        settle();
        test = fragment(diary, CourseLogFourFragment.class).getView();
        // Diary 201 has no test, so the whole layout_data block is hidden.
        assertEquals(View.GONE, test.findViewById(R.id.layout_data).getVisibility());

        // a tab removed before the selected one leaves the selection on it
        TabLayoutAdapter tabs = (TabLayoutAdapter) ((RecyclerView) diary.findViewById(R.id.rv_home_tab)).getAdapter();
        // The selection was 3 after setCurrentItem(3); removing item 0 shifts it to 2, which is
        // the same tab.
        tabs.deleteItem(0);
        assertEquals(2, tabs.getSelectedPosition());
    }

    @Test
    public void scoreButtonWithoutAStoredDiaryOpensNothing() {
        // the phone's settings cleared the app's cache, where the diary is kept
        CacheDiskUtils.getInstance().remove("COURSE_LOG_DATA");
        // An empty JOB_DATA is passed only so the fragment has a host activity to attach to.
        courseLogActivity host = openDiary("");
        CourseLogThreeFragment page = CourseLogThreeFragment.newInstance("", 1);
        // commitNow attaches the fragment synchronously over android.R.id.content, so its view
        // exists for the click on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.bt_see_score).performClick();
        // A null from nextStarted() means the score button started no activity once the cached
        // diary was removed.
        assertEquals(null, nextStarted());
    }
}
