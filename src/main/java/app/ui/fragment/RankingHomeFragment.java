/*
 * Hosts three ranking pages in a NoScrollViewPager and keeps a RecyclerView tab strip in step with
 * it. The integer given to newInstance is stored in the arguments. It is passed to every
 * RankingFragment page along with that page's tab number, and it also picks the banner image.
 * Tapping a tab clears a stored flag, switches the page without animation and asks that page's
 * current list to load its ranking. Page changes from the pager move the tab highlight, and
 * setScores lets a caller fill in the user's score and rank lines.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edu.xpl.R;
import com.hjq.widget.layout.NoScrollViewPager;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.base.TitleBarFragment;
import app.ui.adapter.RankingTabAdapter;

import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.base.FragmentPagerAdapter;

public final class RankingHomeFragment extends TitleBarFragment<BaseActivity>
        implements ViewPager.OnPageChangeListener, RankingTabAdapter.OnTabSelectListener {


    /**
     * Argument key for the type value; RankingListFragment reads its own type from an identical
     * key string.
     */
    private static final String KEY_ONE_TYPE = "RANKING_ONE_TYPE";









    private RecyclerView tabRecycler;
    private NoScrollViewPager tabPager;

    private ImageView bannerImage;
    private TextView scoreText;
    private TextView rankText;

    private RankingTabAdapter tabAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;

    /**
     * Tab labels for indexes 0 to 2; pages and tab items are both built from this array in the
     * same order, so a tab index is also a page index.
     */
    private String[] tabTitles = { "本班级", "本校区", "全部校区" };




    public static RankingHomeFragment newInstance(int oneType) {
        RankingHomeFragment fragment = new RankingHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ONE_TYPE, oneType);
        fragment.setArguments(bundle);

        return fragment;

    }



    @Override
    public int getLayoutId() {


        return R.layout.ranking_one_fragment;
    }

    @Override
    public void initView() {





        tabRecycler = findViewById(R.id.rv_home_tab);
        tabPager = findViewById(R.id.vp_home_pager);
        bannerImage = findViewById(R.id.rank_img);
        scoreText = findViewById(R.id.tv_my_jf);
        rankText = findViewById(R.id.tv_my_pm);
        pagerAdapter = new FragmentPagerAdapter<>(this);
        // Page i gets tab number i + 1, so pages 0, 1 and 2 receive 1, 2 and 3; the bound 3 has to
        // match the length of tabTitles.
        for(int i = 0; i < 3; i = i + 1) {
            pagerAdapter.addFragment(RankingFragment.newInstance(getInt(KEY_ONE_TYPE), i + 1), tabTitles[i]);
        }



        tabPager.setAdapter(pagerAdapter);
        tabPager.addOnPageChangeListener(this);
        tabAdapter = new RankingTabAdapter(getAttachActivity());
        tabRecycler.setAdapter(tabAdapter);


        // A type of 1 shows one banner; any other value shows the other.
        if(getInt(KEY_ONE_TYPE) == 1){
            bannerImage.setImageResource(R.drawable.banner_jifen);
        }else{
            bannerImage.setImageResource(R.drawable.banner_price);

        }




    }

    @Override
    public void initData() {
        for(int i = 0; i < 3; i = i + 1) {
        tabAdapter.addItem(tabTitles[i]);
        }

        tabAdapter.setOnTabListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The listener is added before tabAdapter is assigned in initView, so a page callback
        // arriving first is ignored here.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter and both listeners stops the pager and the tab strip from holding
        // this fragment and its pages after the view is gone.
        tabPager.setAdapter(null);
        tabPager.removeOnPageChangeListener(this);
        tabAdapter.setOnTabListener(null);
    }


    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {


        // Clears the flag that RankingListFragment.initData checks, so list pages set up after
        // this do not load on their own; loading then comes from the loadRanking call below.
        SPStaticUtils.put("FRIST_PHB", false);

        tabPager.setCurrentItem(position, false);


        // The cast holds because initView adds only RankingFragment pages; a null page or a null
        // current list skips the load.
        RankingFragment rankingFragment = (RankingFragment) pagerAdapter.getItem(position);

        if (rankingFragment != null) {

            RankingListFragment listFragment = rankingFragment.getCurrentFragment();


            if (listFragment != null) {

                listFragment.loadRanking();
            }

        }

        return true;
    }

    /**
     * Looks up the page at the tab strip's highlighted index, which onPageSelected and onTabClick
     * keep equal to the pager's index.
     */
    public RankingFragment getCurrentFragment() {
        return (RankingFragment) pagerAdapter.getItem(tabAdapter.getSelectedPosition());
    }

    /**
     * Each line is a label, four spaces, then the value; for example "120" and "5" give 我的    120分
     * and 排名    5.
     */
    public void setScores(String jifen, String paiming) {
        scoreText.setText("我的" + "    " + jifen + "分");
        rankText.setText("排名" + "    " + paiming);
    }


}
