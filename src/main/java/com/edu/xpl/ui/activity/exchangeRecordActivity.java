/*
 * Lists the student's exchanged goods with pull-to-refresh and load-more, ten records per
 * SchNet.QueryExchangeGoods request. The student is parsed from the JSON saved under
 * "LOCAL_STUDENT_DATA". Each request sends the exchangeid of every record already shown, so later
 * requests continue after them. A refresh clears the list and resets pageIndex to 1; that page
 * number is passed into loadExchangeRecords, where it picks between the empty picture and the
 * content and between finishing the refresh or the load-more animation.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.QueryExchangeGoodsBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.adapter.ExchangeRecordAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import common.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 【兑换记录】
 */
public final class exchangeRecordActivity extends BaseActivity
        implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener,
        StatusCallback {
    private WrapRecyclerView recyclerView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ExchangeRecordAdapter adapter;
    /**
     * All records loaded since the last refresh; their exchangeids form the cursor sent with the
     * next request.
     */
    private List<QueryExchangeGoodsBean.DtdhspDTO> dataList;
    /**
     * Counts loads since the last refresh starting at 1; only the load with page 1 updates the
     * empty or content state.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.ex_rec_activity;
    }

    @Override
    public void initView() {
        dataList = new ArrayList<>();
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        // Returned by getStatusLayout, through which the first page's response shows the content.
        statusLayout = findViewById(R.id.layout_status);

        adapter = new ExchangeRecordAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(dataList);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Estimated scroll of 200 px or less keeps the title bar transparent; beyond that
                // it turns white.
                getTitleBar().setBackgroundColor(computeScrollOffset() <= 200 ? Color.TRANSPARENT : Color.WHITE);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        loadExchangeRecords(pageIndex);
    }

    private void loadExchangeRecords(int page) {
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        // When the saved JSON yields no student object, no request is made and the list stays as
        // it is.
        if (student == null) {
            return;
        }
        ArrayList<String> param = new ArrayList<>();
        param.add(String.valueOf(student.getStuid()));    //学生ID
        // Empty on the first load; otherwise the exchangeids of all loaded records, so ten loaded
        // records send ten ids.
        param.add(dataList.size() == 0 ? "" : buildGoodsIds());
        param.add("10");   //每页记录数
        ((GetRequest) AppUtils.applyApi("SchNet.QueryExchangeGoods", param, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<QueryExchangeGoodsBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<QueryExchangeGoodsBean> data) {
                        List<QueryExchangeGoodsBean.DtdhspDTO> list = data.getData().getDtdhsp();
                        if (list.size() > 0) {
                            dataList.addAll(list);
                            adapter.setData(dataList);
                        } else {
                            ToastUtils.showShort("没有更多数据了");
                        }
                        // page is the value captured when this request was built, so the response
                        // finishes the animation that matches the load that started it.
                        if (page == 1) {
                            // An empty first page shows the zanwu picture; an empty later page
                            // keeps the content and only shows the toast.
                            if (dataList.size() == 0) {
                                showEmpty(R.drawable.zanwu);
                            } else {
                                getStatusLayout().showContent();
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Joins the exchangeid of every loaded item with commas, e.g. 101, 102 give "101,102".
     */
    private String buildGoodsIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < this.dataList.size(); i++) {
            ids.add(String.valueOf(this.dataList.get(i).getExchangeid()));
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
        loadExchangeRecords(pageIndex);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Clearing dataList first makes the next request send an empty id list, just as on the
        // first load.
        dataList.clear();
        adapter.clearData();
        pageIndex = 1;
        loadExchangeRecords(pageIndex);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * Estimates the pixels scrolled as the first visible position times that child's height minus
     * its top. E.g. position 0 with top -250 gives 250, enough to turn the title bar white. It
     * assumes equal row heights and returns 0 with no layout manager or no visible child.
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

    @Override
    public StatusLayout getStatusLayout() {
        // The layout is looked up in initView, so this returns null before then.
        return statusLayout;
    }
}
