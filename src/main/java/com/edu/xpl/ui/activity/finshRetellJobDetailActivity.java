/*
 * Drives a course-task detail screen for the logged-in student: it reads the task from the
 * JOB_DATA value and the student from the LOCAL_STUDENT_DATA preference, asks
 * SchNet.GetCourseTaskDetail for one date, and fills the counts, the task files, every clock with
 * its review, and the student's own first clock with its first review. The student can attach
 * photos (compressed by ImageCompressTask) and videos (recorded, or picked and compressed by
 * VideoCompressor), each uploaded through OssUploader into myFileAdapter, then submit them with
 * the text and the imagePaths from the img_sph screen, delete the own clock, or switch dates.
 * Every click passes through onClick, which drops repeats of the same click within the SingleClick
 * interval before handleClick acts on the view id. ActivityResultListener, DeleteDialogListener
 * and TimeSelectListener reach the private state through the static accessors, and each successful
 * submit, delete or date pick reloads the screen through loadCourseTaskDetail.
 */
package com.edu.xpl.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.aop.SingleClickAspect;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.ResApi;
import com.edu.xpl.http.api.ResBean;
import com.edu.xpl.http.api.fileNameUpDataBean;
import com.edu.xpl.http.api.finshRetellJobDetailBean;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.action.StatusCallback;
import app.action.StatusCallbacks;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.event.ImageCompressTask;
import app.event.OssUploader;
import app.event.VideoCompressor;
import app.ui.listener.ImageSelectHelper;
import app.ui.listener.RetellJobDetailListener;
import app.ui.listener.VideoSelectHelper;
import app.ui.adapter.FileJobAdapter;
import app.ui.adapter.JobAdapter;
import app.ui.adapter.JobFileAdapter;
import app.ui.adapter.PfFileAdapter;
import app.ui.dialog.MenuDialog;
import app.ui.dialog.ExRecordDialogs;
import app.ui.dialog.ItemPickerDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.load.MultiTransformation;
import timber.log.Timber;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;
import common.util.AppUtils;
import base.action.ClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * StatusCallback is met by forwarding to StatusCallbacks with this activity.
 * OnFileLongClickListener receives long presses on the own-upload list so they can delete the file
 * from storage.
 */
public final class finshRetellJobDetailActivity extends BaseActivity implements StatusCallback,
        FileJobAdapter.OnFileLongClickListener {
    private StatusLayout statusLayout;
    private ProgressBar compressProgressBar;  // 进度条控件
    private TextView compressTipText;        // 进度提示文字
    private TextView compressProgressText;   // 进度百分比文字
    private RecyclerView myFileList;
    /**
     * Holds files uploaded in this session for a new clock. Both ways of adding stop at 10 items,
     * entries come only from a successful upload, and their names are what submitClock sends.
     */
    private FileJobAdapter myFileAdapter;
    private RecyclerView otherList;
    /**
     * Shows every clock returned for the date, each with its matching review attached by
     * mergeReviewsIntoClocks.
     */
    private JobAdapter otherListAdapter;
    private ImageView videoButton;
    private ImageView photoButton;
    private TextView uploadTipText;
    private TextView timeSelectText;

    private RecyclerView fileList;
    /**
     * Holds the files attached to the task itself; their section is hidden when the list is empty.
     */
    private PfFileAdapter fileAdapter;
    private VideoCompressor videoCompressor;
    private RecyclerView pfList;
    /**
     * Holds the files of the first review of the student's own clock.
     */
    private JobFileAdapter pfAdapter;

    private RecyclerView resList;
    /**
     * Holds the files of the student's already submitted clock, as the server returns them.
     */
    public FileJobAdapter resAdapter;
    // 保存压缩开始时间的变量
    private long compressStartTime;
    private ImageView avatarImage;
    private TextView contentText;
    private TextView stuNameText;
    private TextView contentTypeText;
    private ShapeTextView jobTypeText;
    private TextView contentDescText;
    private TextView gradedText;
    private TextView submittedText;
    private TextView uncheckedCountText;
    private TextView checkedCountText;
    private TextView contentTimeText;
    private TextView studentNameText;
    private ImageView sphButton;
    private TextView levelText;
    private ShapeTextView sphRedNumText;
    private TextView pfContentText;
    private ShapeButton logButton;
    private ShapeButton submitButton;
    private ShapeEditText contentEdit;
    private LinearLayout noContentLayout;
    private ShapeLinearLayout pfLayout;
    private ShapeLinearLayout finishLayout;
    private ImageView contentDeleteButton;
    /**
     * Set to the first own clock of the last response that had one, and not cleared when a later
     * response has none. deleteClock reads its id and student id, so it must be set before a
     * delete.
     */
    private finshRetellJobDetailBean.DtmydakaDTO myClock;
    private ShapeLinearLayout filesLayout;
    private LinearLayout noSubmitLayout;
    private ShapeLinearLayout contentNoLayout;
    /**
     * ActivityResultListener replaces this list as a whole from the img_sph screen's result, and
     * it is sent back to that screen as edata. It is null until the first result, and submitClock
     * skips its blank entries.
     */
    private List<String> imagePaths;
    /**
     * Replaced only when a response carries more than one date. With a single date or none the
     * previous list is kept and the date picker is hidden.
     */
    private List<finshRetellJobDetailBean.DtotherdateDTO> otherDates;
    private boolean loaded = false;

    /**
     * Each StatusCallback method forwards to the StatusCallbacks helper with this activity, which
     * reaches the status view through getStatusLayout.
     */
    @Override
    public void showLayout(int id, int action) {
        StatusCallbacks.showLayout(this, id, action);
    }

    @Override
    public void showError(StatusLayout.StatusListener listener) {
        StatusCallbacks.showError(this, listener);
    }

    @Override
    public void showLayout(int drawableId, int descId, StatusLayout.StatusListener listener) {
        StatusCallbacks.showLayout(this, drawableId, descId, listener);
    }

    @Override
    public void showEmpty(int drawableId) {
        StatusCallbacks.showEmpty(this, drawableId);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.StatusListener listener) {
        StatusCallbacks.showLayout(this, drawable, hint, listener);
    }

    @Override
    public void showHint(String hint) {
        StatusCallbacks.showHint(this, hint);
    }

    @Override
    public void showEmpty() {
        StatusCallbacks.showEmpty(this);
    }

    @Override
    public void showComplete() {
        StatusCallbacks.showComplete(this);
    }

    @Override
    public void showLoading(int resId) {
        StatusCallbacks.showLoading(this, resId);
    }

    @Override
    public void showLoading() {
        StatusCallbacks.showLoading(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.finsh_retelljobdetail_activity;
    }

    /**
     * Binds every view and creates the five list adapters. initData uses myFileAdapter, so these
     * adapters must exist before it runs.
     */
    @Override
    public void initView() {
        checkedCountText = findViewById(R.id.tv_yck);
        uncheckedCountText = findViewById(R.id.tv_wtj);
        avatarImage = findViewById(R.id.img_tx);
        stuNameText = findViewById(R.id.tv_stu_name);
        jobTypeText = findViewById(R.id.tv_jop_type);
        resList = findViewById(R.id.rv_list_res);
        contentText = findViewById(R.id.tv_content);
        contentTimeText = findViewById(R.id.tv_content_time);
        contentDeleteButton = findViewById(R.id.tv_content_delet);

        contentTypeText = findViewById(R.id.contnt_type);
        contentDescText = findViewById(R.id.contnt_desc);
        submittedText = findViewById(R.id.tv_ytj);
        pfContentText = findViewById(R.id.tv_pf_content);
        pfList = findViewById(R.id.rv_pf_list);
        levelText = findViewById(R.id.tv_level);

        otherList = findViewById(R.id.rv_other_list);
        fileList = findViewById(R.id.rv_list_file);
        timeSelectText = findViewById(R.id.tv_select_time);
        noContentLayout = findViewById(R.id.layout_no_content_sub);
        noSubmitLayout = findViewById(R.id.layout_nosubmit);
        studentNameText = findViewById(R.id.tv_name_stu);
        contentNoLayout=findViewById(R.id.layout_content_no_1);
        submitButton=findViewById(R.id.bt_sub_content);
        logButton=findViewById(R.id.bt_dk_ly);
        contentEdit=findViewById(R.id.et_job_content);
        statusLayout = findViewById(R.id.hl_status_hint);
        filesLayout=findViewById(R.id.layout_files);
        finishLayout=findViewById(R.id.layout_finsh);
        myFileList= findViewById(R.id.rv_file_my);

        photoButton=findViewById(R.id.img_photo);
        videoButton=findViewById(R.id.img_video);
        uploadTipText=findViewById(R.id.tv_tip);
        pfLayout=findViewById(R.id.layout_pf);
        gradedText=findViewById(R.id.tv_ypg);
        sphButton=findViewById(R.id.img_sph);
        sphRedNumText=findViewById(R.id.tv_red_num_sph);

        compressProgressBar = findViewById(R.id.progress_bar);
        compressTipText = findViewById(R.id.compresspor_tip);
        compressProgressText = findViewById(R.id.tv_progress);

        myFileAdapter = new FileJobAdapter();
        myFileList.setAdapter(myFileAdapter);

        fileAdapter = new PfFileAdapter();
        fileList.setAdapter(fileAdapter);


        otherListAdapter = new JobAdapter();
        otherList.setAdapter(otherListAdapter);

        pfAdapter = new JobFileAdapter();
        pfList.setAdapter(pfAdapter);



        resAdapter = new FileJobAdapter();
        resList.setAdapter(resAdapter);

        videoCompressor = new VideoCompressor(finshRetellJobDetailActivity.this);
        // Each compressor callback goes through runOnUiThread because its handler changes views,
        // which must happen on the main thread whatever thread the compressor reports from.
        videoCompressor.setListener(new VideoCompressor.CompressListener() {
            @Override
            public void onSuccess(String videoPath) {
                // 更新UI或进行其他操作
                runOnUiThread(() -> {
                    showCompressSuccess(videoPath);

                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 更新UI或进行其他操作
                runOnUiThread(() -> {
                    showCompressError(errorCode, errorMsg);

                });
            }

            @Override
            public void onProgress(float progress) {
                runOnUiThread(() -> {
                    showCompressProgress(progress);

                });
            }
        });

        // All seven views share onClick, so every tap passes the repeat-click filter before
        // handleClick chooses the action by view id.
        setOnClickListener(R.id.img_sph,R.id.bt_sub_content,R.id.tv_content_delet,R.id.tv_select_time
                ,R.id.bt_dk_ly,R.id.img_photo,R.id.img_video);
    }
    /**
     * Leaves the progress views visible and replaces the tip with the error code and message.
     */
    private void showCompressError(int errorCode, String errorMsg) {
        compressTipText.setText("压缩失败!\n错误码: " + errorCode + "\n错误信息: " + errorMsg);
        compressProgressText.setText("压缩失败");
    }
    private void showCompressProgress(float progress) {
        compressTipText.setVisibility(View.VISIBLE);
        compressProgressText.setVisibility(View.VISIBLE);
        compressProgressBar.setVisibility(View.VISIBLE);

        // progress is a fraction: 0.42f becomes 42 on the bar and the text "42%".
        int progressInt = (int) (progress * 100);
        compressProgressBar.setProgress(progressInt);
        compressProgressText.setText(progressInt + "%");

        // 显示预计剩余时间
        if (progress > 0.01f) { // 防止除以0
            long elapsed = System.currentTimeMillis() - compressStartTime;
            // Extrapolates linearly: 10000 ms elapsed at 0.25 gives an estimated total of 40000 ms
            // and 30000 ms remaining, shown as 30秒. Until progress passes 0.01 the tip keeps the
            // text set in compressVideo.
            long estimatedTotal = (long) (elapsed / progress);
            long remaining = estimatedTotal - elapsed;
            compressTipText.setText(String.format(Locale.getDefault(),
                    "正在压缩视频... 预计剩余: %s",
                    formatDuration(remaining)));
        }
    }

    /**
     * Truncates to whole seconds: negative input gives 0秒, 45999 ms gives 45秒, and 125000 ms gives
     * 125 s, split into 2分5秒.
     */
    private String formatDuration(long milliseconds) {
        if (milliseconds < 0) return "0秒";
        long seconds = milliseconds / 1000;
        if (seconds < 60) return seconds + "秒";

        long minutes = seconds / 60;
        seconds %= 60;
        return String.format(Locale.getDefault(), "%d分%d秒", minutes, seconds);
    }
    /**
     * Runs on the main thread once compression finishes. It hides the progress views, keeps
     * whichever file is present and smaller, and uploads it as a video.
     */
    private void showCompressSuccess(String compressedPath) {
        // 隐藏进度条
        compressTipText.setVisibility(View.GONE);
        compressProgressText.setVisibility(View.GONE);
        compressProgressBar.setVisibility(View.GONE);
        File compressedFile = new File(compressedPath);
        File originalFile = new File(videoCompressor.getSourcePath());

        // 检查文件是否存在
        boolean isCompressedValid = compressedFile.exists();
        boolean isOriginalValid = originalFile.exists();

        String finalPath;
        String fileName;

        // 两个文件都存在且压缩后的文件较小时使用压缩后的文件，否则使用原始文件
        if (isCompressedValid && isOriginalValid && compressedFile.length() < originalFile.length()) {
            finalPath = compressedPath;
            fileName = compressedFile.getName();
        } else {
            // Reached when either file is missing or the compressed file is not smaller; for
            // example, 40 MB compressed against a 30 MB original uploads the original.
            finalPath = originalFile.getAbsolutePath();
            fileName = originalFile.getName();
        }

        // 上传文件
        finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO dakafile = new finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO();

        // OssUploader receives the chosen file's name. submitClock later sends the same name, and
        // a long press uses it to delete the file.
        uploadFile(2, finalPath, fileName, dakafile);
    }

    /**
     * Attaches the long-press delete handler and loads with an empty date. That leaves the choice
     * of date to the server, and the picker then shows the first returned date.
     */
    @Override
    public void initData() {
        myFileAdapter.setFileLongClickListener(this);
        loadCourseTaskDetail("");
    }

    /**
     * Both inputs come from stored JSON; if either parses to null, nothing is requested and the
     * screen stays as it was. The request arguments are positional: task id, course id, student
     * id, then the date, which is empty when none was picked.
     */
    private void loadCourseTaskDetail(String selectedCourseDate) {
        getStuMainPageDataBean.DttaskDTO jobDetail = GsonUtils.fromJson(
                getString("JOB_DATA"),
                getStuMainPageDataBean.DttaskDTO.class);
        if (null == jobDetail) return;
        LoginBean.DtstuDTO localStudentData = GsonUtils.fromJson(
                SPStaticUtils.getString("LOCAL_STUDENT_DATA"),
                LoginBean.DtstuDTO.class);
        if (null == localStudentData) return;
        ArrayList<String> requestArgs = new ArrayList<>();
        requestArgs.add(String.valueOf(jobDetail.getId()));
        requestArgs.add(String.valueOf(jobDetail.getCourseId()));
        requestArgs.add(String.valueOf(localStudentData.getId()));
        requestArgs.add(selectedCourseDate);

        ((GetRequest) AppUtils.applyApi("SchNet.GetCourseTaskDetail", requestArgs, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<finshRetellJobDetailBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<finshRetellJobDetailBean> courseDetailResponse) {
                        // Task type and description come from the local JOB_DATA, while the counts
                        // and the unsubmitted names come from the response.
                        contentTypeText.setText(jobDetail.getTaskType());
                        contentDescText.setText(jobDetail.getTaskDesc());

                        checkedCountText.setText(courseDetailResponse.getData().getCheckedNum());
                        uncheckedCountText.setText(courseDetailResponse.getData().getUnsubmittedNum());
                        submittedText.setText(courseDetailResponse.getData().getSubmittedNum());
                        gradedText.setText(courseDetailResponse.getData().getGradedNum());
                        studentNameText.setText(courseDetailResponse.getData().getUnsubmittedNames());
                        filesLayout.setVisibility(courseDetailResponse.getData().getFiles().size() == 0 ? View.GONE : View.VISIBLE);

                        fileAdapter.setData(courseDetailResponse.getData().getFiles());

                        List<finshRetellJobDetailBean.DtpigaiDTO> reviews = courseDetailResponse.getData().getReviews();
                        List<finshRetellJobDetailBean.DtotherdateDTO> otherDates = courseDetailResponse.getData().getOtherDates();
                        List<finshRetellJobDetailBean.DtmydakaDTO> clocks = courseDetailResponse.getData().getClocks();
                        // With no clocks for the date, the status layout covers the list with the
                        // empty image; otherwise it is hidden.
                        if (clocks.size() == 0) {
                            getStatusLayout().show();
                            showEmpty(R.drawable.zanwu);
                        } else
                            getStatusLayout().hide();
                        // Fills otherListAdapter with every clock, reviewed or not, after
                        // attaching matching reviews.
                        mergeReviewsIntoClocks(clocks, reviews);
                        // One date or none hides the picker. Otherwise the list is stored for
                        // getOtherDateNames and the label shows the picked date, or the first
                        // returned date when the date was empty; for example, dates [A, B] with ""
                        // show A.
                        if (otherDates.size() <= 1)
                            timeSelectText.setVisibility(View.GONE);
                        else {
                            finshRetellJobDetailActivity.this.otherDates = otherDates;
                            timeSelectText.setVisibility(View.VISIBLE);
                            timeSelectText.setText(selectedCourseDate.isEmpty() ? otherDates.get(0).getDate() : selectedCourseDate);
                        }
                        if (TextUtils.isEmpty(courseDetailResponse.getData().getUnsubmittedNames()))
                            noSubmitLayout.setVisibility(View.GONE);
                         else
                            noSubmitLayout.setVisibility(View.VISIBLE);
                        // State 1 shows the log button and, in both branches below, hides the text
                        // box, its label layout and the submit button.
                        if (jobDetail.getState() == 1) {
                            logButton.setVisibility(View.VISIBLE);
                        } else {
                            logButton.setVisibility(View.GONE);
                        }
                        // With no own clock, the text and the pending upload list are cleared, the
                        // submitted-clock block is hidden and the no-content block is shown.
                        if (courseDetailResponse.getData().getMyClocks().isEmpty()) {
                            contentEdit.setText("");
                            myFileAdapter.setData(null);
                            finishLayout.setVisibility(View.GONE);
                            noContentLayout.setVisibility(View.VISIBLE);
                            if (jobDetail.getState() == 1) {
                                contentNoLayout.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);
                                contentEdit.setVisibility(View.GONE);
                            } else {
                                contentNoLayout.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.VISIBLE);
                                contentEdit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            finishLayout.setVisibility(View.VISIBLE);
                            if (jobDetail.getState() == 1) {
                                contentNoLayout.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);
                                contentEdit.setVisibility(View.GONE);
                                noContentLayout.setVisibility(View.VISIBLE);
                            } else {
                                contentNoLayout.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.VISIBLE);
                                contentEdit.setVisibility(View.VISIBLE);
                                noContentLayout.setVisibility(View.GONE);
                            }
                            // Only the first own clock is shown and kept for deleting.
                            myClock = courseDetailResponse.getData().getMyClocks().get(0);
                            app.image.loader.ImageLoader.withActivity(finshRetellJobDetailActivity.this)
                                    .load(myClock.getAvatar())
                                    .placeholder(R.drawable.tx)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(avatarImage);
                            stuNameText.setText(myClock.getName());
                            contentText.setText(myClock.getContent());
                            contentTimeText.setText(myClock.getTime() + "  提交");
                            // jobType 1 shows the tag; any other value hides it.
                            if (myClock.getJobType() == 1)
                                jobTypeText.setVisibility(View.VISIBLE);
                            else
                                jobTypeText.setVisibility(View.GONE);

                            resAdapter.setData(myClock.getFiles());
                            // Handle reviews
                            List<finshRetellJobDetailBean.DtpigaiDTO> myReviews = new ArrayList<>();
                            myReviews.clear();
                            // Keeps only reviews whose clockId equals this clock's id, and only
                            // the first of them is displayed.
                            for (int i = 0; i < courseDetailResponse.getData().getReviews().size(); i++) {
                                finshRetellJobDetailBean.DtpigaiDTO dtpigaiDTO = courseDetailResponse.getData().getReviews().get(i);

                                if (dtpigaiDTO.getClockId() == myClock.getId()) {
                                    myReviews.add(dtpigaiDTO);
                                }
                            }

                            if (myReviews.isEmpty()) {
                                levelText.setVisibility(View.GONE);
                                pfLayout.setVisibility(View.GONE);
                            } else {
                                levelText.setVisibility(View.VISIBLE);
                                pfLayout.setVisibility(View.VISIBLE);
                                finshRetellJobDetailBean.DtpigaiDTO firstReview = myReviews.get(0);

                                // 设置评语内容
                                pfContentText.setText(firstReview.getContent());

                                // 设置等级和图标
                                if (firstReview.getLevel().equals("优")) {
                                    levelText.setCompoundDrawablesWithIntrinsicBounds(
                                            0, R.drawable.i_you, 0, 0);
                                } else if (firstReview.getLevel().equals("良")) {
                                    levelText.setCompoundDrawablesWithIntrinsicBounds(
                                            0, R.drawable.i_liang, 0, 0);
                                } else if (firstReview.getLevel().equals("中")) {
                                    levelText.setCompoundDrawablesWithIntrinsicBounds(
                                            0, R.drawable.i_zhong, 0, 0);
                                } else if (firstReview.getLevel().equals("差")) {
                                    levelText.setCompoundDrawablesWithIntrinsicBounds(
                                            0, R.drawable.i_cha, 0, 0);
                                }
                                // The text is set for every level, but only the four level strings
                                // above change the icon, so any other value leaves the view's
                                // previous top drawable.
                                levelText.setText(firstReview.getLevel());
                                // Set review details
                                pfAdapter.setData(firstReview.getFiles());
                            }
                        }
                    }
                });
    }
    /**
     * Returns with a toast when no path is given. Otherwise it shows the progress views at 0% and
     * restarts the time that showCompressProgress uses for its estimate before starting the
     * compressor, whose results arrive through the listener set in initView.
     */
    private void compressVideo(String videoPath, String outputPath) {
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "请先选择视频", Toast.LENGTH_SHORT).show();
            return;
        }

        compressTipText.setVisibility(View.VISIBLE);
        compressProgressText.setVisibility(View.VISIBLE);

        compressProgressBar.setVisibility(View.VISIBLE);
        compressProgressBar.setProgress(0);
        compressProgressText.setText("0%");
        compressTipText.setText("开始压缩...");

        // 重置开始时间
        compressStartTime = System.currentTimeMillis();
        videoCompressor.compress(videoPath, 0, 0.3F);
    }

    /**
     * Ignores the tap once 10 files are pending. One image is picked, compressed at quality 50
     * into a timestamp-prefixed file in the app's external cache, and uploaded as category 1,
     * which records type 0.
     */
    private void pickImage() {
        if(myFileAdapter.getData().size()==10) return;
        finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO dakafile = new    finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO();
        ImageSelectActivity.start(this, 1,
                new ImageSelectActivity.OnPhotoSelectListener() {
            @Override
            public void onSelected(List<String> fileList) {
                File file = new File(fileList.get(0));
                String fileName = file.getName();
                String selectedPath = fileList.get(0);

                // The millisecond prefix keeps repeated picks of the same file apart; for example,
                // IMG_1.jpg becomes <cache>/<millis>IMG_1.jpg.
                String outputPath = PathUtils.getExternalAppCachePath() + "/" + System.currentTimeMillis() + fileName;
                int quality = 50;

                // 压缩图片
                ImageCompressTask task = new ImageCompressTask(finshRetellJobDetailActivity.this,outputPath);
                task.execute(selectedPath, String.valueOf(quality));
                task.setCallback(new ImageCompressTask.Callback() {
                    @Override
                    public void onSuccess() {
                        File uploadFile  = new File(outputPath);

                        uploadFile(1,outputPath,uploadFile.getName(),dakafile);
                    }
                });

            }

            @Override
            public void onCancel() {
                ImageSelectHelper.onCancel(this);
            }
        });
    }

    /**
     * Position follows the menu order in handleClick. Position 0 records a new video with
     * VideoRecordActivity, and onVideoRecorded uploads it without compression. Any other position
     * picks one local video, which is compressed before upload.
     */
    private void onVideoSourceChosen(BaseDialog dialog, int position, Object object) {
        if (position == 0) {
            Intent intent = new Intent(finshRetellJobDetailActivity.this, VideoRecordActivity.class);
            startActivityForResult(intent, (resultCode, data) -> onVideoRecorded(resultCode, data));
        } else {
            VideoSelectActivity.start(this, 1, new VideoSelectActivity.OnVideoSelectListener() {
                @Override
                public void onSelected(List<VideoSelectActivity.VideoBean> fileList) {
                    File file = new File(fileList.get(0).getPath());
                    String fileName = file.getName();
                    String selectedPath = fileList.get(0).getPath();

                    String outputPath = PathUtils.getExternalAppCachePath() + "/" + System.currentTimeMillis() + fileName;
                    compressVideo(selectedPath, outputPath);
                }

                @Override
                public void onCancel() {
                    VideoSelectHelper.onCancel(this);
                }
            });
        }
    }

    // 视频来源选择对话框的回调入口
    public void onVideoSourceSelected(BaseDialog dialog, int position, Object object) {
        onVideoSourceChosen(dialog, position, object);
    }

    /**
     * Uploads through a new OssUploader; only on success is the entry filled, added to
     * myFileAdapter and the upload tip shown. Category 1 gives type 0 and any other value gives
     * type 2, with the name and path passed in. On failure the toast carries the exception message
     * and nothing is added.
     */
    private void uploadFile(int categoryId, String filePath, String uniqueIdentifier, finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO dakafile) {
        OssUploader ossUploader = new OssUploader(this);
        ossUploader.upload(filePath, uniqueIdentifier, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                toast("上传成功");
                if (categoryId == 1) {
                    dakafile.setName(uniqueIdentifier);
                    dakafile.setPath(filePath);
                    dakafile.setType(0);
                } else {
                    dakafile.setName(uniqueIdentifier);
                    dakafile.setPath(filePath);
                    dakafile.setType(2);
                }
                myFileAdapter . addItem(dakafile);
                uploadTipText.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(Exception error) {
                toast(new StringBuilder("上传失败:").append(error.getMessage()).toString());
            }
        });
    }

    private void uploadResFile(File file, int type, finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO dakafile) {
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        params.put("usermark", SPStaticUtils.getString("LOGIN_JZID"));
        ((PostRequest) EasyHttp.post(this).api(new ResApi().setFiles(file).setParam(GsonUtils.toJson(params)).setOssCatalog("coursetask")))
                .request(new HttpCallback<HttpData<ResBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ResBean> data) {}
                });
    }

    /**
     * After the normal back handling, asks the live HomeActivity, if there is one, to refresh so
     * its data reflects changes made here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HomeActivity activity = HomeActivity.getInstance();
        if (activity != null) {
            activity.refresh();
        }
    }

    /**
     * Releases the compressor created in initView; the null check covers a destroy that happens
     * before initView has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoCompressor != null) {
            videoCompressor.release();
        }
    }

    /**
     * Collects file names in order: pending uploads first, then the non-empty imagePaths. For
     * example, pending [a.jpg] and imagePaths ["", x] give [a.jpg, x].
     */
    private void submitClock() {
        List<finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO> myFiles = myFileAdapter.getData();
        List<fileNameUpDataBean> list = new ArrayList<>();
        if (myFiles.size() != 0) {
            for (int i = 0; i < myFiles.size(); i++) {
                fileNameUpDataBean fileNameUpData = new fileNameUpDataBean();
                fileNameUpData.setName(myFiles.get(i).getName());
                list.add(fileNameUpData);
            }
        }
        if (imagePaths != null&& imagePaths.size()!=0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if(TextUtils.isEmpty(imagePaths.get(i))) continue;
                fileNameUpDataBean fileNameUpData = new fileNameUpDataBean();
                fileNameUpData.setName(imagePaths.get(i));
                list.add(fileNameUpData);
            }
        }
        getStuMainPageDataBean.DttaskDTO jobDetail = GsonUtils.fromJson(
                getString("JOB_DATA"),
                getStuMainPageDataBean.DttaskDTO.class);
        if (null == jobDetail) return;
        LoginBean.DtstuDTO localStudentData = GsonUtils.fromJson(
                SPStaticUtils.getString("LOCAL_STUDENT_DATA"),
                LoginBean.DtstuDTO.class);
        if (null == localStudentData) return;


        // Positional arguments: trimmed text, student id, task id, then the file list as encoded
        // JSON, or an empty string when there are no files.
        ArrayList<String> requestArgs = new ArrayList<>();
        requestArgs.add(contentEdit.getText().toString().trim());
        requestArgs.add(String.valueOf(localStudentData.getId()));
        requestArgs.add(String.valueOf(jobDetail.getId()));
        requestArgs.add( list.isEmpty()?"":encodeParam(GsonUtils.toJson(list)));
        ((GetRequest) AppUtils.applyApi("SchNet.AddOneStuClock", requestArgs, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // Only a reported success reloads. The reload keeps the date shown by the
                        // picker when it is visible and uses an empty date otherwise.
                        if(data.isSuccess()){
                            reloadJobDetail(finshRetellJobDetailActivity.this, timeSelectText.getVisibility() == View.VISIBLE ?
                                    timeSelectText.getText().toString() : "");
                        }
                    }
                });
    }

    /**
     * Static entry that TimeSelectListener and the submit and delete callbacks use to reach the
     * private loader.
     */
    public static void reloadJobDetail(finshRetellJobDetailActivity activity, String time) {
        activity.loadCourseTaskDetail(time);
    }

    /**
     * Static entry for DeleteDialogListener to reach the private deleteClock.
     */
    public static void deleteClockConfirmed(finshRetellJobDetailActivity activity,
                                            ExRecordDialogs.ExRecordDialogBuilder dialog) {
        activity.deleteClock(dialog);
    }

    public static List<String> getImagePaths(finshRetellJobDetailActivity activity) {
        return activity.imagePaths;
    }

    /**
     * Stores the list as given, raw type and all, and returns it; ActivityResultListener then
     * reads it back through getImagePaths.
     */
    public static List setImagePaths(finshRetellJobDetailActivity activity, List list) {
        activity.imagePaths = list;
        return list;
    }

    public static ShapeTextView getSphRedNumText(finshRetellJobDetailActivity activity) {
        return activity.sphRedNumText;
    }

    /**
     * Needs myClock from a load that returned an own clock. The stored task and student are still
     * checked and stop the request when missing, although only myClock's id and student id are
     * sent. The dialog closes and the screen reloads only when the server reports success.
     */
    private void deleteClock(ExRecordDialogs.ExRecordDialogBuilder dialog){
        getStuMainPageDataBean.DttaskDTO jobDetail = GsonUtils.fromJson(
                getString("JOB_DATA"),
                getStuMainPageDataBean.DttaskDTO.class);
        if (null == jobDetail) return;
        LoginBean.DtstuDTO localStudentData = GsonUtils.fromJson(
                SPStaticUtils.getString("LOCAL_STUDENT_DATA"),
                LoginBean.DtstuDTO.class);
        if (null == localStudentData) return;
        ArrayList<String> requestArgs = new ArrayList<>();
        requestArgs.add(String.valueOf(myClock.getId()));
        requestArgs.add(String.valueOf(myClock.getStudentId()));
        ((GetRequest) AppUtils.applyApi("SchNet.DelOneStuClock", requestArgs, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if(data.isSuccess()){
                            dialog.dismiss();
                            reloadJobDetail(finshRetellJobDetailActivity.this,timeSelectText.getVisibility() == View.VISIBLE ?
                                    timeSelectText.getText().toString() : "");

                        }
                    }
                });
    }


    /**
     * Builds the picker labels in the order of otherDates. That list is set only by a response
     * with more than one date, which is also the only case where the picker is visible.
     */
    private List<String> getOtherDateNames() {
        List<String> dateNames = new ArrayList<>();
        for (int i = 0; i < otherDates.size(); i++) {
            finshRetellJobDetailBean.DtotherdateDTO date = otherDates.get(i);
            dateNames.add(date.getDate());
        }
        return dateNames;
    }

    /**
     * For each clock, every review with a matching clockId is applied in turn, so the last match
     * wins; reviews r1 and r2 both for clock 5 leave r2 on it. Clocks without a match keep the
     * review they arrived with. The list then replaces the contents of otherListAdapter.
     */
    private void mergeReviewsIntoClocks(
            List<finshRetellJobDetailBean.DtmydakaDTO> clocks, List<finshRetellJobDetailBean.DtpigaiDTO> reviews) {
        List<finshRetellJobDetailBean.DtmydakaDTO> list = new ArrayList<>();
        for (int i = 0; i < clocks.size(); i++) {
            finshRetellJobDetailBean.DtmydakaDTO currentClock = clocks.get(i);

            for (int j = 0; j < reviews.size(); j++) {
                finshRetellJobDetailBean.DtpigaiDTO currentReview = reviews.get(j);

                if (currentReview.getClockId() == currentClock.getId()) {
                    currentClock.setReview(currentReview);
                }
            }
            list.add(currentClock);
        }
        otherListAdapter.setData(list);
    }

    /**
     * Acts only on RESULT_OK with a non-empty videoPath extra naming an existing file, which is
     * uploaded as a video at once.
     */
    private void onVideoRecorded(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String videoPath = data.getStringExtra("videoPath");
            if (videoPath == null || videoPath.isEmpty()) {
                return;
            }
            File videoFile = new File(videoPath);
            if (videoFile.exists()) {
                finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO dakafile = new finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO();
                uploadFile(2,videoPath,videoFile.getName(),dakafile);
            }

        }
    }

    /**
     * Deletes the object named by the entry from storage and removes the row only after that
     * succeeds, using the position given at the long press.
     */
    @Override
    public void onFileLongClick(finshRetellJobDetailBean.DtmydakaDTO.DakafileDTO file, int position) {
        OssUploader uploader = new OssUploader(this);

        uploader.delete(file.getName(), new OssUploader.DeleteCallback() {
            @Override
            public void onSuccess() {
               myFileAdapter.removeItem(position);
            }

            @Override
            public void onFailure(com.alibaba.sdk.android.oss.ClientException error) {
                toast("删除失败");
            }
        });
    }

    /**
     * Static part describing onClick, built once in the static block below.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * Caches the SingleClick annotation of onClick after the first click looks it up.
     */
    private static Annotation onClickAnnotation;
    static {
        initJoinPoints();
    }
    /**
     * Runs after the repeat-click check. Each branch tests a different id, so at most one action
     * runs per tap.
     */
    private static final void handleClick
            (finshRetellJobDetailActivity activity, View view, JoinPoint joinPoint){
        ClickHelper.handleClick(activity, view);
        if (view.getId() == R.id.img_sph) {
            // The current imagePaths go out as edata JSON, and the result comes back through an
            // ActivityResultListener holding this activity.
            Intent intent = new Intent(activity, upLoadSphActivity.class);
            if(activity.imagePaths!=null) {
                intent.putExtra("edata", GsonUtils.toJson(activity.imagePaths));
            }
            activity.startActivityForResult(intent, new ActivityResultListener(activity));
        }
        if (view.getId() == R.id.bt_sub_content) {
            // An empty text box stops the submit with a prompt.
            if(TextUtils.isEmpty(activity.contentEdit.getText().toString())) {
              activity.toast("请填写作业完成情况");
                return;
            }
            activity.submitClock();
        }
        if (view.getId() == R.id.img_video) {
            // Uses the same limit of 10 pending files as pickImage. The menu order matters because
            // onVideoSourceChosen treats position 0 as recording.
            if(activity.myFileAdapter.getData().size()==10) return;
            MenuDialog.Builder dialog = new MenuDialog.Builder(activity);
            dialog.setList("立即录制", "本地选择")
                    .setListener(new RetellJobDetailListener(activity))
                    .show();

        }

        if (view.getId() == R.id.img_photo) {
            activity.pickImage();
        }
        if (view.getId() == R.id.bt_dk_ly) {
            Bundle bundle = new Bundle();
            // Passes the same JOB_DATA on to courseLogActivity.
            bundle.putString("JOB_DATA", activity.getString("JOB_DATA"));
            ActivityUtils.startActivity(bundle, courseLogActivity.class);
        }

        if (view.getId() == R.id.tv_content_delet) {
            // Asks for confirmation; the confirm button reaches deleteClock through
            // DeleteDialogListener.
            ExRecordDialogs.ExRecordDialogBuilder dialog = new ExRecordDialogs.ExRecordDialogBuilder(activity.getActivity());
            dialog.setText(R.id.tv_name,"确定删除此打卡？")
                    .setVisibility(R.id.tv_desc_1,View.GONE)
                    .setVisibility(R.id.tv_desc_2,View.GONE)
                    .setListener(new DeleteDialogListener(activity))
                    .show();
        }
        if (view.getId() == R.id.tv_select_time) {
            // Lists the stored dates for a single choice, and TimeSelectListener reloads with the
            // chosen one.
            new ItemPickerDialog.Builder(activity)
                    .setList(activity.getOtherDateNames())
                    .setSingle()
                    .setListener(new TimeSelectListener(activity))
                    .show();
        }
    }
    /**
     * Builds the join point for this click and fetches the SingleClickAspect instance and the
     * SingleClick annotation, then lets onClickAspect decide whether handleClick runs. The
     * annotation is read by reflection once and cached in onClickAnnotation. Any Throwable is
     * thrown on unchanged through rethrow.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosure = Factory.makeJP(onClickJoinPoint, this, this, v);
            SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) linkClosure;
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = finshRetellJobDetailActivity.class.getDeclaredMethod("onClick",View.class).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickAspect(this, v,
                    linkClosure, singleClickAspect,
                    proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Creates the Factory and the static part for the execution of onClick, run once from the
     * static block before any click.
     */
    private static void initJoinPoints() {
        Factory rq= new Factory("finshRetellJobDetailActivity.java", finshRetellJobDetailActivity.class);
        onClickJoinPoint = rq.makeSJP("method-execution",
                rq.makeMethodSig("1", "onClick", "com.edu.xpl.ui.activity.finshRetellJobDetailActivity", "android.view.View", "view", "", "void"), 287);
    }
    // 防止重复点击：同一方法在注解给定的间隔内再次调用时直接丢弃
    private static final void onClickAspect (finshRetellJobDetailActivity activity, View view,
                                                JoinPoint joinPoint,SingleClickAspect aspect,
                                                ProceedingJoinPoint proceedingJoinPoint,
                                                SingleClick annotation){

        Signature baseSign = (CodeSignature) proceedingJoinPoint.getSignature();
        String simpleName = baseSign.getDeclaringType().getName();
        String methodName = baseSign.getName();
        StringBuilder builder = new StringBuilder(simpleName + "." + methodName);
        builder.append("(");

        Object[] args = proceedingJoinPoint.getArgs();

        for (int i = 0; i < args.length; i++) {

            Object param = args[i];

            if (i != 0) {

                builder.append(", ");
            }

            builder.append(param);
        }

        // The key is the declaring class name, the method name and the View argument, e.g.
        // com.edu.xpl.ui.activity.finshRetellJobDetailActivity.onClick(<view>), so a tap on a
        // different view never matches the previous key.
        String key =  builder.append(")").toString();

        long currentTime = System.currentTimeMillis();

        // Time since the last accepted click, read from the aspect's mLastTime.
        long interval = currentTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspect);

        // Drops the click only when both conditions hold. With a value of 1000, a second tap on
        // the same view after 400 ms is logged and ignored, while a tap on another view runs. A
        // dropped click does not update the stored time, so the window counts from the last
        // accepted click.
        if (interval < annotation.value() && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspect))) {
            // Timber.tag sets the tag for the next log call only.
            Timber.tag("SingleClick");

            Timber.i("%s 毫秒内发生快速点击：%s", annotation.value(), key);

            return;
        }

        // Time and key are stored before handleClick, so the next click is compared with this one.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspect, currentTime);

        SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspect, key);

        handleClick(activity,view,proceedingJoinPoint);
    }

    /**
     * Casts to the type parameter so a checked Throwable is thrown without being declared or
     * wrapped. The RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
