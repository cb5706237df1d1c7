/*
 * Tests the book detail screen and the book quiz as a signed-in parent. book() fetches a row of
 * series 801 from the server and passes it in as the intent extra. Row 1 has a 3-gold reward and
 * no quiz; row 0 has quiz 901. page() reaches each pager page through its fragment's view. The
 * quiz test answers question 1 right and question 2 wrong, and checks the count of attempts stored
 * on the server before and after submitting.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.adapter.QuizOptionAdapter;
import com.hjq.base.FragmentPagerAdapter;

/** The book detail and its reward when the video ends, and the book quiz. */
public class bookDetailsActivityTest extends ServerTest {

    /** A book row of series 801 as classActOutDetailsActivity passes it on. */
    private static String book(String jzid, int index) {
        // Returns the row at that index of "dtbook" as a JSON string, the form the detail screen
        // reads from its extra.
        return call(jzid, "SchNet.GetBookList", "801", "", "15", "1")
                .getAsJsonObject().getAsJsonArray("dtbook").get(index).toString();
    }

    /**
     * The parent's current gold, as the server reports it.
     */
    private static String gold(String jzid) {
        return call(jzid, "SchNet.GetStuMainPageData", "1").getAsJsonObject().get("gold").getAsString();
    }

    @Test
    public void watchingTheBookToTheEndEarnsItsReward() {
        String jzid = loginParent().get("jzid").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bookDetailsActivity.class)
                .putExtra("CLASS_OUT_TYPE_BOOK_DATA", book(jzid, 1));
        bookDetailsActivity activity = Robolectric.buildActivity(bookDetailsActivity.class, intent).setup().get();
        settle();
        // Book 1 shows its reward of 3 gold.
        assertEquals("+3金币", text(activity, R.id.tv_jf_num));
        assertEquals("水果派对（示例）", text(page(activity.findViewById(R.id.viewPage), 0), R.id.tv_title));

        activity.findViewById(R.id.img_play).performClick();
        Intent play = nextStarted();
        // The player is built as the exact class named in the started intent.
        VideoPlayActivity player = Robolectric.buildActivity(classOf(play), play).setup().get();
        assertEquals("30", gold(jzid));
        // the player reports the end of the video
        player.onCompletion(null);
        settle();
        // 30 + 3 = 33: the reward is stored only once the video completes.
        assertEquals("33", gold(jzid));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends VideoPlayActivity> classOf(Intent intent) {
        try {
            return (Class<? extends VideoPlayActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void quizTabShowsPastAttemptsAndStartsTheQuiz() {
        String jzid = loginParent().get("jzid").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bookDetailsActivity.class)
                .putExtra("CLASS_OUT_TYPE_BOOK_DATA", book(jzid, 0));
        bookDetailsActivity activity = Robolectric.buildActivity(bookDetailsActivity.class, intent).setup().get();
        settle();
        RecyclerView tabs = activity.findViewById(R.id.rv_class_activity_tab);
        // The second tab shows the quiz page.
        tabs.getChildAt(1).performClick();
        settle();
        View quiz = page(activity.findViewById(R.id.viewPage), 1);
        assertEquals("已测评1次  历史最高答对1", text(quiz, R.id.tv_title));
        assertEquals("总题数:2", text(quiz, R.id.tv_all_num));

        activity.findViewById(R.id.open_cp).performClick();
        Intent next = nextStarted();
        assertEquals(evaluationActivity.class.getName(), next.getComponent().getClassName());
        // Book 0's quiz id, 901, is passed on as bookId.
        assertEquals("901", next.getStringExtra("bookId"));
    }

    @Test
    public void bookWithoutQuizDoesNotStartOne() {
        String jzid = loginParent().get("jzid").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bookDetailsActivity.class)
                .putExtra("CLASS_OUT_TYPE_BOOK_DATA", book(jzid, 1));
        bookDetailsActivity activity = Robolectric.buildActivity(bookDetailsActivity.class, intent).setup().get();
        settle();
        ((RecyclerView) activity.findViewById(R.id.rv_class_activity_tab)).getChildAt(1).performClick();
        settle();
        View quiz = page(activity.findViewById(R.id.viewPage), 1);
        // Book 1 has no questions, so the button shows the no-quiz text and starts nothing.
        assertEquals("总题数:0", text(quiz, R.id.tv_all_num));
        assertEquals("无测评", text(quiz, R.id.open_cp));
        quiz.findViewById(R.id.open_cp).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void quizIsSubmittedOnlyWhenEveryQuestionIsAnswered() {
        String jzid = loginParent().get("jzid").getAsString();
        // The quiz screen is opened directly with book 901.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), evaluationActivity.class).putExtra("bookId", "901");
        evaluationActivity activity = Robolectric.buildActivity(evaluationActivity.class, intent).setup().get();
        settle();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPage);
        assertEquals(0, pager.getCurrentItem());
        // question 1: option A (right), then the pager moves on by itself
        optionList(pager, 0).getChildAt(0).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());

        // submitting is refused while question 2 has no answer
        page(pager, 1).findViewById(R.id.tv_next).performClick();
        settle();
        assertEquals("你还有题没有答完", lastToast());
        // The refused submit stores nothing: the attempt count stays at 1.
        assertEquals("1", attempts(jzid).get("testcount").getAsString());

        // question 2: option B (wrong), then submit
        optionList(pager, 1).getChildAt(1).performClick();
        page(pager, 1).findViewById(R.id.tv_next).performClick();
        settle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // Total 2 questions, 1 right.
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_num_1)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_num_2)).getText().toString());
        JsonObject after = attempts(jzid);
        assertEquals("2", after.get("testcount").getAsString());
        // Entry 1 of "dttest" is the new attempt, with one right answer.
        assertEquals("1", after.getAsJsonArray("dttest").get(1).getAsJsonObject().get("rightcount").getAsString());

        result.findViewById(R.id.tv_result_ok).performClick();
        assertTrue(activity.isFinishing());

        // an option removed before the chosen B leaves the choice on B
        QuizOptionAdapter options = (QuizOptionAdapter) optionList(pager, 1).getAdapter();
        // Removing option 0, which comes before the chosen B at index 1, moves the selection to
        // index 0.
        options.deleteItem(0);
        assertEquals(0, options.getSelectedPosition());
    }

    private static JsonObject attempts(String jzid) {
        return call(jzid, "SchNet.GetBookAnswerQuizData", "901", "1").getAsJsonObject();
    }

    /** The view of the page at that position of the pager. */
    private static View page(androidx.viewpager.widget.ViewPager pager, int position) {
        // Needs the fragment's view to be created already, or getView() gives null.
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position).getView();
    }

    private static RecyclerView optionList(androidx.viewpager.widget.ViewPager pager, int position) {
        return page(pager, position).findViewById(R.id.rv_eval_list);
    }
}
