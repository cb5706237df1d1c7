/*
 * Shows a student's course logs in a list that grows ten items at a time through pull-to-refresh
 * and load-more. The student record is parsed from the JSON saved under "LOCAL_STUDENT_DATA".
 * loadLogList uses it to label the header and to build the SchNet.GetDiaryListNew request. That
 * request's second argument lists the kcid of every item already shown, so later loads continue
 * after them. onRefresh empties dataList and resets pageIndex before loading, and onLoadMore
 * raises pageIndex; tapping an item opens courseLogActivity, and scrolling switches the title bar
 * between transparent and white.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.courseLogListBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import app.base.BaseActivity;
import app.ui.adapter.CourseLogAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.blankj.utilcode.util.ActivityUtils;
import common.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 【课程日志列表】
 */
public final class courseLogListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {
    private WrapRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CourseLogAdapter adapter;
    /**
     * Every item loaded since the last refresh, in arrival order; it is handed to the adapter
     * after each load, and its kcids form the paging cursor of the next request.
     */
    private List<courseLogListBean.DtkcDTO> dataList;
    private ShapeTextView headerView;
    /**
     * It is 1 for the first load after start or refresh and grows by one per load-more; it is
     * never sent in the request and only chooses between finishRefresh and finishLoadMore.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.course_log_list_activity;
    }

    @Override
    public void initView() {
        dataList = new ArrayList<>();
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        adapter = new CourseLogAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(dataList);
        // The header is a ShapeTextView that gets the student's class and name once loadLogList
        // has parsed the student.
        headerView = (ShapeTextView) recyclerView.addHeaderView(R.layout.head_item_course_log_list);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the estimated scroll is 200 px or less the title bar stays transparent
                // over the list; past that it turns white.
                getTitleBar().setBackgroundColor(computeScrollOffset() <= 200 ? Color.TRANSPARENT : Color.WHITE);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        loadLogList();
    }

    private void loadLogList() {
        // When the saved JSON yields no student object, the method returns before labelling the
        // header or sending any request.
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }
        // Pieces are joined without spaces, e.g. bm "X", bj "2" and stuname "Y" give "X2班-Y".
        headerView.setText(student.getBm() + student.getBj() + "班-" + student.getStuname());

        ArrayList<String> param = new ArrayList<>();
        param.clear();
        // Arguments in order are class id, the comma-joined kcids already loaded (empty on the
        // first load), page size "10" and student id; after two full loads the second argument
        // holds 20 kcids.
        param.add(String.valueOf(student.getBjid()));
        param.add(dataList.size() == 0 ? "" : buildCourseIds());
        param.add("10");
        param.add(String.valueOf(student.getStuid()));
        ((GetRequest) AppUtils.applyApi("SchNet.GetDiaryListNew", param, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<courseLogListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<courseLogListBean> data) {
                        List<courseLogListBean.DtkcDTO> list = data.getData().getDtkc();
                        // An empty result leaves dataList and the adapter unchanged and only shows
                        // the no-more-data toast.
                        if (list.size() > 0) {
                            dataList.addAll(list);
                            adapter.setData(dataList);
                        } else {
                            ToastUtils.showShort("没有更多数据了");
                        }
                        // The first page is finished with finishRefresh. Pages loaded through x0
                        // are finished with finishLoadMore.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    /**
     * Joins the kcid of every loaded item with commas, e.g. kcids 5, 8, 13 give "5,8,13".
     */
    private String buildCourseIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < this.dataList.size(); i++) {
            ids.add(String.valueOf(this.dataList.get(i).getKcid()));
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(ids.get(i));
        }
        return builder.toString();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        pageIndex += 1;
        loadLogList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Clearing first makes buildCourseIds unused, so the request carries an empty id list just
        // as on the first load.
        dataList.clear();
        adapter.clearData();
        pageIndex = 1;
        loadLogList();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the course log screen with a DttaskDTO that carries the tapped item's kcid, also as
        // the taskId that courseLogActivity reads, passed through GsonUtils.toJson under "JOB_DATA".
        courseLogListBean.DtkcDTO courseItem = adapter.getData().get(position);
        getStuMainPageDataBean.DttaskDTO task = new getStuMainPageDataBean.DttaskDTO();
        task.setKcid(String.valueOf(courseItem.getKcid()));
        task.setTaskId(String.valueOf(courseItem.getKcid()));
        Bundle bundle = new Bundle();
        bundle.putString("JOB_DATA", GsonUtils.toJson(task));
        ActivityUtils.startActivity(bundle, courseLogActivity.class);
    }

    /**
     * Estimates the pixels scrolled as the first visible position times that child's height minus
     * its top, which matches only when the rows above share its height. E.g. position 2, height
     * 150 and top -40 give 300 + 40 = 340, past the 200 threshold. It returns 0 when there is no
     * layout manager or no view for that position.
     */
    private int computeScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemHeight = firstVisibleChildView.getHeight();
        return (position * itemHeight) - firstVisibleChildView.getTop();
    }
}
