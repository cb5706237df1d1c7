/*
 * Drives OnlineTuitionActivity and AddStudentActivity with Robolectric against the server that
 * ServerTest provides. The first test follows one payment from start to end: pick a school in the
 * picker dialog, request an SMS code, list and add students, then pay with a wrong code and with
 * the right one. Its totals are unit price times student count: 2 × 500 = 1000 and 3 × 500 = 1500.
 * The second test checks that a school the server has no details for leaves the earlier school in
 * place. The third test uses the student screen on its own, in add mode and then edit mode, and
 * reads the stored student back from the server.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.http.api.SchoolBean;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.adapter.SchoolAdapter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pay tuition (the payment stand-in answers unpaid), add or edit a student for payment. */
public class OnlineTuitionActivityTest extends ServerTest {

    @Test
    public void payTuitionReachesThePaymentWhichAnswersUnpaid() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        OnlineTuitionActivity activity = Robolectric.buildActivity(OnlineTuitionActivity.class).setup().get();
        activity.findViewById(R.id.layout_school).performClick();
        // Clicking the school row opens the picker, and the newest dialog is that picker; typing
        // in its keyword field gives the search that the next settle() waits for.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_school_key)).setText("星河");
        settle();
        ((RecyclerView) picker.findViewById(R.id.rv_school_list)).getChildAt(0).performClick();
        settle();
        assertEquals("星河示例校区", text(activity, R.id.btn_select_school));
        assertEquals("500元", text(activity, R.id.tv_unit_price));

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        // the server sends the code by SMS; here it prints it
        PrintStream out = System.out;
        // The code is read from printed output, so System.out goes to a buffer; the autoflush flag
        // makes each print reach the buffer at once.
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            activity.findViewById(R.id.bt_get_code).performClick();
            settle();
        } finally {
            // Restoring System.out in finally keeps later tests from printing into this buffer
            // even if the click throws.
            System.setOut(out);
        }
        // group(1) holds only the digits after the phone number, and it is used below as the right
        // code.
        Matcher code = Pattern.compile("SMS code for 13800000001: (\\d+)").matcher(sms.toString());
        assertTrue(code.find());
        assertFalse(activity.findViewById(R.id.bt_get_code).isEnabled());
        // both students of the phone, selected: 2 x 1 month x 500
        RecyclerView students = activity.findViewById(R.id.rv_student);
        // Two students are listed for this phone; with the unit price of 500 this gives the 1000
        // asserted next.
        assertEquals(2, students.getAdapter().getItemCount());
        assertEquals("1000元", text(activity, R.id.tv_total_amount));
        // a student added now is one more row, counted once
        activity.findViewById(R.id.bt_add_student).performClick();
        // The add button starts AddStudentActivity; the test builds that activity from the same
        // intent so it gets the same extras.
        Intent add = shadowOf(activity).getNextStartedActivity();
        AddStudentActivity adding = Robolectric.buildActivity(AddStudentActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.et_student_name)).setText("新学员");
        // Called directly in place of the date picker; the month is passed as 5 and shown as 05
        // (see the "2018-05-06" assert in the third test).
        adding.applyBirthday(null, 2018, 5, 6);
        adding.findViewById(R.id.bt_confirm).performClick();
        settle();
        // Delivers the add screen's OK result to the tuition screen the way the system would after
        // the started activity finishes.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, shadowOf(adding).getResultIntent());
        assertEquals(3, students.getAdapter().getItemCount());
        // Three students at 500 each gives 1500, so the new row is counted once.
        assertEquals("1500元", text(activity, R.id.tv_total_amount));

        // The server's count of recorded payments is taken first, so the final assert can show
        // that nothing was added.
        int paidBefore = paid().size();
        // a wrong code is refused by the server
        ((EditText) activity.findViewById(R.id.et_code)).setText("0000");
        activity.findViewById(R.id.bt_confirm_pay).performClick();
        settle();
        // This toast is the server's wrong-code reply.
        assertEquals("验证码错误", lastToast());

        ((EditText) activity.findViewById(R.id.et_code)).setText(code.group(1));
        activity.findViewById(R.id.bt_confirm_pay).performClick();
        settle();
        // The failure toast carries the code and message from the payment call; the screen stays
        // open afterwards.
        assertEquals("支付失败:code-1-----------msg:未接入支付服务", lastToast());
        assertFalse(activity.isFinishing());
        // nothing is recorded as paid
        assertEquals(paidBefore, paid().size());
    }

    @Test
    public void schoolWithoutDetailsKeepsTheSchoolShown() {
        OnlineTuitionActivity activity = Robolectric.buildActivity(OnlineTuitionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        activity.findViewById(R.id.layout_school).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_school_key)).setText("星河");
        settle();
        RecyclerView schools = picker.findViewById(R.id.rv_school_list);
        // First picks a school that has details; its R001 id is asserted at the end of this test.
        schools.getChildAt(0).performClick();
        settle();

        // then a school the server holds no details of
        SchoolBean.SchoolDTO unknown = new SchoolBean.SchoolDTO();
        // This school's id, R009 and name are not known to the server, so loading its details gets
        // nothing back.
        unknown.setBmid(9);
        unknown.setRAid("R009");
        unknown.setBmname("未知校区");
        unknown.setAdress("示例市");
        activity.findViewById(R.id.layout_school).performClick();
        ((SchoolAdapter) schools.getAdapter()).setData(List.of(unknown));
        layout(schools);
        schools.getChildAt(0).performClick();
        settle();
        // The shown name is still the first school's, so a school without details does not replace
        // the selection.
        assertEquals("星河示例校区", text(activity, R.id.btn_select_school));
        activity.findViewById(R.id.bt_add_student).performClick();
        // The add-student intent still carries the first school's R001, not R009.
        assertEquals("R001", shadowOf(activity).getNextStartedActivity().getStringExtra("r_aid"));
    }

    /**
     * Reads the server's payment list for the test phone number from the "dtpay" array; "-1" is
     * passed as the first argument, as in the other server calls here.
     */
    private static JsonArray paid() {
        return call("-1", "SchNet.GetPayCostList", "13800000001").getAsJsonObject().getAsJsonArray("dtpay");
    }

    @Test
    public void addAStudentThenEditIt() {
        // Add mode needs the phone, teacher uid and school id as extras; the uid here is empty.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddStudentActivity.class)
                .putExtra("mode", "add").putExtra("phone", "13800000003").putExtra("teacher_uid", "")
                .putExtra("r_aid", "R001");
        AddStudentActivity activity = Robolectric.buildActivity(AddStudentActivity.class, add).setup().get();
        View confirm = activity.findViewById(R.id.bt_confirm);
        ((EditText) activity.findViewById(R.id.et_student_name)).setText("新学员");
        // With a name but no birthday, confirm stays disabled.
        assertFalse(confirm.isEnabled());
        // the birthday picker's answer
        activity.applyBirthday(null, 2018, 5, 6);
        assertEquals("2018-05-06", text(activity, R.id.tv_birthday_value));
        // Confirm is enabled only once both the name and the birthday are set.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        settle();
        // Confirming saves the student and finishes the screen; the result intent carries the new
        // id and name.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        String stuId = result.getStringExtra("result_stu_id");
        assertEquals("新学员", result.getStringExtra("result_stu_name"));

        // Edit mode starts from the saved id, the old name and birthday, and the row position.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddStudentActivity.class)
                .putExtra("mode", "edit").putExtra("stu_id", stuId).putExtra("stu_name", "新学员")
                .putExtra("stu_birthday", "2018-05-06").putExtra("phone", "13800000003")
                .putExtra("teacher_uid", "").putExtra("r_aid", "R001").putExtra("position", 0);
        AddStudentActivity editing = Robolectric.buildActivity(AddStudentActivity.class, edit).setup().get();
        ((EditText) editing.findViewById(R.id.et_student_name)).setText("改名学员");
        editing.findViewById(R.id.bt_confirm).performClick();
        settle();
        Intent edited = shadowOf(editing).getResultIntent();
        assertEquals(stuId, edited.getStringExtra("result_stu_id"));
        // The position goes back unchanged as result_position; the -1 default would mean it was
        // missing.
        assertEquals(0, edited.getIntExtra("result_position", -1));
        JsonArray students = call("-1", "SchNet.SendDuanXinAndGetStuList", "13800000003", "0")
                .getAsJsonObject().getAsJsonArray("dtstu");
        // Exactly one student for this phone, with the new name, so editing changed the record and
        // did not add a second one.
        assertEquals(1, students.size());
        assertEquals("改名学员", students.get(0).getAsJsonObject().get("stuname").getAsString());
    }
}
