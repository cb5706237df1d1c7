package com.edu.xpl.ui.activity;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetMyIntergalDataBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.base.RecordListActivity;
import app.ui.adapter.ScoreAdapter2;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import d.l.d.b_2;
import okhttp3.Call;

/**
 * 【我的积分】积分明细
 */
public final class myScrotActivity extends RecordListActivity<GetMyIntergalDataBean.DtfzchangedataDTO> {
    @Override
    public int getLayoutId() {
        return R.layout.my_scrot_activity;
    }

    @Override
    protected BaseListAdapter<GetMyIntergalDataBean.DtfzchangedataDTO> createAdapter() {
        return new ScoreAdapter2(this);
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
        d.c.a.a.a_2.b("SchNet.GetMyIntergalData", param, b_2.f(this))
                .s(new d.l.d.l.a_2<HttpData<GetMyIntergalDataBean>>(this) {
                    @Override
                    public void R(HttpData<GetMyIntergalDataBean> data) {
                        showList(data.getData() == null ? null : data.getData().getDtfzchangedata());
                    }

                    @Override
                    public void r1(Call call) {
                        super.r1(call);
                        finishRefresh();
                    }
                });
    }
}
