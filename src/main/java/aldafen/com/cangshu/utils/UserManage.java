/*
 * Thin wrapper over two private SharedPreferences files, userSession and loginHistory. No state
 * lives in the object itself, so every instance and the static clearAll see the same data. Writes
 * use apply, which updates the in-memory preferences at once and saves to disk in the background,
 * so a read right after a save already sees the new value. Lists are stored as fastjson JSON text
 * and read back into a new ArrayList.
 */
package aldafen.com.cangshu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import aldafen.com.cangshu.bean.UserInfo;

/**
 * Stored login state. The session (tokens, user, saved page info) is wiped by clearAll; the
 * login history (last phone/password, remembered phones and passwords) survives a logout so the
 * login screen can prefill it.
 */
public class UserManage {
    private static UserManage instance;

    /**
     * Lazily created singleton. It holds no fields, so it only saves callers from building their
     * own instance.
     */
    public static UserManage getInstance() {
        if (instance == null) {
            instance = new UserManage();
        }
        return instance;
    }

    private static SharedPreferences session(Context context) {
        return context.getSharedPreferences("userSession", Context.MODE_PRIVATE);
    }

    private static SharedPreferences history(Context context) {
        return context.getSharedPreferences("loginHistory", Context.MODE_PRIVATE);
    }

    public void saveToken(Context context, String accessToken, String refreshToken) {
        // Both tokens are written in one edit, so they are replaced together. A null value removes
        // that key.
        session(context).edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).apply();
    }

    public String getAccessToken(Context context) {
        return session(context).getString("access_token", null);
    }

    public String getRefreshToken(Context context) {
        return session(context).getString("refresh_token", null);
    }

    public void saveUser(UserInfo userInfo, Context context) {
        // The whole UserInfo is serialised to JSON text under a single key.
        session(context).edit().putString("user", JSON.toJSONString(userInfo)).apply();
    }

    public void saveReadyInfo(Context context, String readyInfo) {
        session(context).edit().putString("ready_info", readyInfo).apply();
    }

    public String getReadyInfo(Context context) {
        return session(context).getString("ready_info", "");
    }

    public static void clearAll(Context context) {
        session(context).edit().clear().apply();
    }

    public void saveUserInfo(Context context, String phone, String password) {
        history(context).edit().putString("phone", phone).putString("password", password).apply();
    }

    public boolean hasUserInfo(Context context) {
        // An absent key and an empty phone both count as no saved login.
        return !TextUtils.isEmpty(history(context).getString("phone", null));
    }

    /**
     * The last login: only phone and password are set.
     */
    public UserInfo getUserInfo(Context context) {
        SharedPreferences sp = history(context);
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(sp.getString("phone", ""));
        userInfo.setPassword(sp.getString("password", ""));
        return userInfo;
    }

    public void saveUsersList(Context context, List<String> phones) {
        history(context).edit().putString("phones", JSON.toJSONString(phones)).apply();
    }

    public List<String> getUsersList(Context context) {
        // A missing or empty value gives an empty list, never null.
        return readList(history(context).getString("phones", null));
    }

    public void saveUserspwdList(Context context, List<String> passwords) {
        history(context).edit().putString("passwords", JSON.toJSONString(passwords)).apply();
    }

    public List<String> getUserspwdList(Context context) {
        return readList(history(context).getString("passwords", null));
    }

    private static List<String> readList(String json) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            // parseArray turns JSON text such as ["a","b"] into strings, which are added to a
            // fresh list. Callers may therefore change the result without touching the stored
            // value.
            list.addAll(JSON.parseArray(json, String.class));
        }
        return list;
    }
}
