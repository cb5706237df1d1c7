/*
 * Drives TeacherHomeActivity with Robolectric. It covers the update dialog shown on opening, the
 * two pages switched by onSelect, and the courseware links, which carry the Base64 of the
 * signed-in uid. It also covers the login check, logout and signing in again, the wifi check
 * before a scan, and leaving with two back presses. Most tests sign a teacher in first with
 * loginTeacher() and close the update dialog before acting on the page.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.ui.fragment.TeacherMeFragment;

import java.time.Duration;
import java.util.Base64;

/** The teacher home, its two pages and leaving. */
public class TeacherHomeActivityTest extends ServerTest {

    /**
     * Signs the teacher in before building, so the activity reads a stored teacher when it is
     * created.
     */
    private TeacherHomeActivity open() {
        loginTeacher();
        // Splash starts it with a plain intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class);
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, intent).setup().get();
        settle();
        return home;
    }

    @Test
    public void opensWithUpdateDialogAndTeacherPages() {
        TeacherHomeActivity home = open();
        // Opening always shows the update dialog, so it is the newest dialog here.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(R.id.tv_update_name)).getText().toString().startsWith("发现新版本"));
        // The theme preference is stored as "0" once the home opens.
        assertEquals("0", SPUtils.getInstance().getString("THEME_AZT_HB"));
        update.findViewById(R.id.tv_update_close).performClick();

        // the 我的 page shows name and campus of the stored teacher
        home.onSelect(1);
        settle();
        assertEquals("林示例老师", text(home, R.id.tv_name));
        assertEquals("星河示例校区", text(home, R.id.tv_class_name));
    }

    @Test
    public void startWithFragmentOpensTeacherHomeOnThatPage() {
        loginTeacher();
        // The intent is started through the application context, so the test takes it with
        // nextStarted() and builds the activity from it.
        TeacherHomeActivity.startWithFragment(RuntimeEnvironment.getApplication(), TeacherMeFragment.class);
        Intent intent = nextStarted();
        assertEquals(TeacherHomeActivity.class.getName(), intent.getComponent().getClassName());
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, intent).setup().get();
        settle();
        // The fragment class passed in the intent selects pager index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void coursewareOpensBrowserWithEncodedUid() {
        TeacherHomeActivity home = open();
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.class_web).performClick();
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("url");
        // The url must contain the Base64 of uid "101"; startsWith is used because the value after
        // shijianchuo= changes from run to run.
        String uid = Base64.getEncoder().encodeToString("101".getBytes());
        assertTrue(url, url.startsWith("http://courseware.learning.example/index.html?uid=" + uid + "&shijianchuo="));

        // Lets the first click's work finish before the second link is clicked.
        settle();
        home.findViewById(R.id.class2_web).performClick();
        url = nextStarted().getStringExtra("url");
        assertTrue(url, url.startsWith("http://prelessons.learning.example/index.html?uid=" + uid + "&shijianchuo="));
    }

    @Test
    public void coursewareAsksForALogin() {
        // nothing stored: no teacher has signed in
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class).setup().get();
        settle();
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.class_web).performClick();
        assertEquals("请先登录", toast);
        assertEquals(null, nextStarted());
    }

    @Test
    public void logoutClearsUidOnlyAndTeacherSignsInAgain() {
        TeacherHomeActivity home = open();
        ShadowDialog.getLatestDialog().dismiss();
        home.onSelect(1);
        settle();
        // The logout button asks for confirmation in a dialog first.
        home.findViewById(R.id.bt_out_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        confirm.findViewById(R.id.tv_submit).performClick();

        // Logout empties only LOGIN_UID; the campus id and the stored teacher info stay.
        assertEquals("", SPUtils.getInstance().getString("LOGIN_UID"));
        assertEquals("1", SPUtils.getInstance().getString("LOGIN_BMID"));
        assertFalse(SPUtils.getInstance().getString("LOGIN_TEACHER_INFO").isEmpty());
        assertFalse(confirm.isShowing());
        // After the confirm dialog closes, a new dialog, the login dialog, is the newest one
        // shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login != confirm);

        // signing in again as another teacher (role 2) refreshes the page
        login.findViewById(R.id.rb_tea).performClick();
        login(login, "teacher2", "123456");
        assertEquals("102", SPUtils.getInstance().getString("LOGIN_UID"));
        assertEquals("2", SPUtils.getInstance().getString("LOGIN_BMID"));
        // The me page refreshes to the new teacher's name and campus without being opened again.
        assertEquals("周示例老师", text(home, R.id.tv_name));
        assertEquals("月湾示例校区", text(home, R.id.tv_class_name));
        // the courseware opens as the teacher now signed in
        home.onSelect(0);
        settle();
        home.findViewById(R.id.class_web).performClick();
        // The link now carries the Base64 of "102", so the uid is read at click time.
        assertTrue(nextStarted().getStringExtra("url").contains("?uid=" + Base64.getEncoder().encodeToString("102".getBytes())));
    }

    @Test
    public void scanNeedsWifi() {
        TeacherHomeActivity home = open();
        ShadowDialog.getLatestDialog().dismiss();
        home.onSelect(1);
        settle();
        // Robolectric's default network is mobile data, no wifi
        home.findViewById(R.id.tv_scan).performClick();
        settle();
        assertEquals("请先连接校区 wifi !", toast);
        assertEquals(null, nextStarted());
    }

    @Test
    public void backTwiceLeaves() {
        TeacherHomeActivity home = open();
        ShadowDialog.getLatestDialog().dismiss();
        // The first back press only shows the exit hint and does not finish.
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.home_exit_hint), toast);
        home.onBackPressed();
        // A second press, followed by 400 ms of looper time, finishes the activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(home.isFinishing());
    }
}
