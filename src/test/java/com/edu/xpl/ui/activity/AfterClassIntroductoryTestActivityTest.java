package com.edu.xpl.ui.activity;

import static com.edu.xpl.ui.activity.courseLogActivityTest.STUDENT_1;
import static com.edu.xpl.ui.activity.courseLogActivityTest.STUDENT_2;
import static com.edu.xpl.ui.activity.courseLogActivityTest.mediaPlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** P24 after-class test, P25 review of a graded test, P26 placement test. */
public class AfterClassIntroductoryTestActivityTest extends ServerTest {

    private final Events events = new Events();

    @Before
    public void setUp() {
        mediaPlays();
        EventBus.getDefault().register(events);
    }

    @org.junit.After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** The question page at a pager position. */
    private static View page(android.app.Activity activity, int position) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPage);
        return ((d.l.b.j_2<?>) pager.getAdapter()).a(position).getView();
    }

    private static void pick(View page, int option) {
        RecyclerView options = page.findViewById(R.id.rv_eval_list);
        options.scrollToPosition(option);
        layout(options);
        View row = options.getLayoutManager().findViewByPosition(option);
        org.junit.Assert.assertNotNull("items " + options.getAdapter().getItemCount() + " rows " + options.getChildCount()
                + " size " + options.getWidth() + "x" + options.getHeight() + " " + options.getLayoutManager(), row);
        row.findViewById(R.id.item_layout).performClick();
    }

    @Test
    public void answersAndHandsInTheTest() throws Exception {
        // student 乙's class diary 203 has test 302, not yet done
        login("1001", STUDENT_2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterClassIntroductoryTestActivity.class)
                .putExtra("PARAM_JDID", "302").putExtra("COURSE_LOG_TWO_KID", "203").putExtra("ALLSCORE", "");
        AfterClassIntroductoryTestActivity test = Robolectric.buildActivity(AfterClassIntroductoryTestActivity.class, intent).setup().get();
        settle();
        View page = page(test, 0);
        assertEquals("three 是几？", text(page, R.id.tv_content));
        assertEquals("交卷", text(page, R.id.tv_next));
        // all three options show side by side
        RecyclerView options = page.findViewById(R.id.rv_eval_list);
        layout(options);
        assertEquals(3, options.getChildCount());

        // submitting needs a choice
        page.findViewById(R.id.tv_sub).performClick();
        assertEquals("请先选择题目再提交！", lastToast());

        pick(page, 1);
        page.findViewById(R.id.tv_sub).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_next).getVisibility());
        page.findViewById(R.id.tv_next).performClick();
        settle();

        assertTrue(test.isFinishing());
        assertTrue(events.names.contains("AFTER_CLASS_TEST_STUTAS"));
        // test 302 has only a choice question, so it is graded as soon as it is handed in
        assertTrue(answer("1001", "SchNet.GetInitDiaryTestData", "203", "2").contains("\"status\":\"1\""));
    }

    @Test
    public void reviewsGradedTestAndOneAnswer() {
        login("1001", STUDENT_1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAnswersActivity.class)
                .putExtra("PARAM_JDID", "301").putExtra("COURSE_LOG_TWO_KID", "202").putExtra("ALLSCORE", "15");
        ViewAnswersActivity answers = Robolectric.buildActivity(ViewAnswersActivity.class, intent).setup().get();
        settle();
        assertEquals("共3题 选择题2题 问答题1题", text(answers, R.id.tv_test_num));
        assertEquals("15分", text(answers, R.id.tv_max_scroe));

        // choice 2 was answered wrong: correct vs mine
        RecyclerView choices = answers.findViewById(R.id.rv_answers_list);
        layout(choices);
        assertEquals(2, choices.getAdapter().getItemCount());
        choices.getLayoutManager().findViewByPosition(1).performClick();
        Intent one = nextStarted();
        assertEquals(ViewAnswersOptionsActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("2/3", one.getStringExtra("PARAM_PROCESS_CALSS_TEST"));
        ViewAnswersOptionsActivity option = Robolectric.buildActivity(ViewAnswersOptionsActivity.class, one).setup().get();
        settle();
        assertTrue(text(option, R.id.tv_dui).contains("B"));
        assertTrue(text(option, R.id.tv_cuo).contains("A"));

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroductoryTestActivity.class)
                .putExtra("levelid", "1").putExtra("mainaudio", "");
        IntroductoryTestActivity test = Robolectric.buildActivity(IntroductoryTestActivity.class, intent).setup().get();
        settle();
        View first = page(test, 0);
        assertEquals("cat 是什么？", text(first, R.id.tv_content));
        pick(first, 0);
        first.findViewById(R.id.tv_next).performClick();
        settle();
        assertEquals(1, test.getCurrentItem());

        View second = page(test, 1);
        assertEquals("交卷", text(second, R.id.tv_next));
        pick(second, 1);
        second.findViewById(R.id.tv_next).performClick();
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2", text(result, R.id.tv_num_1));
        assertEquals("2", text(result, R.id.tv_num_2));
        assertEquals("0", text(result, R.id.tv_num_3));
        result.findViewById(R.id.tv_result_ok).performClick();
        assertTrue(test.isFinishing());
        assertTrue(events.names.contains("LEVEL_TYPE"));
    }
}
