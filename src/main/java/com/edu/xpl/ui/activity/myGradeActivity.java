package com.edu.xpl.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetMyFinExamScoreBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.adapter.GradeAudioAdapter;
import d.e.a.d.b1;
import d.e.a.d.f0;
import d.l.d.b_2;
import okhttp3.Call;

/**
 * 【我的成绩】期末测评成绩与老师点评
 */
public final class myGradeActivity extends BaseActivity implements StatusCallback {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private GradeAudioAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.my_grade_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv_status_list);
        adapter = new GradeAudioAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadGrades());
    }

    @Override
    public void initData() {
        loadGrades();
    }

    private void loadGrades() {
        adapter.stop();
        LoginBean.DtstuDTO student = f0.h(b1.z("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            refreshLayout.finishRefresh();
            showEmpty();
            return;
        }
        List<String> param = new ArrayList<>();
        param.add(String.valueOf(student.getStuid()));    //学生ID
        d.c.a.a.a_2.b("SchNet.GetMyFinExamScore", param, b_2.f(this))
                .s(new d.l.d.l.a_2<HttpData<GetMyFinExamScoreBean>>(this) {
                    @Override
                    public void R(HttpData<GetMyFinExamScoreBean> data) {
                        adapter.setData(data.getData() == null ? null : data.getData().getDtscore());
                        if (adapter.getCount() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void r1(Call call) {
                        super.r1(call);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The audio of a playing comment stops with the screen.
        adapter.stop();
        super.onDestroy();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
