/*
 * Connects the single-choice date picker to one of two detail screens. Each constructor sets
 * exactly one target field and leaves the other null, and onSelected uses that null check to
 * decide which static reloadJobDetail to call.
 */
package com.edu.xpl.ui.activity;

import app.ui.dialog.ItemPickerDialog;
import com.hjq.base.BaseDialog;

import java.util.HashMap;

/**
 * Reloads the job detail of finshRetellJobDetailActivity or recordedJobDetailActivity for the
 * date chosen in the ItemPickerDialog.
 */
public class TimeSelectListener implements ItemPickerDialog.OnPickListener<String> {
    public final finshRetellJobDetailActivity activity;
    private final recordedJobDetailActivity recordedActivity;

    public TimeSelectListener(finshRetellJobDetailActivity activity) {
        this.activity = activity;
        this.recordedActivity = null;
    }

    public TimeSelectListener(recordedJobDetailActivity activity) {
        this.activity = null;
        this.recordedActivity = activity;
    }

    /**
     * Cancelling keeps the current date and data unchanged.
     */
    @Override
    public void onCancel(BaseDialog dialog) {

    }

    @Override
    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
        // 选中的日期取自 "{key=value}" 形式中 "=" 之后、末尾 "}" 之前的部分，例如 "{2=abc}" 得 "abc"
        int equalsIndex = data.toString().indexOf("=");
        String date = data.toString().substring(equalsIndex + 1, data.toString().length() - 1);
        // A non-null activity means the finshRetellJobDetailActivity constructor was used;
        // otherwise recordedActivity is the target.
        if (activity != null) {
            finshRetellJobDetailActivity.reloadJobDetail(activity, date);
        } else {
            recordedJobDetailActivity.reloadJobDetail(recordedActivity, date);
        }
    }
}
