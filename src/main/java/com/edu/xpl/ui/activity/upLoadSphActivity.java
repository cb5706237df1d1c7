/*
 * Lets the user fill four video-ID slots from the clipboard and send them back to the calling
 * screen. Slots can be prefilled from an "edata" JSON array. Each slot has a paste button that
 * copies non-empty clipboard text into it and a clear button that blanks it. Confirm packs all
 * four slots into a JSON array and returns it with result code 666. One onClick handles every
 * button by comparing the clicked view with the stored fields.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.edu.xpl.R;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import base.action.ClickHelper;

import java.util.ArrayList;
import java.util.List;

public final class upLoadSphActivity extends BaseActivity {

    private TitleBar titleBar;

    private ShapeTextView okUploadView, paste1View, clean1View, paste2View, clean2View, paste3View, clean3View,
            paste4View, clean4View;

    private ShapeTextView spNum1View, spNum2View, spNum3View, spNum4View;

    /**
     * Rebuilt from scratch on every confirm, so earlier presses leave nothing behind.
     */
    private List<String> videoIds;

    @Override
    public int getLayoutId() {
        return R.layout.upload_sph_activity;
    }

    @Override
    public void initData() {
        // The array must hold at least four entries, or list.get throws IndexOutOfBoundsException.
        // The slot views come from initView, so that has to run first.
        if (getString("edata") != null){
            List<String> list = GsonUtils.fromJson(getString("edata"), List.class);
            spNum1View.setText(list.get(0));
            spNum2View.setText(list.get(1));
            spNum3View.setText(list.get(2));
            spNum4View.setText(list.get(3));
        }
    }

    @Override
    public void initView() {

        okUploadView = findViewById(R.id.tv_ok_upload);
        paste1View = findViewById(R.id.tv_paste1);
        clean1View = findViewById(R.id.tv_clean1);

        paste2View = findViewById(R.id.tv_paste2);
        clean2View = findViewById(R.id.tv_clean2);

        paste3View = findViewById(R.id.tv_paste3);
        clean3View = findViewById(R.id.tv_clean3);

        paste4View = findViewById(R.id.tv_paste4);
        clean4View = findViewById(R.id.tv_clean4);
        titleBar = findViewById(R.id.title_bar);

        spNum1View = findViewById(R.id.tv_sp_num1);
        spNum2View = findViewById(R.id.tv_sp_num2);
        spNum3View = findViewById(R.id.tv_sp_num3);
        spNum4View = findViewById(R.id.tv_sp_num4);

        videoIds = new ArrayList<>();

        // One listener covers all nine buttons, and onClick tells them apart by view identity.
        setOnClickListener(R.id.tv_ok_upload, R.id.tv_paste1, R.id.tv_clean1, R.id.tv_paste2, R.id.tv_clean2,
                R.id.tv_paste3, R.id.tv_clean3, R.id.tv_paste4, R.id.tv_clean4);
    }

    @Override
    public void onClick(View view) {
        ClickHelper.handleClick(this, view);
        // The list always gets four entries in slot order, with blank slots as empty strings.
        if (view == okUploadView) {
            videoIds.clear();
            videoIds.add(spNum1View.getText().toString());
            videoIds.add(spNum2View.getText().toString());
            videoIds.add(spNum3View.getText().toString());
            videoIds.add(spNum4View.getText().toString());

            if (videoIds.size() == 0) {
                toast("请添加视频号");
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("data", GsonUtils.toJson(videoIds));
            // The caller receives the slots under "data", e.g. ["a","","b",""], and recognises
            // this result by the code 666.
            setResult(666, intent);
            finish();
        }

        if (view == paste1View) {

            // A paste with an empty clipboard is refused, so the slot keeps its current text
            // instead of being blanked.
            if (TextUtils.isEmpty(ClipboardUtils.getText())) {
                toast("请复制视频ID到剪切板");
                return;
            }
            spNum1View.setText(ClipboardUtils.getText());
        }

        // Clearing only blanks the slot on screen; the list is built again when confirm is
        // pressed.
        if (view == clean1View) {
            toast("清除成功");
            spNum1View.setText("");
        }

        if (view == paste2View) {

            if (TextUtils.isEmpty(ClipboardUtils.getText())) {
                toast("请复制视频ID到剪切板");
                return;
            }
            spNum2View.setText(ClipboardUtils.getText());
        }

        if (view == clean2View) {
            toast("清除成功");
            spNum2View.setText("");
        }

        if (view == paste3View) {

            if (TextUtils.isEmpty(ClipboardUtils.getText())) {
                toast("请复制视频ID到剪切板");
                return;
            }
            spNum3View.setText(ClipboardUtils.getText());
        }

        if (view == clean3View) {
            toast("清除成功");
            spNum3View.setText("");
        }

        if (view == paste4View) {

            if (TextUtils.isEmpty(ClipboardUtils.getText())) {
                toast("请复制视频ID到剪切板");
                return;
            }
            spNum4View.setText(ClipboardUtils.getText());
        }

        if (view == clean4View) {
            toast("清除成功");
            spNum4View.setText("");
        }
    }
}
