/*
 * Tests the points mall, its redeem flow and refusal, and the redemption record screen against the
 * test server. openMall builds and settles the mall. redeem taps the redeem label of a goods row
 * and returns whatever dialog is newest, so callers rely on the confirm dialog being the latest
 * one. Balances are read from tv_price and tv_scrot, and the record list is checked through its
 * adapter count and visible texts.
 */
package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.ServerTest;
import com.edu.xpl.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/** The points mall (browse, redeem, refusal) and my redemptions. */
public class pointsMallActivityTest extends ServerTest {

    private static pointsMallActivity openMall() {
        pointsMallActivity mall = Robolectric.buildActivity(pointsMallActivity.class).setup().get();
        settle();
        return mall;
    }

    /** Taps 兑换 on a goods row and returns the confirm dialog. */
    private static Dialog redeem(pointsMallActivity mall, int row) {
        RecyclerView goods = mall.findViewById(R.id.rv_status_list);
        // Rows are found by adapter position; row 0 is the pencil set priced at 50 points.
        goods.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_dh).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void redeemWithPointsThenSeeItInMyRedemptions() {
        loginParent();
        pointsMallActivity mall = openMall();
        // The label is looked up from the decor view, so the search covers the whole window.
        assertEquals("金币:  30", text(mall.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("积分:  120", text(mall.getWindow().getDecorView(), R.id.tv_scrot));
        List<String> shown = texts(mall.findViewById(R.id.rv_status_list));
        // shown.toString() is the failure message, listing every text found.
        assertTrue(shown.toString(), shown.contains("示例铅笔套装"));
        assertTrue(shown.contains("50积分"));
        assertTrue(shown.contains("示例英文绘本"));
        assertTrue(shown.contains("20金币"));

        Dialog confirm = redeem(mall, 0);
        // The confirm text repeats row 0's price of 50 points.
        assertEquals("确定使用  50积分", text(confirm.getWindow().getDecorView(), R.id.tv_name));
        confirm.findViewById(R.id.tv_submit).performClick();
        settle();
        // The confirm dialog closes once the server accepts, and a second dialog reports success.
        assertFalse(confirm.isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("已兑换成功", text(done.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("凭此到校区领取", text(done.getWindow().getDecorView(), R.id.tv_desc_2));
        done.findViewById(R.id.tv_submit).performClick();
        settle();
        // After the success dialog is closed the balance reads 120 minus 50, that is 70.
        assertEquals("积分:  70", text(mall.getWindow().getDecorView(), R.id.tv_scrot));

        // 我的兑换: the new redemption first, then the earlier stored one
        mall.getTitleBar().getRightView().performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        exchangeRecordActivity records = Robolectric.buildActivity(exchangeRecordActivity.class, next).setup().get();
        settle();
        RecyclerView list = records.findViewById(R.id.rv_status_list);
        assertEquals(2, list.getAdapter().getItemCount());
        shown = texts(list);
        assertTrue(shown.toString(), shown.contains("未领取"));
        assertTrue(shown.contains("已领取"));
        // The new record shows the 50 points spent as a line starting with -50 and ending with the
        // points unit.
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("-50") && s.endsWith("积分")));

        // load more asks for records after those shown: none left
        ((SmartRefreshLayout) records.findViewById(R.id.rl_status_refresh)).autoLoadMore();
        settle();
        assertEquals("没有更多数据了", lastToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void redemptionBeyondBalanceIsRefused() {
        // student 2 (same campus) has 40 points, the pencils cost 50
        login("1001", "{\"stuid\":2,\"stuname\":\"测试学员乙\",\"bmid\":1,\"bjid\":12,\"dqid\":10}");
        pointsMallActivity mall = openMall();
        Dialog confirm = redeem(mall, 0);
        confirm.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("积分不足", lastToast());
        // On refusal the confirm dialog stays open and the balance is still 40.
        assertTrue(confirm.isShowing());
        assertEquals("积分:  40", text(mall.getWindow().getDecorView(), R.id.tv_scrot));
    }

    @Test
    public void noRedemptionsShowsTheEmptyState() {
        login("1001", "{\"stuid\":2,\"stuname\":\"测试学员乙\",\"bmid\":1,\"bjid\":12,\"dqid\":10}");
        exchangeRecordActivity records = Robolectric.buildActivity(exchangeRecordActivity.class).setup().get();
        settle();
        // A student with no redemptions gets zero rows, and the StatusLayout is shown.
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.rv_status_list)).getAdapter().getItemCount());
        assertTrue(((StatusLayout) records.findViewById(R.id.layout_status)).isShow());
    }
}
