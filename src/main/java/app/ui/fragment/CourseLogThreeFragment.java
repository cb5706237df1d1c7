/*
 * Shows the course log cached on disk under "COURSE_LOG_DATA" in one of two modes chosen by the
 * "COURSE_LOG_DATA_3" argument. Mode 0 hides the web view and loads the log's image. Any other
 * mode renders the log's HTML content and fills the video list. An empty image URL or empty
 * content shows the "zanwu" empty image through the status layout instead. The score button opens
 * the image in a full-screen preview.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.courseLogDetailsBean;
import com.edu.xpl.ui.activity.ImagePreviewActivity;
import com.edu.xpl.widget.BrowserView;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.shape.view.ShapeButton;

import app.action.StatusCallback;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment2;
import app.image.loader.ImageLoader;
import app.ui.adapter.CourseVideoAdapter;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import base.action.ClickHelper;

public final class CourseLogThreeFragment extends BaseFragment2<BaseActivity> implements StatusCallback {

    private StatusLayout statusLayout;
    private RelativeLayout dfLayout;
    private ImageView imageView;
    private BrowserView browserView;
    private ShapeButton scoreButton;
    private LinearLayout videoSingLayout;
    private RecyclerView videoList;
    private CourseVideoAdapter videoAdapter;

    /**
     * Stays null until initData parses the cache; onClick checks this before opening the preview.
     */
    private courseLogDetailsBean courseLog;

    /**
     * mode 0 shows the image, and any other value shows the HTML content and
     * videos.
     */
    public static CourseLogThreeFragment newInstance(String courseLogJson, int mode) {
        // Only the mode goes into the arguments; the course log itself is read from the disk cache
        // in initData.
        CourseLogThreeFragment fragment = new CourseLogThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("COURSE_LOG_DATA_3", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Set in initView, so initView must run before initData calls showEmptyResource.
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_log_three_fragment;
    }

    @Override
    public void initData() {
        courseLog = GsonUtils.fromJson(CacheDiskUtils.getInstance().getString("COURSE_LOG_DATA"), courseLogDetailsBean.class);
        if (courseLog == null)
            return;
        if (getIntArgument("COURSE_LOG_DATA_3") == 0) {
            // dfLayout is hidden in both modes.
            dfLayout.setVisibility(View.GONE);
            browserView.setVisibility(View.GONE);
            if (courseLog.getImageUrl().isEmpty()) {
                showEmptyResource(R.drawable.zanwu);
            } else {
                ImageLoader.with(getAttachContext()).load(courseLog.getImageUrl()).into(imageView);
            }
        } else {
            dfLayout.setVisibility(View.GONE);
            browserView.setVisibility(View.VISIBLE);
            if (courseLog.getContent().isEmpty()) {
                showEmptyResource(R.drawable.zanwu);
            } else {
                // The video section is hidden when there are no videos, but the adapter still
                // receives the list, empty or not.
                if(courseLog.getVideos().isEmpty()){
                    videoSingLayout.setVisibility(View.GONE);
                }else{
                    videoSingLayout.setVisibility(View.VISIBLE);
                }
                videoAdapter.setNewData(courseLog.getVideos());
                // Stored HTML encodes quotes as backticks
                String html = courseLog.getContent().replace("``", "'").replace("`", "\"");
                // A null base URL means relative links in the HTML have nothing to resolve
                // against.
                browserView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The shared click handling runs before the score-button check.
        ClickHelper.handleClick(this, view);
        // The score button opens the course image in the full preview; with no stored course log
        // there is no image.
        if (view.getId() == R.id.bt_see_score && courseLog != null) {
            ImagePreviewActivity.start(getAttachActivity(), courseLog.getImageUrl());
        }
    }

    @Override
    public void initView() {
        dfLayout = findViewById(R.id.layout_df);
        imageView = findViewById(R.id.img_content);
        browserView = findViewById(R.id.web_text);
        statusLayout = findViewById(R.id.layout_status);
        scoreButton = findViewById(R.id.bt_see_score);
        videoList = findViewById(R.id.list_video_audio);
        videoSingLayout = findViewById(R.id.layout_video_sing);
        videoAdapter = new CourseVideoAdapter();
        videoList.setAdapter(videoAdapter);
        // Registers the score button so that its clicks reach onClick.
        setOnClick(R.id.bt_see_score);
    }
}
