/*
 * Plays the video of one DtopusData item and handles its zan, comment, download and share actions.
 * newInstance stores a JSON string, and loadVideoData parses it into opusData; each action handler
 * reads opusData and returns early when it is null. initView must bind the views and create the
 * comment popup builder before initData runs, and the player's events come back through this class
 * as its PlayerListener. zanState and zanCount keep local copies of the server values and change
 * only after a successful request, while every comment change reloads the list through
 * loadComments, which reuses one popup builder. Each request first reads the student record stored
 * in SPStaticUtils under LOCAL_STUDENT_DATA and gives up without it.
 */
package app.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetOpusPingLunBean;
import com.edu.xpl.http.api.GetStuOpusListBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.worklsWallDetailsActivity;
import com.edu.xpl.widget.cuserPlayerView;
import com.hjq.bar.TitleBar;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.action.TitleBarHelper;
import app.annotation.PermissionRequest;
import app.aop.SingleClick;
import app.base.BaseFragment2;
import app.image.loader.ImageLoader;
import app.player.PlayerCallbacks;
import app.ui.dialog.CommentPopup;
import app.ui.dialog.share.ShareDialog;
import common.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayFragment extends BaseFragment2<worklsWallDetailsActivity> implements cuserPlayerView.PlayerListener{

    private cuserPlayerView videoView;
    private ImageView zanImage;
    private TextView zanCountText, commentCountText, downloadText, shareText;
    private ImageView avatarImage;
    private TextView nameText, contentText, timeText;

    /**
     * Null until loadVideoData parses the argument, and it stays null if parsing yields null.
     */
    private GetStuOpusListBean.DtopusData opusData;
    /**
     * A value of 1 selects the i_zan3 icon and makes a tap send SchNet.DelOpusDianZan; any other
     * value selects i_zan1 and sends SchNet.AddOpusDianZan.
     */
    private int zanState;
    /**
     * Seeded from getZancount, then moved by one after each successful zan request on the work
     * itself; it is never re-read from the server.
     */
    private int zanCount;

    /**
     * Created once in initView and reconfigured on every successful loadComments, so the same
     * builder carries the latest list and callbacks.
     */
    private CommentPopup.CommentPopupBuilder commentPopup;

    /**
     * The string stored here is read back in loadVideoData and passed to GsonUtils.fromJson with DtopusData. If
     * that yields null, the views stay empty.
     */
    public static VideoPlayFragment newInstance(String allVideoUrl) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        // The key must match the one getStringArg reads in loadVideoData.
        bundle.putString("ALL_VIDEO_URL", allVideoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_play2_activity;
    }

    @Override
    public void initView() {
        this.videoView = findViewById(R.id.pv_video_play_view);
        this.zanImage = findViewById(R.id.img_zan);
        this.zanCountText = findViewById(R.id.tv_zan_num);
        this.commentCountText = findViewById(R.id.tv_pl_num);
        this.downloadText = findViewById(R.id.tv_download);
        this.shareText = findViewById(R.id.tv_share);
        this.avatarImage = findViewById(R.id.img_tx);
        this.nameText = findViewById(R.id.tv_name);
        this.contentText = findViewById(R.id.tv_conetnt);
        this.timeText = findViewById(R.id.tv_time);

        // This fragment receives both the player events and the control events of the view.
        this.videoView.setPlayerListener(this);
        this.videoView.setControlListener(this);

        // Routes the four ids to onClick; the comment count text is what opens the comment list.
        setOnClickListeners(R.id.img_zan, R.id.tv_download, R.id.tv_share, R.id.tv_pl_num);

        this.commentPopup = new CommentPopup.CommentPopupBuilder(getAttachActivity());
    }

    @Override
    public void initData() {
        loadVideoData();
    }

    private void loadVideoData() {
        showLoading();

        final String data = getStringArg("ALL_VIDEO_URL");
        this.opusData = GsonUtils.fromJson(data, GetStuOpusListBean.DtopusData.class);
        hideDialog();
        if (this.opusData == null) {
            return;
        }

        // Playback is started here and started again in onPlayerReady and onResume.
        this.videoView.setTitle("");
        this.videoView.setVideoUrl(this.opusData.getVideoUrl());
        this.videoView.setAutoPlay(false);
        this.videoView.start();

        this.zanCount = this.opusData.getZancount();
        this.zanCountText.setText(String.valueOf(zanCount));
        this.timeText.setText(this.opusData.getTime());
        this.commentCountText.setText(String.valueOf(this.opusData.getPlcount()));
        // The grade, the class number, the literal 班 and the school name are joined with no
        // separators; for example grade "3", class "2" and school "S" give "32班S".
        this.nameText.setText(opusData.getGrade() + opusData.getClassNo() + "班" + opusData.getSchoolName());
        this.contentText.setText(opusData.getContent());

        this.zanState = this.opusData.getZanstate();
        this.zanImage.setImageResource(this.opusData.getZanstate() == 1 ? R.drawable.i_zan3 : R.drawable.i_zan1);

        // The avatar is center-cropped and then cut to a circle, with R.drawable.tx shown until it
        // loads.
        ImageLoader.with(this.getContext())
                .load(this.opusData.getHeadpic())
                .placeholder(R.drawable.tx)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(this.avatarImage);
    }

    @Override
    public void onPlayerReady(cuserPlayerView cuserPlayerView) {
        cuserPlayerView.setControlsVisibility(View.VISIBLE);
        cuserPlayerView.start();
    }

    @Override
    public void onPlayerSettingsClick(cuserPlayerView cuserPlayerView) {
        // The settings, time, completion and error events are all passed to PlayerCallbacks with
        // this fragment and the view.
        PlayerCallbacks.onPlayerSettingsClick(this, cuserPlayerView);
    }

    @Override
    public void onPlayerBackClick(cuserPlayerView cuserPlayerView) {
        // A back press on the player only dismisses a dialog; unlike the title bar's left click,
        // it does not finish the activity.
        this.dismissDialog();
    }

    /**
     * videoView stays null until initView assigns it, so pausing here and starting in onResume
     * are guarded against calls made before then.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.videoView == null) {
            return;
        }
        this.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoView == null) {
            return;
        }
        this.videoView.start();
    }

    @Override
    public boolean isImmersiveDisabled() {
        return !super.isImmersiveDisabled();
    }

    @Override
    public void onPlayerTimeChanged(cuserPlayerView cuserPlayerView) {
        PlayerCallbacks.onPlayerTimeChanged(this, cuserPlayerView);
    }

    @Override
    public void onPlayerCompleted(cuserPlayerView cuserPlayerView) {
        PlayerCallbacks.onPlayerCompleted(this, cuserPlayerView);
    }

    @Override
    public void onPlayerError(cuserPlayerView cuserPlayerView) {
        PlayerCallbacks.onPlayerError(this, cuserPlayerView);
    }

    @Override
    public void onTitleBarLeftClick(TitleBar titleBar) {
        // After the shared helper handles the click, the host activity is finished, which closes
        // this screen.
        TitleBarHelper.onTitleBarLeftClick(this, titleBar);
        this.getAttachActivity().finish();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.tv_pl_num) {
            loadComments();
        }
        if (view.getId() == R.id.img_zan) {
            // The empty comment id marks the request as aimed at the work itself, so on success
            // the local count and icon are updated instead of the comments being reloaded.
            this.sendZanRequest(this.zanState == 1 ? "SchNet.DelOpusDianZan" : "SchNet.AddOpusDianZan", "");
        }
        if (view.getId() == R.id.tv_download) {
            downloadVideo();
        }
        if (view.getId() == R.id.tv_share) {
            // Sharing needs both the parsed work and the stored student record; without either
            // one, the tap does nothing.
            if (this.opusData == null) {
                return;
            }
            // Get student data
            final String data = SPStaticUtils.getString("LOCAL_STUDENT_DATA");
            final LoginBean.DtstuDTO student = GsonUtils.fromJson(data, LoginBean.DtstuDTO.class);
            if (student == null) {
                return;
            }
            // The link carries the opus id, student id, video URL, avatar, content and school name
            // as query values, in this order; the text values are percent-encoded.
            String url = AppUtils.newStringBuilder("https://video-share.example/mobile/#/video?mediaid=")
                    .append(this.opusData.getId())
                    .append("&stuid=")
                    .append(student.getStuid())
                    .append("&mediaurl=")
                    .append(Uri.encode(this.opusData.getVideoUrl()))
                    .append("&stuheadpic=")
                    .append(Uri.encode(this.opusData.getHeadpic()))
                    .append("&content=")
                    .append(Uri.encode(this.opusData.getContent()))
                    .append("&stuname=")
                    .append(Uri.encode(this.opusData.getSchoolName()))
                    .toString();

            // The title comes from the app name string, the thumbnail from a bundled logo
            // drawable, and the description from the work's content text.
            UMWeb web = new UMWeb(url);
            web.setTitle(getString(com.umeng.R.string.app_name));
            web.setThumb(new UMImage(getAttachActivity(), R.drawable.icon_logo_bg));
            web.setDescription(this.opusData.getContent());
            // ShareResultListener turns the outcome into toasts on this fragment.
            new ShareDialog(getAttachActivity())
                    .setShareMedia(web)
                    .setShareCallback(new ShareResultListener(this))
                    .show();
        }
    }

    @PermissionRequest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void downloadVideo() {
        downloadVideoFile();
    }

    private void downloadVideoFile() {
        if (this.opusData == null) {
            return;
        }
        if (TextUtils.isEmpty(this.opusData.getVideoUrl())) {
            ToastUtils.showShort("视频路径出错，无法下载");
            return;
        }
        // File is used only to take the last path segment of the URL as the name; for example, a
        // URL ending in /v/a.mp4 downloaded at millisecond time 1234 is saved as 1234a.mp4 in the
        // external app cache directory.
        File file = new File(this.opusData.getVideoUrl());
        String name = file.getName();
        // DownloadResultListener shows a progress dialog on start, dismisses it on end, and toasts
        // either success or the error message.
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(new File(PathUtils.getExternalAppCachePath(), System.currentTimeMillis() + name))
                .url(this.opusData.getVideoUrl())
                .listener(new DownloadResultListener(this))
                .start();
    }

    /**
     * action is SchNet.AddOpusDianZan or SchNet.DelOpusDianZan; commentId is empty for the work
     * itself, or holds the id of a comment chosen in the popup.
     */
    private void sendZanRequest(final String action, final String commentId) {
        // Get student data
        final String data = SPStaticUtils.getString("LOCAL_STUDENT_DATA");
        final LoginBean.DtstuDTO student = GsonUtils.fromJson(data, LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }
        if (this.opusData == null) {
            return;
        }

        // The list is handed to AppUtils.applyApi with the action in this order: work id, comment
        // id, student id.
        ArrayList<String> params = AppUtils.newArrayList();
        params.add(String.valueOf(this.opusData.getId()));
        params.add(commentId);
        params.add(String.valueOf(student.getStuid()));

        GetRequest request = (GetRequest) AppUtils.applyApi(action, params, EasyHttp.get(this));
        request.request(new HttpCallback<HttpData<GetStuOpusListBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetStuOpusListBean> result) {
                // Nothing changes locally unless the response reports success, so a failed request
                // leaves the count and icon as they were.
                if (result.isSuccess()) {
                    // A comment id means the like was on a comment, so the comment list is reloaded
                    if (!TextUtils.isEmpty(commentId)) {
                        loadComments();
                    } else {
                        // For example, with count 5 and state 0, a tap sends Add and success gives
                        // state 1 and count 6; the next tap sends Del and brings it back to 0 and
                        // 5.
                        if (action.equals("SchNet.AddOpusDianZan")) {
                            zanState = 1;
                            zanCount += 1;
                        } else {
                            zanCount -= 1;
                            zanState = 0;
                        }
                        zanCountText.setText(String.valueOf(zanCount));
                        zanImage.setImageResource(zanState == 1 ? R.drawable.i_zan3 : R.drawable.i_zan1);
                    }
                }
            }
        });
    }

    /**
     * Sends the popup's text along with the work id and student id; on success the list is
     * reloaded, which shows the popup again with the new comment.
     */
    private void sendComment(String content) {
        // Get student data
        final String data = SPStaticUtils.getString("LOCAL_STUDENT_DATA");
        final LoginBean.DtstuDTO student = GsonUtils.fromJson(data, LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }
        if (this.opusData == null) {
            return;
        }

        ArrayList<String> params = AppUtils.newArrayList();
        params.add(String.valueOf(this.opusData.getId()));
        params.add(String.valueOf(student.getStuid()));
        params.add(content);

        GetRequest request = (GetRequest) AppUtils.applyApi("SchNet.AddOpusPingLun", params, EasyHttp.get(this));
        request.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> result) {
                loadComments();
            }
        });
    }

    private void deleteComment(String commentId) {
        // Get student data
        final String data = SPStaticUtils.getString("LOCAL_STUDENT_DATA");
        final LoginBean.DtstuDTO student = GsonUtils.fromJson(data, LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }
        if (this.opusData == null) {
            return;
        }

        // Here the comment id comes first and the work id second, and no student id is sent,
        // unlike in the other requests.
        ArrayList<String> params = new ArrayList<>();
        params.clear();
        params.add(commentId);
        params.add(String.valueOf(this.opusData.getId()));

        GetRequest request = (GetRequest) AppUtils.applyApi("SchNet.DelOpusPingLun", params, EasyHttp.get(this));
        request.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> result) {
                loadComments();
            }
        });
    }

    /**
     * Called from a tap on the count text and after each successful comment, delete or comment zan
     * request; each call shows the popup with fresh data.
     */
    private void loadComments() {
        // Get student data
        final String data = SPStaticUtils.getString("LOCAL_STUDENT_DATA");
        final LoginBean.DtstuDTO student = GsonUtils.fromJson(data, LoginBean.DtstuDTO.class);
        if (student == null) {
            return;
        }
        if (this.opusData == null) {
            return;
        }

        ArrayList<String> params = AppUtils.newArrayList();
        params.add(String.valueOf(this.opusData.getId()));
        params.add(String.valueOf(student.getStuid()));

        GetRequest request = (GetRequest) AppUtils.applyApi("SchNet.GetOpusPingLun", params, EasyHttp.get(this));
        request.request(new HttpCallback<HttpData<GetOpusPingLunBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetOpusPingLunBean> result) {
                // The popup's header repeats the name text built in loadVideoData, and the popup
                // cannot be dismissed by a back press or a tap outside it.
                commentPopup
                        .setTitle(opusData.getGrade() + opusData.getClassNo() + "班" + opusData.getSchoolName())
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setAvatarUrl(opusData.getHeadpic())
                        .setContent(opusData.getContent())
                        .setComments(result.getData().getPingLunList())
                        .setOnDeleteCommentListener(new CommentPopup.CommentPopupBuilder.OnDeleteCommentListener() {
                            @Override
                            public void onDelete(GetOpusPingLunBean.DtpinglunDTO comment) {
                                deleteComment(String.valueOf(comment.getId()));
                            }
                        })
                        .setOnZanClickListener(new CommentPopup.CommentPopupBuilder.OnZanClickListener() {
                            @Override
                            public void onZanClick(GetOpusPingLunBean.DtpinglunDTO comment) {
                                // The comment's own isZan value picks the action, so the list has
                                // to be reloaded after each success to keep the next tap correct;
                                // sendZanRequest does this because the comment id is not empty.
                                sendZanRequest(comment.getIsZan() == 1 ? "SchNet.DelOpusDianZan" : "SchNet.AddOpusDianZan", String.valueOf(comment.getId()));
                            }
                        })
                        .setOnCommentSendListener(new CommentPopup.CommentPopupBuilder.OnCommentSendListener() {
                            @Override
                            public void onCommentSend(String content) {
                                sendComment(content);
                            }

                            @Override
                            public void onCountChanged(int count) {
                                // Keeps the count shown on the main screen in step with the
                                // popup's count.
                                commentCountText.setText(String.valueOf(count));
                            }
                        })
                        .show();
            }
        });
    }
}
