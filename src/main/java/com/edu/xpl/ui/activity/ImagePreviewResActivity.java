/*
 * Shows one drawable resource, passed in as an int extra, in a zoomable PhotoView and closes on a
 * tap.
 */
package com.edu.xpl.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;

import com.github.chrisbanes.photoview.PhotoView;

import app.base.BaseActivity;

import com.edu.xpl.R;

/**
 *  查看本地图片资源
 */
public final class ImagePreviewResActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_IMAGE_RES = "imageRes";

    public static void start(Context context, @DrawableRes int resId) {
        Intent intent = new Intent(context, ImagePreviewResActivity.class);
        intent.putExtra(INTENT_KEY_IN_IMAGE_RES, resId);
        // A context that is not an activity needs the new-task flag before startActivity can be
        // called from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_res_activity;
    }

    @Override
    public void initView() {
        PhotoView photoView = findViewById(R.id.iv_image_preview_res);
        photoView.setImageResource(getInt(INTENT_KEY_IN_IMAGE_RES));
        photoView.setOnClickListener(v -> finish());
    }
}
