/*
 * Shows the installed app version and, on a button press, asks the server for the latest one, then
 * reports in a dialog whether an update is needed. initData reads versionName from the package
 * manager and displays it. checkVersion sends a GET with the token and type 3, then compares the
 * reply's data.content with that stored name. A single UpdateDialog is created on first use and
 * reconfigured on each later check. A 401 reply wipes the login and opens the login screen.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.dialog.UpdateDialog;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_check_version)
public class CheckUpdateActivity extends ActivityDirector {

    @ViewInject(R.id.btn_check_version)
    Button checkVersion;
    @ViewInject(R.id.tv_current_version)
    TextView currentVersion;

    /**
     * Installed version name, set in initData; checkVersion compares the server's version against
     * it.
     */
    String versionName;
    /**
     * Created by the first check and reused by every later one.
     */
    UpdateDialog dialog;

    @Override
    public void showView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void showTitle() {
        initTitle("版本更新", true);
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object objValue, Enum key) {

    }

    @Event(R.id.btn_check_version)
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_check_version:
                checkVersion();
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("type", 3);
        client.get(this, "https://service.example/hamster-api/api/center/about", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform's default charset before fastjson parses
                // it.
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String latestVersion = data.getString("content");
                    // An exact string match, with no version ordering. With versionName 1.2.0, a
                    // reply of 1.2.0 shows the type 1 dialog without a cancel button. A reply of
                    // 1.3.0, or any other differing text, shows the type 2 dialog with cancel and
                    // offers the update.
                    if (TextUtils.equals(latestVersion, versionName)) { //如果当前为最新版本
                        if (dialog == null) {
                            dialog = new UpdateDialog(CheckUpdateActivity.this, "您已是最新版本", false, 1);
                        } else {
                            dialog.setContent("当前已是最新版本");
                            dialog.setShowCancel(false);
                            dialog.setType(1);
                        }
                        dialog.show();
                    } else {
                        if (dialog == null) {
                            dialog = new UpdateDialog(CheckUpdateActivity.this, "当前最新版本为" + latestVersion + "，是否前往更新？", true, 2);
                        } else {
                            dialog.setContent("当前最新版本为" + latestVersion + "，是否前往更新？");
                            dialog.setShowCancel(true);
                            dialog.setType(2);
                        }
                        dialog.show();
                    }
                } else if (code == 401) {  //token过期
                    UserManage.getInstance().clearAll(CheckUpdateActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Toasts the error message with the HTTP status code appended directly after it.
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    @Override
    public void initData() {
        versionName = getVerName(this);
        currentVersion.setText("当前版本: " + versionName);
    }

    /**
     * Falls back to an empty string if the package lookup fails, so the label and the comparison
     * then use an empty name.
     */
    private String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
