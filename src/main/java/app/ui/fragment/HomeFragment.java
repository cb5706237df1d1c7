/*
 * Builds the app's home screen and fills it from the server. initView finds every view, creates
 * one adapter per list and reads the skin index. initData, which needs those adapters and so must
 * run after initView, fills the ranking tabs and sets the click listeners. It then loads either a
 * logged-in student's full dashboard or a smaller visitor page through EasyHttp. Two pieces of
 * state are shared between methods: skinType, which chooses the colours and images, and
 * mainPageData, which holds the last main-page response. Both are read by the click handlers, the
 * theme code and refreshTaskData. EventBus events later re-theme the screen or reload only the
 * task list.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetStuOpusListBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.AfterClassIntroductoryTestActivity;
import com.edu.xpl.ui.activity.BrowserActivity;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.activity.ViewAnswersActivity;
import com.edu.xpl.ui.activity.classActOutActivity;
import com.edu.xpl.ui.activity.classActOutDetailsActivity;
import com.edu.xpl.ui.activity.courseLogActivity;
import com.edu.xpl.ui.activity.courseLogListActivity;
import com.edu.xpl.ui.activity.finshRetellJobDetailActivity;
import com.edu.xpl.ui.activity.pointsMallActivity;
import com.edu.xpl.ui.activity.rankingActivity;
import com.edu.xpl.ui.activity.skinSelectActivity;
import com.edu.xpl.ui.activity.worklsWallDetailsActivity;
import com.edu.xpl.ui.activity.worksWallActivity;
import com.edu.xpl.widget.StatusLayout;
import com.edu.xpl.widget.XCollapsingToolbarLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

import common.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.action.StatusCallback;
import app.aop.SingleClick;
import app.base.BaseFragment2;
import app.event.ItemInfo;
import app.event.ShareUtils;
import app.ui.adapter.ClassActAdapter;
import app.ui.adapter.HomeTaskAdapter;
import app.ui.adapter.RankAdapter;
import app.ui.adapter.TabAdapter;
import app.ui.adapter.TabAdapter4;
import app.ui.adapter.TopWorksAdapter;
import app.ui.adapter.VideoAudioAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for ranking tab switches, activity-type tab taps, task row
 * taps, toolbar collapse changes and the status layout, so all of those callbacks end in methods
 * of this class.
 */
public final class HomeFragment extends BaseFragment2<HomeActivity>
         implements XCollapsingToolbarLayout.OffsetChangedListener, TabAdapter.TabSwitchListener, BaseQuickAdapter.OnItemClickListener, TabAdapter4.TabSelectListener, StatusCallback
{
     private XCollapsingToolbarLayout collapsingToolbar;
     private Toolbar toolbar;
     private RecyclerView jobList;
     private RecyclerView homeTabList;
     private TextView cpTypeText;
     private TextView myScoreText;
     private TextView myRankText;
     private TextView shapJfText;
     private TextView shapJbText;
     private TextView addressText; 
     private TextView hintText; 
     private RecyclerView statusList; 
     private LinearLayout jfLayout; 
     private ShapeRelativeLayout gameLayout; 
     private TextView nextClassTimeText; 
     private TextView stuNameText; 
     private TextView goClassCpText; 
     private RelativeLayout searchLayout; 
     private RelativeLayout jfShapLayout; 
     private TextView seeAllJobText; 
     private ShapeLinearLayout allJobLayout; 
     private ShapeLinearLayout classTimeLayout; 
     private RecyclerView worksList; 
     private TextView worksNumsText; 
     private TextView worksAllText; 
     private RecyclerView classActTabList; 
     private RecyclerView classActList; 
     private RecyclerView classShowList; 
     private LinearLayout classShowLayout; 
     private RelativeLayout noJobLayout; 
     private ShapeTextView jobLogButton; 
     private StatusLayout statusLayout; 
     private ImageView skinBgImage;
     private ImageView jobBgImage;
     private ShapeTextView homeworkButton;
     private ShapeRelativeLayout jfBgLayout;
     private ShapeLinearLayout xhsLayout;
     private ShapeLinearLayout kwhdLayout;
     private ShapeLinearLayout jfBottomLayout;
     private ImageView gameImage;
     private TextView xhsTitleText;
     private TextView gameTitleText;
     private TextView kwhdTitleText;
     /**
      * Kept as the raw preference string and parsed again at each use, not once.
      */
     private String skinType;
     /**
      * Fills the ranking rows; both the main-page load and loadRankingData replace its data.
      */
     private RankAdapter scoreAdapter;
     private TabAdapter4 classActTabAdapter;
     private TabAdapter tabAdapter;
     /**
      * Holds the server tasks, plus one extra test entry of type 99 appended at the end when the
      * response's cpType is 1.
      */
     private HomeTaskAdapter jobPlanAdapter;
     private ClassActAdapter classActListAdapter;
     private VideoAudioAdapter classShowAdapter; 
     private TopWorksAdapter opusAdapter;
     private TextView actAllText;
     /**
      * Three ranking periods; onTabSwitch turns a tab position into the request type position+1,
      * so these map to "1", "2" and "3".
      */
     private String[] tabTitles = {"本周","本月","总榜"};

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so events keep arriving while this
        // fragment object exists, even after its view is torn down.
        EventBus.getDefault().register(this);
        cpTypeText = findViewById(R.id.cp_type);
        statusList = findViewById(R.id.rv_status_list);
        collapsingToolbar = findViewById(R.id.ctl_home_bar);
        toolbar = findViewById(R.id.tb_home_title);
        classTimeLayout= findViewById(R.id.class_time_layout);
        allJobLayout=findViewById(R.id.all_job_layout);
        addressText = findViewById(R.id.tv_home_address);
        hintText = findViewById(R.id.tv_home_hint);
        searchLayout = findViewById(R.id.iv_home_search);
        jfLayout = findViewById(R.id.jf_layout);
        jfShapLayout = findViewById(R.id.jf_shap_layout);
        gameLayout = findViewById(R.id.game_layout);
        jobList = findViewById(R.id.job_list);
        stuNameText = findViewById(R.id.tv_stu_name);
        nextClassTimeText = findViewById(R.id.tv_next_class_time);
        seeAllJobText = findViewById(R.id.tv_see_all_job);
        myScoreText = findViewById(R.id.tv_my_jf);
        myRankText = findViewById(R.id.tv_my_pm);
        shapJbText = findViewById(R.id.tv_shap_jb);
        shapJfText = findViewById(R.id.tv_shap_jf);
        homeTabList = findViewById(R.id.rv_home_tab);
        worksList = findViewById(R.id.rv_works_list);
        worksNumsText = findViewById(R.id.tv_works_nums);
        worksAllText = findViewById(R.id.tv_works_all);
        classActTabList = findViewById(R.id.rv_class_activity_tab);
        classActList = findViewById(R.id.rv_class_activity_list);
        noJobLayout = findViewById(R.id.no_job_layout);
        jobLogButton = findViewById(R.id.tv_job_log);
        skinBgImage = findViewById(R.id.img_skin_bg);
        jobBgImage = findViewById(R.id.img_job_bg);
        homeworkButton = findViewById(R.id.zuoye);
        jfBgLayout = findViewById(R.id.layout_jf_bg);
        xhsLayout = findViewById(R.id.layout_xhs);
        kwhdLayout = findViewById(R.id.layout_kwhd);
        jfBottomLayout = findViewById(R.id.layout_jf_bottom);
        gameImage= findViewById(R.id.img_game);
        xhsTitleText = findViewById(R.id.tv_xhs_title);
        gameTitleText = findViewById(R.id.tv_game_title);
        kwhdTitleText = findViewById(R.id.tv_kwhd_title);
        statusLayout= findViewById(R.id.layout_status);
        actAllText = findViewById(R.id.tv_act_all);
        classShowList = findViewById(R.id.class_show_list);
        classShowLayout = findViewById(R.id.class_show_layout);
        goClassCpText = findViewById(R.id.go_class_cp);
        // Lets ImmersionBar adjust the toolbar for the status bar area of the host activity.
        ImmersionBar.setTitleBar(getAttachActivity(), toolbar);
        collapsingToolbar.setOffsetChangedListener(this);
        jobPlanAdapter = new HomeTaskAdapter(R.layout.item_job_plan);
        jobList.setAdapter(jobPlanAdapter);
        scoreAdapter = new RankAdapter(R.layout.item_home_jf_list);
        statusList.setAdapter(scoreAdapter);
        tabAdapter = new TabAdapter(getAttachActivity());
        homeTabList.setAdapter(tabAdapter);
        opusAdapter = new TopWorksAdapter();
        worksList.setAdapter(opusAdapter);
        classActTabAdapter = new TabAdapter4(getContext(), 1,false);
        // The activity-type tabs use a three-column grid, so a fourth type starts a second row.
        classActTabList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        classActTabList.setAdapter(classActTabAdapter);
        classActListAdapter = new ClassActAdapter();
        classActList.setAdapter(classActListAdapter);
        classShowAdapter=new VideoAudioAdapter();
        // The views, adapters and listeners are all set before skinType is read; nothing is loaded
        // from the server until initData runs.
        classShowList.setAdapter(classShowAdapter);


        // Read here and again on each skin event. applySkinTheme, the empty-state images and the
        // load callbacks all index their four-entry arrays with this value, so it must parse to
        // 0..3. A non-number throws NumberFormatException and a larger number throws
        // ArrayIndexOutOfBoundsException.
        skinType= SPStaticUtils.getString("LOCAL_SKIN_TYPE");
        // These ids route taps to onClick; tv_toranking and bt_points_mall have no field and are
        // handled only through this registration.
        setOnClickListener(R.id.iv_home_search, R.id.go_class_cp, R.id.tv_job_log,R.id.tv_home_address, R.id.tv_toranking, R.id.bt_points_mall, R.id.tv_see_all_job, R.id.tv_works_all, R.id.tv_act_all);
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs; a view has one id, so at most one branch
        // matches.
        if (v.getId() == R.id.tv_job_log) {
            startActivity(courseLogListActivity.class);
        }
        if (v.getId() == R.id.iv_home_search) {
            // Asks the host HomeActivity to switch to its fragment at index 3 instead of starting
            // a new activity.
            getAttachActivity().switchFragment(3);
        }
        if (v.getId() == R.id.tv_home_address) {
            startActivity(skinSelectActivity.class);
        }
        if (v.getId() == R.id.tv_act_all) {
            Bundle bundle = new Bundle();
            // Sends the whole main-page response as JSON; if no load has succeeded yet,
            // mainPageData is still null when it is serialized here.
            bundle.putString("CLASS_OUT_TYPE_DATA", GsonUtils.toJson(mainPageData));
            ActivityUtils.startActivity(bundle, classActOutActivity.class);
        }
        if (v.getId() == R.id.tv_works_all) {
            startActivity(worksWallActivity.class);
        }
        if (v.getId() == R.id.tv_toranking) {
            // Stores the FRIST_PHB flag as true before the ranking screen opens.
            SPStaticUtils.put("FRIST_PHB",true);
            startActivity(rankingActivity.class);
        }

        if (v.getId() == R.id.bt_points_mall) {
            startActivity(pointsMallActivity.class);
        }

        if (v.getId() == R.id.go_class_cp) {
            // A visitor gets a toast and nothing opens; a logged-in student goes to the course log
            // list.
            if (!isLoggedIn()){
                toast("请先登录");
                return;
            }
            startActivity(courseLogListActivity.class);
        }

        if (v.getId() == R.id.tv_see_all_job) {
            // Without this guard, get(0) on an empty task list would throw
            // IndexOutOfBoundsException.
            if (jobPlanAdapter.getData().isEmpty()) {
                return;
            }
            // Opens the first row, which after a student load is the first server task, because
            // the synthetic test entry is appended last.
            getStuMainPageDataBean.DttaskDTO jobBean = (getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(0);
            Bundle bundle = new Bundle();
            bundle.putString("JOB_DATA", GsonUtils.toJson(jobBean));
            ActivityUtils.startActivity(bundle, courseLogActivity.class);
        }
    }
    /**
     * Indexed by skin, from 0 to 3. The same drawables serve as the empty-state picture in the
     * load callbacks and as the game tile image in applySkinTheme.
     */
    public int[] emptyImages = {R.drawable.icon_jianshezhong_nodata1,R.drawable.icon_jianshezhong_nodata2,R.drawable.icon_jianshezhong_nodata3,R.drawable.icon_jianshezhong_nodata4};
    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the handlers can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemInfo itemInfo) {
        if (itemInfo.getName().equals("LOCAL_SKIN_TYPE_PLAY")) {
            // Reads the preference again rather than trusting the field, then restyles the views.
            skinType = SPStaticUtils.getString("LOCAL_SKIN_TYPE");
            applySkinTheme();
        }
        if (itemInfo.getName().equals("AFTER_CLASS_TEST_STUTAS")) {
            // Reloads only the task list, so the test entry picks up its new testState without a
            // full page reload.
            refreshTaskData();
        }
    }

    /**
     * Every lookup here uses the same parsed index into four-entry arrays. For example, skinType
     * "2" picks the third entry of each: a "#ffffff" panel background, black titles, the
     * main_nav_3 banner, the bg_1_1 task background and the icon_job3 homework icon. In this class
     * it is called only from the skin event.
     */
    private void applySkinTheme() {
        String[] addressTexts = {"哈利波特","变形金刚","世界馆","森林馆"};
        addressText.setText(addressTexts[Integer.parseInt(skinType)]);
        String[] bgColors = {"#354659","#354659","#ffffff","#ffffff"};
        String[] textColors = {"#354659","#354659","#C2FFFFFF","#C2FFFFFF"};
        // "#C2FFFFFF" is ARGB: alpha 0xC2, which is 194 of 255, so about 76% opaque white.
        // "#354659" has no alpha byte and is fully opaque.
        String[] iconColors = {"#354659","#354659","#C2FFFFFF","#C2FFFFFF"};
        int[] titleColors = {R.color.white,R.color.white,R.color.black,R.color.black};
        xhsTitleText.setTextColor(L().getColor(titleColors[Integer.parseInt(skinType)]));
        gameTitleText.setTextColor(L().getColor(titleColors[Integer.parseInt(skinType)]));
        gameLayout.getShapeDrawableBuilder().setSolidColor(Color.parseColor(iconColors[Integer.parseInt(skinType)])).intoBackground();
        // The game tile reuses the empty-state drawable for the current skin.
        gameImage.setImageResource(emptyImages[Integer.parseInt(skinType)]);
        kwhdTitleText.setTextColor(L().getColor(titleColors[Integer.parseInt(skinType)]));
        kwhdLayout.getShapeDrawableBuilder().setSolidColor(Color.parseColor(iconColors[Integer.parseInt(skinType)])).intoBackground();
        xhsLayout.getShapeDrawableBuilder().setSolidColor(Color.parseColor(iconColors[Integer.parseInt(skinType)])).intoBackground();
        jfBgLayout.getShapeDrawableBuilder().setSolidColor(Color.parseColor(bgColors[Integer.parseInt(skinType)])).intoBackground();
        // The bottom strip takes textColors, whose entries equal iconColors one for one.
        jfBottomLayout.getShapeDrawableBuilder().setSolidColor(Color.parseColor(textColors[Integer.parseInt(skinType)])).intoBackground();
        int[] bannerImages = {R.drawable.home_banner,R.drawable.main_nav_2, R.drawable.main_nav_3, R.drawable.main_nav_4};
        skinBgImage.setImageResource(bannerImages[Integer.parseInt(skinType)]);
        int[] jobBgImages = {R.drawable.bg_1, R.drawable.bg_1,R.drawable.bg_1_1,R.drawable.bg_1_2};
        jobBgImage.setImageResource(jobBgImages[Integer.parseInt(skinType)]);
        homeworkButton.setTextColor(L().getColor(new int[]{R.color.home_color_C2F6ED, R.color.home_color_C2F6ED, R.color.common_accent_color,R.color.common_accent_color}[Integer.parseInt(skinType)]));
        homeworkButton.setCompoundDrawablesWithIntrinsicBounds(new int[]{R.drawable.icon_job1, R.drawable.icon_jianshezhong_1,R.drawable.icon_job3,R.drawable.icon_job4}[Integer.parseInt(skinType)], 0, 0, 0);
        // Rebinds every list adapter except classShowAdapter, so their rows are drawn again after
        // the theme change.
        jobPlanAdapter.notifyDataSetChanged();
        scoreAdapter.notifyDataSetChanged();
        tabAdapter.notifyDataSetChanged();
        opusAdapter.notifyDataSetChanged();
        classActTabAdapter.notifyDataSetChanged();
        classActListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter's reference to this fragment when the view goes away; initData sets
        // the listener again.
        tabAdapter.setTabSwitchListener(null);
    }

    @Override
    public boolean isAppBarExpanded() {
        // Reports true whenever the collapsing layout currently shows its scrim.
        return collapsingToolbar.isScrimsShown();
    }

    @Override
    public boolean isPullRefreshEnabled() {
        // Inverts whatever the base class returns.
        return !super.isPullRefreshEnabled();
    }

    /**
     * Tapping an activity type opens the full activity screen with all main-page data and the
     * tapped tab's position, so that screen can start on the same type.
     */
    @Override
    public boolean onTabSelect(RecyclerView recyclerView, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("CLASS_OUT_TYPE_DATA", GsonUtils.toJson(mainPageData));
        bundle.putInt("SELECTED_TAB_POSITION", position);
        ActivityUtils.startActivity(bundle, classActOutActivity.class);
        return true;
    }

    @Override
    public boolean onTabSwitch(RecyclerView recyclerView, int position) {
        // Worked example: tapping the second tab, position 1, requests ranking type "2".
        String type = String.valueOf(position + 1);
        loadRankingData(type);
        return true;
    }

    @Override
    public void initData() {
        // Clearing first keeps the tab count at three when refreshData calls initData again.
        tabAdapter.clearData();
        for(int i=0;i<3;i++){
            tabAdapter.addItem(tabTitles[i]);
        }
        tabAdapter.setTabSwitchListener(this);
        jobPlanAdapter.setOnItemClickListener(this);
        classActTabAdapter.setOnTabSelectListener(this);
        // Sends the tapped activity as JSON to the detail screen.
        classActListAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("CLASS_OUT_TYPE_WORKS_DATA", GsonUtils.toJson(classActListAdapter.getData().get(position)));
            ActivityUtils.startActivity(bundle, classActOutDetailsActivity.class);
        });
        opusAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            // Works that have no video URL open their link URL instead of the player.
            if (TextUtils.isEmpty(opusAdapter.getItem(position).getVideoUrl())) {
                ShareUtils.openLink(e1(),opusAdapter.getItem(position).getLinkUrl());
                return;
            }
            // Copies every top work into the DtopusData shape that the detail screen reads. The
            // tapped position is passed alongside, so the player starts at that work and can move
            // through the others.
            List<getStuMainPageDataBean.Dttop5opusDTO> topOpusList=opusAdapter.getData();
            GetStuOpusListBean opusListBean=new GetStuOpusListBean();
            List<GetStuOpusListBean.DtopusData> opusList=AppUtils.newArrayList();
            for(int i=0;i<topOpusList.size();i++){
                GetStuOpusListBean.DtopusData opusData=new GetStuOpusListBean.DtopusData();
                opusData.setOpusId(topOpusList.get(i).getOpusId());
                opusData.setStuId(topOpusList.get(i).getStuId());
                opusData.setStuName(topOpusList.get(i).getStuName());
                opusData.setOpusId(topOpusList.get(i).getOpusId());
                opusData.setHeadUrl(topOpusList.get(i).getHeadUrl());
                opusData.setTitle(topOpusList.get(i).getTitle());
                opusData.setCoverUrl(topOpusList.get(i).getCoverUrl());
                opusData.setVideoUrl(topOpusList.get(i).getVideoUrl());
                opusData.setAudioUrl(topOpusList.get(i).getAudioUrl());
                opusData.setDuration(topOpusList.get(i).getDuration());
                opusData.setLikeNum(topOpusList.get(i).getLikeNum());
                opusData.setCreateTime(topOpusList.get(i).getCreateTime());
                opusData.setClassName(topOpusList.get(i).getClassName());
                opusList.add(opusData);
            }
            opusListBean.setOpusList(opusList);
            Bundle bundle = new Bundle();
            bundle.putString("ALL_VIDEO_URL",GsonUtils.toJson(opusListBean));
            bundle.putInt("CURRENT_POS_VIDEO", position);
            bundle.putBoolean("IS_HOME_PAGE", true);
            ActivityUtils.startActivity(bundle, worklsWallDetailsActivity.class);
        });
        // Logged-in students see the class time, task and points sections and get the full load.
        // Visitors have those hidden, along with the course-file section, and get the smaller
        // visitor load.
        if (isLoggedIn()) {
            xhsTitleText.setText("班级学员风采");
            classTimeLayout.setVisibility(View.VISIBLE);
            allJobLayout.setVisibility(View.VISIBLE);
            jfLayout.setVisibility(View.VISIBLE);
            jfShapLayout.setVisibility(View.VISIBLE);
            loadStudentMainPage();
        }else {
            xhsTitleText.setText("学员风采展示");
            classTimeLayout.setVisibility(View.GONE);
            allJobLayout.setVisibility(View.GONE);
            jfLayout.setVisibility(View.GONE);
            jfShapLayout.setVisibility(View.GONE);
            classShowLayout.setVisibility(View.GONE);
            loadVisitorMainPage();
        }
    }
    /**
     * Null until a main-page load succeeds; each later successful load replaces it.
     */
    private getStuMainPageDataBean mainPageData;

    /**
     * Changes only the height of the existing layout params and sets them back on the view so the
     * new height takes effect.
     */
    private void setCollapsingHeight(int height) {
        ViewGroup.LayoutParams layoutParams = collapsingToolbar.getLayoutParams();
        layoutParams.height = height;
        collapsingToolbar.setLayoutParams(layoutParams);
    }

    //加载节目单
    private void loadItemCatalog( int opusId) {
        LoginBean.DtstuDTO student=GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        List<String> list= AppUtils.newArrayList();
        list.add(String.valueOf(opusId));
        list.add("");
        list.add("4");
        // Parameters are positional: the opus id, an empty string, then "4", passed as an ordered
        // list under the method name.
        GetRequest post=(GetRequest) AppUtils.applyApi("SchNet.GetItemCatalogXiLie", list, EasyHttp.get(this));
        post.request(new HttpCallback<HttpData<getStuMainPageDataBean>>(this) {
            @Override
             public void onSucceed(HttpData<getStuMainPageDataBean> data) {
                // An empty activity list shows the skin's empty image; otherwise the status
                // overlay is hidden. In both cases the list is replaced and the "all" link is
                // hidden.
                if (data.getData().getActList().isEmpty()) {
                    showEmpty(emptyImages[Integer.parseInt(skinType)],R.string.common_build);
                }else {
                    getStatusLayout().hide();
                }
                actAllText.setVisibility(View.GONE);
                classActListAdapter.setNewData(data.getData().getActList());

             }
        });
    }
    //加载学员主界面
    private void loadStudentMainPage() {
        LoginBean.DtstuDTO student=GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        // With no stored student JSON there are no ids to send, so the page stays as it is.
        if (student==null)return;
        List<String> list= AppUtils.newArrayList();
        // Order matters to the request: student id, then the bjid, bmid and dqid values.
        list.add(String.valueOf(student.getStuid()));
        list.add(String.valueOf(student.getBjid()));
        list.add(String.valueOf(student.getBmid()));
        list.add(String.valueOf(student.getDqid()));
        GetRequest post=(GetRequest) AppUtils.applyApi("SchNet.GetStuMainPageData", list, EasyHttp.get(this));
        post.request(new HttpCallback<HttpData<getStuMainPageDataBean>>(this) {
            @Override
             public void onSucceed(HttpData<getStuMainPageDataBean> data) {
                 // Stored before any view work so that click handlers and refreshTaskData see this
                 // response.
                 mainPageData=data.getData();
                 // An empty task list swaps the task section for the no-task layout.
                 if (data.getData().getTaskList().size()==0){
                     noJobLayout.setVisibility(View.VISIBLE);
                     allJobLayout.setVisibility(View.GONE);
                 }else{
                     allJobLayout.setVisibility(View.VISIBLE);
                     noJobLayout.setVisibility(View.GONE);
                 }

                 jobPlanAdapter.setNewData(data.getData().getTaskList());
                 // When cpType is 1, a synthetic entry with type 99 is appended after the server
                 // tasks. It carries the testState, kid, jdid and allScore that onItemClick needs
                 // to open the test.
                 if (data.getData().getCpType()==1){
                     cpTypeText.setVisibility(View.VISIBLE);
                     getStuMainPageDataBean.DttaskDTO testItem=new getStuMainPageDataBean.DttaskDTO();
                     testItem.setStarNum(0);
                     testItem.setProgress(0);
                     testItem.setTitle("课后测评");
                     testItem.setStateText("需测评");
                     testItem.setFinishNum(0);
                     testItem.setId(0);
                     testItem.setType(99);
                     testItem.setTestState(data.getData().getTestState());
                     testItem.setKid(data.getData().getKid());
                     testItem.setJdid(data.getData().getJdid());
                     testItem.setAllScore(data.getData().getAllScore());
                     jobPlanAdapter.addData(testItem);
                 }else{
                     cpTypeText.setVisibility(View.GONE);
                 }
                 // Score and rank are rebuilt here and again by each loadRankingData response,
                 // whichever period tab is active.
                 myScoreText.setText(AppUtils.newStringBuilder("我的    ").append(data.getData().getMyScore()).append("分").toString());
                 myRankText.setText(AppUtils.newStringBuilder("排名    ").append(data.getData().getMyRank()).toString());
                 shapJbText.setText(AppUtils.newStringBuilder("金币: ").append(data.getData().getGold()).toString());
                 shapJfText.setText(AppUtils.newStringBuilder("积分: ").append(data.getData().getIntegral()).toString());
                 stuNameText.setText(data.getData().getStuName());
                 nextClassTimeText.setText(data.getData().getNextClassTime());
                 scoreAdapter.setNewData(data.getData().getRankList());
                 myScoreText.setText(AppUtils.newStringBuilder("我的    ").append(data.getData().getMyScore()).append("分").toString());
                 myRankText.setText(AppUtils.newStringBuilder("排名    ").append(data.getData().getMyRank()).toString());
                 opusAdapter.setNewData(data.getData().getTop5OpusList());
                 // The count text is set in both cases; it is only hidden when the count string is
                 // empty.
                 if(TextUtils.isEmpty(data.getData().getWeekOpusCount())){
                     worksNumsText.setVisibility(View.GONE);
                 }else{
                     worksNumsText.setVisibility(View.VISIBLE);
                 }
                 worksNumsText.setText(AppUtils.newStringBuilder("近一周上传了").append(data.getData().getWeekOpusCount()).append("个复述作品").toString());
                 classActTabAdapter.setData(data.getData().getActTypeList());
                if (data.getData().getActList().isEmpty()) {
                    showEmpty(emptyImages[Integer.parseInt(skinType)],R.string.common_build);
                }else {
                    getStatusLayout().hide();
                }
                actAllText.setVisibility(View.GONE);
                classActListAdapter.setNewData(data.getData().getActList());
                // Caps the badge at 99, so 150 shows 99 and 42 shows 42.
                if (data.getData().getMessageCount()>=99){
                    getAttachActivity().setMessageCount(99);
                }else{
                    getAttachActivity().setMessageCount(data.getData().getMessageCount());
                }
                // When bill entries exist, the first one opens in BrowserActivity. Its year and
                // month go in the bundle, and the listen, test and repeat values go in the page
                // query.
                if (!data.getData().getStuBillList().isEmpty()){
                    Bundle bundle=new Bundle();
                    bundle.putString("billyear",data.getData().getStuBillList().get(0).getBillYear());
                    bundle.putString("billmonth",data.getData().getStuBillList().get(0).getBillMonth());
                    String type="month";
                    // A bill month of "0" marks a yearly bill, so the type becomes "year"; any
                    // other month keeps "month".
                    if (data.getData().getStuBillList().get(0).getBillMonth().equals("0")){
                        type="year";
                    }
                    BrowserActivity.start(e1(), "https://portal.example/studybill/index.html?type="+type+"&listen="+ShareUtils.formatDuration(data.getData().getStuBillList().get(0).getListen())+"&test="+data.getData().getStuBillList().get(0).getTest()+"&repeat="+data.getData().getStuBillList().get(0).getRepeat(),bundle);
                }
                // The course-file section is shown only when the response lists files.
                if (!data.getData().getShowCoursewareFileList().isEmpty()){
                    classShowLayout.setVisibility(View.VISIBLE);
                }else{
                    classShowLayout.setVisibility(View.GONE);
                }
                 // Each load replaces the course-file list: the entry built from mainPageData's kid
                 // first (only when kid is non-empty), then each file from the response in server
                 // order.
                 classShowAdapter.setNewData(null);
                 getStuMainPageDataBean.DtshowcoursewarefileDTO kidEntry=new getStuMainPageDataBean.DtshowcoursewarefileDTO();
                 kidEntry.setKid(mainPageData.getKid());
                 if (!TextUtils.isEmpty(mainPageData.getKid())){
                     classShowAdapter.addData(kidEntry);
                 }
                 for(getStuMainPageDataBean.DtshowcoursewarefileDTO showFile:data.getData().getShowCoursewareFileList()){
                     classShowAdapter.addData(showFile);
                 }

             }
        });
    }
    //加载访客主界面
    private void loadVisitorMainPage() {
        // The visitor request sends one empty parameter and needs no stored student.
        List<String> list=new ArrayList<>();
        list.clear();
        list.add("");
        GetRequest post=(GetRequest) AppUtils.applyApi("SchNet.GetVisitorMainPageData", list, EasyHttp.get(this));
        post.request(new HttpCallback<HttpData<getStuMainPageDataBean>>(this) {
            @Override
            public void onSucceed(HttpData<getStuMainPageDataBean> data) {
                // Fills only the works and activity sections; the task, ranking and points views
                // keep whatever they showed, and for visitors initData has already hidden them.
                mainPageData=data.getData();
                opusAdapter.setNewData(data.getData().getTop5OpusList());
                if(TextUtils.isEmpty(data.getData().getWeekOpusCount())){
                    worksNumsText.setVisibility(View.GONE);
                }else{
                    worksNumsText.setVisibility(View.VISIBLE);
                }
                worksNumsText.setText(AppUtils.newStringBuilder("近一周上传了").append(data.getData().getWeekOpusCount()).append("个复述作品").toString());
                classActTabAdapter.setData(data.getData().getActTypeList());
                if (data.getData().getActList().isEmpty()) {
                    showEmpty(emptyImages[Integer.parseInt(skinType)],R.string.common_build);
                }else{
                    getStatusLayout().hide();
                }
                actAllText.setVisibility(View.GONE);
                classActListAdapter.setNewData(data.getData().getActList());
            }
        });
    }
    //加载排行榜
     public void loadRankingData(String type) {
        LoginBean.DtstuDTO student=GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        // Without a stored student there is nothing to rank against, so no request is made.
        if (student==null)return;
        List<String> list=new ArrayList<>();
        list.clear();
        // Six positional parameters: "1", the student id, the bjid value, an empty string, the
        // period type from the tab, and "-1".
        list.add("1");
        list.add(String.valueOf(student.getStuid()));
        list.add(String.valueOf(student.getBjid()));
        list.add("");
        list.add(type);
        list.add("-1");
        GetRequest post=(GetRequest) AppUtils.applyApi("SchNet.GetIntergalSortData", list, EasyHttp.get(this));
        post.request(new HttpCallback<HttpData<getStuMainPageDataBean>>(this) {
            @Override
            public void onSucceed(HttpData<getStuMainPageDataBean> data) {
                // Only the ranking rows and the score and rank lines change; the rest of the page
                // keeps its data.
                scoreAdapter.setNewData(data.getData().getRankList());
                myScoreText.setText(AppUtils.newStringBuilder("我的    ").append(data.getData().getMyScore()).append("分").toString());
                myRankText.setText(AppUtils.newStringBuilder("排名    ").append(data.getData().getMyRank()).toString());
            }
        });
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
         // Type 99 marks the synthetic test entry built after a load, not a server task.
         if (((getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(position)).getType()==99){
             //进入课后测评
             Bundle bundle = new Bundle();
             bundle.putString("PARAM_JDID", ((getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(position)).getJdid());
             bundle.putString("COURSE_LOG_TWO_KID", ((getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(position)).getKid());
             bundle.putString("ALLSCORE", ((getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(position)).getAllScore());
             bundle.putBoolean("FROM_HOME", true);
             // testState "1" opens the answer view and "-1" opens the test. Any other state opens
             // nothing and still returns before the task branch.
             if (((getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(position)).getTestState().equals("1")) {
                 ActivityUtils.startActivity(bundle, ViewAnswersActivity.class);
             } else if (((getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(position)).getTestState().equals("-1")) {
                 ActivityUtils.startActivity(bundle, AfterClassIntroductoryTestActivity.class);
             }
             return;
         }
         getStuMainPageDataBean.DttaskDTO jobBean = (getStuMainPageDataBean.DttaskDTO) jobPlanAdapter.getData().get(position);
         Bundle bundle = new Bundle();
         bundle.putString("JOB_DATA", GsonUtils.toJson(jobBean));
         // Ordinary tasks pass their full JSON to the retell detail screen.
         ActivityUtils.startActivity(bundle, finshRetellJobDetailActivity.class);
    }
        public void refreshData() {
         // Reruns initData, which rebuilds the tabs, resets the listeners and reloads by login
         // state.
         initData();
    }
    public void refreshTaskData() {
        LoginBean.DtstuDTO student=GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        List<String> list=AppUtils.newArrayList();
        // Only the student id and the bjid value are sent.
        list.add(String.valueOf(student.getStuid()));
        list.add(String.valueOf(student.getBjid()));
        GetRequest post=(GetRequest) AppUtils.applyApi("SchNet.RefreshStuTaskData", list, EasyHttp.get(this));
        post.request(new HttpCallback<HttpData<getStuMainPageDataBean>>(this) {
            @Override
             public void onSucceed(HttpData<getStuMainPageDataBean> data) {
                 // The task list is replaced first, so the old test entry is dropped.
                 jobPlanAdapter.setNewData(data.getData().getTaskList());
                 // The kid and jdid of a new test entry come from mainPageData, so no entry is
                 // appended until a main-page load has succeeded.
                 if (mainPageData==null){
                     return;
                 }
                 if (data.getData().getCpType()==1){
                     getStuMainPageDataBean.DttaskDTO testItem=new getStuMainPageDataBean.DttaskDTO();
                     testItem.setStarNum(0);
                     testItem.setProgress(0);
                     testItem.setTitle("课后测评");
                     testItem.setStateText("需测评");
                     testItem.setFinishNum(0);
                     testItem.setId(0);
                     testItem.setType(99);
                     testItem.setTestState(data.getData().getTestState());
                     testItem.setKid(mainPageData.getKid());
                     testItem.setJdid(mainPageData.getJdid());
                     testItem.setAllScore(data.getData().getAllScore());
                     jobPlanAdapter.addData(testItem);
                 }
             }
        });
    }
    @Override
    public StatusLayout getStatusLayout() {
       return statusLayout;
    }
    @Override
    @SuppressLint("RestrictedApi")
    public void onOffsetChanged(XCollapsingToolbarLayout xCollapsingToolbarLayout, boolean isOpen) {

    }
}
