/*
 * Checks the homework list of one course diary. open logs a teacher in and starts the screen with
 * the diary id in the RZID extra; list lays out the RecyclerView; rows joins each child's four
 * text fields into one string. The tests cover listing, deleting, load more, a refused refresh, a
 * missing id, and the intents that the modify and add buttons start.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The homework of one course diary: list and delete. */
public class JobAmountActivityTest extends ServerTest {

    /** Opened as ClassLogActivity's row button does: extra RZID. */
    static JobAmountActivity open(int rzid) {
        // Logs in before setup so the screen's first request is made as a teacher; settle runs
        // before the caller reads any rows.
        loginTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobAmountActivity.class).putExtra("RZID", rzid);
        JobAmountActivity activity = Robolectric.buildActivity(JobAmountActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static RecyclerView list(JobAmountActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_job_amount_list);
        // The list is laid out before its children are read, because a RecyclerView has no child
        // views until layout.
        layout(list);
        return list;
    }

    /** Each row as "type | course | check-ins | last submit time". */
    static List<String> rows(JobAmountActivity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joining the fields with " | " lets a whole row be compared as one string, e.g. "复述作业
            // | 第二课 水果（示例） | 打卡次数3 | 最后提交时间2025-03-22".
            rows.add(text(row, R.id.tv_job_amount_title) + " | " + text(row, R.id.tv_job_amount_course) + " | "
                    + text(row, R.id.tv_job_amount_checkin) + " | " + text(row, R.id.tv_job_amount_time));
        }
        return rows;
    }

    @Test
    public void listsAndDeletesHomework() {
        JobAmountActivity activity = open(202);
        assertEquals(List.of("复述作业 | 第二课 水果（示例） | 打卡次数3 | 最后提交时间2025-03-22",
                "书面作业 | 第二课 水果（示例） | 打卡次数1 | 最后提交时间2025-03-22"), rows(activity));

        // Deleting the second row leaves one row. Reopening the screen for 202 below counts the
        // rows from a fresh load, not from the adapter's local data.
        list(activity).getChildAt(1).findViewById(R.id.tv_job_amount_delete).performClick();
        settle();
        assertEquals("删除成功", toast);
        assertEquals(1, rows(activity).size());
        // the server forgot it too
        assertEquals(1, rows(open(202)).size());
    }

    @Test
    public void loadMoreShowsEachHomeworkOnce() {
        JobAmountActivity activity = open(202);
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_job_amount_refresh);
        // Still exactly two rows after a load-more means no item was appended twice; the state
        // None means the load-more finished instead of staying in progress.
        refresh.autoLoadMore();
        settle();
        assertEquals(2, rows(activity).size());
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void refusedRefreshStops() {
        // no diary 999: the server refuses the list
        JobAmountActivity activity = open(999);
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_job_amount_refresh);
        // Even when the server refuses, the refresh must return to RefreshState.None instead of
        // remaining in a refreshing state.
        refresh.autoRefresh();
        settle();
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void withoutDiaryIdNothingLoads() {
        loginTeacher();
        // Built with no RZID extra, so the screen shows the parameter-error toast and loads
        // nothing.
        JobAmountActivity activity = Robolectric.buildActivity(JobAmountActivity.class).setup().get();
        settle();
        assertEquals("参数错误", toast);
        assertEquals(List.of(), rows(activity));
    }

    @Test
    public void editAndAddOpenTheHomeworkForm() {
        JobAmountActivity activity = open(202);
        // Modify on the first row passes that homework's fields as extras. getIntExtra defaults to
        // 0, so a missing extra would fail each integer assertion.
        list(activity).getChildAt(0).findViewById(R.id.tv_job_amount_modify).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddJobActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(202, edit.getIntExtra("RZID", 0));
        assertEquals(401, edit.getIntExtra("ZYID", 0));
        assertEquals(1, edit.getIntExtra("JOB_TYPE_ID", 0));
        assertEquals("复述作业", edit.getStringExtra("JOB_TYPE"));
        assertEquals(3, edit.getIntExtra("CLOCK_COUNT", 0));
        assertEquals("2025-03-22", edit.getStringExtra("SUBMIT_TIME"));
        assertEquals("复述课文第一段", edit.getStringExtra("JOB_DESCRIPTION"));
        assertEquals(1, edit.getIntExtra("IS_PROVIDE_CLOCK_COUNT", 0));

        // The add button passes the diary id but no ZYID, which reads back as the default 0.
        activity.getTitleBar().getRightView().performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddJobActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(202, add.getIntExtra("RZID", 0));
        assertEquals(0, add.getIntExtra("ZYID", 0));
    }
}
