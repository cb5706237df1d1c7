/*
 * Opens secondary screens from the Mine page of HomeActivity and checks what each one lists.
 * openMine stores the home activity in a field and returns the MineFragment's view. press clicks
 * an entry on that view, asserts which activity home started, and builds it from that intent so
 * its extras arrive. row fetches an item by adapter position from rv_status_list, the list id that
 * every screen here uses. openMine must run before press, since press reads the started intent
 * from the stored home.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.ui.fragment.MineFragment;

/** Tuition records, teacher QR, points detail, grades, timetable: opened from the Mine page. */
public class MinePagesTest extends ServerTest {

    /**
     * Replaced on each openMine call, and read by press and by the tests that inspect started
     * intents.
     */
    private HomeActivity home;

    private View openMine() {
        home = openMineTab();
        return fragment(home, MineFragment.class).getView();
    }

    /** Presses the entry on the Mine page and opens the screen it starts, with its extras. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T press(View mine, int id, Class<T> expected) {
        mine.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each press checks exactly one start.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return screen;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_status_list);
        // findViewHolderForAdapterPosition finds only laid-out holders, so this relies on setup
        // and settle having laid the list out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tuitionRecordsListPaidAndRefundedBills() {
        loginParent();
        View mine = openMine();
        OnlineTuitionListActivity bills = press(mine, R.id.school_pay, OnlineTuitionListActivity.class);

        // The rendered texts are passed as the assertion message, so a failing check shows what
        // the row held.
        List<String> first = texts(row(bills, 0));
        assertTrue(first.toString(), first.contains("星河示例校区"));
        assertTrue(first.contains("学员：测试学员甲"));
        assertTrue(first.contains("1500元"));
        assertTrue(first.contains("有效期：2025-08-20"));
        assertTrue(first.contains("2025-02-20 10:00交费"));
        // The second bill was refunded: its amount keeps the decimal 1200.5, and the refund amount
        // appears in the status text.
        List<String> refunded = texts(row(bills, 1));
        assertTrue(refunded.toString(), refunded.contains("1200.5元"));
        assertTrue(refunded.contains("已退（退费金额：300元）"));
    }

    @Test
    public void withoutAStoredPhoneTuitionOpensPaymentAndAnUnknownPhoneListsNothing() {
        // No login here, so no parent phone is stored and the tuition entry starts the payment
        // screen instead of the bill list.
        View mine = openMine();
        mine.findViewById(R.id.school_pay).performClick();
        assertEquals(OnlineTuitionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With a stored phone the same entry opens the bill list, which stays empty for a number
        // that has no bills.
        SPUtils.getInstance().put("LOCAL_JZ_PHONE", "13800000009");
        mine.findViewById(R.id.school_pay).performClick();
        OnlineTuitionListActivity bills = Robolectric.buildActivity(OnlineTuitionListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(0, ((RecyclerView) bills.findViewById(R.id.rv_status_list)).getAdapter().getItemCount());
    }

    @Test
    public void teacherQrOpensFullScreenAndClosesOnTap() {
        View mine = openMine();
        ImagePreviewResActivity qr = press(mine, R.id.qr_layout, ImagePreviewResActivity.class);
        ImageView image = qr.findViewById(R.id.iv_image_preview_res);
        // The preview's drawable must come from share_teacher_qr, and a tap on the image finishes
        // the screen.
        assertEquals(R.drawable.share_teacher_qr, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertTrue(qr.isFinishing());
    }

    @Test
    public void pointsDetailShowsGainsGreenAndSpendingRed() {
        loginParent();
        // student 1 redeems the pencil set (50 points) in the mall
        call("1001", "SchNet.ExchangeGoods", "1", "1", "601");
        View mine = openMine();
        myScrotActivity points = press(mine, R.id.layout_my_jf, myScrotActivity.class);

        TextView spent = row(points, 0).findViewById(R.id.tv_yw_num);
        assertEquals("-50", spent.getText().toString());
        // Spending shows with a minus sign in red; gains show with a plus sign in
        // home_color_15A05F.
        assertEquals(points.getColor(R.color.red), spent.getCurrentTextColor());
        List<String> gain = texts(row(points, 1));
        assertTrue(gain.toString(), gain.contains("+50"));
        assertTrue(gain.contains("完成作业"));
        assertTrue(gain.contains("2025-03-15 10:00"));
        assertEquals(points.getColor(R.color.home_color_15A05F),
                ((TextView) row(points, 1).findViewById(R.id.tv_yw_num)).getCurrentTextColor());
        assertEquals(3, ((RecyclerView) points.findViewById(R.id.rv_status_list)).getAdapter().getItemCount());
    }

    @Test
    public void gradesShowTheTeacherCommentAndPlayItsAudio() {
        loginParent();
        String audio = "https://media.example/exam/demo-1-2025-01.mp3";
        // ShadowMediaPlayer needs media info for this data source; a duration of 60 000 ms is what
        // the total time shows as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        View mine = openMine();
        myGradeActivity grades = press(mine, R.id.layout_my_cj, myGradeActivity.class);

        View first = row(grades, 0);
        List<String> shown = texts(first);
        assertTrue(shown.toString(), shown.contains("A"));
        assertTrue(shown.contains("2025-01-15"));
        assertTrue(shown.contains("发音清晰，复述完整（示例评语）"));
        assertTrue(shown.contains("单词认读 18/20"));

        first.findViewById(R.id.btn_play_pause).performClick();
        settle();
        TextView total = first.findViewById(R.id.tv_total_time);
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals("01:00", total.getText().toString());

        // its holder reused for the second comment (as on a scroll), the list lays out another for it
        RecyclerView list = grades.findViewById(R.id.rv_status_list);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Binding position 1 into the holder at position 0 imitates recycling on a scroll. The
        // reused holder's current time must reset to 00:00, while the row now laid out at position
        // 0 keeps counting between two settles.
        adapter.bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        settle();
        assertEquals("00:00", text(first, R.id.tv_current_time));
        View playing = row(grades, 0);
        String counted = text(playing, R.id.tv_current_time);
        settle();
        assertNotEquals(counted, text(playing, R.id.tv_current_time));

        // a pull to refresh stops it; tapped again, it plays again
        ((SmartRefreshLayout) grades.findViewById(R.id.rl_status_refresh)).autoRefresh();
        settle();
        first = row(grades, 0);
        assertEquals(View.GONE, first.findViewById(R.id.tv_total_time).getVisibility());
        first.findViewById(R.id.btn_play_pause).performClick();
        settle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_total_time).getVisibility());
    }

    @Test
    public void timetableShowsTheClassLessonsOutsideGroupCampuses() {
        // student 1's campus is type 4: it pays online and has no timetable entry
        loginParent();
        View mine = openMine();
        // Campus type 4 hides the timetable entry and shows the tuition entry.
        assertEquals(View.GONE, mine.findViewById(R.id.layout_class_time).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.school_pay).getVisibility());

        // student 4 (campus 2, class 三) was on leave for the lesson its teacher has now published
        call("102", "JobProcess.SetCourseDiaryState", "204");
        // Student 4 is stored in LOCAL_STUDENT_DATA with campus type 1, so the Mine page reopened
        // below shows the timetable entry.
        JsonObject student4 = new JsonObject();
        student4.addProperty("stuid", 4);
        student4.addProperty("stuname", "测试学员丁");
        student4.addProperty("bmid", 2);
        student4.addProperty("bjid", 21);
        student4.addProperty("bmtype", 1);
        SPUtils.getInstance().put("LOCAL_STUDENT_DATA", student4.toString());
        mine = openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_class_time).getVisibility());
        myClassTimeActivity lessons = press(mine, R.id.layout_class_time, myClassTimeActivity.class);

        // The first lesson row names campus and class together, and its leave status uses
        // home_color_EB5928.
        List<String> shown = texts(row(lessons, 0));
        assertTrue(shown.toString(), shown.contains("月湾示例校区三班"));
        assertTrue(shown.contains("2025-03-14"));
        assertTrue(shown.contains("示例春季学期"));
        assertTrue(shown.contains("请假"));
        assertEquals(lessons.getColor(R.color.home_color_EB5928),
                ((TextView) row(lessons, 0).findViewById(R.id.tv_cq_type)).getCurrentTextColor());
    }
}
