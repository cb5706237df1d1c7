/*
 * Shows the logged-in student's points change history as a refreshable list drawn by
 * ScoreAdapter2. The student saved under LOCAL_STUDENT_DATA supplies the id for
 * SchNet.GetMyIntergalData, and the returned change rows go to the inherited showList.
 */
package com.edu.xpl.ui.activity;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetMyIntergalDataBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.base.RecordListActivity;
import app.ui.adapter.ScoreAdapter2;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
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
        // No stored student means no id to send: the refresh is ended and the empty state shown at
        // once, with no request made.
        if (student == null) {
            finishRefresh();
            showEmpty();
            return;
        }
        List<String> param = new ArrayList<>();
        param.add(String.valueOf(student.getStuid()));    //学生ID
        AppUtils.applyApi("SchNet.GetMyIntergalData", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<GetMyIntergalDataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetMyIntergalDataBean> data) {
                        // A missing data body becomes null rather than a NullPointerException.
                        showList(data.getData() == null ? null : data.getData().getDtfzchangedata());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after success or failure, so the pull-to-refresh spinner always
                        // stops.
                        super.onEnd(call);
                        finishRefresh();
                    }
                });
    }
}
