/*
 * Drives signOUTActivity against the test server: deregister() taps the sign-out button and then
 * the submit button of the newest dialog. Each test then checks the stored preferences, whether
 * the activity finished, and whether the server still accepts the parent's old login.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** About "注销账号" opens signOUTActivity; 注销 and confirm deregisters the parent. */
public class signOUTActivityTest extends ServerTest {

    private static signOUTActivity deregister() {
        signOUTActivity activity = Robolectric.buildActivity(signOUTActivity.class).setup().get();
        activity.findViewById(R.id.bt_sgin_out).performClick();
        // Read only after the first click, so the latest dialog is the confirmation that click
        // opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_submit).performClick();
        settle();
        return activity;
    }

    @Test
    public void parentDeletesTheAccount() {
        login("1001", "{\"stuid\":1,\"stuname\":\"测试学员甲\"}");
        signOUTActivity activity = deregister();

        assertEquals("账号注销成功！请重新登录", lastToast());
        assertEquals("", SPUtils.getInstance().getString("LOGIN_JZID"));
        assertEquals("", SPUtils.getInstance().getString("LOCAL_STUDENT_DATA"));
        assertTrue(activity.isFinishing());
        // The second test shows this login succeeds while the account exists, so a refused login
        // here shows the server deleted it.
        assertFalse(answer("", "SchNet.UserLogin", "13800000001|123456|").contains("\"code\":200"));
    }

    @Test
    public void withoutAStoredStudentNothingIsSent() {
        // Only the parent id is stored and LOCAL_STUDENT_DATA is not, so the activity stays open,
        // keeps the id and leaves the account able to log in.
        SPUtils.getInstance().put("LOGIN_JZID", "1001");
        signOUTActivity activity = deregister();

        assertEquals("1001", SPUtils.getInstance().getString("LOGIN_JZID"));
        assertFalse(activity.isFinishing());
        assertTrue(answer("", "SchNet.UserLogin", "13800000001|123456|").contains("\"code\":200"));
    }
}
