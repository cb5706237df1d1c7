package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Mine "切换皮肤" opens skinSelectActivity; 使用 stores the skin and tells the pages. */
public class skinSelectActivityTest extends ServerTest {

    private static RecyclerView open() {
        skinSelectActivity activity = Robolectric.buildActivity(skinSelectActivity.class).setup().get();
        settle();
        return activity.findViewById(R.id.rv_status_list);
    }

    /** The 使用 button of a row. */
    private static TextView use(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.bt_is_use);
    }

    @Test
    public void userPicksASkin() {
        // home (which stores the default skin "0") stays open behind the skin page
        HomeActivity home = openHome();
        RecyclerView list = open();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("使用中", use(list, 0).getText().toString());
        use(list, 2).performClick();
        settle();
        assertEquals("2", SPUtils.getInstance().getString("LOCAL_SKIN_TYPE"));
        assertEquals("使用中", use(list, 2).getText().toString());
        assertEquals("立即使用", use(list, 0).getText().toString());
        assertEquals("世界馆", text(home, R.id.tv_home_address));
    }

    @Test
    public void withThemeOneOnlyTheLastTwoSkinsAreOffered() {
        SPUtils.getInstance().put("LOCAL_SKIN_TYPE", "2");
        SPUtils.getInstance().put("THEME_AZT_HB", "1");
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        // stored skin 2 is the first of the two offered
        assertEquals("使用中", use(list, 0).getText().toString());
        use(list, 1).performClick();
        assertEquals("3", SPUtils.getInstance().getString("LOCAL_SKIN_TYPE"));
    }
}
