/*
 * Shows a course log's notice and its tasks, split into an unfinished tab and a finished tab
 * inside a scrolling list. initView builds the list, its header and the empty task list, and
 * initData then fills them from the course log cached on disk under "COURSE_LOG_DATA", so initView
 * has to run first. showTasks is the single place that splits the tasks, updates both tab counts
 * and rebinds the adapter. loadCourseTasks swaps in a fresh task list from the server and goes
 * back to the unfinished tab, and tapping a task opens its detail screen.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.courseLogDetailsBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.finshRetellJobDetailActivity;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;

import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.hjq.base.BaseAdapter;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment2;
import app.ui.adapter.CourseLogDetailAdapter;
import app.ui.dialog.CourseLogDetailsPage;
import com.blankj.utilcode.util.ActivityUtils;
import base.action.ClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public final class CourseLogOneFragment extends BaseFragment2<BaseActivity> implements BaseAdapter.OnItemClickListener {

    /**
     * Last course log read from the cache; the notice dialog takes its title and URL from here.
     */
    private courseLogDetailsBean courseLog;
    /**
     * Every task in both states; showTasks splits it again on each call, so it is the only source
     * for both tabs.
     */
    private List<courseLogDetailsBean.DttaskDTO> tasks;
    private TextView noticeText;
    private ShapeTextView seeButton;
    private ShapeTextView unfinishedButton;
    private ShapeTextView finishedButton;
    private WrapRecyclerView taskList;
    private LinearLayout emptyLayout;

    /**
     * Holds only the subset for the selected tab, so its positions are not positions in tasks.
     */
    private CourseLogDetailAdapter taskAdapter;

    /**
     * Only kid goes into the arguments; loadCourseTasks reads it back as the first request
     * parameter, and the course log itself comes from the disk cache in initData.
     */
    public static CourseLogOneFragment newInstance(String courseLogJson, String kid) {
        CourseLogOneFragment fragment = new CourseLogOneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kid", kid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        ClickHelper.handleClick(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_log_one_fragment;
    }

    @Override
    public void initData() {
        courseLog = GsonUtils.fromJson(CacheDiskUtils.getInstance().getString("COURSE_LOG_DATA"), courseLogDetailsBean.class);
        // With no parsed course log, the header and list keep their layout defaults.
        if (courseLog == null)
            return;
        // INVISIBLE rather than GONE keeps the button's space in the header row.
        if (TextUtils.isEmpty(courseLog.getNotice())) {
            noticeText.setText("暂无通知");
            seeButton.setVisibility(View.INVISIBLE);
        } else {
            noticeText.setText(courseLog.getNotice());
            seeButton.setVisibility(View.VISIBLE);
        }
        // Appends to the list that initView created empty.
        tasks.addAll(courseLog.getTasks());
        // Opens on the unfinished tab, which matches the tab colours set in the layout.
        showTasks(0);
    }

    @Override
    public void initView() {
        tasks = new ArrayList<>();
        taskList = findViewById(R.id.rv_status_list);
        emptyLayout = findViewById(R.id.layout_nodata);
        taskAdapter = new CourseLogDetailAdapter(getAttachActivity());
        taskAdapter.setOnItemClickListener(this);
        taskList.setAdapter(taskAdapter);
        // The notice and tab buttons live in a list header, so they scroll with the tasks.
        View headerView = taskList.addHeaderView(R.layout.head_course_log_one);
        noticeText = headerView.findViewById(R.id.tv_notic);
        seeButton = headerView.findViewById(R.id.tv_see);
        unfinishedButton = headerView.findViewById(R.id.tv_wwc);
        finishedButton = headerView.findViewById(R.id.tv_ywc);

        seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CourseLogDetailsPage.Builder(getAttachActivity())
                        .setTitle(courseLog.getNotice())
                        .setUrl(courseLog.getNoticeUrl())
                        .show();
            }
        });

        unfinishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab is painted white and the other #EBEDEE; these two listeners and
                // loadCourseTasks always set both colours as a pair.
                unfinishedButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFFFF")).intoBackground();
                finishedButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EBEDEE")).intoBackground();
                showTasks(0);
            }
        });
        finishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unfinishedButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EBEDEE")).intoBackground();
                finishedButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFFFF")).intoBackground();
                showTasks(1);
            }
        });
    }

    /**
     * Tab 0 shows unfinished tasks and any other index shows finished ones. For example, statuses
     * [0, 2, 0] give unfinished 2 and finished 1, so the labels read "未完成（2）" and "已完成（1）" and tab
     * 0 lists two items. Both counts are refreshed whichever tab is shown.
     */
    private void showTasks(int tabIndex) {
        List<courseLogDetailsBean.DttaskDTO> finishedTasks = new ArrayList<>();
        List<courseLogDetailsBean.DttaskDTO> unfinishedTasks = new ArrayList<>();
        finishedTasks.clear();
        unfinishedTasks.clear();
        // Status 0 marks a task that is not finished yet
        for (int i = 0; i < tasks.size(); i++) {
            // Any status other than 0, not only 1, counts as finished.
            if (tasks.get(i).getStatus() == 0) {
                unfinishedTasks.add(tasks.get(i));
            } else {
                finishedTasks.add(tasks.get(i));
            }
        }
        unfinishedButton.setText(AppUtils.newStringBuilder("未完成（").append(unfinishedTasks.size()).append("）").toString());
        finishedButton.setText(AppUtils.newStringBuilder("已完成（").append(finishedTasks.size()).append("）").toString());
        // Clearing before setData makes the adapter hold exactly one tab's subset.
        taskAdapter.clear();
        if (tabIndex == 0) {
            taskAdapter.setData(unfinishedTasks);
        } else {
            taskAdapter.setData(finishedTasks);
        }
        // The empty view also shows when tasks is empty, because both subsets are then empty.
        if (taskAdapter.getData().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position indexes the current tab's subset held by the adapter. Its fields are copied
        // into the main-page task type, with the numeric id turned into a string, because the
        // detail activity reads that type from "JOB_DATA".
        courseLogDetailsBean.DttaskDTO courseTask = taskAdapter.getItem(position);
        getStuMainPageDataBean.DttaskDTO task = new getStuMainPageDataBean.DttaskDTO();
        task.setTitle(courseTask.getTitle());
        task.setType(courseTask.getType());
        task.setId(String.valueOf(courseTask.getId()));
        task.setNumber(courseTask.getNumber());
        task.setFinish(courseTask.getFinish());
        task.setDesc(courseTask.getDesc());

        Bundle bundle = new Bundle();
        bundle.putString("JOB_DATA", GsonUtils.toJson(task));
        ActivityUtils.startActivity(bundle, finshRetellJobDetailActivity.class);
    }

    /**
     * Without a student stored in shared preferences under "LOCAL_STUDENT_DATA", nothing is
     * requested. The parameters go in a fixed order: the kid argument first, then the student id.
     */
    public void loadCourseTasks() {
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }
        List<String> params = AppUtils.newArrayList();
        params.add(getStringArgument("kid"));
        params.add(String.valueOf(student.getStuid()));
        ((GetRequest) AppUtils.applyApi("SchNet.RefreshCourseTaskList", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<courseLogDetailsBean>>(this) {
            @Override
            public void onSucceed(HttpData<courseLogDetailsBean> result) {
                // An answer without data keeps the list shown.
                if (result.getData() == null) {
                    return;
                }
                // Replaces rather than appends, so a repeated refresh does not duplicate tasks.
                // The colours reset to the unfinished tab to match showTasks(0).
                tasks.clear();
                tasks.addAll(result.getData().getTasks());
                unfinishedButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFFFF")).intoBackground();
                finishedButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EBEDEE")).intoBackground();
                showTasks(0);
            }
        });
    }
}
