/*
 * Drives LoginDialog from the Mine tab. A parent sign-in stores account and student data in
 * SPUtils and switches the Mine page to its signed-in view. A teacher sign-in stores teacher data
 * and opens TeacherHomeActivity. Refused sign-ins show a toast, keep the dialog open and store no
 * account id.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.activity.TeacherHomeActivity;

import org.junit.Test;

import app.ui.fragment.MineFragment;

/** Sign-in from the Mine page (tab 3 of HomeActivity) through LoginDialog. */
public class LoginDialogTest extends ServerTest {

    @Test
    public void parentLogsInAndMineShowsTheFirstStudent() {
        HomeActivity home = openMineTab();
        LoginDialog dialog = openLogin(home);
        login(dialog, "13800000001", "123456");

        // A successful sign-in closes the dialog.
        assertFalse(dialog.isShowing());
        SPUtils sp = SPUtils.getInstance();
        assertEquals("1001", sp.getString("LOGIN_JZID"));
        assertEquals("13800000001", sp.getString("LOCAL_JZ_PHONE"));
        assertEquals("13800000001", sp.getString("LOGIN_USERNAME"));
        // The stored current student is the one with stuid 1.
        assertTrue(sp.getString("LOCAL_STUDENT_DATA").contains("\"stuid\":1,"));
        assertTrue(sp.getString("LOCAL_SDUENT_LIST").contains("测试学员乙"));
        View page = fragment(home, MineFragment.class).getView();
        // The signed-in block replaces the login prompt on the Mine page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_yes).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_login).getVisibility());
        assertEquals("测试学员甲", text(page, R.id.st_name));
        assertEquals("<星河示例校区一班>", text(page, R.id.tv_toggle_account));
    }

    @Test
    public void teacherLogsInAndTeacherHomeOpens() {
        HomeActivity home = openMineTab();
        LoginDialog dialog = openLogin(home);
        // Choosing the teacher role hides the act_account field, as the next line checks.
        dialog.findViewById(R.id.rb_tea).performClick();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.act_account).getVisibility());
        login(dialog, "teacher1", "123456");

        SPUtils sp = SPUtils.getInstance();
        assertEquals("101", sp.getString("LOGIN_UID"));
        assertEquals("1", sp.getString("LOGIN_BMID"));
        assertTrue(sp.getString("LOGIN_TEACHER_INFO").contains("林示例老师"));
        // A teacher sign-in leaves HomeActivity and starts TeacherHomeActivity.
        assertEquals(TeacherHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginsShowWhyAndStoreNothing() {
        LoginDialog dialog = openLogin(openMineTab());
        // the agreement box must be ticked
        ((EditText) dialog.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) dialog.findViewById(R.id.cb_desc)).setChecked(false);
        // settle lets the click's work finish before the toast is read.
        dialog.findViewById(R.id.bt_login).performClick();
        settle();
        assertEquals("请勾选我已阅读并同意隐私协议和用户协议", lastToast());

        login(dialog, "13800000001", "wrong");
        assertEquals("账号或密码错误", lastToast());
        // A wrong password keeps the dialog open and leaves LOGIN_JZID empty.
        assertTrue(dialog.isShowing());
        assertEquals("", SPUtils.getInstance().getString("LOGIN_JZID"));

        // an account with no linked student is not signed in
        login(dialog, "13800000003", "123456");
        // Here the password matches, yet the account is refused with an activation prompt.
        assertEquals("请联系管理员，激活账号", lastToast());
        assertEquals("", SPUtils.getInstance().getString("LOGIN_JZID"));
    }
}
