/*
 * Shows the installed version, asks the server on start whether a newer package exists, and routes
 * taps on five rows to the system browser, in-app web pages, an update dialog or another activity.
 * The field downloadUrl links the two halves: the version-check callback fills it, and the update
 * row's click handler reads it to choose between a toast and the update dialog.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetAppVersionBean;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.model.HttpData;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.event.BuildInfo;
import app.ui.dialog.UpdateDialogs;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;

public final class AboutActivity extends BaseActivity{

    private TextView versionText;
    private TextView beianView;
    private TextView studentUpdateView;
    private TextView skinView;
    private TextView modifyView;
    private TextView aboutView;

    /**
     * Package URL from the version check. It stays null until the request succeeds and is set to
     * "" when the server gives none; onClick treats both the same way through TextUtils.isEmpty.
     */
    private String downloadUrl;

    @Override
    public int getLayoutId(){
        return R.layout.about_activity;
    }

    @Override
    public void initView(){
        versionText = findViewById(R.id.tv_code);
        beianView = findViewById(R.id.to_ba);
        studentUpdateView = findViewById(R.id.updata_studs);
        skinView = findViewById(R.id.tv_skin);
        modifyView = findViewById(R.id.tv_xiugai);
        aboutView = findViewById(R.id.tv_about);

        // Underlines the beianView text so that row reads as a link.
        beianView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Prefixes the version name, so a version name of 1.2.0 shows as "V1.2.0".
        versionText.setText("V" + BuildInfo.getVersionName());

        setOnClickListener(R.id.to_ba, R.id.updata_studs, R.id.tv_skin, R.id.tv_xiugai, R.id.tv_about);
    }

    @Override
    public void initData(){
        loadVersion();
    }

    private void loadVersion(){
        // The installed version code is the only parameter of SchNet.GetAppVersion. The reply's
        // package URL is empty when there is nothing to update to.
        ArrayList<String> params = new ArrayList<>();
        params.add(String.valueOf(AppUtils.getAppVersionCode()));
        ((GetRequest) EasyHttp.get(this).api(new LoginApi().create("SchNet.GetAppVersion", params)))
                .request(new HttpCallback<HttpData<GetAppVersionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetAppVersionBean> result) {
                        // An empty URL clears downloadUrl and resets the label to the plain text,
                        // so the update row then only shows the up-to-date toast.
                        if (TextUtils.isEmpty(result.getData().getApppackageurl())) {
                            downloadUrl = "";
                            modifyView.setText("版本更新");
                        } else {
                            downloadUrl = result.getData().getApppackageurl();
                            modifyView.setText("版本更新(有新版本，点击更新)");
                        }
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(final View v) {
        Bundle bundle = new Bundle();
        String url = null;
        // Cases that open something themselves return at once. Only the two web-page cases break
        // out, so the shared BrowserActivity.start call after the switch runs with the url they
        // set.
        switch (v.getId()) {
            case R.id.to_ba:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                ActivityUtils.startActivity(intent);
                return;
            case R.id.updata_studs:
                url = "https://app.example/mobile/#/user";
                break;
            case R.id.tv_skin:
                url = "https://app.example/mobile/#/private";
                break;
            case R.id.tv_xiugai:
                // downloadUrl is still null if the version check has not answered yet, so a tap
                // before the response also shows the up-to-date toast.
                if (TextUtils.isEmpty(downloadUrl)) {
                    toast("已经是最新版本");
                } else {
                    // Shows a non-forced update dialog with the current version name, a fixed log
                    // text and the URL from the server.
                    new UpdateDialogs.Builder(this).setVersionName(AppUtils.getAppVersionName()).setForceUpdate(false).setUpdateLog("修复Bug\n优化用户体验").setDownloadUrl(downloadUrl).show();
                }
                return;
            case R.id.tv_about:
                startActivity(signOUTActivity.class);
                return;
            default:
                return;
        }
        BrowserActivity.start(this, url);
    }
}
