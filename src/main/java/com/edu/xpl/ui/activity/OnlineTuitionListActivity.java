package com.edu.xpl.ui.activity;

import com.edu.xpl.R;
import com.edu.xpl.http.api.TuitionBillBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.base.RecordListActivity;
import app.ui.adapter.BillAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import d.l.d.b_2;
import okhttp3.Call;

/**
 * 【缴费记录】the tuition paid with the phone stored after the last payment (LOCAL_JZ_PHONE); the
 * title bar's right view opens online payment again.
 */
public final class OnlineTuitionListActivity extends RecordListActivity<TuitionBillBean.BillDTO> {
    @Override
    public int getLayoutId() {
        return R.layout.online_tuition_list_activity;
    }

    @Override
    protected BaseListAdapter<TuitionBillBean.BillDTO> createAdapter() {
        return new BillAdapter(this);
    }

    @Override
    protected void loadList() {
        List<String> param = new ArrayList<>();
        param.add(SPStaticUtils.getString("LOCAL_JZ_PHONE"));    //缴费手机号
        // The function name is not in the first commit; it is named after SchNet.PayCost.
        d.c.a.a.a_2.b("SchNet.GetPayCostList", param, b_2.f(this))
                .s(new d.l.d.l.a_2<HttpData<TuitionBillBean>>(this) {
                    @Override
                    public void R(HttpData<TuitionBillBean> data) {
                        showList(data.getData() == null ? null : data.getData().getDtpay());
                    }

                    @Override
                    public void r1(Call call) {
                        super.r1(call);
                        finishRefresh();
                    }
                });
    }

    @Override
    public void j(TitleBar titleBar) {
        startActivity(OnlineTuitionActivity.class);
    }
}
