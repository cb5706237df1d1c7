package com.edu.xpl.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.TuitionBillBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.adapter.BillAdapter;
import d.e.a.d.b1;
import d.l.d.b_2;
import okhttp3.Call;

/**
 * 【缴费记录】the tuition paid with the phone stored after the last payment (LOCAL_JZ_PHONE); the
 * title bar's right view opens online payment again.
 */
public final class OnlineTuitionListActivity extends BaseActivity implements StatusCallback {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private BillAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.online_tuition_list_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv_status_list);
        adapter = new BillAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadBills());
    }

    @Override
    public void initData() {
        loadBills();
    }

    private void loadBills() {
        List<String> param = new ArrayList<>();
        param.add(b1.z("LOCAL_JZ_PHONE"));    //缴费手机号
        // The function name is not in the first commit; it is named after SchNet.PayCost.
        d.c.a.a.a_2.b("SchNet.GetPayCostList", param, b_2.f(this))
                .s(new d.l.d.l.a_2<HttpData<TuitionBillBean>>(this) {
                    @Override
                    public void R(HttpData<TuitionBillBean> data) {
                        adapter.setData(data.getData() == null ? null : data.getData().getDtpay());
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
    public void j(TitleBar titleBar) {
        startActivity(OnlineTuitionActivity.class);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
