/*
 * Static helpers and string key constants whose values are their own names. One key, LOGIN_JZID,
 * is read through SPStaticUtils once at class load to set loggedIn. The helpers convert seconds to
 * hours with one decimal and hash the app's first signing certificate with SHA1 into Base64. They
 * also open WeChat mini program pages through the OpenSDK and open a URL in whatever app handles
 * it. The last helper saves a Bitmap as JPEG, through MediaStore on API 29 and up or as a file on
 * older versions. Failures are reported through toasts or a false or null return value, never by
 * throwing.
 */
package app.event;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.blankj.utilcode.util.SPStaticUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShareUtils {
    public static boolean loggedIn;
    /**
     * Each key's value equals its name, so changing a value stops lookups from matching anything
     * saved or passed under the old string.
     */
    public static final String ACT_ACCOUNTNEXT_PHONE = "ACT_ACCOUNTNEXT_PHONE";
    public static final String ACT_ACCOUNTNEXT_DATA_LIST = "ACT_ACCOUNTNEXT_DATA_LIST";
    public static final String LOGIN_JZID = "LOGIN_JZID"; //家长id
    public static final String LOCAL_JZ_PHONE = "LOCAL_JZ_PHONE"; //家长手机号
    public static final String LOGIN_UID = "LOGIN_UID"; //用户id
    public static final String LOGIN_BMID = "LOGIN_BMID";
    public static final String RANKING_UPDATA_LIST = "RANKING_UPDATA_LIST";//排行榜
    public static final String RANKING_UPDATA_JFJBPM = "RANKING_UPDATA_JFJBPM";

    /**
     * Divides by 3600.0 and rounds to one decimal. For example, 4000 gives 11.11 after the
     * multiply, then rounds to 11 and becomes "1.1". The result always shows a decimal, so 3600
     * gives "1.0" and 0 gives "0.0".
     */
    public static String formatHours(int second) {
        return (Math.round(second / 3600.0 * 10.0) / 10.0) + "";
    }

    /** Same as formatHours: listening seconds as hours. */
    public static String formatDuration(int second) {
        return formatHours(second);
    }

    /**
     * Returns the Base64 of the SHA1 digest of the app's own signing certificate, or null after
     * showing a toast when the lookup or the algorithm fails.
     */
    public static String getAppSignatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Only the first signature is hashed; any further signers are ignored.
            md.update(signatures[0].toByteArray());
            // The 20-byte digest encodes to 28 Base64 characters, and NO_WRAP keeps it on a single
            // line with no trailing newline.
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showShort("Package not found");
            return null;
        } catch (NoSuchAlgorithmException e) {
            ToastUtils.showShort("SHA1 algorithm not found");
            return null;
        }
    }

    public static final String JOB_DATA = "JOB_DATA";//作业
    public static final String JOB_KID = "JOB_KID";
    public static final String COURSE_LOG_DATA = "COURSE_LOG_DATA"; //上课记录
    public static final String COURSE_LOG_TWO_KID = "COURSE_LOG_TWO_KID";
    public static final String ALLSCORE = "ALLSCORE";
    public static final String FROM_HOME = "FROM_HOME";
    public static final String MY_CLASS_OPTIONS = "MY_CLASS_OPTIONS";
    public static final String MY_UPDATA_AUDIO = "MY_UPDATA_AUDIO";
    public static final String QA_ANSWERS_SCORE = "QA_ANSWERS_SCORE"; //答题记录
    public static final String COURSE_LOG_DATA_3 = "COURSE_LOG_DATA_3";
    public static final String LOCAL_STUDENT_DATA = "LOCAL_STUDENT_DATA";
    public static final String LOCAL_SKIN_TYPE = "LOCAL_SKIN_TYPE";
    public static final String LOCAL_SKIN_TYPE_PLAY = "LOCAL_SKIN_TYPE_PLAY";
    public static final String AFTER_CLASS_TEST_STUTAS = "AFTER_CLASS_TEST_STUTAS";
    public static final String PARAM_JDID = "PARAM_JDID";
    public static final String PARAM_QUIZID = "PARAM_QUIZID";
    public static final String PARAM_PROCESS_CALSS_TEST = "PARAM_PROCESS_CALSS_TEST";
    public static final String ALL_VIDEO_URL = "ALL_VIDEO_URL";
    public static final String CURRENT_POS_VIDEO = "CURRENT_POS_VIDEO"; //当前视频位置
    public static final String IS_HOME_PAGE = "IS_HOME_PAGE";
    public static final String CLASS_OUT_TYPE_DATA = "CLASS_OUT_TYPE_DATA";
    public static final String CLASS_OUT_TYPE_WORKS_DATA = "CLASS_OUT_TYPE_WORKS_DATA";
    public static final String CLASS_OUT_TYPE_BOOK_DATA = "CLASS_OUT_TYPE_BOOK_DATA";
    public static final String FRIST_START_APP = "FRIST_START_APP"; //第一次启动
    public static final String LOCAL_PLAY_VIDEO_PRESS = "LOCAL_PLAY_VIDEO_PRESS";
    public static final String NOTIC_VIDEO_END = "NOTIC_VIDEO_END";
    public static final String RERFTER_LOG_LIST = "RERFTER_LOG_LIST";
    public static final String AGREEMENT_TYPE = "AGREEMENT_TYPE";
    public static final String LEVEL_TYPE = "LEVEL_TYPE";
    public static final String FRIST_PHB = "FRIST_PHB";
    public static final String LOCAL_SDUENT_LIST = "LOCAL_SDUENT_LIST";
    public static final String THEME_AZT_HB = "THEME_AZT_HB";
    public static final String LOGIN_USERNAME = "LOGIN_USERNAME";
    public static final String LOGIN_TEACHER_INFO = "LOGIN_TEACHER_INFO";


    public static void launchChannelsFeedMiniProgram(Context context, String feedId) {
        // A null or empty feedId stops the launch before any WeChat API object is created.
        if (TextUtils.isEmpty(feedId)) {
            ToastUtils.showShort("数据错误！");
            return;
        }
        String appId = "YOUR_WECHAT_APP_ID"; // 替换为您自己的AppID
        // The last argument passes false for signature checking when the API object is created.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);

        // Checks for the WeChat app before building the request, so a missing app gets its own
        // toast instead of a failed send.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 替换为视频号的原始ID
        // feedId is appended without URL encoding. For example, "abc" gives
        // "pages/channelsFeed/index?feedId=abc".
        req.path = "pages/channelsFeed/index?feedId=" + feedId;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版

        // A false return from sendReq only shows a toast, because the method returns nothing to
        // its caller.
        if (!api.sendReq(req)) {
            Toast.makeText(context, "跳转失败，请检查配置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到视频号音频播放小程序页面
     *
     * @param context 上下文（可以是 Activity 的 this）
     * @param rid  请求参数 rid
     * @param sid          请求参数 sid
     */
    public static void launchAudioPlayerMiniProgram(Context context, String rid, String sid) {
        // Unlike launchChannelsFeedMiniProgram, rid and sid are not checked here. A null value
        // becomes the text "null" in the page path when the strings are joined.
        String appId = "YOUR_WECHAT_APP_ID"; // 你自己的微信 AppID
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        // 检查微信是否安装
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = "YOUR_MINI_PROGRAM_ID"; // 替换成视频号的原是id
        // 构造 page（含请求参数）
        String page = "pages/audioPlayer/shuimian?rid=" + rid + "&sid=" + sid;
        req.path = page;
        // minprogramType 可用值：MINIPROGRAM_TYPE_RELEASE（正式版）
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        // 发起跳转请求
        boolean success = api.sendReq(req);
        // The caller never learns the outcome; a failed send shows only a toast.
        if (!success) {
            Toast.makeText(context, "跳转失败，请检查配置", Toast.LENGTH_SHORT).show();
        }
    }

    /** Plays a course's audio in the WeChat mini program: kid as rid, student id as sid. */
    public static void show(Activity activity, String kid, String stuId) {
        launchAudioPlayerMiniProgram(activity, kid, stuId);
    }

    /** Opens a link in the phone's browser. */
    public static void openLink(Context context, String url) {
        // A null url is turned into the empty string, so Uri.parse is never handed null.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url));
        // NEW_TASK allows the call from a non-activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app resolves the intent, a toast is shown instead of calling
        // startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showShort("无法打开链接");
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 保存 Bitmap 到相册
     *
     * @param context  上下文
     * @param bitmap   图像数据
     * @param fileName 文件名（含扩展名）
     * @return 是否成功保存
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        // API 29 and above inserts a MediaStore row and writes through its content URI. Older
        // versions write a plain file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上，使用 MediaStore
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // The MIME type is always JPEG whatever extension fileName has, matching the JPEG
            // compression below.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH places the entry under the shared Pictures directory.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // insert can return null, and the method then returns false without writing anything.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                if (uri != null) {
                    try (OutputStream stream = resolver.openOutputStream(uri)) {
                        // Quality 100 is the maximum. The boolean returned by compress is ignored,
                        // so true is returned whenever compress returns without throwing.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        return true;
                    }
                }
                return false;
            } catch (IOException e) {
                // An IOException from opening, writing or closing the stream makes the method
                // return false after printing the stack trace.
                e.printStackTrace();
                return false;
            }
        } else {
            // Android 9 及以下，使用文件系统存储
            File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (picturesDir == null) return false;

            // FileOutputStream truncates the file, so an existing file with the same name is
            // overwritten.
            File imageFile = new File(picturesDir, fileName);
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    static {
        // Evaluated once when the class loads: true only if SPStaticUtils.getString gives a non-empty value for
        // LOGIN_JZID. Nothing in this class updates it later.
        loggedIn = !TextUtils.isEmpty(SPStaticUtils.getString(LOGIN_JZID));
    }
}
