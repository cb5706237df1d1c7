package com.edu.xpl.ui.activity;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetStuPeriodDataBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.base.RecordListActivity;
import app.ui.adapter.AttendanceAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import d.l.d.b_2;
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
        if (student == null) {
            finishRefresh();
            showEmpty();
            return;
        }
        List<String> param = new ArrayList<>();
        param.add(String.valueOf(student.getStuid()));    //学生ID
        d.c.a.a.a_2.b("SchNet.GetStuPeriodData", param, b_2.f(this))
                .s(new d.l.d.l.a_2<HttpData<GetStuPeriodDataBean>>(this) {
                    @Override
                    public void R(HttpData<GetStuPeriodDataBean> data) {
                        showList(data.getData() == null ? null : data.getData().getDtkaoqin());
                    }

                    @Override
                    public void r1(Call call) {
                        super.r1(call);
                        finishRefresh();
                    }
                });
    }
}
