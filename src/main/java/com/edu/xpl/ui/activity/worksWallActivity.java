/*
 * Shows the class's student works in a pull-to-refresh list that pages by the ids already shown.
 * loadWorks builds its request from buildParams and buildWorkIds, then merges the result into
 * dataList. The adapter reads dataList directly, so every change is followed by
 * notifyDataSetChanged. Tapping a work hands a copy of the list, fresh request parameters and the
 * tapped position to worklsWallDetailsActivity as JSON.
 */
package com.edu.xpl.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetStuOpusListBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.blankj.utilcode.util.ActivityUtils;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.adapter.WorksWallAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import okhttp3.Call;

/**
 * 【学员风采】all works, 10 at a time keyed on the ids already loaded. Playing a work opens the
 * swipe player with the loaded list and the request parameters, so it can load further works.
 */
public final class worksWallActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusCallback {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WorksWallAdapter adapter;
    /**
     * Shared with WorksWallAdapter by reference, so it is changed in place and never reassigned.
     */
    private final List<GetStuOpusListBean.DtopusData> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.works_wall_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv_status_list);
        adapter = new WorksWallAdapter(dataList);
        adapter.setItemListener(this::openWork);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        loadWorks(true);
    }

    /**
     * Class id, ids of the works loaded ("" first), page size, student id. worklsWallDetailsActivity
     * replaces the third-to-last item with the ids it has loaded.
     */
    private List<String> buildParams(String loadedIds) {
        // Without a stored student the class id and student id are sent as empty strings; the
        // request is still made.
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        List<String> param = new ArrayList<>();
        param.add(student == null ? "" : String.valueOf(student.getBjid()));
        param.add(loadedIds);
        // Page size, sent as a string like every other parameter.
        param.add("10");
        param.add(student == null ? "" : String.valueOf(student.getStuid()));
        return param;
    }

    private void loadWorks(boolean refresh) {
        // A refresh sends "" so loading starts from the top; a load-more sends the ids of every
        // loaded work, e.g. "12,7,30", so the next page is keyed on what is already shown.
        AppUtils.applyApi("SchNet.GetStuOpusList", buildParams(refresh ? "" : buildWorkIds()), EasyHttp.get(this))
                .request(new HttpCallback<HttpData<GetStuOpusListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetStuOpusListBean> data) {
                        // A missing data body is handled as an empty page.
                        List<GetStuOpusListBean.DtopusData> list = data.getData() == null ? null : data.getData().getOpusList();
                        // Clearing here, and not before the request, keeps the old rows on screen
                        // if a refresh fails.
                        if (refresh) {
                            dataList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            dataList.addAll(list);
                        } else if (!refresh) {
                            toast("没有更多数据了");
                        }
                        adapter.notifyDataSetChanged();
                        // Decided on the whole list, so an empty load-more after earlier pages
                        // still shows the content.
                        if (dataList.size() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Closes the indicator that started the request: finishRefresh for
                        // pull-down, finishLoadMore for the pull-up footer.
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Joins the ids of the loaded works with commas, e.g. "12,7,30".
     */
    private String buildWorkIds() {
        StringBuilder builder = new StringBuilder();
        // The separator goes before every id but the first, so there is no trailing comma; an
        // empty list gives "".
        for (int i = 0; i < dataList.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(dataList.get(i).getId());
        }
        return builder.toString();
    }

    private void openWork(GetStuOpusListBean.DtopusData item, int position) {
        GetStuOpusListBean opusListBean = new GetStuOpusListBean();
        // The copied list and the parameters travel together as one JSON string under the
        // ALL_VIDEO_URL key.
        opusListBean.setOpusList(new ArrayList<>(dataList));
        // The loaded-ids slot is "" here; the details screen replaces it with its own ids before
        // it loads more.
        opusListBean.setParams(buildParams(""));
        Bundle bundle = new Bundle();
        bundle.putString("ALL_VIDEO_URL", GsonUtils.toJson(opusListBean));
        bundle.putInt("CURRENT_POS_VIDEO", position);
        ActivityUtils.startActivity(bundle, worklsWallDetailsActivity.class);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadWorks(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadWorks(false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
