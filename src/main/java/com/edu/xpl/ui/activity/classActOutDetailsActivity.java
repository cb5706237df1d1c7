/*
 * Shows one book series, read as JSON through getString under CLASS_OUT_TYPE_WORKS_DATA, with its
 * cover, title, description and book count, and pages through that series' books in a list.
 * initView wires the views, the adapter, a scroll listener and the refresh listener. initData then
 * runs loadBooks once, and the refresh and load-more callbacks run it again after resetting or
 * advancing page. Each request sends the series id, the ids already in bookList, a fixed 15 and
 * the student id, and the books in the reply are appended to bookList. Tapping a row opens
 * bookDetailsActivity with that row's data.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.image.loader.ImageLoader;
import app.ui.adapter.BookListAdapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.classOutDetailsBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.util.AppUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public final class classActOutDetailsActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusCallback, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private WrapRecyclerView recyclerView;

    private ImageView bookCover;

    private TextView titleView;

    private TextView numView;

    private TextView contentView;

    private BookListAdapter adapter;

    /**
     * Books loaded so far across all pages; loadBooks appends to it and sends its ids with the
     * next request, so it has to be emptied before a refresh starts again from the first page.
     */
    private List<classOutDetailsBean.DtbookData> bookList;

    /**
     * Set to 1 for the first load or a refresh and raised by one per load-more; it is not sent to
     * the server, and loadBooks only reads it to choose between the empty image and a toast, and
     * between finishRefresh and finishLoadMore.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.class_act_out_details_activity;
    }

    @Override
    public void initView() {
        bookList = new ArrayList<>();

        statusLayout = findViewById(R.id.layout_status);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        bookCover = findViewById(R.id.img_book);
        titleView = findViewById(R.id.img_title);
        numView = findViewById(R.id.tv_num);
        contentView = findViewById(R.id.tv_conetnt);

        adapter = new BookListAdapter(this);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter starts out with the same empty list that later loads fill.
        adapter.setData(bookList);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动超过 200 像素后背景变为白色
                if (computeScrollDistance() <= 200) {
                    getContentView().setBackgroundColor(Color.TRANSPARENT);
                } else {
                    getContentView().setBackgroundColor(Color.WHITE);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }



    @Override
    public void initData() {
        loadBooks();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both the local list and the adapter are emptied, so the next request sends no ids to
        // exclude and no row is shown twice.
        bookList.clear();
        adapter.clearData();
        page=1;
        loadBooks();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        loadBooks();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void loadBooks() {
        // When nothing is stored under LOCAL_STUDENT_DATA, student is null and the request still
        // goes out, with an empty student id.
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        getStuMainPageDataBean.DtitemxilieDTO series = GsonUtils.fromJson(getString("CLASS_OUT_TYPE_WORKS_DATA"), getStuMainPageDataBean.DtitemxilieDTO.class);
        // Without series data nothing is shown and no request is made, so a running refresh or
        // load-more indicator is not finished here.
        if (series == null) {
            return;
        }
        ImageLoader.with(this)
                .load(series.getCoverUrl())
                .placeholder(R.drawable.i_zhanwei)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(25.0F))))
                .into(bookCover);

        titleView.setText(series.getTitle());

        contentView.setText((series.getContent()));

        // A book count of 12 gives 共12本.
        numView.setText(new StringBuilder("共").append(series.getBookCount()).append("本").toString());

        List<String> params = new ArrayList<>();

        params.clear();

        params.add(String.valueOf(series.getId()));

        // 已加载的书籍 id 以逗号分隔传给服务端
        if (bookList.size() == 0) {
            // The first load sends an empty string in the id position.
            params.add("");
        } else {
            params.add(joinBookIds());
        }
        params.add("15");
        params.add(student != null ? String.valueOf(student.getStudentId()) : "");

        // The parameters are positional: series id, loaded ids, 15, student id.
        GetRequest request = ((GetRequest) AppUtils.withApi("SchNet.GetBookList", params, EasyHttp.get(this)));
        request.request(new HttpCallback<HttpData<classOutDetailsBean>>(this) {
            @Override
            public void onSucceed(HttpData<classOutDetailsBean> result) {
                List<classOutDetailsBean.DtbookData> books = result.getData().getBookList();
                // A non-empty page is appended and the whole list is handed to the adapter again.
                // An empty reply shows the empty image on the first page, while on later pages it
                // only shows a toast.
                if (books.size() > 0) {
                    getStatusLayout().hide();
                    bookList.addAll(books);
                    adapter.setData(bookList);
                } else {
                    if (page == 1) {
                        getStatusLayout().show();
                        showEmptyImage(R.drawable.zanwu);
                    } else {
                        ToastUtils.showShort("没有更多数据了");
                    }
                }
                // Finishes the indicator that started this load, judged by page; the first load
                // from initData also has page 1 and so calls finishRefresh.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Bundle bundle = new Bundle();
        // The position indexes the adapter's data, a copy of bookList, and the clicked row is
        // passed on serialized under CLASS_OUT_TYPE_BOOK_DATA.
        bundle.putString("CLASS_OUT_TYPE_BOOK_DATA", GsonUtils.toJson(adapter.getData().get(position)));
        ActivityUtils.startActivity(bundle, bookDetailsActivity.class);
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible one. With
     * first visible position 3, height 100 and top -40, it returns 3 * 100 + 40 = 340, which is
     * past the 200 threshold. It returns 0 when there is no layout manager or no view at that
     * position.
     */
    private int computeScrollDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(firstPosition);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemHeight = firstVisibleChildView.getHeight();
        return (firstPosition) * itemHeight - firstVisibleChildView.getTop();
    }

    /**
     * Joins the bookId of every loaded book with commas: ids 5, 8 and 13 give 5,8,13, and an empty
     * list gives an empty string.
     */
    private String joinBookIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < bookList.size(); i++) {
            ids.add(String.valueOf(bookList.get(i).getBookId()));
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
}
