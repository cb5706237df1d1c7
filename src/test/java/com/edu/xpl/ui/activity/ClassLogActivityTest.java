/*
 * Drives the teacher's course-diary screen against the test server. open logs a teacher in and
 * builds the activity from a plain intent; rows reads the titles of the list's child views; pick
 * taps an entry in whichever dialog was shown last. The tests chain these calls, so a click on a
 * filter view must come before pick, and settle runs after each action and before the list is read
 * again.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The teacher's course diaries, filtered by campus / class / status, with the publish switch. */
public class ClassLogActivityTest extends ServerTest {

    /**
     * Logs in before building the activity, so its first load already has a teacher; the last test
     * builds the activity without this login and expects nothing to load.
     */
    static ClassLogActivity open() {
        loginTeacher();
        // TeacherHomeFragment's class_log starts it without extras
        ClassLogActivity activity = Robolectric.buildActivity(ClassLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassLogActivity.class)).setup().get();
        settle();
        return activity;
    }

    /** The titles of the rows the list shows. */
    static List<String> rows(ClassLogActivity activity) {
        // Children are read only after layout, because a RecyclerView has child views only for the
        // rows it has laid out; the titles come back in on-screen order.
        RecyclerView list = activity.findViewById(R.id.rv_class_log_list);
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tv_diary_title));
        }
        return titles;
    }

    /**
     * Reads ShadowDialog.getLatestDialog, so it must follow the click that opened a menu. The
     * position indexes that dialog's ListView: pick(1) chooses the second entry.
     */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.lv_menu_list);
        // performItemClick needs a row view, so one is built from the adapter for that position,
        // and the id passed equals the position.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        settle();
    }

    @Test
    public void listsFiltersAndSwitchesDiaries() {
        ClassLogActivity activity = open();
        // first campus and its first class are picked; published diaries, newest first
        assertEquals("星河示例校区", text(activity, R.id.tv_class_log_campus));
        assertEquals("一班", text(activity, R.id.tv_class_log_class));
        assertEquals(List.of("第二课 水果（示例）", "第一课 认识颜色（示例）"), rows(activity));

        // The class menu's second entry narrows the list to that class, which has a single
        // published diary.
        activity.findViewById(R.id.tv_class_log_class).performClick();
        pick(1);
        assertEquals("二班", text(activity, R.id.tv_class_log_class));
        assertEquals(List.of("第一课 数字（示例）"), rows(activity));

        // the other campus clears the class until one is picked
        activity.findViewById(R.id.tv_class_log_campus).performClick();
        pick(1);
        assertEquals("班级", text(activity, R.id.tv_class_log_class));
        activity.findViewById(R.id.tv_class_log_class).performClick();
        pick(0);
        assertEquals(List.of(), rows(activity));
        // the class has no published diaries: the empty state, not a loading wheel
        StatusLayout status = activity.findViewById(R.id.layout_status);
        assertTrue(status.isShow());
        // Checks the first child of the status layout's last child, which must be GONE while the
        // status layout is shown.
        assertEquals(View.GONE, ((ViewGroup) status.getChildAt(status.getChildCount() - 1)).getChildAt(0).getVisibility());
        // The status menu's second entry switches the filter to disabled diaries, and this class
        // has one.
        activity.findViewById(R.id.tv_class_log_status).performClick();
        pick(1);
        assertEquals("已停用", text(activity, R.id.tv_class_log_status));
        assertEquals(List.of("第一课 动物（示例）"), rows(activity));
    }

    @Test
    public void switchDisablesDiary() {
        ClassLogActivity activity = open();
        rows(activity);
        RecyclerView list = activity.findViewById(R.id.rv_class_log_list);
        // Child 1 is the second, older row; rows(activity) ran first, so the list has been laid
        // out and the child exists.
        SwitchCompat state = list.getChildAt(1).findViewById(R.id.sw_diary_state);
        // the switch shows the diary's state
        assertTrue(state.isChecked());
        // performClick toggles the switch, and settle runs before the list is read again, so the
        // reload is the one that is checked.
        state.performClick();
        settle();
        // 201 is disabled now: gone from the published list, shown among the disabled
        assertEquals(List.of("第二课 水果（示例）"), rows(activity));
        activity.findViewById(R.id.tv_class_log_status).performClick();
        pick(1);
        assertEquals(List.of("第一课 认识颜色（示例）"), rows(activity));
    }

    @Test
    public void rowAndTitleBarOpenHomeworkAndNewDiary() {
        ClassLogActivity activity = open();
        rows(activity);
        RecyclerView list = activity.findViewById(R.id.rv_class_log_list);
        // The publish button on the newest row starts the homework screen, passing that diary's id
        // 202 as the RZID extra.
        list.getChildAt(0).findViewById(R.id.tv_diary_publish).performClick();
        Intent jobs = nextStarted();
        assertEquals(JobAmountActivity.class.getName(), jobs.getComponent().getClassName());
        assertEquals(202, jobs.getIntExtra("RZID", 0));

        // a row's edit button opens the editor on that diary
        list.getChildAt(0).findViewById(R.id.tv_diary_edit).performClick();
        // The edit button passes the row's id, title and date as separate extras.
        Intent change = nextStarted();
        assertEquals(202, change.getIntExtra("RZID", 0));
        assertEquals("第二课 水果（示例）", change.getStringExtra("RZTITLE"));
        assertEquals("2025-03-15", change.getStringExtra("RZDATE"));

        // The title bar's right view starts the editor without an RZID extra, so getIntExtra falls
        // back to its default of 0.
        activity.getTitleBar().getRightView().performClick();
        Intent edit = nextStarted();
        assertEquals(ClassCourseDiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("RZID", 0));
    }

    @Test
    public void withoutTeacherInfoNothingLoads() {
        // Built with neither the teacher login nor extras, so the screen raises the
        // missing-teacher toast and its list stays empty.
        ClassLogActivity activity = Robolectric.buildActivity(ClassLogActivity.class).setup().get();
        settle();
        assertEquals("教师信息缺失", toast);
        assertEquals(List.of(), rows(activity));
    }
}
