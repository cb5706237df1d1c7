/*
 * Loads an announcement's HTML by the "ggid" intent extra and renders it in a browser view with a
 * transparent background. initData starts the single request, and its callback rewrites backquotes
 * before handing the text to the view.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Color;

import com.edu.xpl.R;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.BrowserView;

import app.base.BaseActivity;
import common.util.AppUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;

/**
 * 公告详情
 */
public final class richTextActivity extends BaseActivity  {

    private BrowserView browserView;

    @Override
    public int getLayoutId() {
        return R.layout.rich_text_activity;
    }

    @Override
    public void initView() {
        this.browserView = findViewById(R.id.wv_browser_view);
        // A transparent background lets the web view show what lies behind it.
        this.browserView.setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public void initData() {
        //加载公告详情
        loadContent();
    }

    /**
     * Static accessor through which the request callback reaches the view.
     */
    public static BrowserView getBrowserView(richTextActivity activity){
        return activity.browserView;
    }

    /**
     * 加载公告详情
     */
    private void loadContent(){
        ArrayList params = AppUtils.newArrayList();
        // The "ggid" extra is the only request value.
        params.add(getStringExtra("ggid"));
        GetRequest httpService = (GetRequest) AppUtils.buildRequest("SchNet.GetGGDetail",params,EasyHttp.get(this));
        httpService.request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // Order matters: "``" becomes a single quote first, then each remaining "`"
                // becomes a double quote, so "a``b`c" turns into a'b"c; the reverse order would
                // turn "``" into two double quotes.
                String html = data.getData().replace("``", "'").replace("`","\"");
                // The text is loaded as UTF-8 HTML with null base and history URLs.
                getBrowserView(richTextActivity.this).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });
    }


}
