/*
 * Pages through student works as full-screen videos, one VideoPlayFragment per work. The first
 * batch and the request parameters come from the "ALL_VIDEO_URL" JSON, and the pager opens at
 * "CURRENT_POS_VIDEO". Reaching the last page calls loadMore. loadMore re-sends
 * "SchNet.GetStuOpusList" with the ids of every work already shown and appends the returned works.
 * allVideos keeps the same order as the pager's fragments.
 */
package com.edu.xpl.ui.activity;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetStuOpusListBean;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.model.HttpData;

import app.base.BaseActivity;
import app.ui.adapter.FragmentListAdapter;
import app.ui.fragment.VideoPlayFragment;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public final class worklsWallDetailsActivity extends BaseActivity {

    private FragmentListAdapter adapter;

    private ViewPager2 viewPager;

    /**
     * Starts at 1 and goes up each time the last page is selected. It is not sent in the request;
     * only the check in loadInitialVideos reads it.
     */
    private int page = 1; //页码

    /**
     * Holds every work added to the pager, in pager order; buildVideoIds reads its ids.
     */
    private List<GetStuOpusListBean.DtopusData> allVideos;

    /**
     * Holds only the most recent batch returned by loadMore.
     */
    private List<GetStuOpusListBean.DtopusData> latestVideos;

    private TextView noDataText;

    @Override
    public int getLayoutId() {
        return R.layout.works_wall_details;
    }

    @Override
    public void initData() {
        //第一次进入视频状态
        loadInitialVideos();
    }

    @Override
    public void initView() {
        allVideos = new ArrayList<>();
        viewPager = findViewById(R.id.vp_home_pager);
        noDataText = findViewById(R.id.no_data);
        adapter = new FragmentListAdapter(this);
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reaching the final page asks for one more batch. An empty batch adds no page, so
                // there is no later last page to trigger another request.
                if (position == adapter.getItemCount() - 1) {
                    page += 1;
                    loadMore();
                }
            }
        });





    }

    /**
     * 加载视频
     */

    private void loadInitialVideos() {

        // The stored JSON holds both the works shown first and the parameter list used to ask for
        // more.
        GetStuOpusListBean opusData = GsonUtils.fromJson(getString("ALL_VIDEO_URL"), GetStuOpusListBean.class);

        if (opusData == null) return;

        for (int i = 0; i < opusData.getOpusList().size(); i++) {
            adapter.addFragment(VideoPlayFragment.newInstance(GsonUtils.toJson(opusData.getOpusList().get(i))));
        }
        adapter.notifyDataSetChanged();
        allVideos.addAll(opusData.getOpusList());

        // Passing false jumps to the saved position without animation.
        viewPager.setCurrentItem(getInt("CURRENT_POS_VIDEO"), false);

        // Opening directly on the last item requests the next batch immediately, unless moving
        // there already did (page counts the batches asked for) or the pager's first layout will
        // select it, which asks for the batch then.
        if (page == 1 && viewPager.isLaidOut() && viewPager.getCurrentItem() == (adapter.getItemCount() - 1)){
            loadMore();
        }
    }

    private void loadMore() {

        // The same stored string is parsed on every call, so each request starts from the original
        // parameters and only the id slot is replaced.
        GetStuOpusListBean opusData = GsonUtils.fromJson(getString("ALL_VIDEO_URL"), GetStuOpusListBean.class);

        if (opusData == null) return;

        if (opusData.getParams() == null) return;

        // An empty parameter list is sent unchanged.
        if (!opusData.getParams().isEmpty()) {
            // the third-to-last parameter carries the ids of the videos loaded at start
            opusData.getParams().set(opusData.getParams().size() - 3, allVideos.size() == 0 ? "" : buildVideoIds());
        }

        GetRequest request = EasyHttp.get(this)
                .api(new LoginApi().setParams("SchNet.GetStuOpusList", opusData.getParams()));
        request.request(new HttpCallback<HttpData<GetStuOpusListBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetStuOpusListBean> data) {
                // An empty batch still goes through the loop and addAll; they just add nothing.
                latestVideos = data.getData().getOpusList();
                if (latestVideos.size() == 0) {
                    toast("已经是最后一个了！");
                }
                for (int i = 0; i < latestVideos.size(); i++) {
                    adapter.addFragment(VideoPlayFragment.newInstance(GsonUtils.toJson(latestVideos.get(i))));
                }
                // the next batch is asked for after every work loaded so far
                allVideos.addAll(latestVideos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private String buildVideoIds() {
        List<String> videoIdList = new ArrayList<>();
        for (int i = 0; i < allVideos.size(); i++) {
            videoIdList.add(String.valueOf(allVideos.get(i).getId()));
        }

        // Joins the ids with commas and no spaces, e.g. works 5, 9 and 12 give "5,9,12".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < videoIdList.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(videoIdList.get(i));
        }

        return builder.toString();
    }

}
