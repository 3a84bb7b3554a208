/*
 * Settings screen with links to other pages, a support phone call, an app version check, logout
 * and account deletion. One ButterKnife-bound click handler sends each row to its action. The
 * three server actions send the stored access token, parse the JSON body with fastjson and branch
 * on its code field. In all three, a 401 clears the session and returns to login, as does success
 * for logout and account removal. The version check compares the server's version string with the
 * installed versionName read in initData, and the call row opens a dialog whose confirm button
 * checks CALL_PHONE before dialling.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.dialog.UpdateDialog;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.PermissionUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.ac_setting)
public class SettingActivity extends ActivityDirector {

    UserInfo userInfo;
    /**
     * Replaced by each creatDoubleDialog call and dismissed by call() once the dial activity has
     * started.
     */
    Dialog dialog;
    /**
     * Number to dial, copied from the dialog's text view when confirm is tapped.
     */
    String phoneNum;
    /**
     * Installed versionName, or an empty string if the package lookup fails; checkVersion compares
     * the server's version with it.
     */
    String versionName;
    /**
     * Created on the first version check and reused after that, with its text, cancel button and
     * type updated on each check.
     */
    UpdateDialog updateDialog;

    private void logout() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.post(this, "https://api.example/hamster-api/api/autho/logout", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                JSONObject object = JSONObject.parseObject(s);
                int code = object.getIntValue("code");
                // Success and 401 take the same path: stored user data, the app's user and the
                // token are cleared, tracked activities are finished and login opens. Any other
                // code is ignored.
                if (code == 0) {
                    UserManage.getInstance().clearAll(SettingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(SettingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showShortToast(throwable.getMessage() + i);
            }
        });

    }

    @Override
    public void showView() {

    }

    @Override
    public void initData() {
        versionName = getVerName(this);
    }

    @Override
    public void showTitle() {
        initTitle("设置", true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {
        userInfo = APP.getInstance().getUserInfo();
    }

    @Override
    public void updateUI(Object obj, Enum requestType) {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick handler below to this activity; it runs after super.onCreate.
        ButterKnife.bind(this);
    }
    @OnClick({R.id.rlDial, R.id.rl_update, R.id.rlLoginOut,R.id.a_rl, R.id.b_rl, R.id.c_rl,R.id.btnCancellation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_rl:
                skipIntent(CommonActivity.class, false);
                break;
            case R.id.b_rl:
                skipIntent(SuggestActivity.class, false);
                break;
            case R.id.c_rl:
                skipIntent(AboutUsActivity.class, false);
                break;
            case R.id.rlLoginOut:
                logout();
                break;
            case R.id.rl_update:
                checkVersion();
                break;
            case R.id.rlDial:
                creatDoubleDialog("0000-0000000");
                break;
            case R.id.btnCancellation:
                createDialogCancelLation();
                break;
        }

    }

    public void creatDoubleDialog(String phone) {
        dialog = new Dialog(this, R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_bottom_double);
        dialog.show();
        Window window = dialog.getWindow();
        //设置位置
        window.setGravity(Gravity.CENTER);
        //设置动画
        window.setWindowAnimations(R.style.mystyle);
        final TextView first_tv = dialog.findViewById(R.id.first_tv);

        first_tv.setText(phone);
        final TextView saveTv = dialog.findViewById(R.id.baocun);
        final TextView cancelTv = dialog.findViewById(R.id.quxiao);

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read back from the text view, not from the phone argument, so what
                // gets dialled is what the dialog shows.
                phoneNum = first_tv.getText().toString();

                // Without the permission, a runtime request with request code 1 is made instead of
                // dialling.
                if (PermissionUtil.checkCallPermission(SettingActivity.this, Manifest.permission.CALL_PHONE)) {
                    call();
                } else {
                    ActivityCompat.requestPermissions(SettingActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                }


            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void call() {
        // For an empty or null number nothing happens, and the dialog stays open.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);  //用intent启动拨打电话

        // ACTION_CALL dials directly and needs CALL_PHONE at run time; if it is not granted, the
        // method returns quietly and leaves the dialog open.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(intent);
        // The dialog closes only after the call activity has started.
        dialog.dismiss();
    }

    /*
    版本检查升级
    */
    private void checkVersion() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("type", 3);
        client.get(this, "https://api.example/hamster-api/api/center/about", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                JSONObject object = JSONObject.parseObject(s);
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    String serverVersion = data.getString("content");
                    // An exact string match that also treats two nulls as equal. A local 1.2.0
                    // against a server 1.2.0 shows the up-to-date dialog (type 1, no cancel),
                    // while a server 1.3.0 shows the update offer (type 2, with cancel). Versions
                    // are not ordered, so a local build newer than the server's also gets the
                    // offer.
                    if (TextUtils.equals(serverVersion, versionName)) {
                        // Only the first check builds the dialog; later checks change its fields
                        // so a single instance is reused.
                        if (updateDialog == null) {
                            updateDialog = new UpdateDialog(SettingActivity.this, "您已是最新版本", false, 1);
                        } else {
                            updateDialog.setContent("当前已是最新版本");
                            updateDialog.setShowCancel(false);
                            updateDialog.setType(1);
                        }
                        updateDialog.show();
                    } else {
                        if (updateDialog == null) {
                            updateDialog = new UpdateDialog(SettingActivity.this, "当前最新版本为" + serverVersion + "，是否前往更新？", true, 2);
                        } else {
                            updateDialog.setContent("当前最新版本为" + serverVersion + "，是否前往更新？");
                            updateDialog.setShowCancel(true);
                            updateDialog.setType(2);
                        }
                        updateDialog.show();
                    }
                }else if (code == 401) {
                    // Same session reset as in logout.
                    UserManage.getInstance().clearAll(SettingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showShortToast(throwable.getMessage() + i);
            }
        });

    }


    /**
     * Returns "" when the package manager cannot find this package; the exception is only printed.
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

    AlertDialog alertDialog;
    /**
     * Builds a confirmation dialog from a custom layout: the positive button starts account
     * removal and the negative one dismisses it. The listeners read alertDialog at click time, and
     * by then it has been assigned below.
     */
    public void createDialogCancelLation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View cancellationView = View.inflate(this, R.layout.dialogcancellation, null);

        cancellationView.findViewById(R.id.tvPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is not closed here; on success or 401, removeUser finishes the
                // tracked activities and opens login.
                removeUser();
            }
        });
        cancellationView.findViewById(R.id.tvNegitive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        builder.setView(cancellationView);
        // The back key can also cancel it.
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }
    private void removeUser() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.post(this, "https://api.example/hamster-api/api/autho/removeUser", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                JSONObject object = JSONObject.parseObject(s);
                // 0 and 401 reset the session as in logout; other codes show the server's msg and
                // keep the user signed in.
                int code = object.getIntValue("code");
                if (code == 0) {
                    UserManage.getInstance().clearAll(SettingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(SettingActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }else{
                    showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }
}
