/*
 * Main tabbed screen: a ViewPager with three fragments (home, messages, mine) is kept in step with
 * a RecyclerView navigation bar. initView builds the bar and initData builds the pages, then
 * replays the launch intent through onNewIntent so an intent naming a fragment class opens that
 * page; this order matters because onNewIntent reads fragmentAdapter. While the screen lives, a
 * static instance lets other screens switch tabs, refresh the home and message data, or set the
 * message badge. A back press leaves only when ClickThrottle reports a rapid click; otherwise it
 * shows an exit hint.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.event.ClickThrottle;
import app.manager.ActivityStackManager;
import app.ui.adapter.NavigationAdapter;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MessageFragment;
import app.ui.fragment.MineFragment;

import com.edu.xpl.R;

import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.base.FragmentPagerAdapter;

/**
 *  家长/学生端 Home 页
 */
public final class HomeActivity extends BaseActivity
        implements NavigationAdapter.OnNavigationSelectListener {

    /**
     * Bundle key that carries the current pager position through state saving.
     */
    private static final String FRAGMENT_INDEX_KEY = "fragmentIndex";
    /**
     * Intent extra that names the fragment class to show when the screen is opened.
     */
    private static final String FRAGMENT_CLASS_KEY = "fragmentClass";

    /**
     * The tab index callers pass (0 home, 2 message, 3 mine) of each page, in page order.
     */
    private static final int[] TAB_INDEXES = {0, 2, 3};

    /**
     * Set in initView and cleared in onDestroy only if it still points at this instance, so an
     * older screen's teardown cannot wipe a newer screen's value.
     */
    @Nullable
    private static HomeActivity sInstance;

    private ViewPager viewPager;
    private RecyclerView navigationView;

    private NavigationAdapter navigationAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> fragmentAdapter;
    private HomeFragment homeFragment;
    private MessageFragment messageFragment;

    /**
     * The live home screen, or null when none is open.
     */
    @Nullable
    public static HomeActivity getInstance() {
        return sInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public void initView() {
        sInstance = this;
        // The skin pages parse this value as a number.
        if (SPStaticUtils.getString("LOCAL_SKIN_TYPE").isEmpty()) {
            // Written only when nothing is stored yet, so a skin the user already chose is kept.
            SPStaticUtils.put("LOCAL_SKIN_TYPE", "0");
        }
        viewPager = findViewById(R.id.vp_home_pager);
        navigationView = findViewById(R.id.rv_home_navigation);
        navigationAdapter = new NavigationAdapter(this);
        // Item order must match the fragment order in initData: position 0 is home, 1 is messages
        // and 2 is mine. setMessageCount relies on position 1 being messages.
        navigationAdapter.addItem(new NavigationAdapter.NavigationItem(
                getString(R.string.home_nav_index), ContextCompat.getDrawable(this, R.drawable.home_home_selector2), "0"));
        navigationAdapter.addItem(new NavigationAdapter.NavigationItem(
                "消息", ContextCompat.getDrawable(this, R.drawable.icon_mess), "0"));
        navigationAdapter.addItem(new NavigationAdapter.NavigationItem(
                getString(R.string.home_nav_me), ContextCompat.getDrawable(this, R.drawable.home_me_selector2), "0"));
        // Taps on the bar come back through canSelect.
        navigationAdapter.setOnNavigationSelectListener(this);
        navigationView.setAdapter(navigationAdapter);
    }

    @Override
    public void initData() {
        // The home and message fragments are kept in fields so the refresh methods can reach them;
        // the mine page is not kept.
        homeFragment = HomeFragment.newInstance();
        messageFragment = MessageFragment.newInstance();
        fragmentAdapter = new FragmentPagerAdapter<>(this);
        fragmentAdapter.addFragment(homeFragment);
        fragmentAdapter.addFragment(messageFragment);
        fragmentAdapter.addFragment(MineFragment.newInstance());
        viewPager.setAdapter(fragmentAdapter);
        // Runs only after the adapter exists, because onNewIntent looks up the page through
        // fragmentAdapter.
        onNewIntent(getIntent());
    }

    /**
     * 切换Fragment; index is a tab index (0, 2 or 3), others are ignored.
     */
    public void switchFragment(int index) {
        // A linear search maps a tab index to a pager position. switchFragment(2) finds
        // TAB_INDEXES[1] and selects position 1, while 1 or any other unlisted index matches
        // nothing and returns without change.
        for (int i = 0; i < TAB_INDEXES.length; i++) {
            if (TAB_INDEXES[i] == index) {
                selectPage(i);
                return;
            }
        }
    }

    public void switchTab(int index) {
        switchFragment(index);
    }

    private void selectPage(int position) {
        // Out-of-range positions are dropped, so the pager and the bar's highlight move together
        // or not at all.
        if (position < 0 || position >= fragmentAdapter.getCount()) {
            return;
        }
        viewPager.setCurrentItem(position);
        navigationAdapter.setSelectedPosition(position);
    }

    @Override
    public boolean canSelect(int position) {
        // Every tap is accepted and moves the pager straight to that position, without the range
        // check that selectPage applies.
        viewPager.setCurrentItem(position);
        return true;
    }

    public void refresh() {
        refreshHome();
    }

    /**
     * Loads the home page again; a page whose view is not made yet loads when it is.
     */
    public void refreshHome() {
        if (homeFragment != null && homeFragment.getView() != null) {
            homeFragment.initData();
        }
    }

    /**
     * After a login, logout or student switch: home and messages load for the current student.
     */
    public void refreshData() {
        refreshHome();
        if (messageFragment != null && messageFragment.getView() != null) {
            messageFragment.refreshData();
        }
    }

    /**
     * The unread count comes with the home data.
     */
    public void refreshUnread() {
        refreshHome();
    }

    public void setMessageCount(int count) {
        // Position 1 is the messages item, added second in initView. The count is passed as its
        // decimal string, so 5 becomes "5".
        int position = 1;
        navigationAdapter.getItem(position).setBadge(String.valueOf(count));
        navigationAdapter.notifyItemChanged(position);
    }

    @Override
    public void onBackPressed() {
        // A press that ClickThrottle does not count as rapid only shows the exit hint and keeps
        // the screen.
        if (!ClickThrottle.isRapidClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // 将任务栈移到后台
        moveTaskToBack(false);
        // Finishing every activity is delayed by 300 ms, after the task has already gone to the
        // background.
        postDelayed(() -> ActivityStackManager.getInstance().finishAllActivities(), 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
        // Detaching the adapters and the listener drops their references to this activity.
        viewPager.setAdapter(null);
        navigationView.setAdapter(null);
        navigationAdapter.setOnNavigationSelectListener(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent stores the new intent, so later reads of the activity's intent see its extras
        // and not the launch extras.
        setIntent(intent);
        // The extra names a fragment class, the adapter turns that class into a position, and
        // selectPage ignores any result out of range.
        selectPage(fragmentAdapter.getFragmentIndex((Class) getSerializable(FRAGMENT_CLASS_KEY)));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the position saved in onSaveInstanceState; a missing key reads as 0, which is
        // the home page.
        selectPage(savedInstanceState.getInt(FRAGMENT_INDEX_KEY));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_INDEX_KEY, viewPager.getCurrentItem());
    }
}
