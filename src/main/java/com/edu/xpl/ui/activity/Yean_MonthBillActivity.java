/*
 * Lists the student's study bills in a pull-to-refresh list with load-more, and opens a web report
 * for a tapped bill. initView creates the bills list and hands that same list to the adapter, so
 * the screen updates by changing bills and calling notifyDataSetChanged. loadBills reads the
 * student stored in preferences and asks for the next batch with a size of 10. Instead of a page
 * number, it sends the ids of every bill already shown. page only decides whether a refresh or a
 * load-more is finished, and whether the empty image can appear.
 */
package com.edu.xpl.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.BillBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.adapter.BillAdapter2;
import app.event.ShareUtils;
import common.util.AppUtils;
import common.util.JsonUtils;
import util.prefs.SpUtils;

import java.util.ArrayList;
import java.util.List;

public final class Yean_MonthBillActivity extends BaseActivity implements
        OnRefreshLoadMoreListener,StatusCallback, BaseQuickAdapter.OnItemClickListener {
    private List<BillBean.DtstubillDTO> bills;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private StatusLayout statusLayout;
    private BillAdapter2 billAdapter;
    /**
     * 1 means a first load or a refresh; load-more increments it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.my_bill_activity;
    }

    @Override
    public void initData() {
        loadBills();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void loadBills() {
        // The student is parsed from the JSON saved under LOCAL_STUDENT_DATA; if parsing yields
        // null, the list is cleared and the empty image shown without any request.
        LoginBean.DtstuDTO stuInfo = JsonUtils.fromJson(SpUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (stuInfo == null) {
            showEmptyImage(R.drawable.zanwu);
            bills.clear();
            billAdapter.notifyDataSetChanged();
            return;
        }
        ArrayList<String> httpParams = new ArrayList<>();
        httpParams.add(String.valueOf(stuInfo.getStuid()));
        // Ids already shown are sent comma-joined, for example "3,7", and an empty string on the
        // first load.
        httpParams.add(bills.size() == 0 ? "": joinBillIds());
        httpParams.add("10");
        GetRequest request = (GetRequest) AppUtils.createPostRequest("SchNet.GetStudyBill", httpParams, EasyHttp.get(this));
        request.request(new HttpCallback<HttpData<BillBean>>(this) {
            @Override
            public void onSucceed(HttpData<BillBean> result) {
                List<BillBean.DtstubillDTO> pageBill = result.getData().getDtstubill();
                // An empty batch leaves the list unchanged and only shows the no-more-data toast.
                if (pageBill.size() > 0){
                    bills.addAll(pageBill);
                    billAdapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showShort("没有更多数据了");
                }
                // The empty image is only considered on page 1, so an empty later batch keeps the
                // rows already shown.
                if (page == 1) {
                    if (pageBill.isEmpty()) {
                        showEmptyImage(R.drawable.zanwu);
                    } else {
                        getStatusLayout().showContent();
                    }
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    /**
     * Joins every loaded bill's id with commas, no trailing comma: bills with ids 3 and 7 give
     * "3,7", none give "".
     */
    private String joinBillIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < bills.size(); i++) {
            ids.add(String.valueOf(bills.get(i).getBillid()));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(ids.get(i));
        }
        return sb.toString();
    }

    @Override
    public void initView() {
        bills = new ArrayList<>();
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        statusLayout = findViewById(R.id.layout_status);
        billAdapter = new BillAdapter2(bills);
        recyclerView.setAdapter(billAdapter);
        billAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        // Clearing before loadBills makes joinBillIds send an empty string, so the list is rebuilt
        // from the start.
        bills.clear();
        billAdapter.notifyDataSetChanged();
        loadBills();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The increment only changes which finish call and empty-state check loadBills uses; the
        // next batch is chosen by the sent ids.
        page++;
        loadBills();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle b = new Bundle();
        // Year and month of the tapped bill go to the browser screen in a Bundle.
        b.putString("billyear", billAdapter.getData().get(position).getBillyear());
        b.putString("billmonth", billAdapter.getData().get(position).getBillmonth());
        String type;
        // A billmonth of "0" marks a yearly bill, giving type=year; any other value gives
        // type=month.
        type = billAdapter.getData().get(position).getBillmonth().equals("0") ? "year" : "month";
        // The report URL carries listen time formatted by ShareUtils.formatHours, test count and
        // repeat count as query parameters.
        BrowserActivity.start(getActivity(), new StringBuilder("https://portal.example/studybill/index.html?type=").
                append(type).append("&listen=").append(ShareUtils.formatHours(billAdapter.getData().get(position).getListentapeduration()))
                .append("&test=").append(billAdapter.getData().get(position).getTestdonecount())
                .append("&repeat=").append(billAdapter.getData().get(position).getFushucount()).toString(), b);
    }
}
