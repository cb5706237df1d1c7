/*
 * Shows the "mine" tab of HomeActivity: a header with the current student's name, class, birthday
 * and avatar over a skin background, plus a set of menu entries. Login state and the current
 * student live in SPStaticUtils keys such as LOGIN_JZID, LOCAL_STUDENT_DATA and LOCAL_JZ_PHONE;
 * the login callbacks write them and updateStudentInfo reads them back to fill the header. Views
 * and both dialogs are created in initView, so the other methods rely on it having run. An avatar
 * change flows from image selection through cropAvatar and uploadAvatar to updateStudentHeadPic,
 * while logout and student switching go through LogoutListener and StudentSelectListener.
 */
package app.ui.fragment;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.ResApi;
import com.edu.xpl.http.api.ResBean;
import com.edu.xpl.http.api.TeacherLoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.AboutActivity;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.activity.ImageCropActivity;
import com.edu.xpl.ui.activity.ImagePreviewResActivity;
import com.edu.xpl.ui.activity.ImageSelectActivity;
import com.edu.xpl.ui.activity.OnlineTuitionActivity;
import com.edu.xpl.ui.activity.OnlineTuitionListActivity;
import com.edu.xpl.ui.activity.TeacherHomeActivity;
import com.edu.xpl.ui.activity.Yean_MonthBillActivity;
import com.edu.xpl.ui.activity.courseLogListActivity;
import com.edu.xpl.ui.activity.myClassTimeActivity;
import com.edu.xpl.ui.activity.myGradeActivity;
import com.edu.xpl.ui.activity.myScrotActivity;
import com.edu.xpl.ui.activity.skinSelectActivity;
import com.edu.xpl.ui.activity.updataPasswordActivity;
import com.hjq.bar.TitleBar;

import app.aop.SingleClick;
import app.base.TitleBarFragment;
import app.event.ItemInfo;
import app.image.loader.ImageLoader;
import app.ui.dialog.ExRecordDialogs;
import app.ui.dialog.LoginDialog;
import app.ui.dialog.ToggleAccountDialog;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.blankj.utilcode.util.ActivityUtils;
import common.util.AppUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 我的
 */
public final class MineFragment extends TitleBarFragment<HomeActivity>
        implements LoginDialog.LoginListener {

    /**
     * loginLayout and loginButton are shown alternately, loginLayout when logged in and
     * loginButton otherwise; every login or logout path flips both together.
     */
    private LinearLayout loginLayout;
    private TextView loginButton;
    private ImageView headImage;
    private TextView nameText;
    private TextView accountText;
    private TextView birText;
    /**
     * Created once in initView with this fragment as its LoginListener, so submitting it calls
     * onLogin.
     */
    private LoginDialog loginDialog;
    /**
     * Account switcher whose student list is filled by student login, by onRightClick and by the
     * st_name click.
     */
    private ToggleAccountDialog studentDialog;
    private TextView classTimeText;
    private ImageView skinBgView;
    private RelativeLayout qrLayout;
    private TextView gradeText;
    private TextView payText;

    // 用户头像路径
    private Uri avatarUri;

    /**
     * Server file name from the last avatar upload; uploadAvatar sets it and updateStudentHeadPic
     * sends it, so it must be set before that call.
     */
    private String avatarUrl;

    // Accessors for the listener classes of this package
    public static void reloadStudentInfo(MineFragment fragment) {
        fragment.updateStudentInfo();
    }

    public static LoginDialog getLoginDialog(MineFragment fragment) {
        return fragment.loginDialog;
    }

    public static LinearLayout getLoginLayout(MineFragment fragment) {
        return fragment.loginLayout;
    }

    public static TextView getLoginButton(MineFragment fragment) {
        return fragment.loginButton;
    }

    public static ImageView getHeadImage(MineFragment fragment) {
        return fragment.headImage;
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    /**
     * Binds the views, paints the skin, gives the header its logged-in or logged-out look and
     * creates the dialogs; the ids registered at the end are the ones onClick dispatches on.
     */
    @Override
    public void initView() {
        // Pairs with the EventBus.getDefault().unregister(this) call in onDestroy; keep the two together so onMessageEvent
        // is attached and detached symmetrically.
        EventBus.getDefault().register(this);

        loginLayout = findViewById(R.id.login_yes);
        loginButton = findViewById(R.id.tv_login);
        headImage = findViewById(R.id.img_head);
        nameText = findViewById(R.id.st_name);
        accountText = findViewById(R.id.tv_toggle_account);
        birText = findViewById(R.id.tv_bir);
        classTimeText = findViewById(R.id.layout_class_time);
        skinBgView = findViewById(R.id.img_skin_bg);
        qrLayout = findViewById(R.id.qr_layout);
        gradeText = findViewById(R.id.layout_my_cj);
        payText = findViewById(R.id.school_pay);
        // Both entries start visible; updateMenuVisibility hides one of them only once a student
        // record is loaded, so a logged-out user sees both.
        payText.setVisibility(View.VISIBLE);
        classTimeText.setVisibility(View.VISIBLE);

        updateSkinBackground();
        // 显示登录 或者登出的 样式
        if (isLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            // Logged out, so the default avatar is shown because no student record will be drawn.
            headImage.setImageResource(R.drawable.tx);
            loginLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
        loginDialog = new LoginDialog(getAttachActivity());
        loginDialog.setListener(this);
        studentDialog = new ToggleAccountDialog(getAttachActivity());

        setOnClickListener(R.id.school_nifit, R.id.study_all, R.id.st_name, R.id.school_pay, R.id.layout_my_cj, R.id.qr_layout, R.id.tv_about, R.id.tv_xiugai, R.id.layout_my_jf, R.id.layout_class_time, R.id.tv_skin, R.id.tv_login, R.id.job_log, R.id.tv_goout, R.id.img_head);

    }

    /**
     * Fills the header only for a logged-in user; otherwise the logged-out look set in initView
     * stays.
     */
    @Override
    public void onLoadData() {
        if (isLogin()) {
            updateStudentInfo();
        }
    }

    /**
     * 更新 学生信息
     */
    private void updateStudentInfo() {
        // Reads the current student from the JSON stored by loginStudent or StudentSelectListener;
        // when nothing parses into a record, the header is left as it is.
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);

        if (student==null) {
            return;
        }
        nameText.setText(student.getStuname());
        // For example, bm "Art" and bj "2" give "<Art2班>".
        accountText.setText(AppUtils.newStringBuilder("<")
                .append(student.getBm())
                .append(student.getBj())
                .append("班>")
                .toString());
        // Joins age and tobirthdayday with " --"; age 8 and 20 give "8 --20".
        birText.setText(student.getAge() + " -" + "-" + student.getTobirthdayday());
        // An empty stuheadpic loads the default drawable; otherwise the URL is loaded,
        // center-cropped into a circle, with the default drawable shown while it loads.
        ImageLoader.with(getAttachActivity()).load(TextUtils.isEmpty(student.getStuheadpic()) ? R.drawable.tx : Uri.parse(student.getStuheadpic()))
                .placeholder(R.drawable.tx)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(headImage);
        // Runs last so the menu matches the student just shown.
        updateMenuVisibility(student);
    }

    @Override
    public boolean isTitleBarEnabled() {
        return !super.isTitleBarEnabled();
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // The left title button switches HomeActivity to its tab at index 0.
        getAttachActivity().switchFragment(0);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Asks SchNet.RefreshRelaStu for the students linked to the stored LOGIN_JZID and replaces
        // the switcher's list. A non-success result is dropped without a message, and
        // LOCAL_STUDENT_DATA is not touched.
        if (!isLogin()) {
            toast("请先登录");
            return;
        }
        ArrayList list = AppUtils.newArrayList();
        list.add(SPStaticUtils.getString("LOGIN_JZID"));
        ((GetRequest) AppUtils.applyApi("SchNet.RefreshRelaStu", list, EasyHttp.get(this))).request(new HttpCallback<HttpData<LoginBean>>(this) {

            @Override
            public void onSucceed(HttpData<LoginBean> result) {
                if (!result.isSuccess()) {
                    return;
                }
                toast("学员更新完成！");
                studentDialog.setStudents(result.getData().getDtstu());
            }
        });
    }

    @Override
    public void onLogin(String account, String password, LoginDialog dialog, int type) {
        // Type 2 logs in as a teacher; any other value logs in as a student.
        if (type == 2) {
            loginTeacher(account, password);
        } else {
            loginStudent(account, password);
        }
    }

    /**
     * Calls JobProcess.UserLogin with the account, the password and the previously stored
     * LOGIN_UID, in that order. On success it saves the teacher's uid, department id and full
     * record, then replaces the activity stack with TeacherHomeActivity.
     */
    private void loginTeacher(final String account, final String pwd) {
        ArrayList list = new ArrayList();
        list.clear();
        list.add(account);
        list.add(pwd);
        list.add(SPStaticUtils.getString("LOGIN_UID"));
        ((GetRequest) AppUtils.applyApi("JobProcess.UserLogin", list, EasyHttp.get(this))).request(new HttpCallback<HttpData<TeacherLoginBean>>(this) {

            @Override
            public void onSucceed(HttpData<TeacherLoginBean> result) {
                if (!result.isSuccess()) {
                    toast(result.getMessage());
                    return;
                }
                toast("登录成功");
                SPStaticUtils.put("LOGIN_USERNAME", account);
                loginLayout.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);

                // 老师ID
                SPStaticUtils.put("LOGIN_UID", result.getData().getUid());
                // 老师部门ID
                SPStaticUtils.put("LOGIN_BMID", result.getData().getBmid());

                // 数据存给老师！然后跳转到老师界面
                SPUtils.getInstance().put("LOGIN_TEACHER_INFO", GsonUtils.toJson(result.getData()));
                // 关闭 登录
                loginDialog.dismissDialog();
                // 跳转到老师界面
                ActivityUtils.startActivity(TeacherHomeActivity.class);
                // Comes after startActivity, so the teacher screen is requested before every open
                // activity, HomeActivity included, is finished.
                ActivityUtils.finishAllActivities();
            }

            @Override
            public void onEnd(Call call) {
                // onEnd runs once the request finishes, whatever its result, so the header is
                // redrawn from whichever student record is stored.
                super.onEnd(call);
                updateStudentInfo();
            }
        });
    }

    /**
     * Calls SchNet.UserLogin with the account, the password and the stored LOGIN_JZID. A success
     * with an empty student list is treated as an inactive account, and nothing is stored.
     */
    private void loginStudent(final String account, final String pwd) {

        ArrayList list = new ArrayList();
        list.clear();
        list.add(account);
        list.add(pwd);
        list.add(SPStaticUtils.getString("LOGIN_JZID"));
        ((GetRequest) AppUtils.applyApi("SchNet.UserLogin", list, EasyHttp.get(this))).request(new HttpCallback<HttpData<LoginBean>>(this) {

            @Override
            public void onSucceed(HttpData<LoginBean> result) {
                if (!result.isSuccess()) {
                    toast(result.getMessage());
                    return;
                }
                if (result.getData().getDtstu().size() == 0) {
                    toast("请联系管理员，激活账号");
                    return;
                }
                toast("登录成功");
                SPStaticUtils.put("LOGIN_USERNAME", account);
                loginLayout.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                // These are the keys that logout blanks and that the pay entry and the avatar
                // upload read.
                SPStaticUtils.put("LOGIN_JZID", result.getData().getJzid());
                SPStaticUtils.put("LOCAL_JZ_PHONE", result.getData().getJzphone());
                // 关闭 登录
                loginDialog.dismissDialog();

                // The first student becomes the current one; the switcher gets the full list so
                // another student can be picked later.
                if (result.getData().getDtstu().size() != 0) {
                    studentDialog.setStudents(result.getData().getDtstu());
                    // 存储数据
                    SPStaticUtils.put("LOCAL_STUDENT_DATA", GsonUtils.toJson(result.getData().getDtstu().get(0)));
                }
                // Refreshes HomeActivity before onEnd redraws this header from the record stored
                // just above.
                getAttachActivity().refreshData();
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                updateStudentInfo();
            }
        });
    }

    /**
     * 更新皮肤
     */
    private void updateSkinBackground() {
        // Maps a stored LOCAL_SKIN_TYPE of "0" to "3" to four backgrounds, and any other value to
        // bg_wode. It runs from initView and again whenever the skin event arrives.
        String skinType = SPStaticUtils.getString("LOCAL_SKIN_TYPE");
        if (skinType.equals("0")) {
            skinBgView.setImageResource(R.drawable.home_banner);
        } else if (skinType.equals("1")) {
            skinBgView.setImageResource(R.drawable.main_nav_2);
        } else if (skinType.equals("2")) {
            skinBgView.setImageResource(R.drawable.main_nav_3);
        } else if (skinType.equals("3")) {
            skinBgView.setImageResource(R.drawable.main_nav_4);
        } else {
            skinBgView.setImageResource(R.drawable.bg_wode);
        }
    }

    /**
     * Runs on the main thread because it changes an ImageView; only events named
     * LOCAL_SKIN_TYPE_PLAY act, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemInfo itemInfo) {
        if (itemInfo.getName().equals("LOCAL_SKIN_TYPE_PLAY")) {
            updateSkinBackground();
        }
    }

    /**
     * Opens the cropper at a 1:1 ratio on the chosen file. A crop result is uploaded as a
     * temporary file, while a crop error uploads the original file instead.
     */
    private void cropAvatar(final File file) {
        ImageCropActivity.start(getAttachActivity(), file, 1, 1, new ImageCropActivity.CropCallback() {
            @Override
            public void onCrop(Uri uri, String fileName) {
                File compressedFile;
                // From API 29 the cropped result is wrapped from the Uri and file name by FileContentResolver;
                // older versions turn the Uri into a file path.
                if (Build.VERSION.SDK_INT >= 29) {
                    compressedFile = new FileContentResolver(e1(), uri, fileName);
                } else {
                    // Turns a file URI into a File; if the string is not a valid URI, it is used
                    // directly as a path.
                    try {
                        compressedFile = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        compressedFile = new File(uri.toString());
                    }
                }
                // true marks the cropped output for deletion after a successful upload.
                uploadAvatar(compressedFile, true);
            }

            @Override
            public void onCancel() {
                ImageCropActivity.CropCallback.super.onCancel();
            }
            @Override
            public void onError(String message) {
                // false keeps the user's original picture from being deleted after the upload.
                uploadAvatar(file, false);
            }
        });
    }

    /**
     * Posts the file with a JSON param holding usermark set to LOGIN_JZID, a 50*50 picture size
     * and the coursetask catalog. A non-success result only toasts its message, and the file is
     * kept.
     */
    private void uploadAvatar(final File file, final boolean isTempFile) {
        HashMap map = new HashMap();
        map.clear();
        map.put("usermark", SPStaticUtils.getString("LOGIN_JZID"));
        ((PostRequest) EasyHttp.post(this).api(new ResApi().setFiles(file)
                .setParam(GsonUtils.toJson(map))
                .setPicMaxSize("50*50")
                .setOssCatalog("coursetask")))
                .request(new HttpCallback<HttpData<ResBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ResBean> result) {
                        if (!result.isSuccess()) {
                            toast(result.getMessage());
                            return;
                        }
                        // The file name is kept for updateStudentHeadPic; the full URL only drives
                        // the preview below.
                        avatarUrl = result.getData().getFilename();
                        avatarUri =  Uri.parse(result.getData().getFileurl());
                        ImageLoader.with(e1()).load(avatarUri)
                                .placeholder(R.drawable.tx)
                                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                .into(headImage);

                        // Deletes only the crop output; the original picked image is never removed
                        // here.
                        if (isTempFile) {
                            file.delete();
                        }
                        // Must follow the avatarUrl assignment above, since the save request reads
                        // that field.
                        updateStudentHeadPic();
                    }
                });
    }

    /**
     * Sends the current student's stuid and the uploaded file name to SchNet.UpdateStuHeadPic.
     * With no stored student it returns without a request, and a non-success result is ignored
     * silently.
     */
    private void updateStudentHeadPic() {
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }

        ArrayList list = AppUtils.newArrayList();
        list.add(String.valueOf(student.getStuid()));
        list.add(avatarUrl);

        ((GetRequest) AppUtils.applyApi("SchNet.UpdateStuHeadPic", list, EasyHttp.get(this))).request(new HttpCallback<HttpData<LoginBean>>(this) {

            @Override
            public void onSucceed(HttpData<LoginBean> result) {
                if (!result.isSuccess()) {
                    return;
                }
                toast("头像保存成功");
            }
        });
    }

    /**
     * bmType 4 shows the pay entry and hides the timetable, and any other value, such as 2, does
     * the reverse. A null record leaves both as they are.
     */
    private void updateMenuVisibility(LoginBean.DtstuDTO dtstuDTO) {
        if (dtstuDTO == null) {
            return;
        }

        int bmType = dtstuDTO.getBmtype();

        boolean isGroup = bmType == 4;

        payText.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        classTimeText.setVisibility(isGroup ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each id is checked in its own if, and a click matches only one. Entries that need an account
     * toast and return when isLogin() is false. Pay, grades, QR, about, skin, login and the name
     * header open without that check.
     */
    @Override
    @SingleClick
    public void onClick(View view) {

        int viewId = view.getId();

        // 在线缴费
        if (viewId == R.id.school_pay) {
            String phone = SPStaticUtils.getString("LOCAL_JZ_PHONE");
            // With no stored parent phone the single payment page opens; with one, the payment
            // list opens.
            ActivityUtils.startActivity(TextUtils.isEmpty(phone)?OnlineTuitionActivity.class:OnlineTuitionListActivity.class);
        }

        if (viewId == R.id.study_all) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }
            startActivity(Yean_MonthBillActivity.class);
        }
        if (viewId == R.id.school_nifit) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }
            getAttachActivity().switchFragment(2);
        }

        // 我的成绩
        if (viewId == R.id.layout_my_cj) {
            ActivityUtils.startActivity(myGradeActivity.class);
        }
        // 点击二维码图片
        if (viewId == R.id.qr_layout) {
            ImagePreviewResActivity.start(e1(), R.drawable.share_teacher_qr);
        }

        // 关于我们
        if (viewId == R.id.tv_about) {
            startActivity(AboutActivity.class);
        }

        // 修改密码
        if (viewId == R.id.tv_xiugai) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }
            startActivity(updataPasswordActivity.class);
        }

        // 我的积分
        if (viewId == R.id.layout_my_jf) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }
            startActivity(myScrotActivity.class);
        }

        // 课表
        if (viewId == R.id.layout_class_time) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }
            startActivity(myClassTimeActivity.class);
        }

        // 切换皮肤
        if (viewId == R.id.tv_skin) {
            startActivity(skinSelectActivity.class);
        }

        // 登录
        if (viewId == R.id.tv_login) {
            loginDialog.show();
        }

        if (viewId == R.id.st_name) {
            // Reads the full student list stored under LOCAL_SDUENT_LIST; if nothing parses, the
            // click does nothing. The student picked in the dialog is handled by
            // StudentSelectListener.
            LoginBean storedLogin = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_SDUENT_LIST"), LoginBean.class);
            if (storedLogin==null) {
                return;
            }
            studentDialog.setStudents(storedLogin.getDtstu());
            studentDialog.setListener(new StudentSelectListener(this)).show();
        }
        // 教学日志
        if (viewId == R.id.job_log) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }
            startActivity(courseLogListActivity.class);
        }

        // 切换头像
        if (viewId == R.id.img_head) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }
            // The selection result comes back through onImagesSelected.
            ImageSelectActivity.start(getAttachActivity(), new ImageSelectListener(this));
        }

        // 退出登录
        if (viewId == R.id.tv_goout) {
            // 账号相关
            if (!isLogin()) {
                toast("请先登录");
                return;
            }

            // Confirming calls LogoutListener.onSubmit, which clears the login keys and closes
            // this dialog.
            new ExRecordDialogs.ExRecordDialogBuilder(e1())
                    .setText(R.id.tv_name, "确定退出登录？")
                    .setVisibility(R.id.tv_desc_1, View.GONE)
                    .setVisibility(R.id.tv_desc_2, View.GONE)
                    .setSubmitListener(new LogoutListener(this))
                    .show();
        }
    }

    private void cropFirstImage(List list) {
        cropAvatar(new File((String) list.get(0)));
    }

    /**
     * Entry point for the picked images. The list must hold at least one file path String, and
     * only the first one is cropped.
     */
    public void onImagesSelected(List list) {
        cropFirstImage(list);
    }
}
