package com.edu.xpl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.R;
import com.edu.xpl.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import app.ui.fragment.RankingHomeFragment;
import app.ui.fragment.RankingListFragment;

/** Full rankings: by points / coins, class / campus / all campuses, week / month / all time. */
// a phone-sized screen: the default one leaves the nested list no height
@Config(qualifiers = "w411dp-h891dp")
public class rankingActivityTest extends ServerTest {

    private static View page(rankingActivity activity, int oneType) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankingHomeFragment && f.getArguments().getInt("RANKING_ONE_TYPE") == oneType) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + oneType);
    }

    /** Taps the list row (tab) that shows the text, inside the given view. */
    private static void tap(View root, String label) {
        TextView labelView = find(root, label);
        assertNotNull(label, labelView);
        View row = labelView;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.getGlobalVisibleRect(new Rect())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ranking lists, in every page, that show rows. */
    private static int listsLoaded(FragmentManager manager) {
        int loaded = 0;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof RankingListFragment) {
                loaded += ((RecyclerView) f.getView().findViewById(R.id.rv_status_list)).getAdapter().getItemCount() > 0 ? 1 : 0;
            } else {
                loaded += listsLoaded(f.getChildFragmentManager());
            }
        }
        return loaded;
    }

    private static String mine(View page) {
        return text(page, R.id.tv_my_jf) + " / " + text(page, R.id.tv_my_pm);
    }

    @Test
    public void opensFromHomeThenEachTabLoadsItsRanking() {
        loginParent();
        // set by the home page's 排行榜 before it opens this screen
        SPUtils.getInstance().put("FRIST_PHB", true);
        rankingActivity activity = Robolectric.buildActivity(rankingActivity.class).setup().get();
        settle();
        View points = page(activity, 1);
        // first page: points, own class, this week (the stored points are older: all 0)
        List<String> shown = texts(points);
        assertEquals(shown.toString(), "我的    0分 / 排名    1", mine(points));
        assertEquals(shown.toString(), true, shown.contains("测试学员丙 二年级一班"));
        // only the list shown has loaded and set the header
        assertEquals(1, listsLoaded(activity.getSupportFragmentManager()));
        // the period tabs not selected (white text) read on the strip behind them
        View strip = find(points, "本月");
        while (!(strip instanceof RecyclerView)) {
            strip = (View) strip.getParent();
        }
        assertNotEquals(Color.WHITE, ((ColorDrawable) strip.getBackground()).getColor());

        tap(points, "总榜");
        assertEquals("我的    120分 / 排名    1", mine(points));
        shown = texts(points);
        assertEquals(true, shown.contains("120"));
        assertEquals(true, shown.contains("90"));

        tap(points, "全部校区");
        tap(points, "本班级");
        tap(points, "全部校区");
        tap(points, "总榜");
        shown = texts(points);
        assertEquals(shown.toString(), true, shown.contains("测试学员丁 三年级三班"));

        // coins: the pushed score reaches both pages
        tap(activity.getWindow().getDecorView(), "按金币排名");
        View coins = page(activity, 2);
        tap(coins, "总榜");
        assertEquals("我的    30分 / 排名    1", mine(coins));
        assertEquals("我的    30分 / 排名    1", mine(points));
    }
}
