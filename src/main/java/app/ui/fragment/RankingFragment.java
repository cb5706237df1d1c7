/*
 * Hosts three ranking pages in a pager that does not swipe, switched by a tab strip. initView
 * builds one RankingListFragment per title, passing both type arguments and a 1-based period
 * index, then creates the tab adapter. initData then fills the tabs and registers the select
 * listener. Tab taps move the pager and reload the chosen page, page changes move the tab
 * highlight back, and onDestroyView detaches both links.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.edu.xpl.R;
import com.hjq.widget.layout.NoScrollViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.base.FragmentPagerAdapter;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.base.BaseFragment2;
import app.ui.adapter.TabAdapter;

/**
 * 本周排行，本月排行，总排行
 */
public final class RankingFragment extends BaseFragment2<BaseActivity> implements
        ViewPager.OnPageChangeListener, TabAdapter.OnTabSelectListener {

    /**
     * Bundle keys read back through getInt in initView; both values go unchanged to every child
     * page.
     */
    private static final String ARG_ONE_TYPE = "RANKING_ONE_TYPE";
    private static final String ARG_TWO_TYPE = "RANKING_TWO_TYPE";

    private RecyclerView tabList;
    private NoScrollViewPager pager;

    private TabAdapter tabAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> fragmentAdapter;
    private TextView typeLabel;
    private String firstTitle;
    private String secondTitle;

    /**
     * Array order fixes the period index: position i maps to index i + 1, so 本周 is 1, 本月 2 and 总榜
     * 3.
     */
    private String[] tabTitles = {"本周", "本月", "总榜"};

    /**
     * Keeps the two types as fragment arguments so they survive fragment recreation;
     * newInstance(2, 5), for example, makes the label read 金币.
     */
    public static RankingFragment newInstance(int oneType, int twoType) {
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ONE_TYPE, oneType);
        bundle.putInt(ARG_TWO_TYPE, twoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unhooks the pager adapter and both listeners so the destroyed view stops calling back
        // into this fragment.
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);

        tabAdapter.setOnTabSelectListener(null);
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public RankingListFragment getCurrentFragment() {
        // Uses the tab adapter's selection, which onPageSelected keeps matched to the pager; the
        // cast holds because initView adds only RankingListFragment pages.
        return (RankingListFragment) fragmentAdapter.getItem(tabAdapter.getSelectedPosition());
    }

    /**
     * {@link TabAdapter.OnTabSelectListener}
     */
    @Override
    public boolean onTabSelect(RecyclerView recyclerView, int position) {
        // Stores false under this key on each tab selection.
        SPStaticUtils.put("FRIST_PHB", false);
        // 切换 ViewPager 的当前页
        pager.setCurrentItem(position, false);
        RankingListFragment item = (RankingListFragment) fragmentAdapter.getItem(position);
        // Loads on each selection, so selecting the same tab again fetches the ranking again.
        if (item != null)
            item.loadRanking();
        return true;
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager listener is registered in initView before the tab adapter exists, so this
        // guards that window.
        if (tabAdapter == null) return;
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ranking_two_fragment;
    }

    @Override
    public void initData() {
        // Relies on tabAdapter created in initView, so initView must run before this.
        for (int i = 0; i < tabTitles.length; i++) {
            tabAdapter.addTab(tabTitles[i]);
        }
        tabAdapter.setOnTabSelectListener(this);
    }

    @Override
    public void initView() {
        tabList = findViewById(R.id.rv_home_tab);
        pager = findViewById(R.id.vp_home_pager);
        typeLabel = findViewById(R.id.tv_type);
        fragmentAdapter = new FragmentPagerAdapter<>(this);
        for (int i = 0; i < tabTitles.length; i++) {
            fragmentAdapter.addFragment(RankingListFragment.newInstance(
                    getInt(ARG_ONE_TYPE),
                    getInt(ARG_TWO_TYPE),
                    i + 1
            ), tabTitles[i]);
        }
        pager.setAdapter(fragmentAdapter);
        pager.addOnPageChangeListener(this);

        tabAdapter = new TabAdapter(getContext());
        tabList.setAdapter(tabAdapter);

        // Type value 2 labels the unit 金币; any other value shows 积分.
        typeLabel.setText(getInt(ARG_ONE_TYPE) == 2 ? "金币" : "积分");
    }
}
