/*
 * Lists the logged-in student's attendance records inside RecordListActivity's refreshable list.
 * loadList takes the student saved under LOCAL_STUDENT_DATA, posts its id to
 * SchNet.GetStuPeriodData and passes the dtkaoqin list to showList, with AttendanceAdapter drawing
 * the rows.
 */
package com.edu.xpl.ui.activity;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetStuPeriodDataBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.base.RecordListActivity;
import app.ui.adapter.AttendanceAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import okhttp3.Call;

/**
 * 【我的课时】上课出勤记录
 */
public final class myClassTimeActivity extends RecordListActivity<GetStuPeriodDataBean.DtkaoqinDTO> {
    @Override
    public int getLayoutId() {
        return R.layout.my_class_time_activity;
    }

    @Override
    protected BaseListAdapter<GetStuPeriodDataBean.DtkaoqinDTO> createAdapter() {
        return new AttendanceAdapter(this);
    }

    @Override
    protected void loadList() {
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        // No saved student means there is no id to query, so the refresh is ended and the empty
        // state shown without a request.
        if (student == null) {
            finishRefresh();
            showEmpty();
            return;
        }
        List<String> param = new ArrayList<>();
        param.add(String.valueOf(student.getStuid()));    //学生ID
        AppUtils.applyApi("SchNet.GetStuPeriodData", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<GetStuPeriodDataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetStuPeriodDataBean> data) {
                        // A reply without data passes null, leaving showList to handle the
                        // no-records case.
                        showList(data.getData() == null ? null : data.getData().getDtkaoqin());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd runs after success and failure alike, so the refresh stops either
                        // way.
                        super.onEnd(call);
                        finishRefresh();
                    }
                });
    }
}
