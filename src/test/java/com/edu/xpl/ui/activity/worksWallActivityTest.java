/*
 * Covers the works wall and the work player, worklsWallDetailsActivity, against the test server. A
 * player is built either from the intent a tap started, taken with nextStarted(), or from a
 * hand-made intent carrying ALL_VIDEO_URL (JSON with an opusList, plus params when paging) and
 * CURRENT_POS_VIDEO. The tests list the wall, start the player from the wall and from Home's top
 * works, like, unlike and comment on a shown work, and page through works. After each UI step they
 * settle, then compare the views with the server's own data, fetched through opus().
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.adapter.FragmentListAdapter;
import app.ui.fragment.VideoPlayFragment;

import java.util.HashSet;
import java.util.Set;

/** The works wall, and a work: like/unlike, comments added and deleted. */
public class worksWallActivityTest extends ServerTest {

    /** Opens the wall as Home's 全部作品 does and taps play on the first work. */
    private static Intent openFirstWork(worksWallActivity wall) {
        // Expects the wall's list to be laid out with at least one row. The started intent is
        // returned rather than launched, so callers build the player from it themselves.
        RecyclerView list = wall.findViewById(R.id.rv_status_list);
        list.getChildAt(0).findViewById(R.id.img_play).performClick();
        return nextStarted();
    }

    @Test
    public void wallListsWorksAndPlaysOne() {
        loginParent();
        worksWallActivity wall = Robolectric.buildActivity(worksWallActivity.class).setup().get();
        settle();
        RecyclerView list = wall.findViewById(R.id.rv_status_list);
        // The server offers four works, and the wall shows each of them as a row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("一年级二班测试学员乙", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("数字歌（示例）", text(list.getChildAt(0), R.id.tv_desc));
        assertEquals("2", text(list.getChildAt(1), R.id.tv_zan_num));

        Intent next = openFirstWork(wall);
        assertEquals(worklsWallDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Position 0 because the first row was tapped.
        assertEquals(0, next.getIntExtra("CURRENT_POS_VIDEO", -1));
        // ALL_VIDEO_URL carries the whole list as JSON, so the player gets all four works. The
        // first entry is 1003, the tapped row.
        JsonObject all = JsonParser.parseString(next.getStringExtra("ALL_VIDEO_URL")).getAsJsonObject();
        assertEquals(4, all.getAsJsonArray("opusList").size());
        assertEquals(1003, all.getAsJsonArray("opusList").get(0).getAsJsonObject().get("id").getAsInt());
    }

    /**
     * The pager can create fragments for neighbouring pages too. ViewPager2 leaves those below
     * resumed, so the resumed VideoPlayFragment is the work on screen.
     */
    private static View shownWork(worklsWallDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPlayFragment && f.isResumed()) {
                return f.getView();
            }
        }
        throw new AssertionError("no work shown");
    }

    /**
     * Asks the server, as jzid, for the first page of up to ten works and returns the one with
     * this id. It fails the test if that id is absent.
     */
    private JsonObject opus(String jzid, int id) {
        JsonArray list = call(jzid, "SchNet.GetStuOpusList", "", "", "10", "1").getAsJsonObject().getAsJsonArray("opusList");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                return list.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("no opus " + id);
    }

    @Test
    public void likeUnlikeAndComment() {
        String jzid = loginParent().get("jzid").getAsString();
        worksWallActivity wall = Robolectric.buildActivity(worksWallActivity.class).setup().get();
        settle();
        worklsWallDetailsActivity activity = Robolectric.buildActivity(worklsWallDetailsActivity.class, openFirstWork(wall)).setup().get();
        settle();
        View work = shownWork(activity);
        // After settling, the player must not still be showing its loading dialog.
        assertFalse("loading dialog", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", text(work, R.id.tv_zan_num));

        // The first tap likes: the count goes from 0 to 1 and the server's zanstate becomes 1. The
        // second tap unlikes: the count returns to 0, and so does the server's zancount.
        work.findViewById(R.id.img_zan).performClick();
        settle();
        assertEquals("1", text(work, R.id.tv_zan_num));
        assertEquals(1, opus(jzid, 1003).get("zanstate").getAsInt());
        work.findViewById(R.id.img_zan).performClick();
        settle();
        assertEquals("0", text(work, R.id.tv_zan_num));
        assertEquals(0, opus(jzid, 1003).get("zancount").getAsInt());

        // Tapping the comment count opens the comment popup dialog, which starts with 0 comments.
        work.findViewById(R.id.tv_pl_num).performClick();
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("共0条评论", text(popup.getWindow().getDecorView(), R.id.tv_comment_count));
        ((EditText) popup.findViewById(R.id.et_comment_input)).setText("唱得真棒");
        // Sending one comment moves three counts from 0 to 1: the popup's, the work's tv_pl_num
        // and the server's plcount.
        popup.findViewById(R.id.tv_comment_send).performClick();
        settle();
        assertEquals("共1条评论", text(popup.getWindow().getDecorView(), R.id.tv_comment_count));
        assertEquals("1", text(work, R.id.tv_pl_num));
        assertEquals(1, opus(jzid, 1003).get("plcount").getAsInt());

        // a long press deletes the comment
        ListView comments = popup.findViewById(R.id.lv_comment_list);
        // The listener is called directly in place of a real long press. No confirmation is
        // tapped, so the long press alone deletes the only comment, and both counts return to 0.
        comments.getOnItemLongClickListener().onItemLongClick(comments, comments.getChildAt(0), 0, 0);
        settle();
        assertEquals("共0条评论", text(popup.getWindow().getDecorView(), R.id.tv_comment_count));
        assertEquals(0, opus(jzid, 1003).get("plcount").getAsInt());
    }

    @Test
    public void homeTopWorkOpensWithItsLikesAndCanBeLiked() {
        String jzid = loginParent().get("jzid").getAsString();
        HomeActivity home = openHome();
        View homePage = fragment(home, app.ui.fragment.HomeFragment.class).getView();
        // top works by likes: 1002 (2), 1001 (1), ...
        ((RecyclerView) homePage.findViewById(R.id.rv_works_list)).getChildAt(1).performClick();
        Intent next = nextStarted();
        assertTrue(next.getBooleanExtra("IS_HOME_PAGE", false));
        worklsWallDetailsActivity activity = Robolectric.buildActivity(worklsWallDetailsActivity.class, next).setup().get();
        settle();
        View work = shownWork(activity);
        assertEquals("一班", text(work, R.id.tv_name));
        assertEquals("我的第一次复述（示例）", text(work, R.id.tv_conetnt));
        assertEquals("2025-03-16 19:30", text(work, R.id.tv_time));
        // The player shows 1001's single like, and a tap raises it to 2 both on screen and in the
        // server's zancount.
        assertEquals("1", text(work, R.id.tv_zan_num));
        work.findViewById(R.id.img_zan).performClick();
        settle();
        assertEquals("2", text(work, R.id.tv_zan_num));
        assertEquals(2, opus(jzid, 1001).get("zancount").getAsInt());
    }

    /** Opens the player on the given work of the first {@code works}, asking for one more at a time. */
    private ViewPager2 openWorks(int works, int position) {
        // Builds ALL_VIDEO_URL from the first `works` works on the server, plus a four-value
        // params array. With these params each further load adds one work: openWorks(2, 1) ends
        // with 3 pages.
        loginParent();
        JsonObject all = new JsonObject();
        all.add("opusList", call("", "SchNet.GetStuOpusList", "", "", String.valueOf(works), "1").getAsJsonObject().get("opusList"));
        JsonArray params = new JsonArray();
        for (String param : new String[]{"", "", "1", "1"}) {
            params.add(param);
        }
        all.add("params", params);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), worklsWallDetailsActivity.class)
                .putExtra("ALL_VIDEO_URL", all.toString()).putExtra("CURRENT_POS_VIDEO", position);
        worklsWallDetailsActivity activity = Robolectric.buildActivity(worklsWallDetailsActivity.class, intent).setup().get();
        settle();
        return activity.findViewById(R.id.vp_home_pager);
    }

    /** The ids of the works in the pager, each once. */
    private static Set<String> workIds(ViewPager2 pager) {
        // createFragment makes a new, unattached fragment only to read its arguments, which hold
        // that work's JSON. The ids go into a set, so a work loaded twice would make the set
        // smaller than the item count.
        FragmentListAdapter adapter = (FragmentListAdapter) pager.getAdapter();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String work = adapter.createFragment(i).getArguments().getString("ALL_VIDEO_URL");
            ids.add(JsonParser.parseString(work).getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    @Test
    public void swipingToTheEndLoadsEachWorkOnce() {
        // two works to start with, so that only swiping, not the first layout, asks for more
        ViewPager2 pager = openWorks(2, 0);
        // Jumps to the last page four times without animation, and each jump may ask for more.
        // Trace: 2 pages, then 3, then 4, then 4 again. The server has four works, so the count
        // stops at 4, and four distinct ids show none came twice.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
            settle();
        }
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(4, workIds(pager).size());
    }

    @Test
    public void openingOnTheLastWorkLoadsTheNextOnce() {
        // Opening on position 1 of 2 is already the last page, so one load runs at start and gives
        // 3 pages. A single work opened at 0 likewise grows to 2.
        ViewPager2 pager = openWorks(2, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(3, workIds(pager).size());
        // the only work, opened at 0
        pager = openWorks(1, 0);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, workIds(pager).size());
    }

    @Test
    public void workWithoutDataIgnoresDownload() {
        loginParent();
        // The only work is a JSON null. The player still shows a page for it, and a download tap
        // must not start the loading dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), worklsWallDetailsActivity.class)
                .putExtra("ALL_VIDEO_URL", "{\"opusList\":[null]}");
        worklsWallDetailsActivity activity = Robolectric.buildActivity(worklsWallDetailsActivity.class, intent).setup().get();
        settle();
        shownWork(activity).findViewById(R.id.tv_download).performClick();
        assertFalse("loading dialog", ShadowDialog.getLatestDialog().isShowing());
    }
}
