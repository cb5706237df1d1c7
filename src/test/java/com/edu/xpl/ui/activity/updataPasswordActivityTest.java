/*
 * Checks password changes in updataPasswordActivity. change() builds a fresh activity, fills the
 * old and new password fields, taps the update button and settles. The tests then read the last
 * toast, whether the activity finished, and which password the server accepts for the parent's
 * login.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Mine "修改密码" opens updataPasswordActivity for the signed-in parent 1001. */
public class updataPasswordActivityTest extends ServerTest {

    /**
     * Each call builds a new activity, so a refused attempt leaves nothing behind for the next
     * call.
     */
    private static updataPasswordActivity change(String old, String now) {
        updataPasswordActivity activity = Robolectric.buildActivity(updataPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_password2)).setText(now);
        activity.findViewById(R.id.bt_updata).performClick();
        settle();
        return activity;
    }

    @Test
    public void parentChangesThePasswordAndLogsInWithTheNewOne() {
        SPUtils.getInstance().put("LOGIN_JZID", "1001");
        updataPasswordActivity activity = change("123456", "654321");

        assertEquals("修改成功", lastToast());
        assertTrue(activity.isFinishing());
        // After a successful change the new password logs in and the old one is refused.
        assertTrue(answer("", "SchNet.UserLogin", "13800000001|654321|").contains("\"code\":200"));
        assertFalse(answer("", "SchNet.UserLogin", "13800000001|123456|").contains("\"code\":200"));
    }

    @Test
    public void wrongOldPasswordOrEmptyFieldChangesNothing() {
        SPUtils.getInstance().put("LOGIN_JZID", "1001");
        // An empty field is refused with a prompt toast: the old password is checked first, then
        // the new one.
        updataPasswordActivity activity = change("", "654321");
        assertEquals("请输入密码", lastToast());
        activity = change("123456", "");
        assertEquals("请输入新密码", lastToast());

        // With a wrong old password the activity stays open and the old password still logs in, so
        // the server kept it.
        activity = change("000000", "654321");
        assertFalse(activity.isFinishing());
        assertTrue(answer("", "SchNet.UserLogin", "13800000001|123456|").contains("\"code\":200"));
    }
}
