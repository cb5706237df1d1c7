package com.edu.xpl.ui.activity;

import app.ui.dialog.ItemPickerDialog;
import d.l.b.f_2;

import java.util.HashMap;

public class TimeSelectListener implements ItemPickerDialog.OnPickListener<String> {

    private final recordedJobDetailActivity activity;
    public TimeSelectListener(recordedJobDetailActivity activity){
        this.activity = activity;
    }



    @Override
    public void onSelected(f_2 dialog, HashMap<Integer, String> data) {
        // Takes the text between the first "=" and the closing brace of the map's string form, so
        // "{2=abc}" gives "abc".
        int index = data.toString().indexOf("=");
        recordedJobDetailActivity.reloadJobDetail(activity ,data.toString().substring(index + 1, data.toString().length() - 1));
    }

    @Override
    public void onCancel(f_2 dialog) {

    }
}
