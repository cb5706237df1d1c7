/*
 * Exercises three test screens under Robolectric. They are the after-class test a student answers
 * and hands in (AfterClassIntroductoryTestActivity), the review of a graded test
 * (ViewAnswersActivity and the option and Q&A screens it opens), and the placement test
 * (IntroductoryTestActivity). Each test logs a student in or builds an activity from an Intent
 * carrying string extras, settles, and then drives question pages taken from the ViewPager's
 * FragmentPagerAdapter or added directly over the pager. ShadowMediaPlayer is set up per test with
 * durations, buffering delays, data-source exceptions and emulated state checks, so story,
 * question and answer audio can be checked without a device. An Events subscriber on the default
 * EventBus lets tests look for posted event names in events.names.
 */
package com.edu.xpl.ui.activity;

import static com.edu.xpl.ui.activity.courseLogActivityTest.STUDENT_1;
import static com.edu.xpl.ui.activity.courseLogActivityTest.STUDENT_2;
import static com.edu.xpl.ui.activity.courseLogActivityTest.STUDENT_3;
import static com.edu.xpl.ui.activity.courseLogActivityTest.mediaPlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ui.adapter.QuizOptionAdapter2;
import app.ui.adapter.QuizOptionAdapter3;
import app.ui.fragment.AfterClassEvaluationTestFragment;
import app.ui.fragment.AfterClassEvaluationTestFragment2;
import app.ui.fragment.evaluationTestFragment;
import com.hjq.base.FragmentPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The after-class test, the review of a graded test, the placement test. */
public class AfterClassIntroductoryTestActivityTest extends ServerTest {

    /**
     * A new test instance brings its own Events. It is registered in setUp and unregistered in
     * tearDown, so no subscriber from an earlier test stays on the process-wide default bus.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        mediaPlays();
        // Registration happens after mediaPlays, so every test starts with the media set-up in
        // place and the subscriber listening.
        EventBus.getDefault().register(events);
    }

    @org.junit.After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** The question page at a pager position. */
    private static View page(android.app.Activity activity, int position) {
        // The page is the fragment's own view, reached through the adapter by position.
        // Fragment.getView is null until that fragment has created its view, which is why callers
        // settle or move the pager first.
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPage);
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position).getView();
    }

    private static void pick(View page, int option) {
        RecyclerView options = page.findViewById(R.id.rv_eval_list);
        // A RecyclerView only holds views for positions that are laid out, so the list is scrolled
        // to the option and laid out before findViewByPosition. The failure message prints the
        // item count, child count, size and layout manager to show why no row was found.
        options.scrollToPosition(option);
        layout(options);
        View row = options.getLayoutManager().findViewByPosition(option);
        org.junit.Assert.assertNotNull("items " + options.getAdapter().getItemCount() + " rows " + options.getChildCount()
                + " size " + options.getWidth() + "x" + options.getHeight() + " " + options.getLayoutManager(), row);
        // The click goes to the row's item_layout child, not to the row view itself.
        row.findViewById(R.id.item_layout).performClick();
    }

    /** Student 乙's class diary 203 has test 302, not yet done; opened with its questions loaded. */
    private static AfterClassIntroductoryTestActivity openTest302() {
        return openTest("1001", STUDENT_2, "302", "203");
    }

    /** A test not yet done, opened for the student with its questions loaded. */
    private static AfterClassIntroductoryTestActivity openTest(String jzid, String student, String jdid, String diary) {
        login(jzid, student);
        // The extras carry the test id, the diary id and an empty total score. The review test
        // below uses the same keys with a real score of 15.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterClassIntroductoryTestActivity.class)
                .putExtra("PARAM_JDID", jdid).putExtra("COURSE_LOG_TWO_KID", diary).putExtra("ALLSCORE", "");
        AfterClassIntroductoryTestActivity test = Robolectric.buildActivity(AfterClassIntroductoryTestActivity.class, intent).setup().get();
        settle();
        return test;
    }

    /** Shows a question page over the host's pager (the host passes no story audio itself); returns its view. */
    private static View show(FragmentActivity host, Fragment page) {
        // commitNow adds the fragment synchronously into the window's content frame. The page
        // therefore sits above the pager, and getView is already non-null when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    /**
     * A remote story address. Each audio test sets the media info provider that decides this
     * source's duration and buffering delay.
     */
    private static final String STORY = "https://media.example/story/s1.mp3";

    @Test
    public void answersAndHandsInTheTest() throws Exception {
        AfterClassIntroductoryTestActivity test = openTest302();
        View page = page(test, 0);
        assertEquals("three 是几？", text(page, R.id.tv_content));
        assertEquals("交卷", text(page, R.id.tv_next));
        // all three options show side by side
        RecyclerView options = page.findViewById(R.id.rv_eval_list);
        layout(options);
        // The list is wide enough for all three options at once, so three child views exist
        // without any scrolling.
        assertEquals(3, options.getChildCount());

        // submitting needs a choice
        page.findViewById(R.id.tv_sub).performClick();
        assertEquals("请先选择题目再提交！", lastToast());

        pick(page, 1);
        // boxes ticked while option 2 stays selected count one each, and unticking one takes one off
        QuizOptionAdapter3 adapter = (QuizOptionAdapter3) options.getAdapter();
        layout(options);
        View first = options.getLayoutManager().findViewByPosition(0);
        View third = options.getLayoutManager().findViewByPosition(2);
        first.findViewById(R.id.tv_type).performClick();
        third.findViewById(R.id.tv_type).performClick();
        third.findViewById(R.id.tv_type).performClick();
        assertEquals(2, adapter.getSelectedCount());
        // a row bound to another option shows that option's box
        RecyclerView.ViewHolder row = options.getChildViewHolder(first);
        ((RecyclerView.Adapter) adapter).bindViewHolder(row, 2);
        assertFalse(((CheckBox) first.findViewById(R.id.tv_type)).isChecked());
        ((RecyclerView.Adapter) adapter).bindViewHolder(row, 0);
        assertTrue(((CheckBox) first.findViewById(R.id.tv_type)).isChecked());
        assertEquals(2, adapter.getSelectedCount());
        page.findViewById(R.id.tv_sub).performClick();
        // Once a choice is submitted, the hand-in button becomes visible. Tapping it finishes the
        // activity and posts the status event checked below.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_next).getVisibility());
        page.findViewById(R.id.tv_next).performClick();
        settle();

        assertTrue(test.isFinishing());
        assertTrue(events.names.contains("AFTER_CLASS_TEST_STUTAS"));
        // test 302 has only a choice question, so it is graded as soon as it is handed in
        assertTrue(answer("1001", "SchNet.GetInitDiaryTestData", "203", "2").contains("\"status\":\"1\""));
    }

    @Test
    public void cancellingARecordingStopsIt() {
        // student 丙 has not done test 301; its third question is answered by recording
        AfterClassIntroductoryTestActivity test = openTest("1002", STUDENT_3, "301", "202");
        // The pager must be on page 2, and settled, before page(test, 2) has a view whose record
        // button can be tapped.
        test.setCurrentPage(2);
        settle();
        page(test, 2).findViewById(R.id.audio_play).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        // Recording starts from the dialog's play control, and the same dialog's cancel button
        // stops it with a toast.
        recorder.findViewById(R.id.tv_audio_play).performClick();
        recorder.findViewById(R.id.tv_cencel).performClick();
        assertEquals("已经取消录音", lastToast());
        // the recording's timer is gone with it (it would repost itself without end)
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 main-looper tasks are run. A timer that kept reposting itself would keep the
        // looper busy past that cap and fail the idle check, while the cap keeps this loop finite.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }

    @Test
    public void reviewsGradedTestAndOneAnswer() {
        login("1001", STUDENT_1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAnswersActivity.class)
                .putExtra("PARAM_JDID", "301").putExtra("COURSE_LOG_TWO_KID", "202").putExtra("ALLSCORE", "15");
        ViewAnswersActivity answers = Robolectric.buildActivity(ViewAnswersActivity.class, intent).setup().get();
        settle();
        // The summary counts three questions, two of them choice and one Q&A, and ALLSCORE "15" is
        // shown as the maximum score.
        assertEquals("共3题 选择题2题 问答题1题", text(answers, R.id.tv_test_num));
        assertEquals("15分", text(answers, R.id.tv_max_scroe));

        // choice 2 was answered wrong: correct vs mine
        RecyclerView choices = answers.findViewById(R.id.rv_answers_list);
        layout(choices);
        assertEquals(2, choices.getAdapter().getItemCount());
        choices.getLayoutManager().findViewByPosition(1).performClick();
        // Position 1 of the choice list is the second question, so the progress extra reads 2/3.
        // The Q&A question that follows both choices gets 3/3.
        Intent one = nextStarted();
        assertEquals(ViewAnswersOptionsActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("2/3", one.getStringExtra("PARAM_PROCESS_CALSS_TEST"));
        ViewAnswersOptionsActivity option = Robolectric.buildActivity(ViewAnswersOptionsActivity.class, one).setup().get();
        settle();
        assertTrue(text(option, R.id.tv_dui).contains("B"));
        assertTrue(text(option, R.id.tv_cuo).contains("A"));
        // The option screen's adapter holds both of the question's options, while the two text
        // views name the correct and the chosen letter.
        assertEquals(2, ((QuizOptionAdapter2) ((RecyclerView) option.findViewById(R.id.rv_eval_list)).getAdapter()).getItemTotal());

        // the Q&A answer with its score
        RecyclerView qa = answers.findViewById(R.id.rv_answers_score);
        layout(qa);
        qa.getLayoutManager().findViewByPosition(0).performClick();
        Intent open = nextStarted();
        assertEquals(ViewAnswersQaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3/3", open.getStringExtra("PARAM_PROCESS_CALSS_TEST"));
        ViewAnswersQaActivity qaScreen = Robolectric.buildActivity(ViewAnswersQaActivity.class, open).setup().get();
        settle();
        assertEquals("请朗读：I like apples.", text(qaScreen, R.id.tv_content));
        assertEquals("I like apples.", text(qaScreen, R.id.tv_answer));
        assertEquals("得分：10", text(qaScreen, R.id.tv_scor));
    }

    @Test
    public void qaAnswerWithoutItsQuestionIgnoresTheAudioTap() {
        login("1001", STUDENT_1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAnswersQaActivity.class)
                .putExtra("PARAM_JDID", "301").putExtra("PARAM_QUIZID", "99");
        ViewAnswersQaActivity qa = Robolectric.buildActivity(ViewAnswersQaActivity.class, intent).setup().get();
        settle();
        qa.findViewById(R.id.img_audio).performClick();
        assertEquals("", text(qa, R.id.tv_content));
    }

    @Test
    public void placementTestAllRightPostsLevel() {
        // Placement level 1 opened with an empty main audio address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroductoryTestActivity.class)
                .putExtra("levelid", "1").putExtra("mainaudio", "");
        IntroductoryTestActivity test = Robolectric.buildActivity(IntroductoryTestActivity.class, intent).setup().get();
        settle();
        View first = page(test, 0);
        assertEquals("cat 是什么？", text(first, R.id.tv_content));
        pick(first, 0);
        first.findViewById(R.id.tv_next).performClick();
        settle();
        // Next on page 0 moves the pager to item 1. On the last page the same button reads as
        // hand-in and opens a result dialog instead of moving on.
        assertEquals(1, test.getCurrentItem());

        View second = page(test, 1);
        assertEquals("交卷", text(second, R.id.tv_next));
        pick(second, 1);
        second.findViewById(R.id.tv_next).performClick();
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With both answers right, the dialog's three number fields read 2, 2 and 0.
        assertEquals("2", text(result, R.id.tv_num_1));
        assertEquals("2", text(result, R.id.tv_num_2));
        assertEquals("0", text(result, R.id.tv_num_3));
        result.findViewById(R.id.tv_result_ok).performClick();
        // Confirming the result closes the placement test and posts LEVEL_TYPE on the bus.
        assertTrue(test.isFinishing());
        assertTrue(events.names.contains("LEVEL_TYPE"));
    }

    @Test
    public void storyAudioBuffersWithoutHoldingUpThePage() {
        // the story takes 2 s to buffer; a refused address fails at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 2_000));
        ShadowMediaPlayer.addException(DataSource.toDataSource("story 2.mp3"), new IOException("refused"));
        AfterClassIntroductoryTestActivity test = openTest302();
        IntroductoryTestActivity placement = Robolectric.buildActivity(IntroductoryTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroductoryTestActivity.class).putExtra("levelid", "1")).setup().get();
        settle();
        // Each story address is tried on the same three page types: two after-class pages and one
        // placement page.
        for (String story : new String[]{STORY, "story 2.mp3"}) {
            // uptimeMillis is Robolectric's controlled clock. A page that sat through the 2 s
            // preparation while being added would push the elapsed time to 2 000 ms or more and
            // fail the check.
            long before = SystemClock.uptimeMillis();
            View[] pages = {show(test, AfterClassEvaluationTestFragment.newInstance(story, 0, null, "203")),
                    show(test, AfterClassEvaluationTestFragment2.newInstance(story, 0, null, "203")),
                    show(placement, evaluationTestFragment.newInstance(story, "1", 0, null))};
            assertTrue("page waited for the story", SystemClock.uptimeMillis() - before < 2_000);
            settle();
            for (View page : pages) {
                if (story.equals(STORY)) {
                    // Once the story is prepared, the seek bar's maximum equals the 60 000 ms
                    // duration.
                    assertEquals(60_000, ((SeekBar) page.findViewById(R.id.sb_audio)).getMax());
                } else {
                    // no story player to tap
                    assertEquals(View.GONE, page.findViewById(R.id.layout_mainaudio).getVisibility());
                }
            }
        }
    }

    @Test
    public void storyThatFailsWhileBufferingHidesItsPlayer() {
        // players report calls made in the wrong state as a device does; the story never gets ready
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created is set to emulate device state checks and kept in the list, so the
        // story's player can be found later by its data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        // A preparation delay of -1 keeps prepareAsync from completing, so the story stays in the
        // preparing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, -1));
        AfterClassIntroductoryTestActivity test = openTest302();
        IntroductoryTestActivity placement = Robolectric.buildActivity(IntroductoryTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroductoryTestActivity.class).putExtra("levelid", "1")).setup().get();
        settle();
        // A question with one option that has its own audio. Pages 1 and 2 get it, while page 0
        // gets no question.
        String question = "{\"quizId\":\"5\",\"type\":\"1\",\"content\":\"听选项\","
                + "\"options\":[{\"optionId\":1,\"optionText\":\"A\",\"audioUrl\":\"https://media.example/quiz/a.mp3\"}]}";
        View[] pages = {show(test, AfterClassEvaluationTestFragment.newInstance(STORY, 0, null, "203")),
                show(test, AfterClassEvaluationTestFragment2.newInstance(STORY, 0, question, "203")),
                show(placement, evaluationTestFragment.newInstance(STORY, "1", 0, question))};
        settle();
        // an option's audio leaves the story, not started, as it is
        for (int i = 1; i < pages.length; i++) {
            // The loop starts at 1 because only the pages given the question have an option list.
            RecyclerView options = pages[i].findViewById(R.id.rv_eval_list);
            layout(options);
            options.getChildAt(0).findViewById(R.id.img_audio).performClick();
            settle();
            assertEquals(View.VISIBLE, pages[i].findViewById(R.id.layout_mainaudio).getVisibility());
        }

        for (ShadowMediaPlayer player : players) {
            if (DataSource.toDataSource(STORY).equals(player.getDataSource())) {
                // The story's still-unprepared player reports an IO error through its error
                // listener, and after settling every page must hide its story controls.
                player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
        settle();
        for (View page : pages) {
            // no story player to tap
            assertEquals(View.GONE, page.findViewById(R.id.layout_mainaudio).getVisibility());
        }
    }

    @Test
    public void recordedAnswerPlaysOverTheStoryAndCanBeDeleted() {
        // players report calls made in the wrong state as a device does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        AfterClassIntroductoryTestActivity test = openTest302();
        String question = "{\"quizId\":\"4\",\"type\":\"2\",\"content\":\"请朗读\",\"audioUrl\":\"https://media.example/quiz/4.mp3\"}";
        // A type 2 question with its own audio, shown over the pager together with the story.
        View page = show(test, AfterClassEvaluationTestFragment.newInstance(STORY, 0, question, "203"));
        settle();

        // record an answer; its upload fails here (the stand-in recorder writes no file)
        page.findViewById(R.id.audio_play).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        ((CheckBox) recorder.findViewById(R.id.tv_audio_play)).setChecked(true);
        // With the record box ticked, OK ends the recording and starts its upload. The failure
        // toast and the closed loading dialog are checked next.
        recorder.findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(toast, toast.startsWith("音频上传失败"));
        assertFalse("loading dialog", ShadowDialog.getLatestDialog().isShowing());

        // the question's audio, then the answer; the story, not yet started, still plays
        page.findViewById(R.id.img_audio).performClick();
        settle();
        page.findViewById(R.id.tv_audio_time).performClick();
        settle();
        // Play is tapped after the question audio and the recorded answer have played. With the
        // story's player emulating state checks, a call made in the wrong state would surface
        // here.
        page.findViewById(R.id.btn_play_pause).performClick();
        settle();
        // The story's 60 000 ms duration is shown as 01:00.
        assertEquals("01:00", text(page, R.id.tv_total_time));

        // deleted, then answered in writing: the answer names no recording
        page.findViewById(R.id.bt_delet).performClick();
        ((EditText) page.findViewById(R.id.et_answer)).setText("three");
        page.findViewById(R.id.tv_next).performClick();
        // getSelectValues holds the answers gathered from the pages. Serialized with Gson, they
        // must contain the written answer "three" and no audioName key, since the recording was
        // deleted.
        String answers = new com.google.gson.Gson().toJson(test.getSelectValues());
        assertTrue(answers, answers.contains("\"answer\":\"three\"") && !answers.contains("audioName"));
        settle();
    }
}
