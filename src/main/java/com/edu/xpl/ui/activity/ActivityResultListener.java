/*
 * Handles the result of the screen opened by the img_sph click. Only result code 666 is acted on.
 * Its "data" extra, a JSON list, replaces the activity's imagePaths and sets the count badge.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.BaseActivity;

import java.util.List;
import java.util.stream.Collectors;

// 实现回调接口
public class ActivityResultListener implements BaseActivity.OnActivityCallback {

    // 通过这个构造方法传递 Activity 的引用
    public final finshRetellJobDetailActivity activity;
    public ActivityResultListener(finshRetellJobDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int resultCode, @Nullable Intent data) {
        if (resultCode == 666) {
            finshRetellJobDetailActivity.setImagePaths(activity,  GsonUtils.fromJson(data.getExtras().getString("data"), List.class));
            // An empty list hides the badge. Otherwise the badge counts only non-blank entries, so
            // ["a", " ", "b"] shows 2 and ["  "] shows 0.
            if(finshRetellJobDetailActivity.getImagePaths(activity).size()==0) {
                finshRetellJobDetailActivity.getSphRedNumText(activity).setVisibility(View.GONE);
            }else{
                List<String>  nonBlankPaths= finshRetellJobDetailActivity.getImagePaths(activity).stream()
                        .filter(s -> !s.trim().isEmpty())
                        .collect(Collectors.toList());
                finshRetellJobDetailActivity.getSphRedNumText(activity).setVisibility(View.VISIBLE);
                finshRetellJobDetailActivity.getSphRedNumText(activity).setText(nonBlankPaths.size()+"");
            }
        }

    }
}
