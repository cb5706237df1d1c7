/*
 * Lists the tasks that belong to the record id passed in as the "RZID" extra, and lets the user
 * add, edit or delete them. Pull-to-refresh and load-more both call loadJobs, which fetches the
 * whole list from JobProcess.GetOneCourseTask and replaces the adapter's rows. Adding (the title
 * bar's right view) and editing (a row's modify action) open AddJobActivity; whatever result comes
 * back, autoRefresh then fires onRefresh and so a full reload. Deleting calls
 * JobProcess.DelOneCourseTask and reloads on success. The status methods at the end pass this
 * activity to the matching StatusCallbacks helpers.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.StatusCallback;
import app.action.StatusCallbacks;
import app.base.BaseActivity;
import app.ui.adapter.JobAmountAdapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetOneCourseTaskBean;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业量管理
 */
public final class JobAmountActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener,StatusCallback {

    /**
     * Read from the "RZID" intent extra in initData; 0 means the extra was missing, and any value
     * of 0 or less stops both loading and reloading.
     */
    private int recordId;
    private SmartRefreshLayout refreshLayout; // 下拉刷新布局
    private WrapRecyclerView recyclerView; // 滚动视图控件
    private JobAmountAdapter adapter; // RecyclerView 适配器
    private TitleBar titleBar;//头部标题栏
    private StatusLayout statusLayout;//布局

    @Override
    public int getLayoutId() {
        return R.layout.job_amount_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
        refreshLayout = findViewById(R.id.rl_job_amount_refresh);


        recyclerView = findViewById(R.id.rv_job_amount_list);

        titleBar=findViewById(R.id.title_bar);

        adapter = new JobAmountAdapter(this);
        adapter.setOnItemClickListener(this);
        // Row actions arrive through these adapter listeners, each with the row's task data.
        adapter.setModifyListener(new JobAmountAdapter.OnModifyListener() {
            @Override
            public void onModify(GetOneCourseTaskBean.ZyDTO dto) {
                openEditJob(dto);
            }
        });
        adapter.setDeleteListener(new JobAmountAdapter.OnDeleteListener() {
            @Override
            public void onDelete(GetOneCourseTaskBean.ZyDTO dto) {
                deleteItem(dto);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The new task form gets the same record id; the callback reloads the list whatever the
        // result code is, so a cancelled form also triggers a reload.
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(JobAmountActivity.this,AddJobActivity.class);
                intent.putExtra("RZID",recordId);
               startActivityForResult(intent, new com.hjq.base.BaseActivity.OnActivityCallback() {
                   @Override
                   public void onActivityResult(int resultCode, @Nullable Intent data) {
                      refreshLayout.autoRefresh();
                   }
               });
            }
        });
        // The empty state stays visible until the first successful answer brings rows.
        showEmpty();
    }

    @Override
    public void initData() {

        // Must run before reloadJobs, which checks this id and shows "参数错误" when it is 0 or less.
        recordId =getInt("RZID",0);
        reloadJobs();
    }



    /**
     * Loads the list again: each answer holds the whole list, not a next page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadJobs(false);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadJobs(true);
    }

    /**
     * isReload only picks which indicator to finish, finishRefresh for a pull-down and
     * finishLoadMore for a load-more; the request is the same for both.
     */
    private void loadJobs(boolean isReload) {


        // Without a valid record id no request is sent.
        if (recordId <= 0) {
            return;
        }

        ArrayList<String> params = new ArrayList<>();
        // The record id goes out as its decimal string, so 42 becomes "42".
        params.add(String.valueOf(recordId));

        EasyHttp.get(this)
                .api(new LoginApi()
                .setParams("JobProcess.GetOneCourseTask", params))
                .request(new HttpCallback<HttpData<GetOneCourseTaskBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetOneCourseTaskBean> data) {
                        // A response not marked successful, or one without a body, changes
                        // nothing but finishing the refresh or load-more.
                        if (!data.isSuccess() || data.getData() == null) {
                            if (isReload) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                            return;
                        }
                        GetOneCourseTaskBean bean = data.getData();
                        List<GetOneCourseTaskBean.ZyDTO> items = bean.getDtzy();
                        // A missing list is handled like an empty one, so the code below always
                        // has a list.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // The answer is the whole list, so it replaces the old rows on a reload
                        // and on a load-more alike.
                        adapter.clearData();

                        if (items.isEmpty()) {
                            // An empty answer turns off further load-more; any rows turn it back
                            // on.
                            refreshLayout.setNoMoreData(true);
                        } else {
                            adapter.addData(items);
                            refreshLayout.setNoMoreData(false);
                        }

                        // Empty or content is decided by the total held in the adapter, so an
                        // empty answer shows the empty state.
                        if (adapter.getCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                        if (isReload) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Used only for the first load; it warns when the id is missing instead of returning quietly
     * like loadJobs.
     */
    private void reloadJobs() {
        if (recordId <= 0) {
            toast("参数错误");
            return;
        }
        loadJobs(true);
    }

    private void deleteItem(GetOneCourseTaskBean.ZyDTO dto) {
        deleteJob(dto.getZyid());
    }

    /**
     * A successful delete shows "删除成功" and reloads the whole list; an answer not marked successful
     * changes nothing and shows no message.
     */
    private void deleteJob(int jobId) {
        // Ids of 0 or less are refused with "参数错误" before any request.
        if (jobId <= 0) {
            toast("参数错误");
            return;
        }
        ArrayList<String> params = new ArrayList<>();
        params.add(String.valueOf(jobId));
        EasyHttp.get(this)
                .api(new LoginApi()
                .setParams("JobProcess.DelOneCourseTask", params))
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.isSuccess()) {
                            toast("删除成功");
                            loadJobs(true);
                        }
                    }
                });
    }

    /**
     * Passes every editable field of the row so the form can be prefilled, along with the record
     * id.
     */
    private void openEditJob(GetOneCourseTaskBean.ZyDTO dto) {
        Intent intent = new Intent(this, AddJobActivity.class);
        intent.putExtra("RZID", recordId);
        // The same dto.getZyid() value serves as the job id here and in deleteItem.
        intent.putExtra("ZYID", dto.getZyid());
        intent.putExtra("JOB_TYPE_ID", dto.getZytypeid());
        intent.putExtra("JOB_TYPE", dto.getZytype());
        intent.putExtra("CLOCK_COUNT", dto.getClockcount());
        intent.putExtra("SUBMIT_TIME", dto.getSubmittime());
        intent.putExtra("JOB_DESCRIPTION", dto.getZycontent());
        // The boolean is sent as an int extra: true becomes 1 and false becomes 0.
        intent.putExtra("IS_PROVIDE_CLOCK_COUNT", dto.getIsprovideclockcount() ? 1 : 0);
       // As with adding, any returned result triggers autoRefresh and a reload.
       startActivityForResult(intent, new com.hjq.base.BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * A tap on a row does nothing; editing and deleting go through the adapter's own listeners.
     */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {

    }



    /**
     * These status methods do no work of their own; each one forwards this activity and its
     * arguments to the StatusCallbacks helper of the same name.
     */
    @Override
    public void showProgress(int layoutId) {
        StatusCallbacks.showProgress(this,layoutId);

    }

    @Override
    public void showProgress(int imgResId, int resId) {
        StatusCallbacks.showProgress(this,imgResId, resId);
    }

    /**
     * Returns the layout found by id in initView, so it is null until initView has run.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showEmpty() {
        StatusCallbacks.showEmpty(this);
    }

    @Override
    public void showEmpty(Drawable icon, CharSequence hint, StatusLayout.StatusListener listener) {
        StatusCallbacks.showEmpty(this,icon, hint,listener);
    }

    @Override
    public void showContent() {
        StatusCallbacks.showContent(this);
    }

    @Override
    public void showLoading() {
        StatusCallbacks.showLoading(this);
    }

    @Override
    public void showError(String message) {
        StatusCallbacks.showError(this,message);
    }

    @Override
    public void showError(StatusLayout.StatusListener listener) {
        StatusCallbacks.showError(this, listener);
    }

    @Override
    public void showLayout(int layoutId) {
        StatusCallbacks.showLayout(this,layoutId);
    }

    @Override
    public void showError(int icon, int hint, StatusLayout.StatusListener listener) {
        StatusCallbacks.showError(this, icon,hint, listener);
    }
}
