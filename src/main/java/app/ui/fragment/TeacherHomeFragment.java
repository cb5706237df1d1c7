/*
 * Teacher home page with three buttons: two open web pages in BrowserActivity for the signed-in
 * teacher, and one starts ClassLogActivity. Teacher data comes from the LOGIN_TEACHER_INFO JSON
 * that the 我的 page writes after login. onClick reloads it before either web button and stops with
 * a toast when none is stored.
 */
package app.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.edu.xpl.R;
import com.edu.xpl.http.api.TeacherLoginBean;
import com.edu.xpl.ui.activity.BrowserActivity;
import com.edu.xpl.ui.activity.ClassLogActivity;
import com.edu.xpl.ui.activity.TeacherHomeActivity;

import app.aop.SingleClick;
import app.base.BaseFragment;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.EncodeUtils;
import base.action.ClickHelper;

/**
 * 教师端：主页
 */
public final class TeacherHomeFragment extends BaseFragment<TeacherHomeActivity> {

    /**
     * Parsed from stored JSON by initData; it is null until a teacher login has been stored, and
     * it gates the two web buttons.
     */
    private TeacherLoginBean teacherLoginBean;

    public static TeacherHomeFragment newInstance() {
        return new TeacherHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_home_fragment;
    }

    @Override
    public void initData() {
        String jsonStr = SPUtils.getInstance().getString("LOGIN_TEACHER_INFO");
        // With nothing stored the method returns early, so the field keeps its earlier value,
        // which is null on a fresh page.
        if (TextUtils.isEmpty(jsonStr)) return;
        teacherLoginBean = GsonUtils.fromJson(jsonStr, TeacherLoginBean.class);
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.class_web, R.id.class2_web, R.id.class_log);
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        ClickHelper.handleClick(this, view);
        if (view.getId() == R.id.class_web || view.getId() == R.id.class2_web) {
            // Read at each tap: the 我的 page can sign a teacher in after this page loaded.
            initData();
            if (teacherLoginBean == null) {
                toast("请先登录");
                return;
            }
        }
        if (view.getId() == R.id.class_web) {
            // The uid is Base64-encoded from its bytes, so uid "abc" becomes "YWJj". The
            // shijianchuo parameter gets the current milliseconds, which differ on every tap.
            BrowserActivity.start(getAttachActivity(), "http://courseware.learning.example/index.html?uid=" + EncodeUtils.base64Encode2String(teacherLoginBean.getUid().getBytes()) + "&shijianchuo=" + System.currentTimeMillis());
        }
        if (view.getId() == R.id.class2_web) {
            BrowserActivity.start(getAttachActivity(), "http://prelessons.learning.example/index.html?uid=" + EncodeUtils.base64Encode2String(teacherLoginBean.getUid().getBytes()) + "&shijianchuo=" + System.currentTimeMillis());
        }
        if (view.getId() == R.id.class_log) {
            // Needs no login check; only the two web buttons read teacherLoginBean.
            ActivityUtils.startActivity(ClassLogActivity.class);
        }
    }
}
