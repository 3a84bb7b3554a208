/*
 * Exposes the one Application object through a static field that onCreate sets, so getInstance
 * returns null until the platform has created the app. Session values such as tokens and user info
 * live only in its fields and are lost when the process ends. Callers read and replace them
 * through the accessors, or through the public access_token field directly.
 */
package aldafen.com.cangshu.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import aldafen.com.cangshu.bean.UserInfo;

import org.xutils.x;

/**
 * The application: holds the signed-in user and tokens for the whole process and starts xUtils
 * and the network-change receiver.
 */
public class APP extends Application {

    private static APP instance;
    public String access_token;
    private String refresh_token;
    private UserInfo userInfo;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of setup, so getInstance works from here on.
        instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(AppDataUtils.isDeBug);
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
