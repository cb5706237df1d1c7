/*
 * Shows a parent's study bills in Yean_MonthBillActivity. It checks the row texts, that load-more
 * with no further bills keeps the rows, and that the yearly row opens BrowserActivity with its
 * month extra and url.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Study bills. */
public class Yean_MonthBillActivityTest extends ServerTest {

    @Test
    public void billsListAndOpenTheYearlyOne() {
        loginParent();
        Yean_MonthBillActivity activity = Robolectric.buildActivity(Yean_MonthBillActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        // The yearly bill is the first row and the monthly bill the second.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2024年 年度账单", text(list.getChildAt(0), R.id.tv_bill_period));
        assertEquals("2025年2月 月度账单", text(list.getChildAt(1), R.id.tv_bill_period));
        assertEquals("听录音2.0小时", text(list.getChildAt(1), R.id.tv_bill_listen));

        // no more bills: the rows stay
        activity.onLoadMore(null);
        settle();
        assertEquals("没有更多数据了", lastToast());
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The yearly bill passes "0" as billmonth.
        assertEquals("0", next.getStringExtra("billmonth"));
        // String.valueOf on the raw extra gives the url whatever type it was stored as.
        String url = String.valueOf(next.getExtras().get("url"));
        assertTrue(url, url.contains("type=year") && url.contains("&test=30&repeat=48"));
    }
}
