/*
 * Shared helpers for the login screens. loadNotice brings several of them together: it reads the
 * cached UserBean and chooses which credentials to send through putLoginParams. It then posts them
 * with the app fields to the notice address, and NoticeListener handles the reply. The other
 * helpers make view ids, parse JSON arrays into typed lists and return sets of transition
 * animation ids.
 */
package com.games.core;

import android.app.Activity;

import com.games.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Compare-and-set loop: returns the current value and stores the next one, retrying if another
     * thread changed the counter in between. Values stay in 1 to 0x00FFFFFF and are never 0. For
     * example, when the counter holds 16777215 it returns that value and stores 1.
     */
    public static int generateViewId() {
        int value, newValue;
        do {
            value = idCounter.get();
            newValue = value + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
        } while (!idCounter.compareAndSet(value, newValue));
        return value;
    }

    /**
     * Type erasure rules out a TypeToken for ArrayList<T>, so the JSON is first parsed as a list
     * of raw JsonObject and each element is then converted to clazz. Null input, JSON null or an
     * empty array gives an empty list.
     */
    public static <T> ArrayList<T> parseJsonList(String jsonString, Class<T> clazz) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        ArrayList<JsonObject> jsonObjectList = new Gson().fromJson(jsonString, type);
        ArrayList<T> list = new ArrayList<>();
        if (jsonObjectList == null || jsonObjectList.isEmpty()) {
            return list;
        }
        for (JsonObject jsonObject : jsonObjectList) {
            list.add(new Gson().fromJson(jsonObject, clazz));
        }
        return list;
    }

    /**
     * The first matching rule wins, in this order: fastid that is neither empty nor "0"; mobile
     * with password; mobile with SMS code; username with password; qq; wechat. If none matches,
     * json is left unchanged. For example, a user with a mobile, a password and an SMS code is
     * sent as type mobile, and the code is ignored.
     */
    public static void putLoginParams(UserBean user, JSONObject json) throws JSONException {
        if (!user.getFastid().isEmpty() && !user.getFastid().equals("0")) {
            json.put("type", "fastid");
            json.put("fastid", user.getFastid());
            json.put("password", user.getPassword());
        } else if (user.getMobile() != null && !user.getMobile().isEmpty()
                && user.getPassword() != null && !user.getPassword().isEmpty()) {
            json.put("type", "mobile");
            json.put("mobile", user.getMobile());
            json.put("password", user.getPassword());
        } else if (user.getMobile() != null && !user.getMobile().isEmpty()
                && user.getMobile_valid() != null && !user.getMobile_valid().isEmpty()) {
            json.put("type", "sms");
            json.put("mobile", user.getMobile());
            json.put("mobile_valid", user.getMobile_valid());
        } else if (user.getUsername() != null && user.getPassword() != null && !user.getPassword().isEmpty()) {
            json.put("type", "username");
            json.put("username", user.getUsername());
            json.put("password", user.getPassword());
        } else if (user.getQq() != null && !user.getQq().isEmpty()) {
            json.put("type", "qq");
            json.put("qq", user.getQq());
            json.put("qqkey", user.getQqpassword());
        } else if (user.getWechat() != null && !user.getWechat().isEmpty()) {
            json.put("type", "wechat");
            json.put("wechat", user.getWechat());
            json.put("wechatkey", user.getWechatpassword());
        }
    }

    /**
     * Returns four anim ids in a fixed order: the entry animation, the nothing_300 hold twice,
     * then the exit animation. Each name gets the ResourceUtils prefix, and a name that is not
     * found gives 0.
     */
    public static int[] getLeftToCenterAnims(Activity activity) {
        return new int[]{
                ResourceUtils.getAnimId(activity, "left_to_center_in"),
                ResourceUtils.getAnimId(activity, "nothing_300"),
                ResourceUtils.getAnimId(activity, "nothing_300"),
                ResourceUtils.getAnimId(activity, "left_to_center_out")
        };
    }

    public static int[] getRightToCenterAnims(Activity activity) {
        return new int[]{
                ResourceUtils.getAnimId(activity, "right_to_center_in"),
                ResourceUtils.getAnimId(activity, "nothing_300"),
                ResourceUtils.getAnimId(activity, "nothing_300"),
                ResourceUtils.getAnimId(activity, "right_to_center_out")
        };
    }

    /**
     * Same layout as the left and right sets, but with the nothing_400 hold.
     */
    public static int[] getBottomToCenterAnims(Activity activity) {
        return new int[]{
                ResourceUtils.getAnimId(activity, "bottom_to_center_in"),
                ResourceUtils.getAnimId(activity, "nothing_400"),
                ResourceUtils.getAnimId(activity, "nothing_400"),
                ResourceUtils.getAnimId(activity, "bottom_to_center_out")
        };
    }

    /**
     * The reply arrives later, on the main thread, in NoticeListener.
     */
    public static void loadNotice(Activity activity) {
        UserBean users = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
        JSONObject json = new JSONObject();
        try {
            putLoginParams(users, json);
            HttpUtils.postWithAppInfo(ApiUrls.noticeUrl, json, new NoticeListener(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
