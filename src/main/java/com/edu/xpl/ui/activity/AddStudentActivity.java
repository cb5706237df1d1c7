/*
 * Collects a student's name and birthday and saves them through the SchNet.SaveClientInfo request,
 * both when adding a student and when editing one. initData reads the mode, ids, phone and campus
 * from the launching intent and, in edit mode, prefills the form. The name watcher and the
 * birthday picker each call updateSubmitButton, which enables the confirm button only while both
 * fields are filled. After a successful save the activity returns the saved id, name and birthday
 * to its caller with RESULT_OK and finishes; in edit mode it also returns the list position.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.model.HttpData;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;

import common.util.AppUtils;
import app.base.BaseActivity;
import app.ui.dialog.PickerDialogs;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import base.action.ClickHelper;

import java.util.ArrayList;

/**
 * 添加/修改学员页面
 */
public final class AddStudentActivity extends BaseActivity {

    /**
     * Values for EXTRA_MODE. A missing mode is treated as MODE_ADD, and any value other than
     * MODE_EDIT behaves as add.
     */
    public static final String MODE_ADD = "add";
    public static final String MODE_EDIT = "edit";

    /**
     * Intent keys the caller fills. EXTRA_POSITION is only read back in edit mode, where it is
     * returned unchanged under RESULT_POSITION.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_STU_ID = "stu_id";
    public static final String EXTRA_STU_NAME = "stu_name";
    public static final String EXTRA_STU_BIRTHDAY = "stu_birthday";
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_TEACHER_UID = "teacher_uid";
    public static final String EXTRA_CAMPUS_ID = "r_aid";
    public static final String EXTRA_POSITION = "position";

    /**
     * Keys of the result intent sent back with RESULT_OK after a successful save.
     */
    public static final String RESULT_STU_ID = "result_stu_id";
    public static final String RESULT_STU_NAME = "result_stu_name";
    public static final String RESULT_STU_BIRTHDAY = "result_stu_birthday";
    public static final String RESULT_POSITION = "result_position";

    private TitleBar titleBar;
    private ShapeEditText nameEditText;
    private TextView birthdayView;
    private ShapeButton confirmButton;

    /**
     * Form and request state. initData turns a missing stuId, teacherUid or campusId into an empty
     * string, but phone may stay null. birthday stays null until it is prefilled or picked.
     */
    private String mode = MODE_ADD;
    private String stuId = "";
    private String birthday;
    private String phone;
    private String teacherUid = "";
    private String campusId;

    @Override
    public int getLayoutId() {
        return R.layout.add_student_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        nameEditText = findViewById(R.id.et_student_name);
        birthdayView = findViewById(R.id.tv_birthday_value);
        confirmButton = findViewById(R.id.bt_confirm);

        // Re-checks the button on every edit, so clearing the name disables it at once.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        setOnClickListener(R.id.layout_birthday, R.id.bt_confirm);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mode = intent.getStringExtra(EXTRA_MODE);
        if (mode == null) {
            mode = MODE_ADD;
        }
        // An empty id is still sent as the first request parameter, as happens when adding a new
        // student.
        stuId = intent.getStringExtra(EXTRA_STU_ID);
        if (stuId == null) {
            stuId = "";
        }
        phone = intent.getStringExtra(EXTRA_PHONE);
        teacherUid = intent.getStringExtra(EXTRA_TEACHER_UID);
        if (teacherUid == null) {
            teacherUid = "";
        }
        campusId = intent.getStringExtra(EXTRA_CAMPUS_ID);
        if (campusId == null) {
            campusId = "";
        }

        // Prefills only non-empty values and puts the cursor after the name, so typing continues
        // at its end.
        if (MODE_EDIT.equals(mode)) {
            titleBar.setTitle("修改学员");
            String name = intent.getStringExtra(EXTRA_STU_NAME);
            if (!TextUtils.isEmpty(name)) {
                nameEditText.setText(name);
                nameEditText.setSelection(name.length());
            }
            String stuBirthday = intent.getStringExtra(EXTRA_STU_BIRTHDAY);
            if (!TextUtils.isEmpty(stuBirthday)) {
                birthday = stuBirthday;
                birthdayView.setText(stuBirthday);
                birthdayView.setTextColor(getColor(R.color.tuition_main_text));
            }
        } else {
            titleBar.setTitle("添加学员");
        }

        // Runs once after any prefill. An edit screen with both values starts enabled, and an add
        // screen starts disabled at half alpha.
        updateSubmitButton();
    }

    @Override
    public void onClick(View view) {
        ClickHelper.handleClick(this, view);
        int viewId = view.getId();
        if (viewId == R.id.layout_birthday) {
            showBirthdayPicker();
        } else if (viewId == R.id.bt_confirm) {
            submitStudent();
        }
    }

    private void showBirthdayPicker() {
        new PickerDialogs.Builder(this)
                .setTitle("选择生日")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setListener(this::applyBirthday)
                .show();
    }

    /**
     * Builds birthday as year-month-day with a two-digit month and day. For example, 2015, 3, 7
     * gives "2015-03-07" and 2015, 11, 20 gives "2015-11-20". The numbers are used as the picker
     * passes them.
     */
    public void applyBirthday(BaseDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        String month = monthOfYear < 10 ? "0" + monthOfYear : String.valueOf(monthOfYear);
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        birthday = year + "-" + month + "-" + day;
        birthdayView.setText(birthday);
        birthdayView.setTextColor(getColor(R.color.tuition_main_text));
        updateSubmitButton();
    }

    /**
     * The name counts only after trimming, so a name made of spaces keeps the button disabled.
     */
    private void updateSubmitButton() {
        boolean enabled = !nameEditText.getText().toString().trim().isEmpty()
                && birthday != null && !birthday.isEmpty();
        confirmButton.setEnabled(enabled);
        confirmButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Checks the form again, then the phone and campus from the intent. At the first failed check
     * it shows a toast and stops before any request is sent.
     */
    private void submitStudent() {
        String name = nameEditText.getText().toString().trim();
        if (name.isEmpty() || birthday == null || birthday.isEmpty()) {
            toast("请填写完整信息");
            return;
        }
        // Length is counted in chars after trimming, so "  张三  " counts as 2.
        if (name.length() > 8) {
            toast("学员姓名最多8个字");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            toast("请先输入手机号");
            return;
        }
        if (TextUtils.isEmpty(campusId)) {
            toast("请先选择校区");
            return;
        }

        // MODE_ADD 和 MODE_EDIT 均调用 SaveClientInfo，即添加或更新学员信息
        ArrayList<String> params = new ArrayList<>();
        // The order of these six parameters is the order in which the request sends them.
        params.add(stuId);             // 学员id
        params.add(name);              // 学员姓名
        params.add(birthday);          // 生日
        params.add(phone);             // 手机号
        params.add(teacherUid);        // 老师uid
        params.add(campusId);          // 校区id

        ((GetRequest) AppUtils.prepareRequest("SchNet.SaveClientInfo", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // A response flagged unsuccessful shows its message. A successful one must
                        // also carry a non-empty id, and that id is returned instead of the one
                        // sent, so an added student comes back with the id from the response.
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        String finalStuId = result.getData();
                        if (TextUtils.isEmpty(finalStuId)) {
                            toast("保存失败");
                            return;
                        }
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(RESULT_STU_ID, finalStuId);
                        resultIntent.putExtra(RESULT_STU_NAME, name);
                        resultIntent.putExtra(RESULT_STU_BIRTHDAY, birthday);
                        if (MODE_EDIT.equals(mode)) {
                            // -1 when the caller passed no position.
                            resultIntent.putExtra(RESULT_POSITION, getIntent().getIntExtra(EXTRA_POSITION, -1));
                        }
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the exception message after the base callback's own failure
                        // handling.
                        super.onFail(e);
                        toast(e.getMessage());
                    }
                });

    }
}
