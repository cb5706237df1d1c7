/*
 * Shows a list of school notices split into type tabs, with pull-to-refresh and load-more. The
 * tabs are fetched first through SchNet.GetGGYype, with a local "全部消息" tab of id -1 put in front,
 * and when that request ends the list is reset and its first batch is loaded. Each batch comes
 * from SchNet.GetGGData, built from the stored student, the selected type id and the ids already
 * shown, and is appended to the shared mMessages list that MessageAdapter displays. initView must
 * run before initData, because initData uses the adapters that initView creates.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetGGDataBean;
import com.edu.xpl.http.api.GetGGYypeBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.activity.Yean_MonthBillActivity;
import com.edu.xpl.ui.activity.richTextActivity;
import com.edu.xpl.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.action.StatusCallback;
import app.aop.SingleClick;
import app.base.BaseFragment2;
import app.ui.adapter.MessageAdapter;
import app.ui.adapter.TabAdapter2;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.blankj.utilcode.util.ActivityUtils;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *    消息界面
 */

public final class MessageFragment extends BaseFragment2<HomeActivity> implements TabAdapter2.OnTabSelectListener,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, StatusCallback {

    private String[] tabTitles = {"全部消息", "校园公告", "活动通知"};
    private RecyclerView tabList;
    private MessageAdapter mMessageAdapter;
    private TabAdapter2 mTabAdapter;
    private RecyclerView mListStatus;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Tab picked last; null until the user selects a tab, and then passed to each later load.
     */
    private GetGGYypeBean.DtgglxData mSelectedType;

    // 已选中的消息类型
    private String mSelectedTypeId;

    /**
     * Only compared with 1: at 1 a response ends the refresh and switches between the empty and
     * content views, otherwise it ends load-more. Every reset sets it back to 1 and onLoadMore
     * increments it.
     */
    private int mPage = 1;
    /**
     * Same list instance that backs MessageAdapter, so clearing or adding here and then calling
     * notifyDataSetChanged redraws the rows; its ggid values also make up the list of ids already
     * shown.
     */
    private List<GetGGDataBean.DtggDTO> mMessages;

    private CardView mCardView;

    private ImageView imageViewBack;

    @Override
    public void initData() {
        // Calling this again, as refreshData does, sets the listeners again and reloads both the
        // tabs and the list.
        mTabAdapter.setTabSelectListener(this);//开始设置TabView监听
        mMessageAdapter.setOnItemClickListener(this);//开始设置下面的内容listview的监听
        loadTabs();
    }

    public void refreshData() {
        initData();//刷新数据
    }

    private void loadTabs() {
        String request = "SchNet.GetGGYype";

        GetRequest getGGYypeRequest = (GetRequest) AppUtils.applyApi(request, AppUtils.newArrayList(), EasyHttp.get(this));

        getGGYypeRequest.request(new HttpCallback<HttpData<GetGGYypeBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetGGYypeBean> data) {
                // Cleared first so that a repeated loadTabs does not duplicate the tabs.
                mTabAdapter.clear();

                GetGGYypeBean.DtgglxData tab = new GetGGYypeBean.DtgglxData();

                // -1 marks the all-types tab; loadMessages sends "-1" as an empty type parameter.
                tab.setId(-1);

                tab.setName("全部消息");

                mTabAdapter.add(tab);

                for (int i = 0; i < data.getData().getDtgglx().size(); i++)
                    mTabAdapter.add(data.getData().getDtgglx().get(i));
            }

            @Override
            public void onEnd(final Call call) {
                // onEnd follows success and failure alike, so the list reloads even if the tab
                // request fails. mSelectedTypeId is kept, so the reload uses the type chosen
                // before.
                super.onEnd(call);

                mPage = 1;
                mMessages.clear();
                loadMessages(null);

            }
        });
    }

    /**
     * 加载数据
     */
    private void loadMessages(GetGGYypeBean.DtgglxData data) {

        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);

        // Without a stored student, no request is made: the empty view shows and both refresh
        // indicators stop.
        if (student == null) {
            showEmpty(R.drawable.zanwu);
            mMessages.clear();
            mMessageAdapter.notifyDataSetChanged();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }

        ArrayList<Object> params = AppUtils.newArrayList();

        // Positional parameters: dqid, bmid, type id, the ids already shown, then the literal
        // "10".
        params.add(String.valueOf(student.getDqid()));
        params.add(String.valueOf(student.getBmid()));
        if (mSelectedTypeId == null) {
            params.add("");
        } else {
            params.add(mSelectedTypeId.equals("-1") ? "" : mSelectedTypeId);
        }

        // The first batch sends an empty id string; later batches send the loaded ggids joined by
        // commas, e.g. ggids 5 and 9 give "5,9".
        if (mMessages.size() == 0) {
            params.add("");
        } else {
            params.add(joinMessageIds());
        }
        params.add("10");
        String request = "SchNet.GetGGData";
        GetRequest getGGDataRequest = (GetRequest) AppUtils.applyApi(request, params, EasyHttp.get(this));
        getGGDataRequest.request(new HttpCallback<HttpData<GetGGDataBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetGGDataBean> result) {
                List<GetGGDataBean.DtggDTO> messages = result.getData().getDtgg();

                // New rows are appended after the existing ones; an empty reply only shows a toast
                // and leaves the list unchanged.
                if (messages.size() > 0) {
                    mMessages.addAll(messages);
                    mMessageAdapter.notifyDataSetChanged();
                } else ToastUtils.showShort("没有更多数据了");

                // A tab switch also sets mPage to 1, so that load goes through this branch and
                // finishes the refresh state too.
                if (mPage == 1) {
                    if (messages.isEmpty()) {
                        showEmpty(R.drawable.zanwu);
                    } else {
                        getStatusLayout().showContent();
                    }
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public boolean isLazyLoad() {
        return !super.isLazyLoad();
    }

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    public void initView() {
        mMessages = new ArrayList<>();
        tabList = findViewById(R.id.rv_home_tab_2);
        mStatusLayout = findViewById(R.id.layout_status);
        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mListStatus = findViewById(R.id.rv_status_list);
        mCardView = findViewById(R.id.bill_layout);
        imageViewBack = findViewById(R.id.iv_back);
        mTabAdapter = new TabAdapter2(getHomeActivity());
        // 设置适配器
        tabList.setAdapter(mTabAdapter);
        // The adapter wraps mMessages itself, not a copy made here.
        mMessageAdapter = new MessageAdapter(mMessages);
        mListStatus.setAdapter(mMessageAdapter);
        // 设置刷新和加载更多监听
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Both views route to onClick, which tells them apart by identity.
        setOnClickListener(R.id.bill_layout, R.id.iv_back);
    }

    @SingleClick
    @Override
    public void onClick(View v) {

        if (v == mCardView) {
            startActivity(Yean_MonthBillActivity.class);
        }
        if (v == imageViewBack) {
            // Switches the host activity to its tab index 3.
            getHomeActivity().switchTab(3);
        }
    }

    @Override
    public boolean onTabSelect(RecyclerView recyclerView, int position) {
        // The bill card shows only on position 0, the all-types tab added first in loadTabs.
        mCardView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mSelectedType = mTabAdapter.getData().get(position);
        mPage = 1;
        mMessages.clear();
        mMessageAdapter.notifyDataSetChanged();
        // Stored as a string; the all-types tab gives "-1".
        mSelectedTypeId = String.valueOf(mSelectedType.getId());

        loadMessages(mSelectedType);

        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Emptying the list makes the next request send an empty id string, so the first batch is
        // fetched again.
        mMessages.clear();
        mPage = 1;
        mMessageAdapter.notifyDataSetChanged();
        loadMessages(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The list is not cleared, so the ids already shown are sent and the reply is appended
        // below them.
        mPage++;
        loadMessages(mSelectedType);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Bundle bundle = new Bundle();
        // The detail screen gets the tapped notice's ggid as a string under the key "ggid".
        bundle.putString("ggid", String.valueOf(((GetGGDataBean.DtggDTO) mMessageAdapter.getData().get(position)).getGgid()));
        ActivityUtils.startActivity(bundle, richTextActivity.class);
        // Hides the unread mark on the tapped row only, then asks HomeActivity to refresh its
        // unread state.
        mMessageAdapter.getViewByPosition(mListStatus, position, R.id.tv_is_read)
                .setVisibility(View.INVISIBLE);
        getHomeActivity().refreshUnread();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /*-------------------------------- 生成messageIds -----------------------------------*/
    private String joinMessageIds() {
        // Collects every loaded ggid as a string, then joins them with commas and no trailing
        // separator, e.g. [3, 7, 12] gives "3,7,12".
        List<String> messageIds = AppUtils.newArrayList();
        for (int i = 0; i < mMessages.size(); i++)
            messageIds.add(String.valueOf(mMessages.get(i).getGgid()));

        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < messageIds.size(); i++) {
            if (i > 0) {
                ids.append(",");
            }
            ids.append(messageIds.get(i));
        }

        return ids.toString();
    }

}
