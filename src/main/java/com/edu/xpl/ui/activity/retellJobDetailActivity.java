/*
 * Screen that only inflates retelljobdetail_activity; its view and data setup do nothing.
 */
package com.edu.xpl.ui.activity;

import com.edu.xpl.R;

import app.base.BaseActivity;

public final class retellJobDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.retelljobdetail_activity;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }




}
