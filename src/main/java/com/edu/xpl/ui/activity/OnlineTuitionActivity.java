/*
 * Runs an online fee-payment screen. Picking a school from a search dialog loads that school's
 * classes, teachers and unit price. Requesting a verification code for the phone can also fill the
 * student list, and students can be added or edited through AddStudentActivity. The total is the
 * number of selected students times the chosen months times the unit price, and it is recomputed
 * whenever any of these change. The school must load before class, teacher or student actions, and
 * submitPayment sends everything, with the code, to the PayCost request and hands the returned
 * parameters to launchPayment.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.PayCostBean;
import com.edu.xpl.http.api.SchoolBaseInfoBean;
import com.edu.xpl.http.api.SchoolBean;
import com.edu.xpl.http.api.StuListBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;

import com.blankj.utilcode.util.SPStaticUtils;
import app.base.BaseActivity;
import app.ui.adapter.StudentSelectAdapter;
import app.ui.dialog.MenuDialog;
import app.client.main.ui.dialog.SchoolPickerDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import common.util.AppUtils;
import base.action.ClickHelper;
import com.hjq.http.listener.HttpCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 在线收费
 */
public final class OnlineTuitionActivity extends BaseActivity {

    /**
     * Fallback unit price: it is used until a school's price loads, and whenever the server's
     * price text is missing, unparsable or not positive.
     */
    private static final double defaultPrice = 500.0;
    private TitleBar titleBar;
    private ShapeButton selectSchoolButton;
    private TextView classValueView;
    private TextView teacherValueView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private ShapeButton getCodeButton;
    private ShapeButton addStudentButton;
    private TextView durationView;
    private TextView totalAmountView;
    private TextView unitPriceView;
    private ShapeButton confirmPayButton;
    private RecyclerView studentRecycler;
    private StudentSelectAdapter studentAdapter;
    private CountDownTimer countDownTimer;
    private SchoolPickerDialog schoolPicker;

    /**
     * Labels for the duration picker, one per month count from 1 to 12. updateTotalAmount and
     * submitPayment strip every non-digit from the chosen label to get the month count, so each
     * label's only digits must be its own number; index 2 yields a label whose digits are 3.
     */
    private final String[] durationOptions = new String[12];
    {
        for (int i = 0; i < 12; i++) durationOptions[i] = (i + 1) + "个月";
    }

    /**
     * Set only when loadSchoolInfo succeeds. schoolId stays 0 before then, and an empty
     * schoolRegionId is how checkPhoneAndSchool knows no school has loaded.
     */
    private int schoolId;
    private String schoolRegionId;
    /**
     * Both stay null until picked and are reset to null on every school change; the requests send
     * an empty string for an absent value.
     */
    private String classId;
    private String teacherUid;
    /**
     * Price per student per month, multiplied in updateTotalAmount and sent as plain text in
     * submitPayment.
     */
    private double unitPrice = defaultPrice;

    /**
     * Replaced with each loaded school; while a list is empty its picker refuses to open and asks
     * for a school first.
     */
    private List<SchoolBaseInfoBean.DtbjDTO> classList = new ArrayList<>();
    private List<SchoolBaseInfoBean.DtuserDTO> teacherList = new ArrayList<>();
    /**
     * Holds the same rows, in the same order, as the adapter, so a position returned from the edit
     * screen indexes both.
     */
    private List<StuListBean.StuDTO> studentList = new ArrayList<>();

    /**
     * Becomes true once a student is added locally or the server's list has been loaded. It is
     * then sent as "1" with code requests and stops later responses from replacing the list.
     */
    private boolean hasNewStudent = false;

    @Override
    public int getLayoutId() {
        return R.layout.online_tuition_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        selectSchoolButton = findViewById(R.id.btn_select_school);
        classValueView = findViewById(R.id.tv_class_value);
        teacherValueView = findViewById(R.id.tv_teacher_value);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.bt_get_code);
        addStudentButton = findViewById(R.id.bt_add_student);
        durationView = findViewById(R.id.tv_duration_value);
        totalAmountView = findViewById(R.id.tv_total_amount);
        unitPriceView = findViewById(R.id.tv_unit_price);
        confirmPayButton = findViewById(R.id.bt_confirm_pay);
        studentRecycler = findViewById(R.id.rv_student);

        studentAdapter = new StudentSelectAdapter(this);
        studentRecycler.setAdapter(studentAdapter);
        // A tap on a student row opens the edit screen with that row's position.
        studentAdapter.setItemListener((pos, student) -> editStudent(pos, student));
        // Any change in the checked rows recomputes the total.
        studentAdapter.setSelectionListener(pos -> updateTotalAmount());

        setOnClickListeners(R.id.layout_school, R.id.layout_class, R.id.layout_teacher,
                R.id.bt_get_code, R.id.bt_add_student, R.id.layout_duration,
                R.id.bt_confirm_pay);
    }

    @Override
    public void initData() {
        // Prefills the phone saved by a successful PayCost response and puts the cursor at its
        // end.
        String localPhone = SPStaticUtils.getString("LOCAL_JZ_PHONE");
        if (!TextUtils.isEmpty(localPhone)) {
            phoneEdit.setText(localPhone);
            phoneEdit.setSelection(localPhone.length());
        }
        // No student is selected yet, so the total starts at zero.
        updateTotalAmount();
    }

    @Override
    public void onClick(View view) {
        ClickHelper.handleClick(this, view);
        int id = view.getId();
        if (id == R.id.layout_school) {
            showSchoolPicker();
        } else if (id == R.id.layout_class) {
            // Class and teacher choices come only from the loaded school, so an empty list means
            // no school has loaded yet.
            if (classList.isEmpty()) { toast("请先选择校区"); return; }
            showOptionPicker(getClassNames(), this::onClassSelected);
        } else if (id == R.id.layout_teacher) {
            if (teacherList.isEmpty()) { toast("请先选择校区"); return; }
            showOptionPicker(getTeacherNames(), this::onTeacherSelected);
        } else if (id == R.id.bt_get_code) {
            requestVerifyCode();
        } else if (id == R.id.bt_add_student) {
            goAddStudent();
        } else if (id == R.id.layout_duration) {
            showOptionPicker(durationOptions, this::onDurationSelected);
        } else if (id == R.id.bt_confirm_pay) {
            submitPayment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showSchoolPicker() {
        // The dialog is built once and reused, so its listeners are attached only once.
        if (schoolPicker == null) {
            schoolPicker = new SchoolPickerDialog(this);
            schoolPicker.setQueryListener(this::querySchools);
            schoolPicker.setOnSchoolSelectedListener((school, position) -> loadSchoolInfo(school));
        }
        if (!schoolPicker.isShowing()) schoolPicker.show();
    }

    /**
     * Search keys under two characters clear the list without a request. A response is applied
     * only if the picker is still showing; a failed response leaves the previous list, and missing
     * data passes null to setSchools.
     */
    private void querySchools(String key) {
        if (key.length() < 2) {
            if (schoolPicker != null && schoolPicker.isShowing())
                schoolPicker.setSchools(new ArrayList<>());
            return;
        }
        List<Object> params = new ArrayList<>();
        params.add(key);
        ((GetRequest) AppUtils.applyApi("SchNet.QueryT4SchoolList", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<SchoolBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SchoolBean> result) {
                        if (schoolPicker != null && schoolPicker.isShowing()) {
                            if (!result.isSuccess()) return;
                            List<SchoolBean.SchoolDTO> list = result.getData() == null
                                    ? null : result.getData().getDtbm();
                            schoolPicker.setSchools(list);
                        }
                    }
                });
    }

    /**
     * Only a successful response replaces the lists, price and labels. On failure or empty data a
     * toast is shown and the previous school's state stays as it was.
     */
    private void loadSchoolInfo(SchoolBean.SchoolDTO bean) {
        List<Object> params = new ArrayList<>();
        params.add(String.valueOf(bean.getBmid()));
        ((GetRequest) AppUtils.applyApi("SchNet.GetSchoolBaseInfo", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<SchoolBaseInfoBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<SchoolBaseInfoBean> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        SchoolBaseInfoBean info = result.getData();
                        if (info == null) { toast("获取校区数据失败"); return; }

                        // Null lists become empty ones, so the pickers show the choose-school
                        // prompt instead of an empty menu.
                        classList = info.getDtbj() == null ? new ArrayList<>() : info.getDtbj();
                        teacherList = info.getDtuser() == null ? new ArrayList<>() : info.getDtuser();
                        unitPrice = parsePrice(info.getBasejine());
                        // stripTrailingZeros drops needless decimals: a price of 500.0 shows as
                        // "500", and 12.50 shows as "12.5".
                        String priceText = BigDecimal.valueOf(unitPrice).stripTrailingZeros().toPlainString();
                        unitPriceView.setText(priceText + "元");
                        updateTotalAmount();

                        schoolId = bean.getBmid();
                        schoolRegionId = bean.getRAid();
                        selectSchoolButton.setText(bean.getBmname());
                        // The previous class and teacher belonged to the old school, so they are
                        // cleared along with their labels.
                        classId = null;
                        teacherUid = null;
                        classValueView.setText("");
                        teacherValueView.setText("");
                        // The picker closes only after a successful load, so the user can choose
                        // again if loading fails.
                        if (schoolPicker != null && schoolPicker.isShowing())
                            schoolPicker.dismiss();
                    }
                });
    }

    /**
     * For example, " 80 " parses to 80.0, while "0", "-5" and "abc" all fall back to 500.0.
     */
    private double parsePrice(String text) {
        if (text == null) return defaultPrice;
        try {
            double price = Double.parseDouble(text.trim());
            return price > 0 ? price : defaultPrice;
        } catch (Exception e) {
            return defaultPrice;
        }
    }

    private void showOptionPicker(String[] labels, MenuDialog.OnListener listener) {
        new MenuDialog.Builder(this)
                .setOptions(labels)
                .setListener(listener)
                .show();
    }

    /**
     * Index i of the array is index i of classList, so the picker's position maps straight back to
     * a class.
     */
    private String[] getClassNames() {
        String[] arr = new String[classList.size()];
        for (int i = 0; i < classList.size(); i++) arr[i] = classList.get(i).getBjname();
        return arr;
    }

    private String[] getTeacherNames() {
        String[] arr = new String[teacherList.size()];
        for (int i = 0; i < teacherList.size(); i++) arr[i] = teacherList.get(i).getUname();
        return arr;
    }

    public void onClassSelected(BaseDialog picker, int position, Object data) {
        // The picker position indexes classList directly, which relies on getClassNames having
        // been built from the current list.
        SchoolBaseInfoBean.DtbjDTO selectedClass = classList.get(position);
        classId = String.valueOf(selectedClass.getBjid());
        classValueView.setText(selectedClass.getBjname());
    }

    public void onTeacherSelected(BaseDialog picker, int position, Object data) {
        SchoolBaseInfoBean.DtuserDTO teacher = teacherList.get(position);
        teacherUid = teacher.getUid();
        teacherValueView.setText(teacher.getUname());
    }

    private void onDurationSelected(BaseDialog picker, int position, Object data) {
        // data is the chosen label; updateTotalAmount reads its digits back from this view.
        durationView.setText(data.toString());
        updateTotalAmount();
    }

    /**
     * The student screen needs both the phone and the loaded school's region id.
     */
    private boolean checkPhoneAndSchool() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            toast("请先输入手机号");
            return false;
        }
        // schoolRegionId is set once the picked school's details have loaded.
        if (TextUtils.isEmpty(schoolRegionId)) {
            toast("请先选择校区");
            return false;
        }
        return true;
    }

    /**
     * No position extra is sent, so the result handler appends the student unless the result
     * carries a valid row position.
     */
    private void goAddStudent() {
        if (!checkPhoneAndSchool()) return;
        Intent intent = new Intent(this, AddStudentActivity.class);
        intent.putExtra("mode", "add");
        intent.putExtra("phone", phoneEdit.getText().toString().trim());
        // An unselected teacher is sent as an empty string instead of null.
        intent.putExtra("teacher_uid", teacherUid == null ? "" : teacherUid);
        intent.putExtra("r_aid", schoolRegionId);
        startStudentActivity(intent);
    }

    private void editStudent(int position, StuListBean.StuDTO student) {
        if (!checkPhoneAndSchool()) return;
        Intent intent = new Intent(this, AddStudentActivity.class);
        intent.putExtra("mode", "edit");
        intent.putExtra("stu_id", String.valueOf(student.getStuid()));
        intent.putExtra("stu_name", student.getStuname());
        intent.putExtra("stu_birthday", student.getStubirthday());
        intent.putExtra("phone", phoneEdit.getText().toString().trim());
        intent.putExtra("teacher_uid", teacherUid == null ? "" : teacherUid);
        intent.putExtra("r_aid", schoolRegionId);
        // The row position comes back as result_position, so the result replaces this row instead
        // of appending.
        intent.putExtra("position", position);
        startStudentActivity(intent);
    }

    private void startStudentActivity(Intent intent) {
        // Results that are not OK or have no data are ignored, and so is any result without both a
        // name and a birthday.
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode != RESULT_OK || data == null) return;
            String stuId = data.getStringExtra("result_stu_id");
            String stuName = data.getStringExtra("result_stu_name");
            String stuBirthday = data.getStringExtra("result_stu_birthday");
            if (TextUtils.isEmpty(stuName) || TextUtils.isEmpty(stuBirthday)) return;
            int pos = data.getIntExtra("result_position", -1);

            StuListBean.StuDTO student = new StuListBean.StuDTO();
            if (!TextUtils.isEmpty(stuId)) {
                // A non-numeric id is ignored and the student keeps its default id.
                try { student.setStuid(Integer.parseInt(stuId)); } catch (NumberFormatException ignore) { }
            }
            student.setStuname(stuName);
            student.setStubirthday(stuBirthday);

            String typeText;
            // A position inside the list replaces that row; otherwise the student is appended and
            // checked. With 3 rows, position 1 replaces row 1, while -1 appends at index 3 and
            // selects it.
            if (pos >= 0 && pos < studentList.size()) {
                studentList.set(pos, student);
                studentAdapter.setItem(pos, student);
                typeText = "修改成功";
            } else {
                studentList.add(student);
                studentAdapter.addItem(student);
                // The appended row is the adapter's last row, so its index is the count minus one.
                int newIdx = studentAdapter.getItemCount() - 1;
                if (newIdx >= 0) {
                    studentAdapter.getSelectedPositions().add(newIdx);
                    studentAdapter.notifyItemChanged(newIdx);
                }
                // Marks local additions so a later code response will not overwrite them.
                hasNewStudent = true;
                typeText = "添加成功";
            }
            toast(typeText);
            updateTotalAmount();
        });
    }

    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) { toast("请输入手机号"); return; }
        // The phone must be exactly 11 characters before a code is requested.
        if (phone.length() != 11) { toast("请输入正确的手机号"); return; }
        List<Object> params = new ArrayList<>();
        params.add(phone);
        // The second parameter tells the server whether students have already been loaded or added
        // here.
        params.add(hasNewStudent ? "1" : "0");
        ((GetRequest) AppUtils.applyApi("SchNet.SendDuanXinAndGetStuList", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<StuListBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<StuListBean> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("验证码已发送");
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the button enabled.
                        startCountDown();
                        StuListBean data = result.getData();
                        // The server list is used only when no students were loaded or added yet
                        // and it is not empty.
                        if (!hasNewStudent && data != null && data.getDtstu() != null
                                && !data.getDtstu().isEmpty()) {
                            studentList = data.getDtstu();
                            refreshStudents();
                            // Later code requests will now keep the current list.
                            hasNewStudent = true;
                        }
                    }
                });
    }

    private void startCountDown() {
        // The button stays disabled for 60 seconds; cancelling an older timer keeps two timers
        // from writing to it.
        getCodeButton.setEnabled(false);
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long ms) {
                // Shows whole seconds left: 59,999 ms remaining shows "59s".
                getCodeButton.setText((ms / 1000) + "s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    private void refreshStudents() {
        // Old selections are cleared first because they are indexes into the previous list.
        studentAdapter.clearSelection();
        studentAdapter.setData(studentList);
        // Every loaded student starts checked.
        for (int i = 0; i < studentList.size(); i++)
            studentAdapter.getSelectedPositions().add(i);
        studentAdapter.notifyDataSetChanged();
        updateTotalAmount();
    }

    private void updateTotalAmount() {
        // Months default to 1 when the duration view holds no digits. For example, 2 checked
        // students, a label whose digits are 3, and a price of 500 give 2 × 3 × 500 = 3000.0,
        // shown as "3000".
        int months = 1;
        try {
            String numeric = durationView.getText().toString().trim().replaceAll("[^0-9]", "");
            if (!numeric.isEmpty()) months = Integer.parseInt(numeric);
        } catch (NumberFormatException ignore) { }

        // The adapter may not exist yet, in which case nothing counts as selected.
        int selected = studentAdapter == null ? 0 : studentAdapter.getSelectedCount();
        double total = selected * months * unitPrice;
        String txt = BigDecimal.valueOf(total).stripTrailingZeros().toPlainString();
        totalAmountView.setText(txt + "元");
    }

    private void submitPayment() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        // A blank school button, or one still showing its default label, means no school was
        // picked.
        if (TextUtils.isEmpty(selectSchoolButton.getText().toString().trim())
                || "点击选择".equals(selectSchoolButton.getText().toString().trim())) {
            toast("请选择所属校区");
            return;
        }
        if (TextUtils.isEmpty(phone)) { toast("请输入手机号"); return; }
        if (phone.length() != 11) { toast("请输入正确的手机号"); return; }
        if (TextUtils.isEmpty(code)) { toast("请输入验证码"); return; }
        // Checks run in order, and the first failure shows a toast and stops the submission.
        if (code.length() < 4) { toast("请输入正确的验证码"); return; }
        if (!studentAdapter.hasSelection()) { toast("请勾选要交费的学员"); return; }

        // Months are recovered from the duration label the same way updateTotalAmount does it.
        String months = durationView.getText().toString().trim().replaceAll("[^0-9]", "");
        if (months.isEmpty()) months = "1";
        // This value is the unit price as plain text, not the computed total.
        String allCosts = BigDecimal.valueOf(unitPrice).stripTrailingZeros().toPlainString();
        String studentIds = studentAdapter.getSelectedIds();
        // The id string is checked as well, since the request needs it even when some rows are
        // checked.
        if (TextUtils.isEmpty(studentIds)) { toast("请勾选要交费的学员"); return; }

        // The parameters are positional: the order in which they are added is the order handed to
        // applyApi.
        List<Object> params = new ArrayList<>();
        params.add(String.valueOf(schoolId));
        params.add(phone);
        params.add(code);
        params.add(studentIds);
        params.add(months);
        params.add(allCosts);
        params.add(TextUtils.isEmpty(classId) ? "" : classId);
        params.add(TextUtils.isEmpty(teacherUid) ? "" : teacherUid);

        ((GetRequest) AppUtils.applyApi("SchNet.PayCost", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<PayCostBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<PayCostBean> result) {
                        if (!result.isSuccess()) { toast(result.getMessage()); return; }
                        PayCostBean data = result.getData();
                        // A successful response without a prepay id cannot start a payment.
                        if (data == null || TextUtils.isEmpty(data.getPrepayId())) {
                            toast("获取支付参数失败");
                            return;
                        }
                        // The phone is saved only once an order response arrives, and initData
                        // reads it back on the next visit.
                        String savedPhone = phoneEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(savedPhone))
                            SPStaticUtils.put("LOCAL_JZ_PHONE", savedPhone);
                        launchPayment(data);
                    }
                });
    }

    /**
     * Copies the bean's fields onto a new request object, with hyphens removed from the nonce, and
     * passes it with this activity and a callback. The first callback method shows a toast and
     * closes the screen, the second shows the error code and message, and cancel only shows a
     * toast.
     */
    private void launchPayment(PayCostBean bean) {
        d.n.b.c.b_2 payApi = d.n.b.c.b_2.c();
        d.n.b.c.c_2 request = new d.n.b.c.c_2();
        request.h(bean.getAppId());
        request.k(bean.getPartnerId());
        request.l(bean.getPrepayId());
        request.i(bean.getNonceStr().replace("-", ""));
        request.n(bean.getTimeStamp());
        request.m(bean.getSign());
        request.j("Sign=WXPay");

        d.n.a.b_2.a(payApi, this, request, new d.n.a.e.a_2() {
            @Override
            public void a() {
                toast("支付成功");
                finish();
            }

            @Override
            public void b(int code, String error) {
                toast("支付失败:code" + code + "-----------msg:" + error);
            }

            @Override
            public void cancel() {
                toast("支付取消");
            }
        });
    }
}
