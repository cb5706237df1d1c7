/*
 * Shows one course task's detail: the type and description come from the task passed as the
 * "JOB_DATA" extra, and the three counts and student name come from a request keyed by task id,
 * detail id, student id and a date key. initData loads with an empty key, and reloadJobDetail lets
 * code holding the activity reload with a picked date. When the response carries more than one
 * date they are kept in dateList and the date label is shown; tapping it opens a single-select
 * picker built from those dates.
 */
package com.edu.xpl.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.finshRetellJobDetailBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.ui.dialog.ItemPickerDialog;
import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public final class recordedJobDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView contentTypeView;
    private TextView contentDescView;
    private TextView unsubmittedView;
    private TextView submittedView;
    private TextView notSubmittedView;
    private TextView studentNameView;
    private TextView selectTimeView;
    private List<finshRetellJobDetailBean.DtotherdateDTO> dateList;

    @Override
    public int getLayoutId() {
        return R.layout.recordedjobdetail_activity;
    }



    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_home_tab);
        contentTypeView = findViewById(R.id.contnt_type);
        contentDescView = findViewById(R.id.contnt_desc);
        unsubmittedView = findViewById(R.id.tv_yck);
        submittedView = findViewById(R.id.tv_ytj);
        notSubmittedView = findViewById(R.id.tv_wtj);
        studentNameView = findViewById(R.id.tv_name_stu);
        selectTimeView = findViewById(R.id.tv_select_time);
        // Both views route to onClick, which acts only on the date label.
        setOnClickListener(R.id.bt_dk_ly,R.id.tv_select_time);
    }

    @Override
    public void initData() {
        loadJobDetail("");
    }

    /**
     * 供日期选择回调重新加载作业详情
     */
    public static void reloadJobDetail(recordedJobDetailActivity activity, String currentKey){
        // Static so that a listener holding the activity can reach the private loader.
        activity.loadJobDetail(currentKey);
    }

    /**
     * 加载作业详情
     */
    private void loadJobDetail(String currentKey){
        // The task is re-parsed from the extra on each load; a missing or unparseable extra, or a
        // null student record, returns before any request.
        final getStuMainPageDataBean.DttaskDTO task = GsonUtils.fromJson(getStringExtra("JOB_DATA"), getStuMainPageDataBean.DttaskDTO.class);
        if(task==null){
            return;
        }
        LoginBean.DtstuDTO studentData    = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if(studentData==null){
            return;
        }
        ArrayList params = AppUtils.newArrayList();
        params.add(String.valueOf(task.getTaskId()));
        params.add(String.valueOf(task.getDetailId()));
        params.add(String.valueOf(studentData.getStudentId()));
        // The date key is sent last: empty on the first load, the picked date on a reload.
        params.add(currentKey);
        GetRequest httpService = (GetRequest) AppUtils.buildRequest("SchNet.GetCourseTaskDetail",params,EasyHttp.get(this));
        httpService.request(new HttpCallback<HttpData<finshRetellJobDetailBean>>(this) {
            @Override
            public void onSucceed(HttpData<finshRetellJobDetailBean> data) {
                contentTypeView.setText(task.getTypeName());
                contentDescView.setText(task.getDesc());
                unsubmittedView.setText(data.getData().getUnsubmitted());
                notSubmittedView.setText(data.getData().getNotSubmitted());
                submittedView.setText(data.getData().getSubmitted());
                studentNameView.setText(data.getData().getStudentName());
                // With one date or none the selector is hidden and dateList is not assigned, so it
                // keeps whatever an earlier load set.
                if(data.getData().getOtherDates().size()<=1){
                    //只有一个日期时不显示日期选择
                    selectTimeView.setVisibility(View.GONE);
                }else{
                    // For example, with three dates and an empty key all three are stored and the
                    // label shows the first; a reload with the second date shows that date
                    // instead.
                    dateList = data.getData().getOtherDates();
                    selectTimeView.setVisibility(View.VISIBLE);
                    // a date picked for the reload stays in the label
                    selectTimeView.setText(currentKey.isEmpty() ? dateList.get(0).getDate() : currentKey);
                }
            }
        });
    }

    private List<String> getDateOptions(){
        List<String> dates = AppUtils.newArrayList();
        // dateList is only assigned after a load returning two or more dates, and its order is
        // kept, so picker entry i is dateList entry i.
        for (int i = 0; i < dateList.size(); i++) {
            dates.add(dateList.get(i).getDate());
        }
        return dates;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_select_time){
            //显示时间选择
            new ItemPickerDialog.Builder(this)
                    .setList(getDateOptions())
                    .setSingleSelect()
                    .setListener(new TimeSelectListener(this))
                    .show();
        }
    }

}
