/*
 * Checks the Mine page (HomeActivity tab 3) for a parent and for a visitor. The tests cover
 * switching students through a dialog, reloading the student list with the title bar's right
 * button, the login prompts and logging out. State passes through SPUtils keys: LOGIN_JZID,
 * LOCAL_STUDENT_DATA for the current student as JSON, and LOCAL_SDUENT_LIST for all of the
 * parent's students. Each test writes these before openMine. ServerTest clears the preferences
 * before every test, so a test that skips loginParent runs as a visitor.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.BaseActivity;

/** The Mine page (tab 3 of HomeActivity) of a signed-in parent of students 1 and 2. */
public class MineFragmentTest extends ServerTest {

    /**
     * Student JSON in the shape of the server's dtstu entries. The two records differ in stuid,
     * name, class and class id, so the tests can tell which one is current. The comma after the
     * stuid value lets a contains check on "\"stuid\":1," match student 1 but not an id such as
     * 10.
     */
    static final String STUDENT_1 = "{\"stuid\":1,\"stuname\":\"测试学员甲\",\"bm\":\"星河示例校区\",\"bmid\":1,"
            + "\"bj\":\"一\",\"bjid\":11,\"dqid\":10,\"bmtype\":4,\"stuheadpic\":\"\"}";
    static final String STUDENT_2 = "{\"stuid\":2,\"stuname\":\"测试学员乙\",\"bm\":\"星河示例校区\",\"bmid\":1,"
            + "\"bj\":\"二\",\"bjid\":12,\"dqid\":10,\"bmtype\":4,\"stuheadpic\":\"\"}";

    /**
     * openMineTab has already switched to tab 3 and settled, so the returned fragment has a view
     * ready to query.
     */
    private static MineFragment openMine() {
        return fragment(openMineTab(), MineFragment.class);
    }

    @Test
    public void parentSwitchesToTheOtherStudent() {
        loginParent();
        // The two-student list is written after loginParent, which stored student 1 as current, so
        // the dialog's row 0 should be the checked one.
        SPUtils.getInstance().put("LOCAL_SDUENT_LIST", "{\"dtstu\":[" + STUDENT_1 + "," + STUDENT_2 + "]}");
        MineFragment mine = openMine();
        assertEquals("测试学员甲", text(mine.getView(), R.id.st_name));

        mine.getView().findViewById(R.id.st_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.list);
        // The child count is read only after settle, which gives the dialog's RecyclerView time to
        // lay out both rows.
        settle();
        assertEquals(2, list.getChildCount());
        // the current student is the checked one
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.tv_select_checkbox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.tv_select_checkbox)).isChecked());

        // Tapping row 1 makes student 2 current: it is written into LOCAL_STUDENT_DATA, the toast
        // 切换成功 is raised and the page is redrawn.
        list.getChildAt(1).performClick();
        settle();
        assertEquals("切换成功", lastToast());
        assertTrue(SPUtils.getInstance().getString("LOCAL_STUDENT_DATA").contains("\"stuid\":2,"));
        assertEquals("测试学员乙", text(mine.getView(), R.id.st_name));
        // The label joins campus bm and class bj with 班 inside angle brackets; for student 2 this
        // gives 星河示例校区 + 二 + 班.
        assertEquals("<星河示例校区二班>", text(mine.getView(), R.id.tv_toggle_account));
    }

    @Test
    public void refreshingStudentsStoresTheServersList() {
        loginParent();
        MineFragment mine = openMine();
        // The title bar's right view fetches the parent's students from the server, rewrites
        // LOCAL_SDUENT_LIST and keeps the current student.
        BaseActivity.findTitleBar(mine.getView()).getRightView().performClick();
        settle();

        assertEquals("学员更新完成！", lastToast());
        String list = SPUtils.getInstance().getString("LOCAL_SDUENT_LIST");
        assertTrue(list.contains("测试学员甲") && list.contains("测试学员乙"));
        // the current student stays
        assertTrue(SPUtils.getInstance().getString("LOCAL_STUDENT_DATA").contains("\"stuid\":1,"));
    }

    @Test
    public void accountActionsAskAVisitorToLogIn() {
        MineFragment mine = openMine();
        // ShadowToast.reset clears earlier toasts before each click, so every id must raise its
        // own 请先登录 toast.
        for (int id : new int[] {R.id.tv_xiugai, R.id.tv_goout}) {
            ShadowToast.reset();
            mine.getView().findViewById(id).performClick();
            assertEquals("请先登录", lastToast());
        }
        // The title bar's reload is also refused to a visitor with the same toast.
        BaseActivity.findTitleBar(mine.getView()).getRightView().performClick();
        assertEquals("请先登录", lastToast());
    }

    @Test
    public void parentLogsOutAndTheLoginDialogPops() {
        loginParent();
        MineFragment mine = openMine();
        // tv_goout first shows a confirmation dialog; the logout happens only when that dialog's
        // tv_submit is tapped.
        mine.getView().findViewById(R.id.tv_goout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        confirm.findViewById(R.id.tv_submit).performClick();
        settle();

        SPUtils sp = SPUtils.getInstance();
        // The three keys are expected to read as empty strings after logout; SPUtils.getString
        // also returns an empty string for a missing key.
        assertEquals("", sp.getString("LOGIN_JZID"));
        assertEquals("", sp.getString("LOCAL_STUDENT_DATA"));
        assertEquals("", sp.getString("LOCAL_JZ_PHONE"));
        assertFalse(confirm.isShowing());
        // After logout the page shows its login dialog, read through MineFragment.getLoginDialog,
        // and swaps the signed-in block login_yes for the tv_login button.
        assertTrue(MineFragment.getLoginDialog(mine).isShowing());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.login_yes).getVisibility());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_login).getVisibility());
    }
}
