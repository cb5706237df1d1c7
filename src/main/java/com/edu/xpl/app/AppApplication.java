/*
 * Sets app-wide defaults once per process. The static block registers the refresh header and
 * footer factories before any SmartRefreshLayout is built. onCreate initializes the utility
 * library before it installs the title bar style and the toast interceptor.
 */
package com.edu.xpl.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.hjq.bar.TitleBar;
import com.hjq.toast.Toaster;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.event.CommonRefreshStyle;
import app.event.LoadingFooterView;
import app.event.MaterialHeader;
import app.event.ToastLogInterceptor;

/**
 * 应用入口：初始化应用共用的部分
 */
public final class AppApplication extends Application {

    static {
        // 全局刷新头和加载尾
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        // Each factory call builds a new view for each layout and ignores the layout argument.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new LoadingFooterView(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 工具类、偏好存储和网络请求都依赖它
        Utils.init(this);
        TitleBar.setDefaultStyle(new CommonRefreshStyle());
        Toaster.setInterceptor(new ToastLogInterceptor());
    }
}
