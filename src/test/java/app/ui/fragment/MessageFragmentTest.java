/*
 * Drives the announcements tab of HomeActivity against the test server. The first test signs in as
 * a parent and opens the tab through the bottom navigation. It then checks the notice list, the
 * bill card, the tab filter and reading one notice, which must clear its read marker both on
 * screen and on the server. The second test opens the same tab with nothing stored and checks that
 * a pull-to-refresh finishes. Every tap is followed by settle() so that timers and background
 * requests complete before the views are read.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.activity.richTextActivity;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.adapter.TabAdapter2;

/** School announcements: the 消息 tab of HomeActivity, and one notice read. */
public class MessageFragmentTest extends ServerTest {

    @Test
    public void noticesByTypeAndOneReadMarksIt() {
        // The parent's id is kept because the later direct server query must be made as the same
        // usermark to see this account's read flags.
        String jzid = loginParent().get("jzid").getAsString();
        HomeActivity home = openHome();
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        // Child 1 of the navigation list is the messages tab; MessageFragment can be found in the
        // activity only after this click and settle.
        nav.getChildAt(1).performClick();
        settle();
        View page = fragment(home, MessageFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rv_status_list);
        // student 1: region 10, campus 1 sees its campus notice and the one for all, newest first
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 holds the newest notice, and row 1's unread marker is expected to be visible
        // because nothing has been opened yet.
        assertEquals("英文绘本阅读月活动", text(list.getChildAt(0), R.id.tv_content));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_is_read).getVisibility());

        // the bill card of 全部消息 opens the study bills
        page.findViewById(R.id.bill_layout).performClick();
        // nextStarted pops the application's queue of started intents, so the later call after the
        // notice click sees only that click's intent.
        assertEquals(com.edu.xpl.ui.activity.Yean_MonthBillActivity.class.getName(),
                nextStarted().getComponent().getClassName());

        RecyclerView tabs = page.findViewById(R.id.rv_home_tab_2);
        // Three tabs are expected; selecting tab 1 narrows the list to the single campus notice,
        // and the bill card is then expected to be hidden.
        assertEquals(3, tabs.getAdapter().getItemCount());
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("星河示例校区春季开课通知", text(list.getChildAt(0), R.id.tv_content));
        assertEquals(View.GONE, page.findViewById(R.id.bill_layout).getVisibility());

        // One click both hides the row's unread marker at once and starts richTextActivity,
        // passing the notice id 1101 as the ggid extra.
        list.getChildAt(0).performClick();
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_is_read).getVisibility() != View.VISIBLE);
        Intent next = nextStarted();
        assertEquals(richTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1101", next.getStringExtra("ggid"));

        // The reader is built from the captured intent so it gets the same ggid; its content
        // reaches the WebView through loadDataWithBaseURL, which the shadow records.
        richTextActivity notice = Robolectric.buildActivity(richTextActivity.class, next).setup().get();
        settle();
        WebView web = notice.findViewById(R.id.wv_browser_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春季课程于3月1日开课"));
        // Querying SchNet.GetGGData directly as the parent confirms that the read was stored on
        // the server, with isread 1 on the first entry.
        JsonArray after = call(jzid, "SchNet.GetGGData", "10", "1", "1", "", "10")
                .getAsJsonObject().getAsJsonArray("dtgg");
        assertEquals(1, after.get(0).getAsJsonObject().get("isread").getAsInt());

        // a tab removed before the selected one leaves the selection on it
        TabAdapter2 tabAdapter = (TabAdapter2) tabs.getAdapter();
        // With tab 1 selected, deleting tab 0 must move the selected index from 1 down to 0.
        tabAdapter.deleteItem(0);
        assertEquals(0, tabAdapter.getSelectedPosition());
    }

    @Test
    public void aVisitorsPullToRefreshEnds() {
        // No login is stored here, so the fragment runs as a visitor.
        HomeActivity home = openHome();
        ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getChildAt(1).performClick();
        settle();
        SmartRefreshLayout refresh = fragment(home, MessageFragment.class).getView().findViewById(R.id.rl_status_refresh);
        // autoRefresh puts the layout into a refreshing state; after settle, RefreshState.None
        // means the refresh has finished and the layout is idle again.
        refresh.autoRefresh();
        settle();
        assertEquals(RefreshState.None, refresh.getState());
    }
}
