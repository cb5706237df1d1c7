/*
 * Shows the logged-in student's final exam scores as a refreshable list. loadList reads the
 * student saved as JSON under LOCAL_STUDENT_DATA, sends its id to SchNet.GetMyFinExamScore and
 * hands the returned score rows to the inherited showList. loadList and onDestroy both use the
 * adapter field, so createAdapter must have run before either is called. Each reload and the end
 * of the screen stop any comment audio the adapter is playing.
 */
package com.edu.xpl.ui.activity;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetMyFinExamScoreBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.base.RecordListActivity;
import app.ui.adapter.GradeAudioAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import okhttp3.Call;

/**
 * 【我的成绩】期末测评成绩与老师点评
 */
public final class myGradeActivity extends RecordListActivity<GetMyFinExamScoreBean.DtscoreDTO> {
    private GradeAudioAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.my_grade_activity;
    }

    @Override
    protected BaseListAdapter<GetMyFinExamScoreBean.DtscoreDTO> createAdapter() {
        // Kept in a field as well as returned, so loadList and onDestroy can stop its playback.
        adapter = new GradeAudioAdapter(this);
        return adapter;
    }

    @Override
    protected void loadList() {
        // Stops playback before the rows are replaced, so audio does not outlive the row it
        // belongs to.
        adapter.stop();
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        // With no stored student, or JSON that parses to null, there is no id to send, so the
        // refresh is closed and the empty state shown without a request.
        if (student == null) {
            finishRefresh();
            showEmpty();
            return;
        }
        List<String> param = new ArrayList<>();
        param.add(String.valueOf(student.getStuid()));    //学生ID
        AppUtils.applyApi("SchNet.GetMyFinExamScore", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<GetMyFinExamScoreBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetMyFinExamScoreBean> data) {
                        // A response without a data body passes null on instead of throwing.
                        showList(data.getData() == null ? null : data.getData().getDtscore());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd runs after success and failure alike, so the refresh indicator is
                        // closed whatever the outcome.
                        super.onEnd(call);
                        finishRefresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The audio of a playing comment stops with the screen.
        adapter.stop();
        super.onDestroy();
    }
}
