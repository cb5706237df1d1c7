/*
 * Hosts the teacher's main screen: a ViewPager holding a home fragment and a "me" fragment, driven
 * by a two-item RecyclerView navigation bar. A tap on the navigation bar reaches onSelect and
 * pages the ViewPager. A fragment class passed in the intent, or a page index saved in instance
 * state, is turned into a page by switchFragment, which also moves the navigation highlight.
 * initView must build the navigation adapter before initData, because initData fills the fragment
 * adapter and then applies the launch intent. After that it checks the server for a new app
 * version.
 */
package com.edu.xpl.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.event.ClickThrottle;
import app.manager.ActivityStackManager;
import app.ui.adapter.SelectableGridAdapter;
import app.ui.dialog.UpdateDialogs;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.TeacherHomeFragment;
import app.ui.fragment.TeacherMeFragment;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetAppVersionBean;
import com.edu.xpl.http.model.HttpData;

import com.blankj.utilcode.util.SPStaticUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import common.util.AppUtils;
import androidx.core.content.ContextCompat;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;

/**
 *  项目Home页
 */
public final class TeacherHomeActivity extends BaseActivity
        implements SelectableGridAdapter.SelectionListener{

    /**
     * Bundle key for the current page index, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String FRAGMENT_INDEX_KEY = "fragmentIndex";
    /**
     * Intent extra holding the Class of the fragment to show; onNewIntent reads it back.
     */
    private static final String FRAGMENT_CLASS_KEY = "fragmentClass";

    private androidx.viewpager.widget.ViewPager viewPager;
    private RecyclerView navigationView;

    private SelectableGridAdapter navigationAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> fragmentAdapter;
    /**
     * Sends the installed version code as the only parameter to SchNet.GetAppVersion.
     */
    private void checkAppVersion() {
        // 检查新版本
        ArrayList<String> params = AppUtils.newArrayList();
        params.add(String.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionCode()));
        ((GetRequest) AppUtils.applyApi("SchNet.GetAppVersion", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<GetAppVersionBean>>(this) {
                @Override
                public void onSucceed(HttpData<GetAppVersionBean> data) {
                    // Any non-empty package URL counts as an update and shows an update dialog
                    // that is not forced.
                    if (!TextUtils.isEmpty(data.getData().getApppackageurl())) {
                        new UpdateDialogs.Builder(TeacherHomeActivity.this)
                                .setVersionName(com.blankj.utilcode.util.AppUtils.getAppVersionName())
                                .setForceUpdate(false)
                                .setUpdateLog("修复Bug\n优化用户体验")
                                .setDownloadUrl(data.getData().getApppackageurl())
                                .show();
                    }
                    // The azt value is stored under THEME_AZT_HB whether or not the dialog was
                    // shown.
                    SPStaticUtils.put("THEME_AZT_HB", data.getData().getAzt());
                }
        });
    }

    public static void start(Context context) {
        // Passes HomeFragment.class as the requested page.
        startWithFragment(context, HomeFragment.class);
    }

    public static void startWithFragment(Context context, Class<? extends BaseFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, TeacherHomeActivity.class);
        intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass);
        // A context that is not an Activity, such as a service or the Application, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int index) {
        // -1 means there is no page to select, and the current page is left unchanged.
        if (index == -1) {
            return;
        }
        // Indices 0 to 3 move the pager and update the navigation highlight; any other value is
        // ignored.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                viewPager.setCurrentItem(index);
                navigationAdapter.setSelectedPosition(index);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_home_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        navigationView = findViewById(R.id.rv_home_navigation);
        // Navigation positions map directly to pager pages: 0 is home and 1 is "me", in the same
        // order as the fragments added in initData.
        navigationAdapter = new SelectableGridAdapter(this);
        navigationAdapter.addItem(new SelectableGridAdapter.NavigationItem(
                getString(R.string.home_nav_index), ContextCompat.getDrawable(this, R.drawable.home_home_selector2)));
        navigationAdapter.addItem(new SelectableGridAdapter.NavigationItem(
                getString(R.string.home_nav_me), ContextCompat.getDrawable(this, R.drawable.home_me_selector2)));
        // Selections arrive in onSelect; the listener is cleared again in onDestroy.
        navigationAdapter.setSelectionListener(this);
        navigationView.setAdapter(navigationAdapter);
    }
    @Override
    public void initData() {

        // Fragments must be added in the same order as the navigation items, because positions are
        // shared.
        fragmentAdapter = new FragmentPagerAdapter<>(this);
        fragmentAdapter.addFragment(TeacherHomeFragment.newInstance());
        fragmentAdapter.addFragment(TeacherMeFragment.newInstance());
        viewPager.setAdapter(fragmentAdapter);
        // Applies the launch intent's fragment extra; it must follow setAdapter, because
        // switchFragment relies on fragmentAdapter and the pager.
        onNewIntent(getIntent());

        checkAppVersion();
    }


    @Override
    @NonNull
    public ImmersionBar initStatusBar() {
        return super.initStatusBar()
                .navigationBarColor(R.color.white);
    }

    @Override
    public boolean onSelect(int position) {
        // Returns true and changes the page for positions 0 to 3, and false for any other
        // position.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                viewPager.setCurrentItem(position);
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // A single back press only shows the exit hint; a press that ClickThrottle counts as rapid
        // moves the task to the background.
        if (!ClickThrottle.isRapidClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // 将任务栈移到后台
        moveTaskToBack(false);
        // Waits 300 ms after moving the task back before finishing every activity on the stack.
        postDelayed(() -> {
            ActivityStackManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both adapters and the selection listener so they no longer reference the
        // destroyed activity.
        viewPager.setAdapter(null);
        navigationView.setAdapter(null);
        navigationAdapter.setSelectionListener(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the FRAGMENT_CLASS_KEY extra as a Class and maps it to its page index.
        switchFragment(fragmentAdapter.getFragmentIndex((Class) getSerializable(FRAGMENT_CLASS_KEY)));
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the page saved in onSaveInstanceState.
        switchFragment(savedInstanceState.getInt(FRAGMENT_INDEX_KEY));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_INDEX_KEY, viewPager.getCurrentItem());
    }
}
