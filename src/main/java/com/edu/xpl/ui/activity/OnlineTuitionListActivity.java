/*
 * Lists tuition payment records in a RecordListActivity, with createAdapter supplying a
 * BillAdapter. loadList asks the SchNet.GetPayCostList API for the records of the phone stored
 * under LOCAL_JZ_PHONE and passes them to showList. The title bar's right button opens
 * OnlineTuitionActivity.
 */
package com.edu.xpl.ui.activity;

import com.edu.xpl.R;
import com.edu.xpl.http.api.TuitionBillBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.bar.TitleBar;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.base.RecordListActivity;
import app.ui.adapter.BillAdapter;
import com.blankj.utilcode.util.SPStaticUtils;
import com.hjq.http.EasyHttp;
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
        AppUtils.applyApi("SchNet.GetPayCostList", param, EasyHttp.get(this))
                .request(new HttpCallback<HttpData<TuitionBillBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TuitionBillBean> data) {
                        // A response with no data passes null to showList rather than a list.
                        showList(data.getData() == null ? null : data.getData().getDtpay());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }
                });
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        startActivity(OnlineTuitionActivity.class);
    }
}
