// Small stand-in for the JPush SDK's JPushInterface, written from this app's calls: no push service here, so it reports success.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    /**
     * Empty in this stub, unlike JPush, where this resumes a push service that was stopped.
     */
    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
