/*
 * Shows the signed-in teacher's head picture, uname and bmname from the LOGIN_TEACHER_INFO JSON in
 * SharedPreferences, and handles login, logout and a scan entry. The LoginDialog built in initView
 * calls onLogin, which by role runs one of two logins. A JobProcess login stores the teacher data
 * and refreshes this page; a SchNet login stores its result and switches to HomeActivity. Logout
 * is confirmed through a dialog whose LogoutConfirmListener reopens this fragment's login dialog.
 * Scanning needs Wi-Fi and the camera permission before TeacherTokenLoginScanActivity starts.
 */
package app.ui.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.TeacherLoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.activity.TeacherHomeActivity;
import com.edu.xpl.ui.activity.TeacherTokenLoginScanActivity;
import com.hjq.shape.view.ShapeTextView;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.image.loader.ImageLoader;
import app.ui.dialog.ExRecordDialogs.ExRecordDialogBuilder;
import app.ui.dialog.LoginDialog;
import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import base.action.ClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端：我的
 */
public final class TeacherMeFragment extends BaseFragment<TeacherHomeActivity> implements LoginDialog.LoginListener {


    private ImageView avatarView,scanView;
    private TextView nameView;
    private ShapeTextView classNameView,logoutButton;

    /**
     * Created in initView and reused for every login. LogoutConfirmListener reaches it through
     * getLoginDialog, so it is null before initView has run.
     */
    private LoginDialog loginDialog;

    public static TeacherMeFragment newInstance() {
        return new TeacherMeFragment();
    }

    /**
     * Gives the logout listener access to the login dialog.
     */
    public static LoginDialog getLoginDialog(TeacherMeFragment fragment) {
        return fragment.loginDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_me_fragment;
    }

    @Override
    public void initData() {
        String jsonStr = SPUtils.getInstance().getString("LOGIN_TEACHER_INFO");
        // With no stored teacher the views keep their layout content. The views used below are
        // assigned in initView, so this must run after it.
        if (TextUtils.isEmpty(jsonStr)) return;
        TeacherLoginBean teacherLoginBean = GsonUtils.fromJson(jsonStr, TeacherLoginBean.class);
        // Glide center-crops the head picture, then cuts it to a circle.
        ImageLoader.with(requireContext()).load(teacherLoginBean.getHeadpic()).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(avatarView);
        nameView.setText(teacherLoginBean.getUname());
        classNameView.setText(teacherLoginBean.getBmname());
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.tea_my_tx);
        nameView = findViewById(R.id.tv_name);
        classNameView = findViewById(R.id.tv_class_name);
        logoutButton = findViewById(R.id.bt_out_login);
        scanView = findViewById(R.id.tv_scan);

        loginDialog = new LoginDialog(getAttachActivity());
        // Routes the dialog's login button to onLogin.
        loginDialog.setListener(this);
        setOnClickListener(R.id.bt_out_login, R.id.tv_scan);
    }

    @Override
    public void onLogin(String username, String password, LoginDialog dialog, int role) {
        // 2 uses the teacher login, any other value the SchNet login
        if (role == 2) {
            loginByJobProcess(username, password);
        } else {
            loginBySchNet(username, password);
        }
    }

    private void loginBySchNet(String username, String password) {
        // Request arguments are username, password and the stored LOGIN_JZID, in that order,
        // passed with the api name to AppUtils.applyApi.
        final ArrayList params = new ArrayList();
        params.clear();
        params.add(username);
        params.add(password);
        params.add(SPStaticUtils.getString("LOGIN_JZID"));
        ((GetRequest) AppUtils.applyApi("SchNet.UserLogin", params, EasyHttp.get(this))
        ).request(new HttpCallback<HttpData<LoginBean>>(this) {
            @Override
            public void onSucceed(HttpData<LoginBean> result) {
                // Responses not marked as succeeded change nothing here: no toast, no stored data,
                // and the dialog stays open.
                if (!result.isRequestSucceed()) return;
                toast("登录成功");
                SPStaticUtils.put("LOGIN_USERNAME", username);
                SPStaticUtils.put("LOGIN_JZID", result.getData().getJzid());
                loginDialog.dismissDialog();
                // Only the first entry of dtstu is saved; with an empty list, LOCAL_STUDENT_DATA
                // keeps any value from before.
                if (result.getData().getDtstu().size()!=0) {
                    SPStaticUtils.put("LOCAL_STUDENT_DATA", GsonUtils.toJson(result.getData().getDtstu().get(0)));
                }
                // A SchNet login leaves the teacher screens: HomeActivity is started and
                // finishAllActivities is called.
                ActivityUtils.startActivity(HomeActivity.class);
                ActivityUtils.finishAllActivities();
            }
        });
    }

    private void loginByJobProcess(String username, String password) {
        final ArrayList params = new ArrayList();
        params.clear();
        params.add(username);
        params.add(password);
        // The third argument is the stored LOGIN_UID, which is blank after a logout through
        // LogoutConfirmListener.
        params.add(SPStaticUtils.getString("LOGIN_UID"));
        ((GetRequest) AppUtils.applyApi("JobProcess.UserLogin", params, EasyHttp.get(this))
        ).request(new HttpCallback<HttpData<TeacherLoginBean>>(this) {
            @Override
            public void onSucceed(HttpData<TeacherLoginBean> result) {
                if (!result.isRequestSucceed()) return;
                toast("登录成功");
                SPStaticUtils.put("LOGIN_USERNAME", username);
                SPStaticUtils.put("LOGIN_UID",result.getData().getUid());
                SPStaticUtils.put("LOGIN_BMID",result.getData().getBmid());
                // Saved before initData below, which reads this key to fill the header.
                // TeacherHomeFragment also reads it when its web buttons are tapped.
                SPUtils.getInstance().put("LOGIN_TEACHER_INFO",GsonUtils.toJson(result.getData()));
                loginDialog.dismissDialog();
                initData();
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        ClickHelper.handleClick(this, view);
        if (view.getId() == R.id.tv_scan){
            // Scanning is refused without a Wi-Fi connection, before any permission is asked.
            if (!NetworkUtils.isWifiConnected()) {
                toast("请先连接校区 wifi !");
                return;
            }
            XXPermissions.with(getContext())
                    .permission(Manifest.permission.CAMERA)
                    .request((permissions, all) -> onPermissionResult(permissions, all));
        }
        if (view.getId() == R.id.bt_out_login){
            if (isLogin()) {
                // The confirmation reuses the ExRecordDialogBuilder layout with its two
                // description lines hidden; confirming runs LogoutConfirmListener.
                new ExRecordDialogBuilder(requireContext())
                        .setText(R.id.tv_name, "确定退出登录？")
                        .setVisibility(R.id.tv_desc_1, View.GONE)
                        .setVisibility(R.id.tv_desc_2, View.GONE)
                        .setSubmitListener(new LogoutConfirmListener(this)
                        )
                        .show();
            }else {
                toast("请先登录");
            }
        }
    }

    void onPermissionResult(List<String> permissions, boolean all) {
        // all is true only when every requested permission, here just CAMERA, was granted.
        if (!all) {
            toast("权限获取失败！");
            return;
        }
        // Opens the scan screen only once the camera permission is held.
        ActivityUtils.startActivity( TeacherTokenLoginScanActivity.class);
    }
}
