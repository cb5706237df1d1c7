/*
 * Shows one book's details from a JSON payload read under CLASS_OUT_TYPE_BOOK_DATA: a cover image,
 * a reward label, and two fragment pages built from the same book JSON. A two-entry tab strip
 * switches the pages. Tab taps move the pager and pager swipes move the tab highlight, so the two
 * stay in step. The play button opens VideoPlayActivity for the book's video. When an EventBus
 * ItemInfo with message NOTIC_VIDEO_END arrives, a read-book record is sent to the server; the
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.edu.xpl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.event.ItemInfo;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.classOutDetailsBean;
import app.image.loader.ImageLoader;
import com.edu.xpl.http.model.HttpData;
import app.ui.adapter.TabAdapter3;
import app.ui.fragment.BookDetailFragment;
import app.ui.fragment.BookDetailsTwoFragment;
import com.hjq.widget.layout.NoScrollViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import androidx.viewpager.widget.ViewPager;
import org.greenrobot.eventbus.EventBus;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

public final class bookDetailsActivity extends BaseActivity
    implements TabAdapter3.OnTabSelectListener, ViewPager.OnPageChangeListener {
    private ImageView videoImage;
    private ImageView playButton;
    private RecyclerView tabRecycler;
    private TextView scoreText;
    private NoScrollViewPager viewPager;
    private TabAdapter3 tabAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;
    /**
     * Parsed book payload; it stays null when the JSON is missing or unparsable, which makes
     * bindBookData skip all binding and the play button do nothing.
     */
    private classOutDetailsBean.DtbookData bookData;
    /**
     * Title of the book, passed to the video screen as its playback mode; a successful read-record
     * request overwrites it with the string the server returns.
     */
    private String bookTitle;
    
    @Override
    public int getLayoutId() {
        return R.layout.book_details_activity;
    }
    
    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; onMessageEvent only receives events between the
        // two.
        EventBus.getDefault().register(this);
        this.videoImage = this.findViewById(R.id.img_video);
        this.playButton = this.findViewById(R.id.img_play);
        this.tabRecycler = this.findViewById(R.id.rv_class_activity_tab);
        this.scoreText = this.findViewById(R.id.tv_jf_num);
        this.viewPager = this.findViewById(R.id.viewPage);
        this.tabAdapter = new TabAdapter3(this);
        this.tabRecycler.setAdapter(this.tabAdapter);
        this.pagerAdapter = new FragmentPagerAdapter<BaseFragment<?>>(this);
        this.viewPager.setOffscreenPageLimit(0);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // Routes taps on the play image to onClick.
        setOnClickListener(R.id.img_play);
    }
    
    @Override
    public void initData() {
        // Tab order matches the order of the fragments added in bindBookData, so tab position N
        // selects page N.
        this.tabAdapter.addItem("简介");
        this.tabAdapter.addItem("测评");
        this.tabAdapter.setOnTabListener(this);
        this.bindBookData();
    }
    
    private void bindBookData() {
        // With a null result nothing below runs, so no pages, cover or reward text are set.
        this.bookData = GsonUtils.fromJson(this.getString("CLASS_OUT_TYPE_BOOK_DATA"), classOutDetailsBean.DtbookData.class);
        if(bookData == null) {
            return;
        }
        else {
            bookTitle = bookData.getTitle();
            // Both fragments receive the book re-serialized to JSON; the empty strings are their
            // page titles.
            pagerAdapter.addFragment(BookDetailFragment.newInstance(GsonUtils.toJson(bookData)), ("" ));
            pagerAdapter.addFragment(BookDetailsTwoFragment.newInstance(GsonUtils.toJson(bookData)), ("" ));
            // Tells the pager about the two fragments just added.
            pagerAdapter.notifyDataSetChanged();
            ImageLoader.with(getContext()).load(bookData.getCoverUrl()).placeholder(R.drawable.i_zhanwei).into(videoImage);
            // Reward type 1 is shown as points, any other type as coins
            int type = this.bookData.getRewardType();
            // For example, rewardCount 5 with type 1 gives "+5" followed by the points label,
            // while type 2 gives "+5" followed by the coins label.
            if(type == 1) {
                scoreText.setText("+" + bookData.getRewardCount() + "积分");
            }
            else {
                scoreText.setText("+" + bookData.getRewardCount() + "金币");
            }
            return;
        }
    }
    
    @Override     
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Passing false jumps without the slide animation; the resulting page change calls
        // onPageSelected, which highlights the same tab again.
        this.viewPager.setCurrentItem(position, false);
        // Returning true accepts the tab selection.
        return true;
    }
    
    @Override     
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override     
    public void onPageSelected(int position) {
        // Guards against a page event arriving before initView has created the adapter.
        if(this.tabAdapter == null) {
            return;
        }
        else {
            // Keeps the tab highlight in line with pages changed by swiping.
            this.tabAdapter.setSelectedPosition(position);
            return;
        }
    }
    
    @Override     
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    @SingleClick
    public void onClick(final View view) {
        // Only the play image was registered in initView, so no other id is handled.
        switch(view.getId()) {
            case R.id.img_play:
                if(bookData == null) {
                    return;
                }
                else {
                    VideoPlayActivity.VideoPlayParams params = new VideoPlayActivity.VideoPlayParams();
                    // Orientation 1 is passed as given, and the current bookTitle serves as the
                    // playback mode argument.
                    params.setPlaybackMode(bookTitle).setVideoPath(bookData.getVideoUrl()).setOrientation(1).launch(this.getActivity());
                    return;
                }
        }
    }
    
    /**
     * MAIN delivery makes addReadBookRecord build its request on the UI thread, wherever the event
     * was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemInfo msg) {
        System.out.println("播放完毕");
        // Other ItemInfo messages are ignored after the log line.
        if(msg.getMessage().equals("NOTIC_VIDEO_END")) {
            addReadBookRecord();
        }
    }
    
    @Override     
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    private void addReadBookRecord() {
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        // Re-parses the same payload instead of reusing the field, and returns without sending a
        // request if it fails to parse.
        final classOutDetailsBean.DtbookData bookData = GsonUtils.fromJson(this.getString("CLASS_OUT_TYPE_BOOK_DATA"), classOutDetailsBean.DtbookData.class);
        if(bookData == null) {
            return;
        }
        else {
            // Argument order passed to SchNet.AddReadBookRecord is book id, student id, reward
            // type, reward count.
            java.util.List<String> list = AppUtils.newArrayList();
            list.add(String.valueOf(bookData.getId()));
            list.add(String.valueOf(student.getStuId()));
            list.add(String.valueOf(bookData.getRewardType()));
            list.add(String.valueOf(bookData.getRewardCount()));
            ((GetRequest) AppUtils.applyApi("SchNet.AddReadBookRecord", list, EasyHttp.get(this))).request(new HttpCallback<HttpData<String>>(this){
    
                @Override     
                public void onSucceed(HttpData<String> result) {
                    // The returned data string replaces bookTitle, so a later play tap passes this
                    // value to the video screen.
                    bookDetailsActivity.this.bookTitle = result.getData();
                }
            });
            return;
        }
    }

}
