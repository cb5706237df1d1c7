/*
 * Covers the two account screens reached from the login dialog on the Mine page: activating an
 * account with an SMS code, and resetting a forgotten password. openFromLogin taps a link in the
 * dialog, checks which activity was started and builds it from that intent. sentCode reads the
 * code the server recorded for a phone, by reflection on its functions field and the smsCodes map
 * that field holds. A code must be requested on the screen before sentCode can return it. Outcomes
 * are checked through the toast captured by ServerTest, whether the screen is finishing, and
 * direct SchNet.UserLogin calls.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Activate an account, forgot password: opened from the login dialog's links. */
public class AccountScreensTest extends ServerTest {

    /** Opens the Mine page's login dialog, presses the link and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFromLogin(int link, Class<T> expected) {
        HomeActivity home = openMineTab();
        openLogin(home).findViewById(link).performClick();
        // The link must start exactly the expected class, compared by name before the activity is
        // built with the same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The code the stand-in server "sent" to the phone. */
    @SuppressWarnings("unchecked")
    private String sentCode(String phone) throws Exception {
        // Both fields are private, hence setAccessible; the map returns null for a phone that was
        // never sent a code.
        Field functions = server.getClass().getDeclaredField("functions");
        functions.setAccessible(true);
        Object f = functions.get(server);
        Field codes = f.getClass().getDeclaredField("smsCodes");
        codes.setAccessible(true);
        return ((Map<String, String>) codes.get(f)).get(phone);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void activationListsThePhonesStudentsAndTheNewAccountLogsIn() throws Exception {
        actAccountNextActivity act = openFromLogin(R.id.act_account, actAccountNextActivity.class);
        type(act, R.id.et_phone, "13800000004");
        act.findViewById(R.id.bt_get_code).performClick();
        settle();
        // toast is the text captured by ServerTest's Toaster interceptor, not the ShadowToast view
        // that lastToast reads.
        assertEquals("验证码已发送", toast);
        RecyclerView students = act.findViewById(R.id.rv_student);
        // Requesting a code for 13800000004 also loads that phone's students, which is one row for
        // 测试学员丁.
        assertEquals(1, students.getAdapter().getItemCount());
        View row = students.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("月湾示例校区", text(row, R.id.tv_school_name));
        assertEquals("三班", text(row, R.id.tv_class_name));
        assertEquals("测试学员丁", text(row, R.id.tv_kill_name));
        // The phone is stored under ACT_ACCOUNTNEXT_PHONE when the code is requested, and cleared
        // to empty once activation succeeds.
        assertEquals("13800000004", SPUtils.getInstance().getString("ACT_ACCOUNTNEXT_PHONE"));

        type(act, R.id.et_code, sentCode("13800000004"));
        type(act, R.id.et_password, "654321");
        act.findViewById(R.id.bt_act).performClick();
        settle();
        assertEquals("激活成功，请登录", toast);
        assertTrue(act.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("ACT_ACCOUNTNEXT_PHONE"));
        // A direct login with the new password shows that the server saved it and tied student
        // 测试学员丁 to the account.
        JsonObject login = call("-1", "SchNet.UserLogin", "13800000004", "654321", "").getAsJsonObject();
        assertEquals("测试学员丁", login.getAsJsonArray("dtstu").get(0).getAsJsonObject().get("stuname").getAsString());
    }

    @Test
    public void activationRefusesAWrongCodeAndAPhoneWithoutStudents() throws Exception {
        actAccountNextActivity act = openFromLogin(R.id.act_account, actAccountNextActivity.class);
        type(act, R.id.et_phone, "13800000004");
        act.findViewById(R.id.bt_get_code).performClick();
        settle();
        // Chooses a code certain to differ from the one sent: 000000, or 111111 if 000000 happens
        // to be the sent code.
        type(act, R.id.et_code, "000000".equals(sentCode("13800000004")) ? "111111" : "000000");
        type(act, R.id.et_password, "654321");
        act.findViewById(R.id.bt_act).performClick();
        settle();
        assertEquals("验证码错误", toast);
        assertFalse(act.isFinishing());

        // the code button comes back after its 60 s countdown
        assertFalse(act.findViewById(R.id.bt_get_code).isEnabled());
        // Idling the main looper for 61 s runs the button's 60 s countdown past its end without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(act.findViewById(R.id.bt_get_code).isEnabled());
        // parent 13800000003 has no students on record
        type(act, R.id.et_phone, "13800000003");
        act.findViewById(R.id.bt_get_code).performClick();
        settle();
        // A phone with no students can still be sent a code, and the list comes back empty; the
        // refusal comes at activation.
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.rv_student)).getAdapter().getItemCount());
        type(act, R.id.et_code, sentCode("13800000003"));
        // et_password still holds 654321 from the first attempt, so only the phone and the code
        // change here.
        act.findViewById(R.id.bt_act).performClick();
        settle();
        assertEquals("该手机号没有可激活的学员，请联系管理员", toast);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
        forgetPasswordActivity reset = openFromLogin(R.id.forgot_password, forgetPasswordActivity.class);
        type(reset, R.id.et_phone, "13800000001");
        reset.findViewById(R.id.bt_get_code).performClick();
        settle();
        assertEquals("验证码已发送", toast);
        type(reset, R.id.et_code, sentCode("13800000001"));
        type(reset, R.id.et_password, "abc123");
        type(reset, R.id.et_password2, "abc123");
        // With a matching code and two equal passwords, the reset succeeds, the screen finishes,
        // and parent 1001 can then log in with abc123.
        reset.findViewById(R.id.bt_commit).performClick();
        settle();
        assertEquals("密码已重置，请重新登录", toast);
        assertTrue(reset.isFinishing());
        JsonObject login = call("-1", "SchNet.UserLogin", "13800000001", "abc123", "").getAsJsonObject();
        assertEquals("1001", login.get("jzid").getAsString());
    }

    @Test
    public void passwordResetRefusesMismatchedPasswordsAndAWrongCode() throws Exception {
        forgetPasswordActivity reset = openFromLogin(R.id.forgot_password, forgetPasswordActivity.class);
        type(reset, R.id.et_phone, "13800000001");
        reset.findViewById(R.id.bt_get_code).performClick();
        settle();
        String code = sentCode("13800000001");
        type(reset, R.id.et_code, code);
        type(reset, R.id.et_password, "abc123");
        type(reset, R.id.et_password2, "abc124");
        // The code is correct here, so the refusal comes from the two password fields differing,
        // abc123 against abc124.
        reset.findViewById(R.id.bt_commit).performClick();
        settle();
        assertEquals("两次输入的密码不一致", toast);

        // Now the fields match and only the code is wrong, so the error must come from the code
        // check; the screen stays open and the old password 123456 still logs in.
        type(reset, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        type(reset, R.id.et_password2, "abc123");
        reset.findViewById(R.id.bt_commit).performClick();
        settle();
        assertEquals("验证码错误", toast);
        assertFalse(reset.isFinishing());
        // the old password still logs in
        assertEquals("1001", call("-1", "SchNet.UserLogin", "13800000001", "123456", "")
                .getAsJsonObject().get("jzid").getAsString());
    }
}
