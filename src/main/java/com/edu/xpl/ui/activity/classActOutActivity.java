/*
 * Lists series items for a set of category tabs, starting from a JSON payload under
 * CLASS_OUT_TYPE_DATA and a starting tab index under SELECTED_TAB_POSITION. Selecting a tab,
 * pulling to refresh and loading more all go through requestItems, which shares itemList,
 * categoryId and pageIndex with them. Tab selection and refresh clear the list and reset pageIndex
 * to 1 before requesting. Each request sends the ids of items already loaded instead of a page
 * number, so the list must be cleared before a fresh first batch is asked for. Results are
 * appended to itemList, and tapping an item opens classActOutDetailsActivity with that item as
 * JSON.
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
import app.action.StatusCallback;
import app.base.BaseActivity;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;
import app.ui.adapter.TabAdapter4;
import app.ui.adapter.ClassActAdapter;
import com.edu.xpl.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.blankj.utilcode.util.ActivityUtils;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public final class classActOutActivity extends BaseActivity
    implements TabAdapter4.OnTabSelectListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StatusCallback {
    private RecyclerView tabRecycler;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listRecycler;
    private TabAdapter4 tabAdapter;
    private ClassActAdapter itemAdapter;
    /**
     * Backing list handed to itemAdapter; the same instance is cleared and appended to, so every
     * change is followed by notifyDataSetChanged on the adapter.
     */
    private List<getStuMainPageDataBean.DtitemxilieDTO> itemList;
    /**
     * Id of the selected category tab; refresh and load-more reuse it.
     */
    private int categoryId;
    /**
     * Only tells requestItems whether a response is a first page (finish refresh, show the empty
     * state) or a later one (finish load-more, toast); it is not sent to the server.
     */
    private int pageIndex = 1;
    
    @Override
    public int getLayoutId() {
        return R.layout.class_act_out_activity;
    }
    
    @Override
    public void initView() {
        this.itemList = new ArrayList<getStuMainPageDataBean.DtitemxilieDTO>();
        this.tabRecycler = this.findViewById(R.id.rv_class_activity_tab);
        this.statusLayout = this.findViewById(R.id.layout_status);
        this.refreshLayout = this.findViewById(R.id.rl_status_refresh);
        this.listRecycler = this.findViewById(R.id.rv_status_list);
        this.tabAdapter = new TabAdapter4(this.getContext(), 1, false);
        this.tabRecycler.setAdapter(this.tabAdapter);
        this.itemAdapter = new ClassActAdapter(this.itemList);
        this.listRecycler.setAdapter(this.itemAdapter);
        // Content background turns opaque once the list is scrolled past 200px
        this.listRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){
    
            @Override     
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, a first visible row at position 1 with height 150 and top -20 gives
                // 170, so the background stays transparent; the same row at position 2 gives 320,
                // so it turns white.
                if(classActOutActivity.this.computeScrolledDistance() <= 200) {
                    classActOutActivity.this.getContentView().setBackgroundColor(Color.TRANSPARENT);
                }
                else {
                    classActOutActivity.this.getContentView().setBackgroundColor(Color.WHITE);
                }
            }
        });
        this.refreshLayout.setOnRefreshLoadMoreListener(this);
    }
    
    @Override
    public void initData() {
        this.tabAdapter.setOnTabListener(this);
        this.itemAdapter.setOnItemClickListener(this);
        // Without a parsable payload the method returns before any tabs or items are set or
        // requested.
        final getStuMainPageDataBean bean = GsonUtils.fromJson(this.getString("CLASS_OUT_TYPE_DATA"), getStuMainPageDataBean.class);
        if(bean == null) {
            return;
        }
        else {
            this.tabAdapter.setData(bean.getTypeList());
            // Defaults to the first tab; the index is used directly to pick the category from the
            // payload's type list.
            int selectedPosition = this.getInt("SELECTED_TAB_POSITION", 0);
            this.tabAdapter.setSelectedPosition(selectedPosition);
            getStuMainPageDataBean.DtitemlxDTO dto = bean.getTypeList().get(selectedPosition);
            this.categoryId = dto.getId();
            // pageIndex is still 1 here, so the first response finishes the refresh state and can
            // show the empty layout.
            this.requestItems(this.categoryId, this.pageIndex);
            return;
        }
    }
    
    @Override     
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing first makes requestItems send an empty id string, so the server is asked for
        // the first batch again.
        this.itemList.clear();
        this.itemAdapter.notifyDataSetChanged();
        this.pageIndex = 1;
        this.requestItems(this.categoryId, 1);
    }
    
    @Override     
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; while items are loaded, the ids sent by requestItems,
        // not this number, set which items come next.
        ++this.pageIndex;
        this.requestItems(this.categoryId, this.pageIndex);
    }
    
    @Override     
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Bundle bundle = new Bundle();
        // The clicked row's data is passed as JSON under CLASS_OUT_TYPE_WORKS_DATA for the details
        // screen.
        bundle.putString("CLASS_OUT_TYPE_WORKS_DATA", GsonUtils.toJson(this.itemList.get(position)));
        ActivityUtils.startActivity(bundle, classActOutDetailsActivity.class);
    }
    
    @Override     
    public boolean onTabSelected(RecyclerView parent, int position) {
        // Reads from the adapter's data, which initData set from the payload's type list.
        final getStuMainPageDataBean.DtitemlxDTO dto = this.tabAdapter.getData().get(position);
        this.categoryId = dto.getId();
        this.itemList.clear();
        this.itemAdapter.notifyDataSetChanged();
        // Same reset as onRefresh, but for the newly selected category id.
        this.pageIndex = 1;
        this.requestItems(dto.getId(), this.pageIndex);
        return true;
    }
    
    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }
    
    private void requestItems(final int typeId, final int page) {
        // Parsed here but not added to the request arguments below.
        final LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        java.util.List<String> list = AppUtils.newArrayList();
        list.add(String.valueOf(typeId));
        // Second argument is empty when nothing is loaded, otherwise ids such as "12,15,20" from
        // joinItemIds.
        list.add((this.itemList.size() == 0) ? "" : this.joinItemIds());
        // Batch size requested per call.
        list.add("15");
        ((GetRequest) AppUtils.applyApi("SchNet.GetItemCatalogXiLie", list, EasyHttp.get(this))).request(new HttpCallback<HttpData<getStuMainPageDataBean>>(this){
    
            @Override     
            public void onSucceed(HttpData<getStuMainPageDataBean> result) {
                final List<getStuMainPageDataBean.DtitemxilieDTO> itemData = result.getData().getSeriesList();
                // A non-empty batch hides the status layout and is appended, keeping earlier
                // items.
                if(itemData.size() > 0) {
                    classActOutActivity.this.getStatusLayout().hide();
                    classActOutActivity.this.itemList.addAll(itemData);
                    classActOutActivity.this.itemAdapter.notifyDataSetChanged();
                }
                else if(page == 1) {
                    classActOutActivity.this.getStatusLayout().show();
                    classActOutActivity.this.showLayout(R.drawable.zanwu);
                }
                else {
                    ToastUtils.showShort("没有更多数据了");
                }
                // Ends whichever spinner started this request, even when no items came back.
                if(page == 1) {
                    classActOutActivity.this.refreshLayout.finishRefresh();
                }
                else {
                    classActOutActivity.this.refreshLayout.finishLoadMore();
                }
            }
        });
    }
    
    // Comma-separated ids of the items already loaded
    private String joinItemIds() {
        final List<String> idList = AppUtils.newArrayList();
        for(int i = 0; i < this.itemList.size(); ++i) {
            idList.add(String.valueOf(this.itemList.get(i).getId()));
        }
        final StringBuilder builder = new StringBuilder();
        // A comma goes before every id except the first, so ids 3 and 8 give "3,8" and an empty
        // list gives "".
        for(int i = 0; i < idList.size(); ++i) {
            if(i > 0) {
                builder.append(",");
            }
            builder.append(idList.get(i));
        }
        return builder.toString();
    }
    
    private int computeScrolledDistance() {
        // The cast expects the list to use a LinearLayoutManager; a missing manager reports a
        // distance of 0.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) this.listRecycler.getLayoutManager();
        if(layoutManager == null) {
            return 0;
        }
        else {
            final int position = layoutManager.findFirstVisibleItemPosition();
            final View firstVisibleItemView = layoutManager.findViewByPosition(position);
            if(firstVisibleItemView == null) {
                return 0;
            }
            else {
                // Estimates the offset as if every row had the first visible row's height: rows
                // above it times that height, plus how far its top sits above the list top (getTop
                // is then negative).
                return position * firstVisibleItemView.getHeight() - firstVisibleItemView.getTop();
            }
        }
    }
    
}
