/*
 * Lists a teacher's course diaries for one campus and class, filtered by publish status, with
 * pull-to-refresh and paged loading. Setup reads the logged-in teacher from saved preferences,
 * requests the campus and class choices, and selects the first campus and its first class, which
 * triggers the first page load. The campus, class and status pickers, a successful state toggle
 * and an EventBus refresh event all reload from the first page through fetchDiaryList. That method
 * needs both a campus index and a class index to be set. Load-more sends the ids of rows already
 * shown, which diaryList keeps alongside the adapter's data.
 */
package com.edu.xpl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetCourseDiaryInitDataBean;
import com.edu.xpl.http.api.GetCourseDiaryListBean;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.api.TeacherLoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.action.StatusCallback;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.event.ItemInfo;
import app.ui.adapter.CourseDiaryAdapter;
import app.ui.dialog.MenuDialog;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.BaseDialog;

import org.greenrobot.eventbus.Subscribe;
import com.blankj.utilcode.util.ActivityUtils;
import org.greenrobot.eventbus.EventBus;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh and load-more listener for the SmartRefreshLayout, and as the StatusCallback
 * that supplies the layout used for the loading, empty and content states.
 */
public final class ClassLogActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusCallback {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private StatusLayout statusLayout;
    private ShapeTextView campusView;
    private ShapeTextView classView;
    private ShapeTextView statusView;

    private CourseDiaryAdapter adapter;
    /**
     * Campus choices from the init data; each campus carries its own class list, which is copied
     * into classList when that campus is picked.
     */
    private List<GetCourseDiaryInitDataBean.DtbmDTO> campusList = new ArrayList<>();
    private List<GetCourseDiaryInitDataBean.DtzytypeDTO> jobTypeList = new ArrayList<>();
    private List<GetCourseDiaryInitDataBean.BjlistDTO> classList = new ArrayList<>();
    /**
     * Indexes into campusList and classList, where -1 means nothing is picked; fetchDiaryList does
     * nothing until both are at least 0.
     */
    private int campusIndex = -1;
    private int classIndex = -1;
    /**
     * Status filter sent with each list request. It is 1 by default, matching the first menu
     * entry; -1 is sent as an empty value.
     */
    private int statusIndex = 1;
    /**
     * Mirrors the rows held by the adapter so their ids can be joined for the next page request.
     * Both are replaced on refresh and appended to on load more.
     */
    private final List<GetCourseDiaryListBean.DtrzDTO> diaryList = new ArrayList<>();
    /**
     * Taken from the saved login's user id and handed to the adapter; it stays null if the saved
     * teacher info is missing.
     */
    private String teacherId;

    @Override
    public int getLayoutId() {
        return R.layout.class_log_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
        refreshLayout = findViewById(R.id.rl_class_log_refresh);
        recyclerView = findViewById(R.id.rv_class_log_list);
        campusView = findViewById(R.id.tv_class_log_campus);
        classView = findViewById(R.id.tv_class_log_class);
        statusView = findViewById(R.id.tv_class_log_status);

        adapter = new CourseDiaryAdapter(this);
        adapter.setOnItemClickListener(this);
        // A toggle in a row posts that diary's state. The row is redrawn on failure and the whole
        // list reloads on success.
        adapter.setCheckListener((rzid, checked, position) -> postDiaryState(rzid, checked, position));
        adapter.setPublishListener(item -> {
            Bundle bundle = new Bundle();
            // The publish action opens JobAmountActivity with the diary id under the key RZID.
            bundle.putInt("RZID", item.getRzid());
            ActivityUtils.startActivity(bundle, JobAmountActivity.class);
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        setOnClickListener(R.id.tv_class_log_campus, R.id.tv_class_log_class, R.id.tv_class_log_status);
        // The title bar may be absent from this layout, so the right-side button that opens the
        // diary editor is wired only when it exists.
        if (getTitleBar() != null) {
            getTitleBar().getRightView().setOnClickListener(view -> ActivityUtils.startActivity(ClassCourseDiaryEditActivity.class));
        }
        // The loading state stays until a list request succeeds and switches to either the empty
        // or the content state.
        showLoading();
        // Registered here and unregistered in onDestroy, so refresh events are received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        loadInitData();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_class_log_campus) {
            // With no campuses loaded, because init data failed or returned none, the picker is
            // not opened.
            if (campusList.isEmpty()) {
                toast("暂无校区数据");
                return;
            }
            List<String> items = new ArrayList<>();
            for (GetCourseDiaryInitDataBean.DtbmDTO item : campusList) {
                items.add(item.getBmname());
            }
            new MenuDialog.Builder(this)
                    .setItems(items)
                    .setListener((dialog, position, data) -> onCampusSelected(dialog, position, data))
                    .show();
        } else if (id == R.id.tv_class_log_class) {
            // The class list is filled only after a campus is picked, so this also blocks the
            // picker before init data arrives.
            if (classList.isEmpty()) {
                toast("暂无班级数据");
                return;
            }
            List<String> items = new ArrayList<>();
            for (GetCourseDiaryInitDataBean.BjlistDTO item : classList) {
                items.add(item.getLabel());
            }
            new MenuDialog.Builder(this)
                    .setItems(items)
                    .setListener((dialog, position, data) -> onClassSelected(dialog, position, data))
                    .show();
        } else if (id == R.id.tv_class_log_status) {
            // The order of these labels must match the position mapping in onStatusSelected.
            List<String> items = new ArrayList<>();
            items.add("已发布");
            items.add("已停用");
            items.add("全部");
            new MenuDialog.Builder(this)
                    .setItems(items)
                    .setListener((dialog, position, data) -> onStatusSelected(dialog, position, data))
                    .show();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        fetchDiaryList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        fetchDiaryList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemInfo itemInfo) {
        // Only the event named RERFTER_LOG_LIST is handled. autoRefresh shows the refresh header
        // and calls onRefresh, which reloads the first page.
        if (itemInfo.getName().equals("RERFTER_LOG_LIST")) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    // Comma-separated ids of the diaries already loaded, sent when loading the next page
    private String joinDiaryIds() {
        // With nothing loaded, load more sends the same empty value that a refresh sends.
        if (diaryList.isEmpty()) {
            return "";
        }
        // For loaded diaries with ids 12, 15 and 20, the result is 12,15,20.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < diaryList.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(diaryList.get(i).getRzid());
        }
        return builder.toString();
    }

    private void loadInitData() {
        // The saved login is a JSON string. Missing data, or a teacher with no teacher number,
        // stops setup with a toast and sends no request.
        String loginInfo = SPStaticUtils.getString("LOGIN_TEACHER_INFO");
        if (TextUtils.isEmpty(loginInfo)) {
            toast("教师信息缺失");
            return;
        }
        TeacherLoginBean bean = GsonUtils.fromJson(loginInfo, TeacherLoginBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getTeacherNo())) {
            toast("教师信息缺失");
            return;
        }
        // The user id is kept for the adapter, while the teacher number is the only request
        // parameter.
        teacherId = bean.getUserId();
        adapter.setUserId(teacherId);
        ArrayList<String> params = new ArrayList<>();
        params.clear();
        params.add(bean.getTeacherNo());
        EasyHttp.get(this).api(new LoginApi().setRequest("JobProcess.GetCourseDiaryInitData", params))
                .request(new HttpCallback<HttpData<GetCourseDiaryInitDataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetCourseDiaryInitDataBean> data) {
                        if (data.isRequestSucceed() && data.getData() != null) {
                            refreshLayout.finishRefresh();
                            GetCourseDiaryInitDataBean bean = data.getData();
                            // A null list in the response leaves the previous contents in place
                            // instead of clearing them.
                            if (bean.getDtbm() != null) {
                                campusList.clear();
                                campusList.addAll(bean.getDtbm());
                            }
                            if (bean.getDtzytype() != null) {
                                jobTypeList.clear();
                                jobTypeList.addAll(bean.getDtzytype());
                            }
                            // Selecting the first campus and its first class here mirrors what the
                            // pickers do. If there is no campus, or the first campus has no class,
                            // no diary request is made.
                            if (!campusList.isEmpty()) {
                                GetCourseDiaryInitDataBean.DtbmDTO firstCampus = campusList.get(0);
                                campusView.setText(firstCampus.getBmname());
                                campusIndex = 0;
                                adapter.setSchoolInfo(firstCampus.getBmid(), firstCampus.getBmname());
                                resetClassList(0);
                                if (!classList.isEmpty()) {
                                    GetCourseDiaryInitDataBean.BjlistDTO firstClass = classList.get(0);
                                    classView.setText(firstClass.getLabel());
                                    classIndex = 0;
                                    adapter.setClassInfo(firstClass.getBjid(), firstClass.getLabel());
                                    // Both indexes are now 0, so this loads the first page.
                                    reloadIfSelected();
                                }
                            }
                        }
                    }
                });
    }

    private void fetchDiaryList(boolean isRefresh) {
        // Nothing is requested until both a campus and a class have been picked.
        if (campusIndex < 0 || classIndex < 0) {
            return;
        }
        GetCourseDiaryInitDataBean.DtbmDTO campus = campusList.get(campusIndex);
        GetCourseDiaryInitDataBean.BjlistDTO classBean = classList.get(classIndex);
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(campus.getBmid()));
        args.add(String.valueOf(classBean.getBjid()));
        // The third argument is empty on refresh, or on load more holds the ids already loaded,
        // such as 12,15,20.
        if (isRefresh) {
            args.add("");
        } else {
            args.add(joinDiaryIds());
        }
        // Status 1 is sent as 1, status 0 as 0, and -1 (all) as an empty value.
        args.add(statusIndex != -1 ? String.valueOf(statusIndex) : "");
        EasyHttp.get(this).api(new LoginApi().setRequest("JobProcess.GetCourseDiaryList", args))
                .request(new HttpCallback<HttpData<GetCourseDiaryListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetCourseDiaryListBean> data) {
                        if (data.isRequestSucceed() && data.getData() != null) {
                            List<GetCourseDiaryListBean.DtrzDTO> list = data.getData().getDtrz();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // A refresh replaces both the adapter data and diaryList with the
                            // first page.
                            if (isRefresh) {
                                diaryList.clear();
                                adapter.setData(list);
                                diaryList.addAll(list);
                            } else {
                                // An empty page on load more marks the end, so the footer stops
                                // loading. A non-empty page is appended and loading more is
                                // enabled again.
                                if (list.isEmpty()) {
                                    refreshLayout.setNoMoreData(true);
                                } else {
                                    diaryList.addAll(list);
                                    adapter.addData(list);
                                    refreshLayout.setNoMoreData(false);
                                }
                            }
                            // This check runs after either branch, so a refresh that returns no
                            // rows shows the empty state.
                            if (adapter.getCount() == 0) {
                                showEmpty();
                            } else {
                                showContent();
                            }

                            // Only the indicator for the action that started this request is
                            // stopped.
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    public void onCampusSelected(BaseDialog dialog, int position, Object data) {
        GetCourseDiaryInitDataBean.DtbmDTO campus = campusList.get(position);
        campusView.setText(campus.getBmname());
        campusIndex = position;
        adapter.setSchoolInfo(campus.getBmid(), campus.getBmname());
        resetClassList(position);
        // resetClassList has just set classIndex to -1, so this does not fetch; the list reloads
        // once a class is picked.
        reloadIfSelected();
    }

    public void onClassSelected(BaseDialog dialog, int position, Object data) {
        GetCourseDiaryInitDataBean.BjlistDTO classBean = classList.get(position);
        classView.setText(classBean.getLabel());
        classIndex = position;
        // The adapter gets the class id and label in addition to the campus it was given earlier.
        adapter.setClassInfo(classBean.getBjid(), classBean.getLabel());
        reloadIfSelected();
    }

    public void onStatusSelected(BaseDialog dialog, int position, Object data) {
        // The chosen menu text becomes the filter label.
        statusView.setText(data.toString());
        // Published = 1, disabled = 0, all = -1 (sent as an empty value)
        switch (position) {
            case 0:
                statusIndex = 1;
                break;
            case 1:
                statusIndex = 0;
                break;
            case 2:
                statusIndex = -1;
                break;
            default:
                break;
        }
        reloadIfSelected();
    }

    private void reloadIfSelected() {
        if (campusIndex >= 0 && classIndex >= 0) {
            fetchDiaryList(true);
        }
    }

    /**
     * Only the diary id is sent; isOn is not part of the request. On an exception or a failed
     * response, the row at position is redrawn with notifyItemChanged. On success the list is
     * reloaded from the first page.
     */
    private void postDiaryState(int rzid, boolean isOn, int position) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(rzid));
        EasyHttp.get(this).api(new LoginApi().setRequest("JobProcess.SetCourseDiaryState", args))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!data.isRequestSucceed()) {
                            toast(data.getMessage());
                            adapter.notifyItemChanged(position);
                        } else {
                            // Reloading from the first page shows the new state as the server
                            // returns it, instead of changing the row in place.
                            fetchDiaryList(true);
                        }
                    }
                });
    }

    private void resetClassList(int campusPosition) {
        // Clearing classIndex and restoring the placeholder label forces a new class choice
        // whenever the campus changes.
        classList.clear();
        classIndex = -1;
        classView.setText("班级");
        // A position outside campusList leaves the class list empty.
        if (campusPosition >= 0 && campusPosition < campusList.size()) {
            GetCourseDiaryInitDataBean.DtbmDTO campus = campusList.get(campusPosition);
            List<GetCourseDiaryInitDataBean.BjlistDTO> items = campus.getBjlist();
            if (items != null) {
                classList.addAll(items);
            }
        }

    }

}
