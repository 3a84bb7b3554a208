// Small stand-in for the Umeng social SDK's UMShareAPI, written from this app's calls: sign-in answers with a local test identity per platform, as no QQ or WeChat app is here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /**
     * The activity is ignored and no other app is opened, unlike the SDK; each platform always
     * gives the same id for this package.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        String id = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + platform).getBytes()).toString().replace("-", "");
        final Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", "u" + id);
        data.put("access_token", "at" + id);
        data.put("refresh_token", "rt" + id);
        data.put("expires_in", "7776000");
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ" : "微信") + "用户" + id.substring(0, 4));
        data.put("gender", "男");
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * Empty here; the Umeng SDK needs this call to finish a sign-in that returns from another app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
