/*
 * Screen for adding a new course diary or editing an existing one. initData reads the intent
 * extras: a positive diary id hides the campus, class, semester and template controls and fills
 * the form from GetCourseDiaryDetail; otherwise the campus, class and semester options come from
 * AddCourseDiaryInitData. The picker dialogs write their choices into shared fields (campusId,
 * selectedClassId, semesterId, selectedDate, selectedTemplate), and saveDiary checks those fields
 * and sends them. The image and the recordings are uploaded as soon as they are picked, so
 * saveDiary only sends back the file names it kept. The rich-text content travels as HTML, with
 * quotes swapped for backticks on the way out and restored on the way in.
 */
package com.edu.xpl.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.AddCourseDiaryInitDataBean;
import com.edu.xpl.http.api.AudioJsonItem;
import com.edu.xpl.http.api.GetCourseDiaryDetailBean;
import com.edu.xpl.http.api.GetJinDuLogListBean;
import com.edu.xpl.http.api.LoginApi;
import com.edu.xpl.http.api.LoginApi2;
import com.edu.xpl.http.api.Res2Api;
import com.edu.xpl.http.api.ResBean;
import com.edu.xpl.http.api.SaveCourseDiaryBean;
import com.edu.xpl.http.model.HttpData;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.image.loader.ImageLoader;
import app.event.ItemInfo;
import app.event.LongLog;
import app.event.OssUploader;
import app.ui.adapter.AudioListAdapter2;
import app.ui.dialog.MenuDialog;
import org.greenrobot.eventbus.EventBus;
import com.hjq.http.listener.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Also acts as the audio list's action listener, so edit and delete taps on a recording row come
 * back here as onItemEdit and onItemDelete.
 */
public final class ClassCourseDiaryEditActivity extends BaseActivity

        implements

        AudioListAdapter2.AudioActionListener {

    /**
     * Intent extra keys read in initData; a positive value under KEY_DIARY_ID switches the screen
     * into edit mode.
     */
    public static final String KEY_DIARY_ID = "RZID";

    public static final String KEY_DEPT_ID = "BMID";

    public static final String KEY_CLASS_ID = "BJID";

    public static final String KEY_DIARY_DATE = "RZDATE";

    public static final String KEY_CAMPUS_NAME = "CAMPUS_NAME";

    public static final String KEY_CLASS_NAME = "CLASS_NAME";

    public static final String KEY_DIARY_TITLE = "RZTITLE";

    /**
     * Full stored path of the saved image; in edit mode its last path segment becomes
     * uploadedImageName.
     */
    public static final String KEY_DIARY_PIC = "RZPIC";

    private static final int REQUEST_CODE = 1001;

    private TitleBar titleBar;

    private LinearLayout courseInfoLayout;

    private TextView campusText;

    private TextView classText;

    private TextView semesterText;

    private TextView dateText;

    private EditText courseIntroEdit;

    private FrameLayout addImageLayout;

    private CardView imagePreviewCard;

    private ImageView imagePreview;

    private TextView audioStatusText;

    private ShapeTextView uploadAudioButton;

    private RecyclerView audioListView;

    private AudioListAdapter2 audioAdapter;

    private ShapeTextView loadTemplateButton;

    private LinearLayout templateSelectorLayout;

    private ShapeTextView templateButton;

    private RichEditor contentEditor;

    private TextView fontSmallView;

    private TextView fontMediumView;

    private TextView fontLargeView;

    private View blackColorView;

    private View redColorView;

    private View blueColorView;

    private View greenColorView;

    /**
     * Zero or less means a new diary; every branch between add and edit behaviour tests this
     * field.
     */
    private int diaryId;

    private int deptId;

    private int classId;

    /** 班级所选择的校区。 */
    private String campusName;

    /** 班级名称。 */
    private String className;

    private String diaryDate;

    private String diaryPic;

    /**
     * Set from the default or picked campus; saveDiary rejects a new diary while it is zero or
     * less.
     */
    private int campusId;

    /**
     * Class chosen in the picker; loadTemplates and saveDiary use this value, not classId from the
     * intent.
     */
    private int selectedClassId;

    private int semesterId;

    /**
     * Empty or null means no date chosen; cleared whenever a semester is picked.
     */
    private String selectedDate;

    /**
     * Each campus carries its own class list, which loadClassesForCampus copies into classList.
     */
    private final List<AddCourseDiaryInitDataBean.DtbmDTO> campusList = new ArrayList<>();

    private final List<AddCourseDiaryInitDataBean.BjlistDTO> classList = new ArrayList<>();

    private final List<AddCourseDiaryInitDataBean.DtxlDTO> semesterList = new ArrayList<>();

    /**
     * Dates offered for the current semester, refilled by onSemesterPicked.
     */
    private final List<AddCourseDiaryInitDataBean.XldateDTO> dateList = new ArrayList<>();

    private final List<GetJinDuLogListBean.JdlistDTO> templateList = new ArrayList<>();

    /**
     * Required for a new diary; reset to null when a template fetch returns no rows.
     */
    private GetJinDuLogListBean.JdlistDTO selectedTemplate;

    /**
     * File name of the score image; empty means no image, which saveDiary refuses.
     */
    private String uploadedImageName = "";

    /**
     * Row whose repeat count is being chosen between onItemEdit and onRepeatPicked; -1 means none.
     */
    private int pendingAudioIndex = -1;

    @SingleClick

    @Override

    public void onClick(View view) {

        // Handles only the ids registered in initView; font, colour and title-bar buttons have
        // their own listeners.
        int id = view.getId();

        if (id == R.id.ll_campus) {

            pickCampus();

        } else if (id == R.id.ll_class) {

            pickClass();

        } else if (id == R.id.ll_semester) {

            pickSemester();

        } else if (id == R.id.ll_date) {

            pickDate();

        } else if (id == R.id.fl_add_image) {

            pickImage();

        } else if (id == R.id.tv_upload_audio) {

            pickAudio();

        } else if (id == R.id.tv_load_template) {

            loadTemplates();

        } else if (id == R.id.tv_template) {

            openTemplatePicker();

        }

    }

    @Override

    public void onDestroy() {

        super.onDestroy();

        // The adapter is created in initView, so this call relies on initView having run.
        audioAdapter.release();

    }

    @Override
    public int getLayoutId() {
        return R.layout.class_course_diary_edit_activity;
    }


    @Override
    public void initView() {

        titleBar = findViewById(R.id.title_bar);

        courseInfoLayout = findViewById(R.id.ll_course_info);

        campusText = findViewById(R.id.tv_campus);

        classText = findViewById(R.id.tv_class);

        semesterText = findViewById(R.id.tv_semester);

        dateText = findViewById(R.id.tv_date);

        courseIntroEdit = findViewById(R.id.et_course_intro);

        addImageLayout = findViewById(R.id.fl_add_image);

        imagePreviewCard = findViewById(R.id.cv_image_preview);

        imagePreview = findViewById(R.id.iv_image_preview);

        audioStatusText = findViewById(R.id.tv_audio_status);

        uploadAudioButton = findViewById(R.id.tv_upload_audio);

        audioListView = findViewById(R.id.rv_audio_list);

        loadTemplateButton = findViewById(R.id.tv_load_template);

        templateSelectorLayout = findViewById(R.id.ll_template_selector);

        templateButton = findViewById(R.id.tv_template);

        contentEditor = findViewById(R.id.re_course_content);

        // 配置富文本编辑器

        contentEditor.setEditorFontSize(14);

        // Same colour as the black swatch, so the default text matches the black button selected
        // later in this method.
        contentEditor.setEditorFontColor(Color.parseColor("#333333"));

        contentEditor.setPadding(16, 16, 16, 16);

        contentEditor.setPlaceholder("请选择模板查看课程内容");

        // 编辑器加载完成后启用 CSS 样式

        contentEditor.setOnInitialLoadListener(value -> applyStyleWithCss(value));


        // 处理编辑器与外层滚动容器的触摸冲突

        float[] touchY = {0f};

        // touchY is a one-element array so the lambda can keep the last Y position between events;
        // a captured local float could not be reassigned.
        contentEditor.setOnTouchListener((v, event) -> onScrollTouch(touchY, v, event));


        fontSmallView = findViewById(R.id.tv_font_small);

        fontMediumView = findViewById(R.id.tv_font_medium);

        fontLargeView = findViewById(R.id.tv_font_large);

        blackColorView = findViewById(R.id.fl_color_black);

        redColorView = findViewById(R.id.fl_color_red);

        blueColorView = findViewById(R.id.fl_color_blue);

        greenColorView = findViewById(R.id.fl_color_green);

        // Sizes 2, 3 and 5 are handed straight to RichEditor.setFontSize for small, medium and
        // large, and the tapped button becomes the only selected one.
        fontSmallView.setOnClickListener(v -> {

            setFontSize(2);

            selectFontButton(fontSmallView);

        });

        fontMediumView.setOnClickListener(v -> {

            setFontSize(3);

            selectFontButton(fontMediumView);

        });

        fontLargeView.setOnClickListener(v -> {

            setFontSize(5);

            selectFontButton(fontLargeView);

        });

        // Each colour button applies its hex colour to the editor and marks itself as the only
        // selected swatch.
        blackColorView.setOnClickListener(v -> {

            setTextColor("#333333");

            selectColorButton(blackColorView);

        });

        redColorView.setOnClickListener(v -> {

            setTextColor("#E53935");

            selectColorButton(redColorView);

        });

        blueColorView.setOnClickListener(v -> {

            setTextColor("#1565C0");

            selectColorButton(blueColorView);

        });

        greenColorView.setOnClickListener(v -> {

            setTextColor("#2E7D32");

            selectColorButton(greenColorView);

        });

        // 默认选中中号字体和黑色

        selectFontButton(fontMediumView);

        selectColorButton(blackColorView);

        // These ids are dispatched to onClick; a new id added here also needs a branch there.
        setOnClickListeners(

                R.id.ll_campus,

                R.id.ll_class,

                R.id.ll_semester,

                R.id.ll_date,

                R.id.fl_add_image,

                R.id.tv_upload_audio,

                R.id.tv_load_template,

                R.id.tv_template

        );

        // 点击标题栏按钮保存

        titleBar.getRightView().setOnClickListener(view -> saveDiary());

        audioListView.setLayoutManager(new LinearLayoutManager(this));

        // setListener routes the adapter's edit and delete taps to onItemEdit and onItemDelete.
        audioAdapter = new AudioListAdapter2(this);

        audioAdapter.setListener(this);

        audioListView.setAdapter(audioAdapter);

        // Stays hidden until loadTemplates returns at least one template.
        templateSelectorLayout.setVisibility(View.GONE);

    }


    // ========================= 初始化数据 =========================

    @Override

    public void initData() {

        // Missing extras fall back to 0, which keeps the screen in add mode.
        diaryId = getInt(KEY_DIARY_ID, 0);

        deptId = getInt(KEY_DEPT_ID, 0);

        classId = getInt(KEY_CLASS_ID, 0);

        campusName = getString(KEY_CAMPUS_NAME);

        className = getString(KEY_CLASS_NAME);

        diaryDate = getString(KEY_DIARY_DATE);

        String diaryTitle = getString(KEY_DIARY_TITLE);

        diaryPic = getString(KEY_DIARY_PIC);

        if (diaryId > 0) {

            // 编辑模式：校区和班级不可修改，隐藏整个条件区

            titleBar.setTitle("编辑课程日志");

            courseInfoLayout.setVisibility(View.GONE);

            loadTemplateButton.setVisibility(View.GONE);

            templateSelectorLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(diaryTitle)) {

                courseIntroEdit.setText(diaryTitle);

                // Places the cursor after the pre-filled text.
                courseIntroEdit.setSelection(diaryTitle.length());

            }

            if (!TextUtils.isEmpty(diaryDate)) {

                selectedDate = diaryDate;

                dateText.setText(selectedDate);

            } else {

                dateText.setText("请选择");

            }

            if (!TextUtils.isEmpty(diaryPic)) {

                // Keeps only the part after the last slash, e.g. "Uploads/DiaryFile/a.jpg" gives
                // "a.jpg"; with no slash, or a slash as the last character, the whole string is
                // kept.
                int slash = diaryPic.lastIndexOf("/");

                uploadedImageName = (slash >= 0 && slash < diaryPic.length() - 1)

                        ? diaryPic.substring(slash + 1) : diaryPic;

                // The preview uses the full stored path while uploadedImageName holds only the
                // file name, so saving without a new image resends that name.
                showImagePreview(diaryPic);

            }

            // Content and recordings are not in the intent; they come from the detail call.
            loadDiaryDetail();

        } else {

            // 新增模式：显示校区和班级选择

            titleBar.setTitle("新增课程日志");

            courseInfoLayout.setVisibility(View.VISIBLE);

            dateText.setText("请选择");

            // Fills the campus and semester pickers; the date stays unset until a semester and
            // date are picked.
            loadInitData();

        }

    }

    // ========================= 字体大小设置 =========================

    /**

     * 设置字体大小。

     */

    private void setFontSize(int size) {

        contentEditor.setFontSize(size);

    }

    // ========================= 字体颜色设置 =========================

    /**

     * 设置文本颜色。

     */

    private void setTextColor(String color) {

        // Color.parseColor throws IllegalArgumentException on a malformed string; every caller
        // passes a fixed hex literal.
        contentEditor.setTextColor(Color.parseColor(color));

    }

    /**

     * 应用 styleWithCSS 命令，使用 CSS 样式替代传统 HTML 标签。

     */

    private void applyStyleWithCss(boolean enable) {

        // The initial-load listener passes whether the page is ready; nothing is sent before that.
        if (!enable) return;

        // A null callback means the script's result is ignored.
        contentEditor.evaluateJavascript(

                "document.execCommand('styleWithCSS', false, true);",

                null

        );

    }

    /**

     * 日期为空时填入当天日期并显示。

     */

    private void showDefaultDate() {

        // An existing date is kept; only an empty one is replaced by today's date.
        if (TextUtils.isEmpty(selectedDate)) {

            // Formats the device's current date in year-month-day form with the default locale.
            selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());

        }

        dateText.setText(selectedDate);

    }

    // ========================= 初始化和事件 =========================

    private void loadInitData() {

        // Initial option data only matters for new diaries.
        if (diaryId > 0) return;

        // This call takes no parameters.
        List<String> params = Collections.emptyList();

        GetRequest request = (GetRequest) EasyHttp.get(this)

                .api(new LoginApi()

                        .request("JobProcess.AddCourseDiaryInitData", params));

        request.request(new HttpCallback<HttpData<AddCourseDiaryInitDataBean>>(this) {

            @Override

            public void onSucceed(HttpData<AddCourseDiaryInitDataBean> result) {

                // Failed or empty responses are dropped silently, leaving the lists empty so the
                // pickers show their no-data toasts.
                if (!result.isSuccess() || result.getData() == null) {

                    return;

                }

                AddCourseDiaryInitDataBean data = result.getData();

                // 校区列表（内嵌班级）

                if (data.getDtbm() != null && !data.getDtbm().isEmpty()) {

                    // Replaced only when at least one campus arrives, so an empty reply keeps any
                    // earlier entries.
                    campusList.clear();

                    campusList.addAll(data.getDtbm());

                    // 默认选中第一个校区

                    AddCourseDiaryInitDataBean.DtbmDTO first = campusList.get(0);

                    campusId = first.getBmid();

                    campusText.setText(first.getBmname());

                    // Also selects that campus's first class, so a new diary starts with campus
                    // and class set while semester and date still need picking.
                    loadClassesForCampus(first.getBmid());

                }

                // 学期列表

                if (data.getDtxl() != null) {

                    // A null semester list keeps the earlier entries; an empty one clears them.
                    semesterList.clear();

                    semesterList.addAll(data.getDtxl());

                }

            }

        });

    }

    // ========================= 详情加载（编辑模式） =========================

    private void loadDiaryDetail() {

        if (diaryId <= 0) return;

        // The single parameter is the diary id as a string.
        List<String> params = new ArrayList<>();

        params.add(String.valueOf(diaryId));

        GetRequest request = (GetRequest) EasyHttp.get(this)

                .api(new LoginApi()

                        .request("JobProcess.GetCourseDiaryDetail", params));

        request.request(new HttpCallback<HttpData<GetCourseDiaryDetailBean>>(this) {

            @Override

            public void onSucceed(HttpData<GetCourseDiaryDetailBean> result) {

                if (!result.isSuccess() || result.getData() == null) {

                    return;

                }

                GetCourseDiaryDetailBean data = result.getData();

                // 加载课程内容（富文本 HTML）

                if (!TextUtils.isEmpty(data.getRzContent())) {

                    // Content is stored with backticks in place of quotes; unescapeQuotes restores
                    // them before the HTML is loaded.
                    contentEditor.setHtml(unescapeQuotes(data.getRzContent()));

                }

                // 加载随堂录音列表

                if (data.getDtrzluyin() != null && !data.getDtrzluyin().isEmpty()) {

                    List<AudioListAdapter2.AudioItem> audioItems = new ArrayList<>();

                    for (GetCourseDiaryDetailBean.DtrzluyinDTO audio : data.getDtrzluyin()) {

                        AudioListAdapter2.AudioItem item = new AudioListAdapter2.AudioItem();

                        // titleRes holds the media id from getMid; onItemDelete treats a positive
                        // value as a recording that also has to be deleted on the server.
                        item.setTitleRes(audio.getMid());

                        item.setName(audio.getMremark());

                        // url keeps the stored path as is, while fileName below gets only its last
                        // segment, which buildAudioJson later sends back as ossname.
                        item.setUrl(audio.getMname());

                        item.setSerial(audio.getMindex());

                        String ossPath = audio.getMname();

                        if (!TextUtils.isEmpty(ossPath)) {

                            int lastSlash = ossPath.lastIndexOf("/");

                            // A path with nothing after its last slash leaves fileName unset, so
                            // buildAudioJson skips that recording.
                            if (lastSlash >= 0 && lastSlash < ossPath.length() - 1) {

                                item.setFileName(ossPath.substring(lastSlash + 1));

                            }

                        }

                        audioItems.add(item);

                    }

                    // Replaces the adapter's rows rather than appending to them.
                    audioAdapter.setItems(audioItems);

                    updateAudioStatus();

                }

            }

        });

    }

    private void loadTemplates() {

        // Edit mode queries by diary id and add mode by selected class; the unused parameter is
        // sent as an empty string, e.g. a new diary with class 12 sends ["", "12"].
        int queryDiaryId = diaryId > 0 ? diaryId : 0;

        int queryClassId = diaryId > 0 ? 0 : selectedClassId;

        // Only add mode can lack its key, since a positive diaryId always gives a query id.
        if (diaryId <= 0 && selectedClassId <= 0) {

            toast("新增时请先选择班级");

            return;

        }

        List<String> jdParams = new ArrayList<>();

        jdParams.add(queryDiaryId > 0 ? String.valueOf(queryDiaryId) : "");

        jdParams.add(queryClassId > 0 ? String.valueOf(queryClassId) : "");

        GetRequest request = (GetRequest) EasyHttp.get(this)

                .api(new LoginApi()

                        .request("JobProcess.GetJinDuLogList", jdParams));

        request.request(new HttpCallback<HttpData<GetJinDuLogListBean>>(this) {

            @Override

            public void onSucceed(HttpData<GetJinDuLogListBean> result) {

                if (!result.isSuccess() || result.getData() == null) {

                    return;

                }

                // Cleared before refilling so repeated fetches never duplicate entries.
                templateList.clear();

                if (result.getData().getJdlist() != null) {

                    templateList.addAll(result.getData().getJdlist());

                }

                if (templateList.isEmpty()) {

                    toast("暂无模板数据");

                    templateSelectorLayout.setVisibility(View.GONE);

                    // Dropping the previous choice here means a new diary cannot be saved until a
                    // later fetch returns templates and one is picked.
                    selectedTemplate = null;

                    templateButton.setText("请选择模板");

                    return;

                }

                templateSelectorLayout.setVisibility(View.VISIBLE);

                // Opens the picker right away; tv_template can reopen it later from the now
                // visible selector.
                openTemplatePicker();

            }

        });

    }

    // ========================= 保存课程日志 =========================

    private void saveDiary() {

        // 1. 前置校验

        if (diaryId <= 0) {

            // In add mode these four checks run first and in this order, so only the first missing
            // choice is reported.
            if (campusId <= 0) { toast("请选择所属校区"); return; }

            if (selectedClassId <= 0) { toast("请选择所属班级"); return; }

            if (semesterId <= 0) { toast("请选择课程学期"); return; }

            if (TextUtils.isEmpty(selectedDate)) { toast("请选择课程日期"); return; }

        }

        String introText = courseIntroEdit.getText().toString().trim();

        // Read before validation; isContentEmpty reads the editor again on its own.
        String contentHtml = getContentHtml();  // 富文本 HTML

        if (TextUtils.isEmpty(introText)) { toast("请输入课程介绍"); return; }

        // The 50-character limit is checked on the trimmed text before encodeText changes it.
        if (introText.length() > 50) { toast("课程介绍不能超过50字"); return; }

        if (isContentEmpty()) { toast("请输入课程内容"); return; }

        introText = encodeText(introText);

        // Only new diaries need a template; in edit mode the content came from loadDiaryDetail.
        if (diaryId <= 0 && selectedTemplate == null) {

            toast("请选择课程内容模板");

            return;

        }

        // In edit mode this passes when the intent carried an image path, because initData derived
        // uploadedImageName from it.
        if (TextUtils.isEmpty(uploadedImageName)) { toast("请上传得分图片"); return; }

        // Checked last, after all text and image checks.
        if (!hasAudio()) { toast("请上传随堂录音"); return; }

        // 2. 组装参数

        List<String> params = new ArrayList<>();

        // 日志 id（新增为空）

        params.add(diaryId > 0 ? String.valueOf(diaryId) : "");

        // 课程日期（编辑为空）

        params.add(diaryId > 0 ? "" : selectedDate);

        // 课程介绍

        params.add(introText);

        // 课程内容（转义引号并去掉 |）

        params.add(escapeQuotes(contentHtml).replace("|",""));


        // 得分图片文件名

        params.add(uploadedImageName);

        // 班级 id（编辑为空）

        params.add(diaryId > 0 ? "" : String.valueOf(selectedClassId));

        // 录音 JSON

        params.add(encodeText(buildAudioJson()));

        // 学期 id（编辑为空）

        params.add(diaryId <= 0 ? String.valueOf(semesterId) : "");

        // params now holds eight positional values: diary id, date, intro, content, image name,
        // class id, recordings JSON and semester id; edit mode sends date, class and semester as
        // empty strings and add mode sends the id empty. Any "|" in the content has been removed.
        LongLog.logDebug("CourseDiary", "参数：" + GsonUtils.toJson(params));

        // Unlike the other calls, the save is a POST built with LoginApi2.requestWithUid.
        PostRequest request = (PostRequest) EasyHttp.post(this).api(new LoginApi2().requestWithUid("CourseDiaryToApp.SaveCourseDiaryToApp",params));

        request.request(new HttpCallback<HttpData<SaveCourseDiaryBean>>(this) {

            @Override

            public void onSucceed(HttpData<SaveCourseDiaryBean> result) {

                // On failure the server message is shown and the screen stays open with all input
                // kept.
                if (!result.isSuccess()) {

                    toast(result.getMessage());

                    return;

                }

                // Reached only on success: the event is posted and then the screen closes.
                EventBus.getDefault().post(new ItemInfo("RERFTER_LOG_LIST"));

                toast("保存成功");

                finish();

            }

        });

    }

    /**

     * 校验富文本内容是否为空（去除所有HTML标签和转义字符后为空视为空）。

     */

    private boolean isContentEmpty() {

        String html = getContentHtml();

        if (TextUtils.isEmpty(html)) return true;

        // Content counts as empty when nothing is left after removing tags and &nbsp;. For
        // example, "<p>&nbsp;</p>" and "<p> </p>" both count as empty.
        String plain = html.replaceAll("<[^>]+>", "").replaceAll("&nbsp;", "");

        return TextUtils.isEmpty(plain.trim());

    }

    /**

     * 转义课程内容中的引号。

     * <ul>

     *   <li>单引号 ' → ``</li>

     *   <li>双引号 " → `</li>

     * </ul>

     */
    private String escapeQuotes(String content) {
        // Null becomes empty so saveDiary can chain replace on the result; e.g. a'b"c becomes
        // a``b`c.
        if (content == null) return "";
        return content.replace("'", "``").replace("\"", "`");
    }

    /**

     * 将后端转义的课程内容还原为原始字符串。

     * <ul>

     *   <li>`` → '</li>

     *   <li>` → "</li>

     * </ul>

     */

    private String unescapeQuotes(String content) {

        if (content == null) return "";

        // The pair `` must be replaced before the single `, otherwise both backticks of a pair
        // would become double quotes; e.g. a``b`c gives a'b"c.
        return content.replace("``", "'").replace("`", "\"");

    }

    /**

     * 获取 RichEditor 编辑器的 HTML 内容，为 null 时返回空串。

     */

    private String getContentHtml() {

        String html = contentEditor.getHtml();

        return html != null ? html : "";

    }

    /**
     * Builds a JSON array with one object per row that has a file name, carrying ossname, the
     * encoded display name and the serial as index; with no usable rows Gson yields an empty
     * array.
     */
    private String buildAudioJson() {
        // 1. 初始化
        List<AudioJsonItem> audioItems = new ArrayList<>();

        // 2. 从适配器获取数据列表
        List<AudioListAdapter2.AudioItem> adapterItems = audioAdapter.getItems();
        if (adapterItems == null) {
            return GsonUtils.toJson(audioItems);
        }

        // 3. 遍历转换
        for (AudioListAdapter2.AudioItem item : adapterItems) {
            // 过滤空文件
            if (TextUtils.isEmpty(item.getFileName())) {
                // Rows loaded from a path with no last segment have no fileName and are left out.
                continue;
            }

            // 创建对象并赋值
            AudioJsonItem audioJson = new AudioJsonItem();
            audioJson.setOssname(item.getFileName());
            audioJson.setShowname(encodeName(item.getName()));
            // The serial may have been changed by onRepeatPicked after the row was added.
            audioJson.setIndex(item.getSerial());

            audioItems.add(audioJson);
        }

        // 4. 序列化
        return GsonUtils.toJson(audioItems);
    }

    private void updateAudioStatus() {

        // Counts every row, including rows without a file name.
        int count = audioAdapter.getItemCount();

        audioStatusText.setText(count > 0 ? "已选择 " + count + " 个录音文件" : "未选择任何文件");

    }

    private boolean hasAudio() {

        List<AudioListAdapter2.AudioItem> items = audioAdapter.getItems();

        if (items == null || items.isEmpty()) {

            return false;

        }

        // In edit mode any listed recording counts, even one lacking a file name; in add mode at
        // least one row needs a file name.
        if (diaryId > 0) {

            return true;

        }

        for (AudioListAdapter2.AudioItem item : items) {

            if (!TextUtils.isEmpty(item.getFileName())) {

                return true;

            }

        }

        return false;

    }

    // ========================= 选择器 =========================

    private void pickCampus() {

        if (campusList.isEmpty()) { toast("暂无校区数据"); return; }

        List<String> items = new ArrayList<>();

        for (AddCourseDiaryInitDataBean.DtbmDTO item : campusList) {

            items.add(item.getBmname());

        }

        // Dialog positions match campusList indexes, which onCampusPicked relies on.
        new MenuDialog.Builder(this)

                .setItems(items)

                .setOnItemClickListener(this::onCampusPicked)

                .show();

    }

    private void onCampusPicked(BaseDialog picker, int position, Object data) {

        AddCourseDiaryInitDataBean.DtbmDTO item = campusList.get(position);

        campusId = item.getBmid();

        campusText.setText(item.getBmname());

        campusText.setTextColor(getResources().getColor(R.color.common_text_color));

        // 校区变更，清空选中班级

        classText.setText("所属班级");

        // The class is cleared first; loadClassesForCampus then selects the campus's first class,
        // so the placeholder only stays when that campus has no classes.
        classText.setTextColor(getResources().getColor(R.color.home_color_7));

        selectedClassId = 0;

        loadClassesForCampus(campusId);

    }

    private void pickClass() {

        if (classList.isEmpty()) { toast("暂无班级数据，请先选择校区"); return; }

        List<String> items = new ArrayList<>();

        for (AddCourseDiaryInitDataBean.BjlistDTO item : classList) {

            // Classes are labelled by number plus the 班 suffix; onClassPicked and
            // loadClassesForCampus write the same label.
            items.add(item.getBjnum() + "班");

        }

        new MenuDialog.Builder(this)

                .setItems(items)

                .setOnItemClickListener(this::onClassPicked)

                .show();

    }

    private void onClassPicked(BaseDialog picker, int position, Object data) {

        AddCourseDiaryInitDataBean.BjlistDTO item = classList.get(position);

        selectedClassId = item.getBjid();

        classText.setText(item.getBjnum() + "班");

        classText.setTextColor(getResources().getColor(R.color.home_color_7));

    }

    private void loadClassesForCampus(int campusId) {

        // Looks the campus up by id rather than position; an id missing from campusList leaves
        // classList empty and the class unchanged.
        classList.clear();

        for (AddCourseDiaryInitDataBean.DtbmDTO dept : campusList) {

            if (dept.getBmid() == campusId) {

                if (dept.getBjlist() != null) {

                    classList.addAll(dept.getBjlist());

                }

                // Stops at the first campus with a matching id.
                break;

            }

        }

        if (!classList.isEmpty()) {

            // Auto-selects the first class so saveDiary's class check passes without an extra tap.
            AddCourseDiaryInitDataBean.BjlistDTO first = classList.get(0);

            selectedClassId = first.getBjid();

            classText.setText(first.getBjnum() + "班");

            classText.setTextColor(getResources().getColor(R.color.home_color_7));

        }

    }

    private void pickSemester() {

        if (semesterList.isEmpty()) { toast("暂无课程学期数据"); return; }

        List<String> items = new ArrayList<>();

        for (AddCourseDiaryInitDataBean.DtxlDTO item : semesterList) {

            items.add(item.getXlname());

        }

        new MenuDialog.Builder(this)

                .setItems(items)

                .setOnItemClickListener(this::onSemesterPicked)

                .show();

    }

    private void onSemesterPicked(BaseDialog picker, int position, Object data) {

        AddCourseDiaryInitDataBean.DtxlDTO item = semesterList.get(position);

        // Only a picked semester sets semesterId, so add mode always needs this step before
        // saving.
        semesterId = item.getXlid();

        semesterText.setText(item.getXlname());

        semesterText.setTextColor(getResources().getColor(R.color.common_text_color));

        // 学期变更后重置日期并加载可选日期列表

        dateText.setText("请选择");

        // Dates belong to a semester, so the old date is cleared rather than carried into the new
        // one.
        selectedDate = "";

        dateList.clear();

        if (item.getXldate() != null) {

            dateList.addAll(item.getXldate());

        }

    }

    private void pickDate() {

        // Dates come from the chosen semester, so a semester must be picked first.
        if (semesterId <= 0) {

            toast("请先选择课程学期");

            return;

        }

        if (dateList.isEmpty()) {

            toast("暂无可选日期");

            return;

        }

        List<String> items = new ArrayList<>();

        for (AddCourseDiaryInitDataBean.XldateDTO item : dateList) {

            items.add(item.getCdate());

        }

        new MenuDialog.Builder(this)

                .setItems(items)

                .setOnItemClickListener(this::onDatePicked)

                .show();

    }

    private void onDatePicked(BaseDialog picker, int position, Object data) {

        // Dialog positions match dateList indexes.
        selectedDate = dateList.get(position).getCdate();

        dateText.setText(selectedDate);

    }

    private void openTemplatePicker() {

        // templateList is only filled by loadTemplates.
        if (templateList.isEmpty()) { toast("请先加载模板"); return; }

        List<String> items = new ArrayList<>();

        for (GetJinDuLogListBean.JdlistDTO item : templateList) {

            items.add(item.getName());

        }

        new MenuDialog.Builder(this)

                .setItems(items)

                .setOnItemClickListener(this::onTemplatePicked)

                .show();

    }


    public void onTemplatePicked(BaseDialog picker, int position, Object data) {

        // Positions match templateList indexes.
        selectedTemplate = templateList.get(position);

        templateButton.setText(selectedTemplate.getName());

        templateButton.setTextColor(getResources().getColor(R.color.common_text_color));

        // 将模板内容填入富文本编辑器

        contentEditor.setHtml(TextUtils.isEmpty(selectedTemplate.getContent()) ? "" : unescapeQuotes(selectedTemplate.getContent()));

    }

    // ========================= 录音管理 =========================

    private void pickAudio() {

        // 选择完成后回调本地路径和录音名称

        AudioSelectActivity.start(this, new AudioSelectActivity.OnAudioSelectListener() {

            @Override

            public void onAudioSelected(String localPath, String showName) {

                // Upload starts right after selection; the row only appears once the upload
                // succeeds.
                uploadAudioFile(localPath, showName);

            }

        });

    }

    private void onRepeatPicked(BaseDialog picker, int position, Object data) {

        // Menu positions 0 to 9 map to repeat counts 1 to 10; e.g. picking the third entry sets
        // serial 3 on the pending row.
        int repeatCount = position + 1;

        // The bounds check skips the update when the list has shrunk, e.g. after a delete, while
        // the dialog was open.
        if (pendingAudioIndex >= 0 && pendingAudioIndex < audioAdapter.getItemCount()) {

            List<AudioListAdapter2.AudioItem> items = audioAdapter.getItems();

            if (items != null) {

                items.get(pendingAudioIndex).setSerial(repeatCount);

                audioAdapter.notifyItemChanged(pendingAudioIndex);

            }

        }

        // Reset either way so a stale index is never reused.
        pendingAudioIndex = -1;

    }

    @Override
    public void onItemEdit(int position) {

        pendingAudioIndex = position;

        List<String> items = new ArrayList<>();

        // Offers counts 1 through 10, matched to positions in onRepeatPicked.
        for (int i = 1; i <= 10; i++) {

            items.add(String.valueOf(i));

        }

        new MenuDialog.Builder(this)

                .setItems(items)

                .setOnItemClickListener(this::onRepeatPicked)

                .show();

    }

    @Override
    public void onItemDelete(int position) {

        AudioListAdapter2.AudioItem item = audioAdapter.getItemAt(position);

        // A positive titleRes marks a recording set from getMid in loadDiaryDetail; rows added by
        // addAudioItem never set it, so they are only removed locally.
        if (item != null && item.getTitleRes() > 0) {

            deleteAudioMedia(item.getTitleRes());

        }

        // The row is removed at once, without waiting for the server call's result.
        audioAdapter.removeItem(position);

        updateAudioStatus();

    }

    /**

     * 调用删除录音接口。

     * <p>参数：录音媒体 id 和空串。</p>

     */

    private void deleteAudioMedia(int mediaId) {

        List<String> params = new ArrayList<>();

        params.add(String.valueOf(mediaId));

        params.add("");

        GetRequest request = (GetRequest) EasyHttp.get(this)

                .api(new LoginApi()

                        .request("JobProcess.DelCourseDiaryMedia", params));

        // The callback has no overrides, so the response is not inspected.
        request.request(new HttpCallback<HttpData<String>>(this) {

        });

    }

    /**

     * 上传录音文件，成功后添加到列表

     */

    private void uploadAudioFile(String localPath, String showName) {

        // Both the path and the display name are required; otherwise the pick is ignored without a
        // message.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(showName)) return;

        java.io.File file = new java.io.File(localPath);

        if (!file.exists()) {

            toast("录音文件不存在");

            return;

        }

        // 提取文件扩展名

        String extension = "";

        // The extension keeps its dot, e.g. "rec/a.m4a" gives ".m4a"; a path with no dot, or one
        // ending in a dot, gives none.
        int dotIndex = localPath.lastIndexOf('.');

        if (dotIndex > 0 && dotIndex < localPath.length() - 1) {

            extension = localPath.substring(dotIndex);

        }

        // 生成唯一文件名：时间戳_随机数 + 扩展名

        String remoteFileName = System.currentTimeMillis() + "_"

                + ((int) (100000 + Math.random() * 900000))

                + extension;

        // remoteFileName joins the current milliseconds, an underscore, a random number from
        // 100000 to 999999 and the extension, e.g. <millis>_482913.m4a.
        OssUploader uploader = new OssUploader(this);

        // The callback captures the same remoteFileName, so the row stores exactly the uploaded
        // name.
        uploader.uploadCourseLog(localPath, remoteFileName, new OssUploader.UploadCallback() {

            @Override

            public void onSuccess() {

                // 上传成功，添加到列表显示

                addAudioItem(remoteFileName,showName,localPath);

            }


            @Override

            public void onFailure(Exception e) {

                // A null exception falls back to a generic message.
                toast(new StringBuilder("录音上传失败：")

                        .append(e != null ? e.getMessage() : "未知错误")

                        .toString());

            }

        });

    }

    private void addAudioItem(String fileName, String showName, String localPath) {

        AudioListAdapter2.AudioItem item = new AudioListAdapter2.AudioItem();

        // fileName 存储文件名，用于最终编码为 JSON 提交

        item.setFileName(fileName);

        // name 存储录音名称，用于显示；url 使用 file:// 前缀指向本地文件

        item.setName(showName);

        item.setUrl("file://" + localPath);

        // Serial defaults to the next position, e.g. 3 when two rows exist; onRepeatPicked can
        // change it.
        item.setSerial(audioAdapter.getItemCount() + 1);

        audioAdapter.addItem(item);

        updateAudioStatus();

    }

    private void showImagePreview(String imageUrl) {

        // The card is shown before loading; on load errors the placeholder drawable stays in it.
        imagePreviewCard.setVisibility(View.VISIBLE);

        ImageLoader.with(this)

                .load(imageUrl)

                .placeholder(R.drawable.i_zhanwei)

                .error(R.drawable.i_zhanwei)

                .into(imagePreview);

    }

    // ========================= 选择图片 =========================

    private void pickImage() {

        // Limits the selection to one image and uploads the first path right away.
        ImageSelectActivity.start(this, 1, new ImageSelectActivity.OnImageSelectListener() {

            @Override

            public void onImageSelected(List<String> list) {

                if (list == null || list.isEmpty()) return;

                uploadImageFile(list.get(0));

            }


            @Override

            public void onCancel() {

                // 用户取消

            }

        });

    }

    /**

     * 上传得分图片，成功后保存文件名并显示预览

     */

    private void uploadImageFile(String localPath) {

        if (TextUtils.isEmpty(localPath)) return;

        java.io.File file = new java.io.File(localPath);

        if (!file.exists()) {

            toast("图片文件不存在");

            return;

        }

        HashMap<String, String> paramsMap = new HashMap<>();

        // usermark falls back to "-1" when no LOGIN_UID is stored.
        paramsMap.put("usermark", SPStaticUtils.getString("LOGIN_UID", "-1"));

        PostRequest request = (PostRequest) EasyHttp.post(this)

                .api(new Res2Api()

                        .setFiles(file)

                        .setParam(GsonUtils.toJson(paramsMap))

                        .setPicWH("300,400")

                        .setUpmlm("Uploads/DiaryFile")

                        .setIsyasuo("1")

                );

        request.request(new HttpCallback<HttpData<ResBean>>(this) {

            @Override

            public void onSucceed(HttpData<ResBean> result) {

                if (!result.isSuccess() || result.getData() == null) {

                    // Also reached when the call succeeded but returned no data; the previous
                    // image name is then kept.
                    toast(result.getMessage());

                    return;

                }

                ResBean resBean = result.getData();

                // Only the file name is kept for saving; the full URL is used just for the
                // preview.
                uploadedImageName = resBean.getFilename();

                showImagePreview(resBean.getFileurl());

            }

        });

    }

    /**

     * 处理 RichEditor 与外层滚动容器的触摸冲突

     */

    public static boolean onScrollTouch(float[] lastTouchY, View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // DOWN claims the gesture for the editor so the parent scroll container does not
                // take it at once.
                lastTouchY[0] = event.getY();

                v.getParent().requestDisallowInterceptTouchEvent(true);

                break;


            case MotionEvent.ACTION_MOVE:

                float preY = lastTouchY[0];

                float destY = event.getY();

                // dy is positive when the finger moves down the screen, i.e. toward the top of the
                // editor's content.
                float dy = destY - preY;

                lastTouchY[0] = event.getY();

                //如果是上滑则不依赖 scrollview

                if (dy <= 0) {

                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    break;

                } else {

                    // Finger moving down with the editor already at its top: the editor cannot
                    // scroll further, so the parent may intercept and scroll the page.
                    if (v.getScrollY() == 0) {

                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    } else {

                        v.getParent().requestDisallowInterceptTouchEvent(true);

                    }

                }

                break;


            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:

                // Releases the claim so the parent handles later gestures normally.
                v.getParent().requestDisallowInterceptTouchEvent(false);

                break;

        }

        // Returning false lets the editor's own touch handling run as well.
        return false;

    }

    /**

     * 切换字体按钮选中状态

     */

    private void selectFontButton(TextView selectedButton) {

        // Exactly one font button ends up selected; passing any other view clears all three.
        fontSmallView.setSelected(selectedButton == fontSmallView);

        fontMediumView.setSelected(selectedButton == fontMediumView);

        fontLargeView.setSelected(selectedButton == fontLargeView);

    }

    /**

     * 切换颜色按钮选中状态

     */

    private void selectColorButton(View selectedButton) {

        // Exactly one colour swatch ends up selected; passing any other view clears all four.
        blackColorView.setSelected(selectedButton == blackColorView);

        redColorView.setSelected(selectedButton == redColorView);

        blueColorView.setSelected(selectedButton == blueColorView);

        greenColorView.setSelected(selectedButton == greenColorView);

    }


}
