/*
 * Lets a teacher create or edit one job for a diary entry and save it with
 * JobProcess.SaveOneCourseTask. On start it reads RZID and ZYID, prefills the fields in edit mode,
 * and fetches the job types for the teacher's bmid. The type menu, the count input and the date
 * picker each write into shared fields: jobTypeId, clockCount and submitTime. submitJob validates
 * those fields, sends them as positional parameters, and closes the screen on success. initData
 * relies on the views that initView looks up.
 */
package com.edu.xpl.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetCourseDiaryInitDataBean;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.api.SaveOneCourseTaskBean;
import com.edu.xpl.http.api.TeacherLoginBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.bar.TitleBar;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import app.aop.SingleClick;
import app.base.BaseActivity;
import d.project.app.ui.dialog.InputDialog;
import app.ui.dialog.PickerDialogs;
import app.ui.dialog.MenuDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 新增作业界面
 */
public final class AddJobActivity extends BaseActivity {

    private TitleBar titleBar;
    private LinearLayout jobTypeLayout;
    private LinearLayout clockCountLayout;
    private LinearLayout submitTimeLayout;
    private TextView jobTypeValueView;
    private TextView clockCountValueView;
    private TextView submitTimeValueView;
    private EditText descriptionEdit;

    /**
     * Must be above 0 for submitJob to send anything; it is 0 when RZID is absent.
     */
    private int rzId;
    private int zyId;  // 作业ID，0表示新增，>0表示编辑

    /**
     * Stays null until the init request succeeds; the type menu will not open while it is null or
     * empty.
     */
    private List<GetCourseDiaryInitDataBean.DtzytypeDTO> jobTypes;
    /**
     * 0 means no type has been chosen, and submitJob rejects that.
     */
    private int jobTypeId;
    private String jobTypeName;
    /**
     * Starts at 0 in new mode, so saving is blocked until a type is picked (which sets it to 1 or
     * 3) or a count is typed.
     */
    private int clockCount;
    /**
     * Held as a yyyy-MM-dd string and sent to the server unchanged.
     */
    private String submitTime;
    private int clockCountProvided;  // 是否提供打卡次数选择，0不提供，1提供

    @Override
    public int getLayoutId() {
        return R.layout.add_job_activity;
    }

    @Override
    public void initData() {
        // Missing values default to 0, so a launch without ZYID opens in new mode.
        rzId = getInt("RZID", 0);
        zyId = getInt("ZYID", 0);

        loadTeacherInfo();
        // The three-day default is set first; edit mode then overwrites it with the passed
        // SUBMIT_TIME.
        initDefaultSubmitTime();

        if (zyId > 0) {
            titleBar.setTitle("编辑作业");
            jobTypeId = getInt("JOB_TYPE_ID", 0);
            jobTypeName = getString("JOB_TYPE");
            // Falls back to one clock-in and to "count choice provided" when these values are not
            // passed.
            clockCount = getInt("CLOCK_COUNT", 1);
            submitTime = getString("SUBMIT_TIME");
            clockCountProvided = getInt("IS_PROVIDE_CLOCK_COUNT", 1);

            jobTypeValueView.setText(jobTypeName);
            clockCountValueView.setText(clockCount + "次");
            submitTimeValueView.setText(submitTime);
            descriptionEdit.setText(getString("JOB_DESCRIPTION"));

            // Dims the count row for types without a count choice. onClick also checks
            // clockCountProvided before opening the input dialog.
            if (clockCountProvided == 0) {
                clockCountLayout.setEnabled(false);
                clockCountLayout.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        jobTypeLayout = findViewById(R.id.ll_job_type);
        clockCountLayout = findViewById(R.id.ll_clock_count);
        submitTimeLayout = findViewById(R.id.ll_submit_time);
        jobTypeValueView = findViewById(R.id.tv_job_type_value);
        clockCountValueView = findViewById(R.id.tv_clock_count_value);
        submitTimeValueView = findViewById(R.id.tv_submit_time_value);
        descriptionEdit = findViewById(R.id.et_job_description);

        // Row taps go to onClick, while saving is bound to the title bar's right view.
        setOnClickListener(R.id.ll_job_type, R.id.ll_clock_count, R.id.ll_submit_time);

        titleBar.getRightView().setOnClickListener(v -> submitJob());

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_job_type) {
            showJobTypeDialog();
        } else if (id == R.id.ll_clock_count) {
            // Ignores taps while the current type offers no count choice, which includes new mode
            // before any type is picked.
            if (clockCountProvided == 1) {
                showClockCountDialog();
            }
        } else if (id == R.id.ll_submit_time) {
            showDatePicker();
        }
    }

    /**
     * 加载教师信息
     */
    private void loadTeacherInfo() {
        // The teacher is cached as JSON under LOGIN_TEACHER_INFO, and its bmid is the single
        // request parameter. If either is missing the user gets a toast, jobTypes stays null and
        // the type menu cannot open.
        String jsonStr = SPStaticUtils.getString("LOGIN_TEACHER_INFO");
        if (TextUtils.isEmpty(jsonStr)) {
            toast("教师信息缺失");
            return;
        }
        TeacherLoginBean bean = GsonUtils.fromJson(jsonStr, TeacherLoginBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getBmid())) {
            toast("教师信息缺失");
            return;
        }

        ArrayList<String> params = new ArrayList<>();
        params.add(bean.getBmid());
        ((GetRequest) EasyHttp.get(this).api(new LoginApi().create("JobProcess.GetCourseDiaryInitData", params)))
                .request(new HttpCallback<HttpData<GetCourseDiaryInitDataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetCourseDiaryInitDataBean> result) {
                        // Keeps the list only on a successful reply with a non-null list;
                        // otherwise jobTypes keeps its previous value.
                        if (result.isSuccess() && result.getData() != null && result.getData().getDtzytype() != null) {
                            jobTypes = result.getData().getDtzytype();
                        }
                    }
                });
    }

    /**
     * 初始化最后提交时间，默认为3天后
     */
    private void initDefaultSubmitTime() {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over the month and year. For example, the 29th of a 30-day
        // month becomes the 2nd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 3);  // 默认3天后
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        submitTime = sdf.format(calendar.getTime());
        submitTimeValueView.setText(submitTime);
    }

    /**
     * 显示作业类型选择对话框
     */
    private void showJobTypeDialog() {
        if (jobTypes == null || jobTypes.isEmpty()) {
            toast("暂无作业类型数据");
            return;
        }

        // Labels are built in jobTypes order, so a menu position maps straight back to the same
        // index in jobTypes.
        List<String> typeNames = new ArrayList<>();
        for (GetCourseDiaryInitDataBean.DtzytypeDTO dto : jobTypes) {
            typeNames.add(dto.getZytype());
        }

        new MenuDialog.Builder(this)
                .setList(typeNames)
                .setListener(this::onJobTypePicked)
                .show();
    }

    /**
     * 作业类型选择回调
     */
    public void onJobTypePicked(BaseDialog dialog, int position, Object value) {
        // position is used as an index into jobTypes, relying on the label order built in
        // showJobTypeDialog.
        GetCourseDiaryInitDataBean.DtzytypeDTO selected = jobTypes.get(position);
        jobTypeId = selected.getZytypeid();
        jobTypeName = selected.getZytype();
        clockCountProvided = selected.getIsprovideclockcount() ? 1 : 0;
        jobTypeValueView.setText(jobTypeName);

        // Types without a count choice are fixed at 1 and their row is disabled. Other types reset
        // the count to 3, even if a different count was typed before.
        if (clockCountProvided == 0) {
            clockCount = 1;
            clockCountValueView.setText("1次");
            clockCountLayout.setEnabled(false);
            clockCountLayout.setAlpha(0.5f);
        } else {
            clockCount = 3;
            clockCountValueView.setText("3次");
            clockCountLayout.setEnabled(true);
            clockCountLayout.setAlpha(1.0f);
        }
    }

    /**
     * 显示打卡次数输入对话框
     */
    private void showClockCountDialog() {
        new InputDialog.Builder(this)
                .setTitle("输入打卡次数")
                .setContent(String.valueOf(clockCount))
                .setHint("请输入打卡次数")
                .setListener(new InputDialog.OnInputListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        try {
                            // Input is trimmed before parsing. Text such as "abc" or an empty
                            // string falls into the NumberFormatException toast, and 0 or
                            // negatives are rejected. In every failure case clockCount keeps its
                            // earlier value.
                            int count = Integer.parseInt(content.trim());
                            if (count < 1) {
                                toast("打卡次数不能小于1");
                                return;
                            }
                            clockCount = count;
                            clockCountValueView.setText(count + "次");
                        } catch (NumberFormatException e) {
                            toast("请输入有效数字");
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {}
                })
                .show();
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on the current submitTime.
        new PickerDialogs.Builder(this, year)
                .setTitle("选择日期")
                .setConfirm("确定")
                .setCancel("取消")
                .setDate(submitTime)
                .setListener(new PickerDialogs.OnDateSetListener() {
                    @Override
                    public void onDateSet(BaseDialog dialog, int y, int m, int d) {
                        // 校验不能早于当前日期
                        Calendar selected = Calendar.getInstance();
                        // The listener's month is treated as 1-based: Calendar gets m - 1, while
                        // the formatted string uses m. For example, m = 3 sets Calendar.MONTH to 2
                        // (March) and prints "03".
                        selected.set(y, m - 1, d);
                        Calendar today = Calendar.getInstance();
                        // Both calendars are cut to midnight with zero milliseconds, so the check
                        // compares whole days only. Picking today passes, and only earlier days
                        // are refused.
                        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                        today.set(Calendar.MILLISECOND, 0);
                        selected.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                        selected.set(Calendar.MILLISECOND, 0);

                        if (selected.before(today)) {
                            toast("不能选择今日之前的日期");
                            return;
                        }
                        // Zero-pads to match the yyyy-MM-dd default; a month of 3 and a day of 7
                        // print as "03" and "07".
                        submitTime = String.format("%04d-%02d-%02d", y, m, d);
                        submitTimeValueView.setText(submitTime);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {}
                })
                .show();
    }

    /**
     * 提交作业
     */
    private void submitJob() {
        // Checks run in this order, and the first failure shows its toast and stops the save.
        if (rzId <= 0) {
            toast("参数错误");
            return;
        }
        if (jobTypeId <= 0) {
            toast("请选择作业类型");
            return;
        }
        if (clockCount <= 0) {
            toast("请选择打卡次数");
            return;
        }
        if (TextUtils.isEmpty(submitTime)) {
            toast("请选择最后提交时间");
            return;
        }

        // The description is not validated and may be sent as an empty string.
        String description = descriptionEdit.getText().toString().trim();

        // Parameters are positional: rzId, then zyId or "" for a new job, then jobTypeId,
        // description, submitTime and clockCount.
        ArrayList<String> params = new ArrayList<>();
        params.add(String.valueOf(rzId));

        // 编辑时传入zyId，新增时传空字符串
        if (zyId > 0) {
            params.add(String.valueOf(zyId));
        } else {
            params.add("");
        }

        params.add(String.valueOf(jobTypeId));
        params.add(description);
        params.add(submitTime);
        params.add(String.valueOf(clockCount));

        ((GetRequest) EasyHttp.get(this).api(new LoginApi().create("JobProcess.SaveOneCourseTask", params)))
                .request(new HttpCallback<HttpData<SaveOneCourseTaskBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SaveOneCourseTaskBean> result) {
                        // The screen closes only on success; otherwise it stays open with the
                        // input intact.
                        if (result.isSuccess()) {
                            ToastUtils.showShort("保存成功");
                            finish();
                        }
                    }
                });
    }
}
