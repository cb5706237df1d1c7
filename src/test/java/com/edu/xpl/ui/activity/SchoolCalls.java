package com.edu.xpl.ui.activity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Calls the stand-in server directly (to read what a screen stored) and stores a parent's login. */
public final class SchoolCalls {

    private SchoolCalls() {
    }

    /** The answer's data of func(args) as usermark. */
    public static JsonElement call(String usermark, String func, String... args) {
        JsonObject param = new JsonObject();
        param.addProperty("usermark", usermark);
        param.addProperty("func", func);
        param.addProperty("data", String.join("|", args));
        Request request = new Request.Builder().url(System.getProperty("server") + "/GetDataToApp.ashx")
                .post(new FormBody.Builder().add("param", param.toString()).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores what MineFragment's login stores for parent 13800000001 (first student: stuid 1). */
    public static JsonObject loginParent() {
        JsonObject login = call("-1", "SchNet.UserLogin", "13800000001", "123456", "").getAsJsonObject();
        SPUtils.getInstance().put("LOGIN_USERNAME", "13800000001");
        SPUtils.getInstance().put("LOGIN_JZID", login.get("jzid").getAsString());
        SPUtils.getInstance().put("LOCAL_JZ_PHONE", login.get("jzphone").getAsString());
        SPUtils.getInstance().put("LOCAL_STUDENT_DATA", login.getAsJsonArray("dtstu").get(0).toString());
        return login;
    }

    /** The text of the latest toast; utilcode shows it in a view of its own. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }
}
