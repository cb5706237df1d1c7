/*
 * Shows the state of an after-class test for one course record and lets the student start it or
 * view its answers. initData reads the saved student from preferences and sends the record id and
 * student id to the SchNet.GetInitDiaryTestData request. On success it keeps the result in
 * dataBean and fills the views by status string: "-1" not done, "0" awaiting grading, anything
 * else graded with score and comment. The submit button uses the stored bean to open the test
 * screen for "-1" or the answer screen for "1". An EventBus message named AFTER_CLASS_TEST_STUTAS
 * makes the fragment reload its data.
 */
package app.ui.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetInitDiaryTestDataBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.AfterClassIntroductoryTestActivity;
import com.edu.xpl.ui.activity.ViewAnswersActivity;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;

import app.action.StatusCallback;
import app.base.BaseActivity;
import app.base.BaseFragment2;
import app.event.ItemInfo;
import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ActivityUtils;
import base.action.ClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课后四碎片
 */
public final class CourseLogFourFragment extends BaseFragment2<BaseActivity> implements StatusCallback {

    private ShapeRelativeLayout dataLayout;
    private TextView titleView, descView, contentView, scoreView;
    private ShapeButton submitButton;
    private ShapeLinearLayout commentLayout;
    private StatusLayout statusLayout;

    /**
     * Last response payload, replaced on every successful response even when that payload is
     * empty. onClick reads its status, jdid and score.
     */
    private GetInitDiaryTestDataBean dataBean;

    /**
     * Stores kid under COURSE_LOG_TWO_KID, the key that requestData and onClick later read back
     * with getString.
     */
    public static CourseLogFourFragment newInstance(String courseLogJson, String kid) {
        CourseLogFourFragment fragment = new CourseLogFourFragment();
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_LOG_TWO_KID", kid);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 布局 ID
    @Override
    public int getLayoutId() {
        return R.layout.course_log_four_fragment;
    }

    // 初始化控件
    @Override
    public void initView() {
        // Registration pairs with the unregister in onDestroyView and is needed for onMessageEvent
        // to trigger reloads.
        EventBus.getDefault().register(this);
        dataLayout = findViewById(R.id.layout_data);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        contentView = findViewById(R.id.tv_content);
        scoreView = findViewById(R.id.tv_score);
        submitButton = findViewById(R.id.bt_sub);
        commentLayout = findViewById(R.id.layout_py);
        statusLayout = findViewById(R.id.layout_status);

        // Only the submit button is wired; onClick switches on its id.
        setOnClickListener(R.id.bt_sub);
    }

    // 加载数据
    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        // The student is kept as JSON under LOCAL_STUDENT_DATA. If parsing yields null, no request
        // is sent and the views keep their layout defaults.
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }
        // The parameters are positional: the record id comes first, then the student id.
        ArrayList<String> params = AppUtils.newList();
        params.add(getString("COURSE_LOG_TWO_KID"));
        params.add(String.valueOf(student.getStuid()));
        ((GetRequest) AppUtils.postRequest("SchNet.GetInitDiaryTestData", params, EasyHttp.get(this))).request(new HttpCallback<HttpData<GetInitDiaryTestDataBean>>(this) {
            // HttpCallback is constructed with this fragment, which ties the response handling to
            // it.
            @Override
            public void onSucceed(HttpData<GetInitDiaryTestDataBean> data) {

                // Assigned before the empty check, so an empty response also replaces any earlier
                // bean and onClick then returns early.
                dataBean = data.getData();

                if (ObjectUtils.isNotEmpty(data.getData())) {
                    dataLayout.setVisibility(View.VISIBLE);

                    // Builds HTML so only the choice and answer counts carry the inline font
                    // color. For example, total 5, choice 3 and answer 2 show "共5题  选择题3题  问答题2题"
                    // with 3 and 2 colored.
                    String desc = "共" + data.getData().getTotal() + "题 " +
                            " 选择题<font color='#FF7A65'>" + data.getData().getChoiceCount() + "</font>题 " +
                            " 问答题<font color='#FF7A65'>" + data.getData().getAnswerCount() + "</font>题";
                    // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N);
                    // older devices use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        descView.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        descView.setText(Html.fromHtml(desc));
                    }
                    // The status string chooses the state: "-1" not done, "0" waiting for grading,
                    // and any other value is shown as graded.
                    if (data.getData().getStatus().equals("-1")) {
                        //未完成状态
                        titleView.setText("未完成状态");
                        commentLayout.setVisibility(View.GONE);
                        scoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.course_four_wwc, 0);
                        submitButton.setText("开始测评");
                        submitButton.setClickable(true);
                        submitButton.getShapeDrawableBuilder().setSolidColor(CourseLogFourFragment.this.L().getColor(R.color.common_accent_color)).intoBackground();
                    } else if (data.getData().getStatus().equals("0")) {
                        //未批改状态
                        titleView.setText("未批改状态");
                        commentLayout.setVisibility(View.GONE);
                        scoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.course_four_wpg, 0);
                        submitButton.setText("等待老师批改中");
                        // The button is not clickable while grading is pending, and onClick also
                        // returns for status "0".
                        submitButton.setClickable(false);
                        submitButton.getShapeDrawableBuilder().setSolidColor(CourseLogFourFragment.this.L().getColor(R.color.home_color_CCF3EB)).intoBackground();
                    } else {
                        titleView.setText("已批改状态");
                        commentLayout.setVisibility(View.VISIBLE);
                        String score = "总得分" + data.getData().getScore();
                        scoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.course_four_jxz, 0);
                        // Styles from index 3 to the end, which skips the three-character prefix
                        // 总得分. For example, score "85" gives "总得分85" with "85" bold and in the
                        // accent color.
                        scoreView.setText(createSpannable(score, 3, score.length(), CourseLogFourFragment.this.L().getColor(R.color.common_accent_color), 2));
                        submitButton.setText("查看答题");
                        submitButton.setClickable(true);
                        submitButton.getShapeDrawableBuilder().setSolidColor(CourseLogFourFragment.this.L().getColor(R.color.common_accent_color)).intoBackground();
                        String commentLabel = "总评语：";
                        // Here the span covers only the four-character label 总评语：, so the label is
                        // bold and colored and the comment text stays plain.
                        contentView.setText(createSpannable(commentLabel + data.getData().getComment(), 0, commentLabel.length(), CourseLogFourFragment.this.L().getColor(R.color.common_text_color), 2));
                    }
                } else {
                    // An empty payload hides the data block and shows the empty-state image in the
                    // layout returned by getStatusLayout.
                    dataLayout.setVisibility(View.GONE);
                    showEmpty(R.drawable.zanwu);
                }
            }
        });
    }

    /**
     * @param color 颜色
     * @param style 风格 1:前景色 2:加粗并设置前景色
     */
    private SpannableString createSpannable(String data, int startIndex, int endIndex, int color, int style) {
        SpannableString spannableString = new SpannableString(data);
        switch (style) {
            case 1:
                spannableString.setSpan(new ForegroundColorSpan(color),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(color),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching the fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        ClickHelper.handleClick(this, v);
        switch (v.getId()) {
            case R.id.bt_sub:
                // An empty bean means no successful response has arrived yet, or the last one
                // carried no data.
                if (ObjectUtils.isEmpty(dataBean)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The target screen receives the jdid from the response, the record id and the
                // total score under these keys.
                bundle.putString("PARAM_JDID", dataBean.getJdid());
                bundle.putString("COURSE_LOG_TWO_KID", getString("COURSE_LOG_TWO_KID"));
                bundle.putString("ALLSCORE", dataBean.getScore());
                Class target = null;
                // Only "-1" (start the test) and "1" (view answers) open a screen; any other
                // status returns without navigating.
                if (dataBean.getStatus().equals("-1")) {
                    target = AfterClassIntroductoryTestActivity.class;
                } else if (dataBean.getStatus().equals("1")) {
                    target = ViewAnswersActivity.class;
                } else {
                    return;
                }
                ActivityUtils.startActivity(bundle, target);
                break;
        }
    }

    /**
     * Delivered on the main thread, so initData can update views directly. Only the event named
     * AFTER_CLASS_TEST_STUTAS causes a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemInfo item) {
        if (item.getName().equals("AFTER_CLASS_TEST_STUTAS")) {
            initData();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the StatusLayout found in initView, so it is null before initView has run.
        return statusLayout;
    }
}
