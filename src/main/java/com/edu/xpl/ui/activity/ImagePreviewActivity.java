/*
 * Shows a full-screen pager of image URLs passed in as a string-list extra, and a tap on any image
 * closes it. The single-URL start wraps the URL in a list, and a null or empty list never launches
 * the screen. With more than one image, a position indicator such as "2/5" follows the page
 * changes.
 */
package com.edu.xpl.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BaseActivity;
import app.ui.adapter.ImagePreviewAdapter;
import core.base.BaseRecyclerAdapter;

import com.edu.xpl.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  查看大图
 */
public final class ImagePreviewActivity extends BaseActivity
        implements BaseRecyclerAdapter.ItemClickListener {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";

    private ViewPager2 viewPager;
    private TextView indicatorView;
    private ImagePreviewAdapter adapter;

    public static void start(Context context, String url) {
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        start(context, images);
    }

    public static void start(Context context, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // The list is copied into an ArrayList because the extra requires that type.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        // A context that is not an activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_image_preview_pager);
        indicatorView = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    public void initData() {
        List<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        // Also covers a launch that did not go through start and carries no images.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        adapter = new ImagePreviewAdapter(this);
        adapter.setData(images);
        adapter.setOnItemClickListener(this);
        viewPager.setAdapter(adapter);
        // With a single image no indicator is shown, and the view keeps the visibility the layout
        // gives it.
        if (images.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Positions are zero-based, so the first page reads 1/n.
                    indicatorView.setText((position + 1) + "/" + adapter.getCount());
                }
            });
            // The first page's text is set directly instead of waiting on the callback.
            indicatorView.setText("1/" + images.size());
        }
    }

    /**
     * 点击图片关闭
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        finish();
    }
}
