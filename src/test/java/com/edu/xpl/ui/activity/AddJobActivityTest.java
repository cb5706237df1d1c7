/*
 * Drives the homework form of diary 202 under Robolectric. Each test opens the homework list with
 * JobAmountActivityTest.open, then taps either the list's title-bar action or a row's modify
 * button, and builds AddJobActivity from the intent the list started. A filled form is saved with
 * its own title-bar action. The list then receives a cancelled result for that same intent, and
 * the rows it shows are checked. The last test stops at the save and checks that a form with no
 * type stays open.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** Add or edit a homework from the homework list of diary 202. */
public class AddJobActivityTest extends ServerTest {

    /**
     * setup() takes the activity through create, start and resume, and settle() follows before any
     * caller reads a field from the form.
     */
    private static AddJobActivity form(Intent intent) {
        AddJobActivity form = Robolectric.buildActivity(AddJobActivity.class, intent).setup().get();
        settle();
        return form;
    }

    @Test
    public void newHomeworkIsSavedAndListed() {
        JobAmountActivity list = JobAmountActivityTest.open(202);
        list.getTitleBar().getRightView().performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddJobActivity form = form(intent);
        // A new homework's last submit date starts three days ahead. Opened on day D, the field
        // reads D plus three in the ISO yyyy-MM-dd form that LocalDate.toString prints.
        assertEquals(LocalDate.now().plusDays(3).toString(), text(form, R.id.tv_submit_time_value));

        form.findViewById(R.id.ll_job_type).performClick();
        // Picking option 1 of the type list sets the type and also pre-fills the check-in count.
        // The next two assertions read that count before any count is typed.
        ClassLogActivityTest.pick(1);
        assertEquals("朗读打卡", text(form, R.id.tv_job_type_value));
        assertEquals("3次", text(form, R.id.tv_clock_count_value));
        form.findViewById(R.id.ll_clock_count).performClick();
        // Tapping the count row opens an input dialog. Its confirm button writes the typed number
        // back, so "5" becomes the count label checked below.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("5");
        input.findViewById(R.id.tv_input_confirm).performClick();
        assertEquals("5次", text(form, R.id.tv_clock_count_value));
        ((EditText) form.findViewById(R.id.et_job_description)).setText("朗读水果单词");

        form.getTitleBar().getRightView().performClick();
        settle();
        assertTrue(form.isFinishing());
        // The list is handed RESULT_CANCELED with no data, and the new row is still expected
        // below. The list's refresh therefore does not depend on an OK result.
        shadowOf(list).receiveResult(intent, Activity.RESULT_CANCELED, null);
        settle();
        // Each row joins the type, lesson, check-in count and last submit date with " | ". The new
        // homework is expected at index 2, the third row.
        assertEquals("朗读打卡 | 第二课 水果（示例） | 打卡次数5 | 最后提交时间" + LocalDate.now().plusDays(3),
                JobAmountActivityTest.rows(list).get(2));
    }

    @Test
    public void editedHomeworkIsSaved() {
        JobAmountActivity list = JobAmountActivityTest.open(202);
        // Row 0's modify button opens the form for an existing homework, and its type and
        // description arrive already filled in.
        JobAmountActivityTest.list(list).getChildAt(0).findViewById(R.id.tv_job_amount_modify).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddJobActivity form = form(intent);
        assertEquals("复述作业", text(form, R.id.tv_job_type_value));
        assertEquals("复述课文第一段", text(form, R.id.et_job_description));

        // a type without check-ins fixes the count at 1
        form.findViewById(R.id.ll_job_type).performClick();
        ClassLogActivityTest.pick(2);
        assertEquals("1次", text(form, R.id.tv_clock_count_value));
        ShadowDialog.reset();
        form.findViewById(R.id.ll_clock_count).performClick();
        // ShadowDialog.reset just before this tap means getLatestDialog returns null unless the
        // tap opened a dialog. With the count fixed at 1, no input dialog may appear.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // the last submit date can't be before today
        form.findViewById(R.id.ll_submit_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ((DatePicker) picker.findViewById(R.id.dp_date_picker)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.findViewById(R.id.tv_date_confirm).performClick();
        // The rejected date only raises the toast. The second pick, ten days ahead, is accepted
        // and shown in ISO form.
        assertEquals("不能选择今日之前的日期", toast);
        LocalDate later = LocalDate.now().plusDays(10);
        form.findViewById(R.id.ll_submit_time).performClick();
        picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dp_date_picker)).updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.findViewById(R.id.tv_date_confirm).performClick();
        assertEquals(later.toString(), text(form, R.id.tv_submit_time_value));

        form.getTitleBar().getRightView().performClick();
        settle();
        assertTrue(form.isFinishing());
        shadowOf(list).receiveResult(intent, Activity.RESULT_CANCELED, null);
        settle();
        List<String> rows = JobAmountActivityTest.rows(list);
        // Editing replaces the homework rather than adding one, so the list still has two rows.
        // One of them now carries the new type, count 1 and the later date.
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.contains("书面作业 | 第二课 水果（示例） | 打卡次数1 | 最后提交时间" + later));
    }

    @Test
    public void saveWithoutTypeIsRefused() {
        JobAmountActivity list = JobAmountActivityTest.open(202);
        list.getTitleBar().getRightView().performClick();
        AddJobActivity form = form(shadowOf(list).getNextStartedActivity());
        // A fresh form saved before any type is chosen is refused with a toast and does not
        // finish.
        form.getTitleBar().getRightView().performClick();
        settle();
        assertEquals("请选择作业类型", toast);
        assertFalse(form.isFinishing());
    }
}
