package com.edu.xpl.app;

import android.app.Application;

/**
 * 应用入口：初始化应用共用的部分
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
