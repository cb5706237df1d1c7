package com.edu.xpl.ui.activity;

import app.ui.dialog.TimeSelectCallbacks;
import app.ui.dialog.TimeSelectDialogs;
import d.l.b.f_2;

import java.util.HashMap;

public class TimeSelectListener implements TimeSelectDialogs.TimeSelectCallback {
    public final finshRetellJobDetailActivity activity;

    public TimeSelectListener(finshRetellJobDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(f_2 dialog) {
        TimeSelectCallbacks.onCancel(this, dialog);
    }
    @Override
    public void onSelected(f_2 dialog, HashMap data) {
        // 选中的日期取自 "{key=value}" 形式中 "=" 之后、末尾 "}" 之前的部分
        int equalsIndex = data.toString().indexOf("=");
        finshRetellJobDetailActivity.reloadJobDetail(activity,
                data.toString().substring(equalsIndex + 1, data.toString().length() - 1));
    }
}
