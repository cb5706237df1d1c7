/*
 * Shows the student's coin and score balances and the school's shop goods, and lets the student
 * exchange an item. initData starts two independent requests: loadMyScore fills the two balance
 * labels, and loadGoodsList fills the adapter and switches the status layout between its empty
 * state and hidden. Every request here first parses the student record stored as JSON under
 * "LOCAL_STUDENT_DATA" and quietly does nothing when that yields null. An exchange runs from the
 * adapter's onExchange callback to a confirmation dialog, then to exchangeGoodsConfirmed, then to
 * a success dialog whose submit re-requests the balances.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetShopGoodsListBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.RefreshMyScoreBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.ui.adapter.PointsMallAdapter;
import app.ui.dialog.ExRecordDialogs;
import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;

/**
 * 积分商城页面
 */
public final class pointsMallActivity extends BaseActivity implements PointsMallAdapter.OnExchangeListener, StatusCallback {

    private StatusLayout statusLayout;
    private NestedScrollView scrollView;
    private TextView priceView;
    private TextView scoreView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PointsMallAdapter goodsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.points_mall_activity;
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.scroll_view);
        priceView = findViewById(R.id.tv_price);
        scoreView = findViewById(R.id.tv_scrot);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        statusLayout = findViewById(R.id.layout_status);
        //监听滚动
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The title bar stays transparent while the scroll offset is at most 200 px and
                // turns white past it, so scrollY 200 keeps it transparent and 201 makes it white;
                // the check reruns on every scroll change in the view tree.
                if(scrollView.getScrollY()<=200){
                    pointsMallActivity.this.getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                }else{
                    pointsMallActivity.this.getTitleBar().setBackgroundColor(Color.WHITE);
                }
            }
        });
        goodsAdapter = new PointsMallAdapter();
        recyclerView.setAdapter(goodsAdapter);
        //设置点击事件
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsMallActivity.this.startActivity(exchangeRecordActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        loadMyScore();
        loadGoodsList();
        //监听兑换点击
        goodsAdapter.setExchangeListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 加载商品信息
     */
    private void loadGoodsList(){
        // The record is parsed fresh on each call; when it is null no request is made and the
        // status layout is left as it was.
        LoginBean.DtstuDTO studentData    = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if(studentData==null){
            return;
        }
        ArrayList params = AppUtils.newArrayList();
        // The school id is the single request value.
        params.add(String.valueOf(studentData.getSchoolId()));
        GetRequest httpService = (GetRequest) AppUtils.buildRequest("SchNet.GetShopGoodsList",params,EasyHttp.get(this));
        httpService.request(new HttpCallback<HttpData<GetShopGoodsListBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetShopGoodsListBean> data) {
                // An empty list shows the empty-state image, any other size hides the status
                // layout; the adapter receives the list in both branches.
                if(data.getData().getGoodsList().size()==0){
                    showEmpty(R.drawable.zanwu);
                }else{
                    getStatusLayout().hide();
                }
                goodsAdapter.setNewData(data.getData().getGoodsList());
            }
        });
    }

    /**
     * 加载我的积分和金币
     */
    private void loadMyScore(){
        LoginBean.DtstuDTO studentData    = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if(studentData==null){
            return;
        }
        ArrayList params = AppUtils.newArrayList();
        // Balances are requested by the student id alone.
        params.add(String.valueOf(studentData.getStudentId()));
        GetRequest httpService = (GetRequest) AppUtils.buildRequest("SchNet.RefreshMyScore",params,EasyHttp.get(this));
        httpService.request(new HttpCallback<HttpData<RefreshMyScoreBean>>(this) {
            @Override
            public void onSucceed(HttpData<RefreshMyScoreBean> data) {
                // Each label is a fixed prefix plus the raw value, so 30 coins reads "金币:  30".
                priceView.setText(AppUtils.newStringBuilder("金币:  ").append(data.getData().getCoins()).toString());
                scoreView.setText(AppUtils.newStringBuilder("积分:  ").append(data.getData().getScore()).toString());
            }
        });
    }

    @Override
    public void onExchange(GetShopGoodsListBean.DtspDTO goods) {
        ExRecordDialogs.ExRecordDialogBuilder dialog = new ExRecordDialogs.ExRecordDialogBuilder(this);
        // Pay type 1 is worded as score and any other value as coins; only the unit word differs,
        // and both branches submit to exchangeGoodsConfirmed with the same dialog. For example,
        // price 50 with pay type 1 reads "确定使用  50积分".
        if(goods.getPayType()==1){
            //积分
            dialog.setText(R.id.tv_name,AppUtils.newStringBuilder("确定使用  ").append(goods.getPrice()).append("积分").toString())
                    .setText(R.id.tv_desc_1,"兑换此商品吗？")
                    .setText(R.id.tv_desc_2,"一经兑换，无法撤回")
                    .setSubmitListener(new ExRecordDialogs.ExRecordDialogBuilder.OnSubmitListener() {
                        @Override
                        public void onSubmit(ExRecordDialogs.ExRecordDialogBuilder dialog) {
                            exchangeGoodsConfirmed(goods,dialog);
                        }
                    })
                    .show();
        }else{
            //金币
            dialog.setText(R.id.tv_name,AppUtils.newStringBuilder("确定使用  ").append(goods.getPrice()).append("金币").toString())
                    .setText(R.id.tv_desc_1,"兑换此商品吗？")
                    .setText(R.id.tv_desc_2,"一经兑换，无法撤回")
                    .setSubmitListener(new ExRecordDialogs.ExRecordDialogBuilder.OnSubmitListener() {
                        @Override
                        public void onSubmit(ExRecordDialogs.ExRecordDialogBuilder dialog) {
                            exchangeGoodsConfirmed(goods,dialog);
                        }
                    })
                    .show();
        }

    }

    /**
     * 确定兑换
     * @param goods 商品
     * @param dialog 当前对话框
     */
    private void exchangeGoodsConfirmed(GetShopGoodsListBean.DtspDTO goods,ExRecordDialogs.ExRecordDialogBuilder dialog){
        // A null record returns before any request, so the confirmation dialog stays open with
        // nothing sent.
        LoginBean.DtstuDTO studentData    = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if(studentData==null){
            return;
        }
        // Values go in a fixed order: school id, student id, goods id, pay type, price.
        ArrayList params = AppUtils.newArrayList();
        params.add(String.valueOf(studentData.getSchoolId()));
        params.add(String.valueOf(studentData.getStudentId()));
        params.add(String.valueOf(goods.getGoodsId()));
        params.add(String.valueOf(goods.getPayType()));
        params.add(String.valueOf(goods.getPrice()));
        GetRequest httpService = (GetRequest) AppUtils.buildRequest("SchNet.ExchangeGoods",params,EasyHttp.get(this));
        // The body is Void; only the success flag and message are read.
        httpService.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                // The success dialog appears only for a successful exchange; otherwise the
                // server's message is shown.
                if(data.isSuccess()){
                    // The confirmation dialog is dismissed only in this branch, so after a failure
                    // it stays open and can be submitted again.
                    dialog.dismiss();
                    // This second dialog shows the success image and hides the dismiss view; its
                    // submit re-requests the balances before closing, so the labels are refreshed
                    // by a new request.
                    new ExRecordDialogs.ExRecordDialogBuilder(pointsMallActivity.this)
                            .setVisibility(R.id.img_success, View.VISIBLE)
                            .setVisibility(R.id.tv_dismiss, View.GONE)
                            .setText(com.edu.xpl.R.id.tv_name, "已兑换成功")
                            .setText(R.id.tv_desc_1,"可在”我的兑换”查看")
                            .setText(R.id.tv_desc_2,"凭此到校区领取")
                            .setSubmitListener(new ExRecordDialogs.ExRecordDialogBuilder.OnSubmitListener() {
                                @Override
                                public void onSubmit(ExRecordDialogs.ExRecordDialogBuilder dialog) {
                                    pointsMallActivity.this.loadMyScore();
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    toast(data.getMessage());
                }
            }
        });
    }


}
