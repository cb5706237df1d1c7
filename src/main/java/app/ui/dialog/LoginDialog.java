/*
 * Shows a bottom-sheet login form with account and password fields, a student/teacher role switch,
 * an agreement checkbox and several links. The constructor inflates the layout, and initViews
 * binds the views, forces the sheet fully open and registers the click and role listeners. Clicks
 * pass a fast-click check: onClick builds a join point, checkFastClick compares time and tag on
 * the SingleClickAspect instance, and handleClick opens a page or activity, or validates the form
 * and hands it to LoginListener. onCheckedChanged keeps the role value and the look of both radio
 * buttons in step with the selection.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.edu.xpl.R;
import com.edu.xpl.aop.SingleClickAspect;
import com.edu.xpl.ui.activity.BrowserActivity;
import com.edu.xpl.ui.activity.actAccountNextActivity;
import com.edu.xpl.ui.activity.forgetPasswordActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hjq.shape.view.ShapeEditText;

import app.action.DialogActions;
import app.aop.SingleClick;
import app.event.BuildInfo;
import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import timber.log.Timber;
import androidx.annotation.NonNull;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.jetbrains.annotations.NotNull;

/**
 * 登录
 */
public class LoginDialog extends BottomSheetDialog implements
        ClickAction, KeyboardAction, ActivityAction, ResourcesAction,
        DialogActions, RadioGroup.OnCheckedChangeListener {

    /**
     * 底部输入框
     */
    private ShapeEditText usernameInput;
    private ShapeEditText passwordInput;
    private RadioGroup roleGroup;
    private TextView privacyLink;
    private TextView userAgreementLink;
    private AppCompatCheckBox agreeCheckBox;
    private RadioButton studentRadio;
    private RadioButton teacherRadio;
    private TextView accountLink;
    private TextView forgotPasswordLink;
    private TextView infoText;

    /**
     * Role passed to onLogin: 1 for student, 2 for teacher. It starts at 1 and changes only in
     * onCheckedChanged.
     */
    private int role = 1;

    /**
     * handleClick calls this without a null check, so setListener must run before the login button
     * is used.
     */
    private LoginListener listener;

    public LoginDialog(@NonNull @NotNull Context context) {
        super(context);
        LayoutInflater lay = LayoutInflater.from(context);
        View contentView = lay.inflate(R.layout.login_dialog, null);
        // BottomSheetDialog wraps this content in its own sheet container, which initViews later
        // finds by the design_bottom_sheet id.
        setContentView(contentView);
        // Must follow setContentView, because findViewById resolves against the content that was
        // just set.
        initViews();
    }

    /**
     * 初始一些工作
     */
    private void initViews() {
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        roleGroup = findViewById(R.id.rg_layout);
        privacyLink = findViewById(R.id.ys_layout);
        userAgreementLink = findViewById(R.id.user_layout);
        agreeCheckBox = findViewById(R.id.cb_desc);

        studentRadio = findViewById(R.id.rb_stu);
        teacherRadio = findViewById(R.id.rb_tea);
        accountLink = findViewById(R.id.act_account);
        forgotPasswordLink = findViewById(R.id.forgot_password);
        infoText = findViewById(R.id.info);
        // Debug builds prefill fixed test credentials for the current role. Because role is still
        // its initial 1 here, the student pair is used.
        if (BuildInfo.isDebug()) {
            if (role == 1) {
                usernameInput.setText("00000000001");
                passwordInput.setText("STUDENT_PASSWORD");
            } else {
                usernameInput.setText("ceshi");
                passwordInput.setText("TEACHER_PASSWORD");
            }
        }

        // Role changes are handled in onCheckedChanged and never go through the click throttle.
        roleGroup.setOnCheckedChangeListener(this);
        //设置弹出特效
        View view = findViewById(R.id.design_bottom_sheet);
        // Clears the sheet container's background so that only the inflated layout's own
        // background is visible.
        view.setBackgroundResource(R.color.transparent);
        //默认弹出是不展开的，要展开
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // PEEK_HEIGHT_AUTO lets the behavior compute the collapsed height. The next call then
        // opens the sheet fully instead of stopping at that height.
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        // 这是弹出的时候默认的位置
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Only these five ids reach onClick; the radio buttons report through the RadioGroup
        // listener instead.
        setOnClickListener(R.id.ys_layout, R.id.user_layout, R.id.act_account, R.id.forgot_password, R.id.bt_login);
    }

    // 初始化的点击事件
    private static JoinPoint.StaticPart clickJoinPoint = null;

    /**
     * SingleClick annotation of onClick, looked up on the first click and cached here.
     */
    private static Annotation clickAnnotation;

    static {
        initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("LoginBottomSheetDialog.java", LoginDialog.class);
        // Built once in the static initializer. checkFastClick takes the type and method names for
        // its tag from this signature.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "d.h.a.i.c.t", "android.view.View", "view", "", "void"), 113);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        try {
            // The dialog is both this and target, and the clicked view is the sole argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            ProceedingJoinPoint methodJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                annotation = LoginDialog.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                clickAnnotation = annotation;
            }
            // Any Throwable raised inside, including checked reflection exceptions, reaches the
            // catch and is rethrown unchecked.
            checkFastClick(this, v, joinPoint, aspectOf, methodJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void handleClick(LoginDialog dialog, View v, JoinPoint joinPoint) {
        // Each id is tested separately. Only the login branch can return early.
        int id = v.getId();
        if (id == R.id.ys_layout) {
            // The agreement links open pages in the in-app browser, using the dialog's context.
            BrowserActivity.start(dialog.getContext(), "https://portal.example/mobile/#/private");
        }
        if (id == R.id.user_layout) {
            BrowserActivity.start(dialog.getContext(), "https://portal.example/mobile/#/user");
        }

        if (id == R.id.act_account) {
            // startActivity here takes a class and is called on the dialog itself.
            dialog.startActivity(actAccountNextActivity.class);
        }

        if (id == R.id.forgot_password) {
            dialog.startActivity(forgetPasswordActivity.class);
        }

        if (id == R.id.bt_login) {
            // 发起登录
            if (TextUtils.isEmpty(dialog.usernameInput.getText().toString())) {
                dialog.showToast("请输入账号");
                return;
            }

            if (TextUtils.isEmpty(dialog.passwordInput.getText().toString())) {
                dialog.showToast("请输入密码");
                return;
            }

            if (!dialog.agreeCheckBox.isChecked()) {
                dialog.showToast("请勾选我已阅读并同意隐私协议和用户协议");
                return;
            }

            // The dialog stays open after this call. The listener receives the dialog along with
            // the role and can close it, for example through dismissDialog.
            dialog.listener.onLogin(dialog.usernameInput.getText().toString(), dialog.passwordInput.getText().toString(), dialog, dialog.role);
        }
    }

    private static void checkFastClick(LoginDialog dialog, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint methodJoinPoint, SingleClick singleClick) {
        CodeSignature methodSignature = (CodeSignature) methodJoinPoint.getSignature();
        String className = methodSignature.getDeclaringType().getName();
        String methodName = methodSignature.getName();
        StringBuilder stringBuilder = new StringBuilder(className + "." + methodName);
        stringBuilder.append("(");
        Object[] args = methodJoinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(args[i]);
        }
        String tag = stringBuilder.append(")").toString();
        long currentTimeMillis = System.currentTimeMillis();
        // The check is the same as in the other dialogs. Example with value() of 500: tapping
        // login at 2000 ms and again at 2200 ms with the same tag drops the second tap. A tap on
        // forgot_password at 2200 ms still passes because its tag differs.
        if (!(currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspectOf) < singleClick.value()) || !tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspectOf))) {
            // Only accepted clicks refresh the stored time and tag.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspectOf, currentTimeMillis);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspectOf, tag);
            handleClick(dialog, view, methodJoinPoint);
            return;
        }
        // Rejected clicks are only logged under the "SingleClick" tag.
        Timber.tag("SingleClick");
        Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast performs no check. The return type exists so callers can write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }

    public LoginDialog setListener(LoginListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Gives listener code a named way to close the dialog; it just calls dismiss().
     */
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_stu counts as teacher, so a cleared selection (checkedId -1) also
        // sets role 2.
        if (checkedId == R.id.rb_stu) {
            role = 1;
            // Student mode shows the account, forgot-password and info views. Teacher mode hides
            // them with INVISIBLE, which keeps their space so the form does not shift.
            accountLink.setVisibility(View.VISIBLE);
            forgotPasswordLink.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            // The selected button gets the highlight drawable and the dark text, and the other
            // gets white text. Teacher mode uses a separate pair of drawables.
            studentRadio.setBackgroundResource(R.drawable.sl_login_2);
            studentRadio.setTextColor(getColor(R.color.home_color_002B24));
            teacherRadio.setBackgroundResource(R.drawable.sl_login_1);
            teacherRadio.setTextColor(getColor(R.color.white));

            // In debug builds, switching role overwrites whatever was typed with that role's test
            // credentials.
            if (BuildInfo.isDebug()) {
                usernameInput.setText("00000000001");
                passwordInput.setText("STUDENT_PASSWORD");
            }
        } else {
            role = 2;
            accountLink.setVisibility(View.INVISIBLE);
            forgotPasswordLink.setVisibility(View.INVISIBLE);
            infoText.setVisibility(View.INVISIBLE);
            studentRadio.setBackgroundResource(R.drawable.sl_login_1_1);
            studentRadio.setTextColor(getColor(R.color.white));
            teacherRadio.setBackgroundResource(R.drawable.sl_login_2_2);
            teacherRadio.setTextColor(getColor(R.color.home_color_002B24));

            if (BuildInfo.isDebug()) {
                // Teacher test credentials replace the current field contents on each switch to
                // teacher.
                usernameInput.setText("ceshi");
                passwordInput.setText("TEACHER_PASSWORD");
            }
        }
    }

    public interface LoginListener {
        void onLogin(String username, String password, LoginDialog dialog, int role);
    }

}
