/*
 * Two-page ranking screen, by score and by coins, driven by a tab strip and a pager. initView
 * builds the two RankingHomeFragment pages with types 1 and 2 and the tab adapter; initData adds
 * matching tab labels and registers the click listener. A tab click moves the pager without
 * animation and reloads the ranking list nested inside the chosen page, while a page change marks
 * the matching tab. The "FRIST_PHB" preference is set to false on every tab click and again on
 * destroy.
 */
package com.edu.xpl.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.hjq.widget.layout.NoScrollViewPager;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.adapter.RankingTabAdapter;
import app.ui.fragment.RankingFragment;
import app.ui.fragment.RankingHomeFragment;
import app.ui.fragment.RankingListFragment;
import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.base.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public final class rankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RankingTabAdapter.OnTabClickListener {

    private RecyclerView tabRecyclerView;
    private NoScrollViewPager pager;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;
    private RankingTabAdapter tabAdapter;




    @Override
    public int getLayoutId() {
        return R.layout.ranking_activity;
    }

    @Override
    public void initView() {
        tabRecyclerView = findViewById(R.id.rv_home_tab);
        pager = findViewById(R.id.vp_home_pager);
        pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(RankingHomeFragment.newInstance(1),"按积分排名");
        pagerAdapter.addFragment(RankingHomeFragment.newInstance(2),"按金币排名");
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        tabAdapter = new RankingTabAdapter(this);
        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * 刷新所有页面
     */
    public void refreshFragments(String schoolScore,String classScore){
        // The bound 2 matches the two pages added in initView; both pages receive the same two
        // values, so a page added there needs this bound raised as well.
        for(int i=0;i<2;i++){
            ((RankingHomeFragment)pagerAdapter.getItem(i)).setScores(schoolScore,classScore);
        }
    }

    @Override
    public void initData() {
        tabAdapter.addTab("按积分排名");
        tabAdapter.addTab("按金币排名");
        tabAdapter.setOnTabClickListener(this);
    }


    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        SPStaticUtils.put("FRIST_PHB",false);
        // Passing false switches pages without the smooth scroll.
        pager.setCurrentItem(position, false);
        // The reload walks three levels, page to its current RankingFragment to its current
        // RankingListFragment, and stops quietly at the first null.
        final RankingHomeFragment homeFragment = (RankingHomeFragment) pagerAdapter.getItem(position);
        if(homeFragment!=null){
            //刷新积分排名
            RankingFragment fragment = homeFragment.getCurrentFragment();
            if(fragment!=null){
                RankingListFragment rankingListFragment = fragment.getCurrentFragment();
                if(rankingListFragment!=null){
                    rankingListFragment.loadRanking();
                }
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager listener is attached before tabAdapter is created in initView, so a callback
        // in that gap would find it null.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and both listeners drops the pager's and tab strip's references to
        // this activity's pages and callbacks.
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);
        tabAdapter.setOnTabClickListener(null);
        SPStaticUtils.put("FRIST_PHB",false);
    }


}
