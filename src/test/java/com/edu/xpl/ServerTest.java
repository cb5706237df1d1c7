package com.edu.xpl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.edu.xpl.ui.activity.HomeActivity;
import com.edu.xpl.ui.service.AudioPlayService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.event.ItemInfo;
import app.ui.dialog.LoginDialog;
import app.ui.fragment.MineFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.SchoolServer;

/**
 * Runs each test against a fresh stand-in server on 127.0.0.1, with nothing stored, and holds the
 * helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** The text of the latest toast the app raised through Toaster (seen by its interceptor). */
    protected static String toast;

    protected SchoolServer server;

    @Before
    public void startServer() {
        server = SchoolServer.start(0);
        System.setProperty("server", "http://127.0.0.1:" + server.port());
        // utilcode keeps its preferences in a static map that outlives each test's application
        SPUtils.getInstance().clear();
        toast = null;
        Toaster.setInterceptor(params -> {
            toast = String.valueOf(params.text);
            return false;
        });
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        Toaster.setInterceptor(null);
        server.stop();
        // The default EventBus outlives the test; the screens left open leave it with the test, so
        // no later test's event reaches them.
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Lets timers run and the background requests come back. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Asks the stand-in server directly, as another device would, func(args) as usermark; returns its whole answer. */
    public static String answer(String usermark, String func, String... args) {
        JsonObject param = new JsonObject();
        param.addProperty("usermark", usermark);
        param.addProperty("func", func);
        param.addProperty("data", String.join("|", args));
        Request request = new Request.Builder().url(System.getProperty("server") + "/GetDataToApp.ashx")
                .post(new FormBody.Builder().add("param", param.toString()).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data of the server's answer to func(args) as usermark. */
    public static JsonElement call(String usermark, String func, String... args) {
        return JsonParser.parseString(answer(usermark, func, args)).getAsJsonObject().get("data");
    }

    /** Stores what the parent login stores for the chosen student: the parent's id and the student. */
    public static void login(String jzid, String student) {
        SPUtils.getInstance().put("LOGIN_JZID", jzid);
        SPUtils.getInstance().put("LOCAL_STUDENT_DATA", student);
    }

    /** Stores what MineFragment's login stores for parent 13800000001 (first student: stuid 1). */
    public static JsonObject loginParent() {
        JsonObject login = call("-1", "SchNet.UserLogin", "13800000001", "123456", "").getAsJsonObject();
        SPUtils.getInstance().put("LOGIN_USERNAME", "13800000001");
        SPUtils.getInstance().put("LOCAL_JZ_PHONE", login.get("jzphone").getAsString());
        login(login.get("jzid").getAsString(), login.getAsJsonArray("dtstu").get(0).toString());
        return login;
    }

    /** The keys the teacher login (TeacherMeFragment.loginByJobProcess) stores for teacher1. */
    public static void loginTeacher() {
        SPUtils.getInstance().put("LOGIN_UID", "101");
        SPUtils.getInstance().put("LOGIN_BMID", "1");
        SPUtils.getInstance().put("LOGIN_TEACHER_INFO", "{\"headpic\":\"https://media.example/head/t101.png\","
                + "\"uid\":\"101\",\"uname\":\"林示例老师\",\"bmid\":\"1\",\"bmname\":\"星河示例校区\"}");
    }

    /** The text of the latest toast; utilcode shows it in a view of its own. */
    public static String lastToast() {
        Toast shown = ShadowToast.getLatestToast();
        if (shown == null) {
            return null;
        }
        View view = shown.getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of the visible, non-empty TextViews under view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays out a list 480 px wide and up to 4000 px tall, so its rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** Binds the diary's AudioPlayService (declared in the manifest) as Android would; returns it. */
    public static AudioPlayService bindAudioService() {
        AudioPlayService service = Robolectric.setupService(AudioPlayService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayService.class), service.onBind(null));
        return service;
    }

    /** The next activity the app started. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity's fragment of that type. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** HomeActivity opened, its first requests answered. */
    public static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    /** HomeActivity opened on its 我的 tab (3). */
    public static HomeActivity openMineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.switchFragment(3);
        settle();
        return home;
    }

    /** Taps 登录 on the 我的 tab of home (see openMineTab); returns the login dialog it shows. */
    public static LoginDialog openLogin(HomeActivity home) {
        MineFragment mine = fragment(home, MineFragment.class);
        mine.getView().findViewById(R.id.tv_login).performClick();
        LoginDialog dialog = MineFragment.getLoginDialog(mine);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Fills the login dialog's account and password, ticks the agreement, taps 登录 and lets it answer. */
    public static void login(Dialog dialog, String account, String password) {
        ((EditText) dialog.findViewById(R.id.et_username)).setText(account);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) dialog.findViewById(R.id.cb_desc)).setChecked(true);
        dialog.findViewById(R.id.bt_login).performClick();
        settle();
    }

    /** The names of the ItemInfo events posted on EventBus while registered. */
    public static final class Events {
        public final List<String> names = new ArrayList<>();

        @Subscribe
        public void onEvent(ItemInfo info) {
            names.add(info.getName());
        }
    }
}
