/*
 * Drives the series list screen and the series detail screen under Robolectric against the test
 * server from ServerTest. Each test logs in a parent, fetches the main-page data through call(),
 * passes it as a string extra, builds the activity, then taps tabs and rows or calls the refresh
 * and load-more callbacks directly. Navigation is checked through the next started intent, whose
 * JSON extra is parsed with Gson to read the chosen series or book id. Every assertion on the
 * screen comes after settle().
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Series by type, and a series and its books. */
public class classActOutActivityTest extends ServerTest {

    /**
     * Opens the list the way the home page does: the whole main-page JSON goes in as one string
     * extra, and tab picks which type tab starts selected, with 0 being the first. The parent's
     * jzid from the login reply is the first argument to call().
     */
    private classActOutActivity openFromHome(int tab) {
        JsonObject login = loginParent();
        String mainPage = call(login.get("jzid").getAsString(), "SchNet.GetStuMainPageData", "1").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), classActOutActivity.class)
                .putExtra("CLASS_OUT_TYPE_DATA", mainPage).putExtra("SELECTED_TAB_POSITION", tab);
        classActOutActivity activity = Robolectric.buildActivity(classActOutActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void typeTabsListSeriesAndOpenOne() {
        classActOutActivity activity = openFromHome(0);
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        // Rows are read with getChildAt, so index 0 is the first row on screen; on a freshly
        // opened list that is the top item.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("示例绘本系列一", text(list.getChildAt(0), R.id.tv_series_title));
        assertEquals("共2册", text(list.getChildAt(0), R.id.tv_series_count));

        RecyclerView tabs = activity.findViewById(R.id.rv_class_activity_tab);
        // The second type tab must replace the rows rather than append to them: the count goes
        // from 2 to 1.
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("示例儿歌合集", text(list.getChildAt(0), R.id.tv_series_title));

        // The tapped row sends its whole series as JSON; id 803 belongs to the only series of the
        // second type.
        list.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals(classActOutDetailsActivity.class.getName(), next.getComponent().getClassName());
        JsonObject series = JsonParser.parseString(next.getStringExtra("CLASS_OUT_TYPE_WORKS_DATA")).getAsJsonObject();
        assertEquals(803, series.get("id").getAsInt());
    }

    @Test
    public void loadMoreWithNothingLeftKeepsTheRows() {
        classActOutActivity activity = openFromHome(0);
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        // onLoadMore is invoked directly with a null layout. With no further page, the row count
        // stays at 2, so an empty page does not clear what was loaded.
        activity.onLoadMore(null);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("没有更多数据了", lastToast());
        // Row 1 still carries series 802 after the empty load-more, so the old rows keep their
        // data and order.
        list.getChildAt(1).performClick();
        JsonObject series = JsonParser.parseString(nextStarted().getStringExtra("CLASS_OUT_TYPE_WORKS_DATA")).getAsJsonObject();
        assertEquals(802, series.get("id").getAsInt());

        // pull-to-refresh starts again from page 1
        activity.onRefresh(null);
        // The count stays 2 rather than becoming 4, so the reloaded page replaces the rows instead
        // of being appended.
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void seriesDetailShowsItsBooksAndOpensOne() {
        JsonObject login = loginParent();
        // Takes the first series of actList directly and opens the detail screen without going
        // through the list.
        JsonObject series = call(login.get("jzid").getAsString(), "SchNet.GetStuMainPageData", "1")
                .getAsJsonObject().getAsJsonArray("actList").get(0).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), classActOutDetailsActivity.class)
                .putExtra("CLASS_OUT_TYPE_WORKS_DATA", series.toString());
        classActOutDetailsActivity activity = Robolectric.buildActivity(classActOutDetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("示例绘本系列一", text(activity, R.id.img_title));
        assertEquals("共2本", text(activity, R.id.tv_num));
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        // An at-least check, because only the first two book rows are examined.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        assertEquals("小猫找颜色（示例）", text(list.getChildAt(0), R.id.tv_book_title));
        assertEquals("奖励3金币", text(list.getChildAt(1), R.id.tv_book_reward));

        list.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(bookDetailsActivity.class.getName(), next.getComponent().getClassName());
        JsonObject book = JsonParser.parseString(next.getStringExtra("CLASS_OUT_TYPE_BOOK_DATA")).getAsJsonObject();
        // The second book row sends its book as JSON with bookid 902.
        assertEquals(902, book.get("bookid").getAsInt());

        // a refresh whose request fails keeps none of the old rows
        server.stop();
        activity.onRefresh(null);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
