/*
 * Drives the sign-in screen: phone-and-password login, QQ or WeChat login through the Umeng share
 * SDK, and a dropdown of previously used phone numbers. initData loads the saved account history
 * into two parallel lists, names and passwords, where one index is one account. It must run before
 * any click, because the password-visibility toggle casts the icon tag that initData sets. A
 * successful login stores the tokens and the user in both UserManage and APP, then goes to
 * identity verification if the returned user has no type and to the main page otherwise.
 * Third-party login runs authorization and then loginFromOther, and the type field carries the
 * tapped platform across the async callback.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.adapter.HistoryPhoneAdapter;
import aldafen.com.cangshu.ui.util.MyTypeface;
import aldafen.com.cangshu.utils.JudgeUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_login)
public class LoginActivity extends ActivityDirector {
    /**
     * Sent as clientId with every password login.
     */
    private final String CLIENT_ID = "YOUR_CLIENT_ID";

    @ViewInject(R.id.mobile_et)
    EditText mEtPhone;
    @ViewInject(R.id.pwd_et)
    EditText mEtPassword;
    @ViewInject(R.id.icon)
    ImageView icon;
    @ViewInject(R.id.tvRead)
    TextView tvRead;
    /**
     * Platform of the pending third-party login: 0 for QQ, 1 for WeChat, and -1 until one is
     * tapped. The authorization callback reads it back.
     */
    int type = -1;
    /**
     * Starts true, so a successful password login stores the password unless the remember toggle
     * was flipped. When false, an empty string is stored in the password's place.
     */
    Boolean isRemember = true;
    private Boolean isshow = false;//控制历史列表
    /**
     * Loaded in initData only when saved user info exists, and null otherwise. It stays
     * index-aligned with listpwd, so position i holds one account's phone and password.
     */
    private List<String> listnames;//保存账号的list
    private List<String> listpwd;//保存密码的list

    /**
     * Created empty in initData. Login builds the new history here and saves it.
     */
    private List<String> addlistnames;//两个新的列表 为了让当前登录的用户显示第一
    private List<String> addlistpwd;

    @ViewInject(R.id.imgRemember_pwd)
    ImageView imgRememberPwd;

    @ViewInject(R.id.recyclerHistoryPhone)
    RecyclerView historyPhoneList;//历史手机号码列表
    /**
     * Created only when saved history exists, so on a first run the history list has no adapter.
     */
    private HistoryPhoneAdapter historyPhoneAdapter;

    /**
     * One xUtils click handler bound to every listed id. Each case handles one control.
     */
    @Event({R.id.regist_tv, R.id.iv_qq, R.id.imgHistoryPhone, R.id.iv_weixin, R.id.login_btn, R.id.forget_pwd_tv, R.id.icon, R.id.imgRemember_pwd, R.id.loginPage})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.icon:
                // A tag of true means the password is currently shown in plain text. The cast
                // relies on initData having set the tag to false first.
                if ((Boolean) icon.getTag()) {
                    // Masks the password again and shows the closed-eye image.
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    icon.setImageResource(R.drawable.bukejian);
                    icon.setTag(false);
                } else {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    icon.setImageResource(R.drawable.kejian);
                    icon.setTag(true);
                }
                break;

            case R.id.forget_pwd_tv:
                skipIntent(ForgetPwdActivity.class, false);
                break;

            case R.id.regist_tv:
                // comeFrom 0 tells the registration page that login opened it.
                Bundle bundle = new Bundle();
                bundle.putInt("comeFrom", 0);
                skipIntent(RegistActivity.class, bundle);
                break;
            case R.id.iv_qq:
                // type must be set before authorization, because the async onComplete reads this
                // field to choose which id to send.
                type = 0;
                authorization(SHARE_MEDIA.QQ);
                break;

            case R.id.iv_weixin:
                type = 1;
                authorization(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.imgHistoryPhone:
                // isshow mirrors the history list's visibility, so the button works as a show/hide
                // toggle.
                if (isshow) {
                    historyPhoneList.setVisibility(View.GONE);
                    isshow = false;
                } else {
                    historyPhoneList.setVisibility(View.VISIBLE);
                    isshow = true;
                }

                break;

            case R.id.login_btn:
                // 检查手机号
                String phone = mEtPhone.getText().toString();
                // The phone is checked first, so an invalid number is reported even when the
                // password is also empty. The request is sent only when both checks pass.
                if (JudgeUtils.isMobile(phone)) {
                    String psw = mEtPassword.getText().toString();
                    if (TextUtils.isEmpty(psw)) {
                        showShortToast("请输入密码");
                    } else {
                        login(phone, psw);
                    }

                } else {
                    showShortToast("请输入正确的手机号");
                }

                break;

            case R.id.imgRemember_pwd:
                // Flips both the flag and the checkbox image. The flag is only read after a
                // successful login.
                if (isRemember) {
                    imgRememberPwd.setImageResource(R.drawable.circle_normal);
                    isRemember = false;
                } else {
                    imgRememberPwd.setImageResource(R.drawable.circle_selected);
                    isRemember = true;
                }
                break;
            case R.id.loginPage:
                // Tapping the page background closes the history dropdown.
                historyPhoneList.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     *
     * @param platform
     */
    private void authorization(SHARE_MEDIA platform) {
        // getPlatformInfo authorizes with the platform and then returns its profile. The result
        // only arrives because onActivityResult forwards to UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only openid, unionid, name and iconurl feed the server login. The other values
                // are read but not used.
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                loginFromOther(openid, unionid, type, name, iconurl);
            }

            // Errors and cancellations show nothing, and the type field keeps its last value.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Posts the third-party identity to the login-or-register endpoint and branches on the
     * response code. Code 0 signs in, 10010 means the account still needs a phone number, and any
     * other code shows the server message.
     */
    private void loginFromOther(final String openid, final String unionid, final int type, final String name, final String iconurl) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // QQ (type 0) is identified by openid, and any other type sends unionid in the same
        // unionId field. The bind-phone bundle below repeats this choice.
        if (type == 0) {
            params.put("unionId", openid);
        } else {
            params.put("unionId", unionid);
        }
        params.put("type", type);
        params.put("nick", name);
        client.post(this, "https://api.example/hamster-api/api/autho/thirdLoginOrRegister", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONObject jsonObject = JSONObject.parseObject(new String(response));
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    String accessToken = data.getString("access_token");
                    String refreshToken = data.getString("refresh_token");

                    //保存http请求后返回的token
                    UserManage.getInstance().saveToken(LoginActivity.this, accessToken, refreshToken);
                    // The token pair goes to UserManage storage and also to the APP singleton in
                    // memory.
                    APP.getInstance().setAccess_token(accessToken);
                    APP.getInstance().setRefresh_token(refreshToken);

                    // The user JSON is re-serialized and bound to UserInfo, then saved before
                    // routing in both branches.
                    UserInfo userInfo = JSONObject.parseObject(user.toString(), UserInfo.class);
                    UserManage.getInstance().saveUser(userInfo, LoginActivity.this);
                    APP.getInstance().setUserInfo(userInfo);
                    if (!user.containsKey("type")) {
                        skipIntent(RenzhengActivity.class, true);// 第三方登录成功如果没有身份信息就需要跳到登录认证页面
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfo", userInfo);
                        // The main page receives the user as a Serializable extra, and this screen
                        // is then finished explicitly.
                        skipIntent(MainActivity.class, bundle);
                        finish();
                    }
                } else if (code == 10010) {//如果code==10010，则说明第三方登录没有绑定手机号，则应该进入到绑定手机号的页面
                    // Passes on everything needed to finish sign-up after binding: the platform
                    // type, the id chosen by the same QQ/other rule, the avatar URL and the
                    // nickname.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    if (type == 0) {
                        bundle.putString("unionId", openid);
                    } else {
                        bundle.putString("unionId", unionid);
                    }
                    bundle.putString("iconUrl", iconurl);
                    bundle.putString("name", name);
                    skipIntent(BindPhoneActivity.class, bundle);
                } else {
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // Shows only the HTTP status code.
                showShortToast(statusCode + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Password login. On code 0 it first rewrites the saved account history, then stores the
     * tokens and the user, and routes by whether the user has a type.
     */
    private void login(final String phone, final String psw) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", psw);
        params.put("clientId", CLIENT_ID);
        client.post(this, "https://api.example/hamster-api/api/autho/login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONObject jsonObject = JSONObject.parseObject(new String(response));
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 0) {
                    // Rebuilds the history so the current phone comes first. Example: names
                    // [A,B,C] and passwords [pa,pb,pc], logging in as B with remember on. The
                    // index is 1, the old lists become [A,C] and [pa,pc], and the new lists are
                    // [B,A,C] and [pb,pa,pc]. With remember off, the new passwords are ["",pa,pc].
                    if (null != listnames) {
                        if (listnames.contains(phone)) {
                            // The index is taken before the phone is removed, so the same position
                            // can be removed from listpwd and the two lists stay aligned.
                            int index = listnames.indexOf(phone);
                            listnames.remove(phone);
                            if (isRemember) {
                                listpwd.remove(index);
                                addlistpwd.add(psw);//添加当前登录用户的密码
                                addlistpwd.addAll(listpwd);
                            } else {
                                listpwd.remove(index);
                                addlistpwd.add("");
                                addlistpwd.addAll(listpwd);
                            }
                            addlistnames.add(phone);//添加当前登录用户的手机号
                            addlistnames.addAll(listnames);
                        } else {
                            if (isRemember) {
                                addlistpwd.add(psw);//添加当前登录用户的密码
                                addlistpwd.addAll(listpwd);
                            } else {
                                addlistpwd.add("");
                                addlistpwd.addAll(listpwd);
                            }
                            addlistnames.add(phone);//添加当前登录用户的手机号
                            addlistnames.addAll(listnames);
                        }
                    } else {
                        // With no stored history, the new lists hold only this account.
                        if (isRemember) {
                            addlistpwd.add(psw);//添加当前登录用户的密码
                        } else {
                            addlistpwd.add("");
                        }
                        addlistnames.add(phone);//手机号
                    }

                    // Both lists are saved together and replace the stored history.
                    UserManage.getInstance().saveUsersList(LoginActivity.this, addlistnames);
                    UserManage.getInstance().saveUserspwdList(LoginActivity.this, addlistpwd);
                    // The last-used phone and password are also saved on their own. initData reads
                    // them back to prefill the fields.
                    if (isRemember) {
                        UserManage.getInstance().saveUserInfo(LoginActivity.this, phone, psw);
                    } else {
                        UserManage.getInstance().saveUserInfo(LoginActivity.this, phone, "");
                    }


                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    String accessToken = data.getString("access_token");
                    String refreshToken = data.getString("refresh_token");

                    //保存http请求后返回的token
                    UserManage.getInstance().saveToken(LoginActivity.this, accessToken, refreshToken);
                    APP.getInstance().setAccess_token(accessToken);
                    APP.getInstance().setRefresh_token(refreshToken);

                    UserInfo userInfo = JSONObject.parseObject(user.toString(), UserInfo.class);
                    // A missing type key means identity is not yet verified. type is set to -1 so
                    // the stored user records that before the app goes to verification.
                    if (!user.containsKey("type")) {
                        userInfo.setType(-1);
                        UserManage.getInstance().saveUser(userInfo, LoginActivity.this);
                        APP.getInstance().setUserInfo(userInfo);
                        skipIntent(RenzhengActivity.class, true);
                    } else {
                        UserManage.getInstance().saveUser(userInfo, LoginActivity.this);
                        APP.getInstance().setUserInfo(userInfo);
                        skipIntent(MainActivity.class, true);
                    }


                } else {
                    showShortToast(msg);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // Shows the status code followed by the error message.
                showShortToast(statusCode + error.getMessage());

            }
        });
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void initData() {
        // Sets the font, the empty lists that login fills, and the history list's layout.
        tvRead.setTypeface(MyTypeface.youyuan(this));
        addlistnames = new ArrayList<>();
        addlistpwd = new ArrayList<>();
        historyPhoneList.setLayoutManager(new LinearLayoutManager(this));
        // On Android 6.0 and newer, permissions are requested at runtime with request code 123.
        // onRequestPermissionsResult only passes the result to the superclass, so nothing here
        // depends on the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS
            }, 123);
        }
        // History and prefill load only when UserManage reports saved user info. Otherwise
        // listnames, listpwd and the adapter stay null.
        if (UserManage.getInstance().hasUserInfo(this)) {
            listnames = UserManage.getInstance().getUsersList(this);
            listpwd = UserManage.getInstance().getUserspwdList(this);
            Log.d("initData", "initData: " + listpwd.size());
            UserInfo userInfo = UserManage.getInstance().getUserInfo(this);
            // Prefills the last account and puts the cursor after the phone number.
            mEtPhone.setText(userInfo.getPhone());
            mEtPhone.setSelection(userInfo.getPhone().length());
            mEtPassword.setText(userInfo.getPassword());

            // The adapter shows listnames directly. The item click reads listpwd at the same
            // position, so it relies on the two lists being aligned.
            historyPhoneAdapter = new HistoryPhoneAdapter(this, R.layout.itemhistoryphone, listnames);

            historyPhoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter ada, View view, int position) {
                    historyPhoneList.setVisibility(View.GONE);
                    mEtPhone.setText(listnames.get(position));
                    mEtPassword.setText(listpwd.get(position));

                }
            });
            historyPhoneList.setAdapter(historyPhoneAdapter);

        }

        // Starts masked. A tag of false matches the password transformation set in initView, and
        // it is the value clickEvent casts.
        icon.setTag(false);
        icon.setImageResource(R.drawable.bukejian);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void updateUI(Object resultObj, Enum statusCode) {

    }

    @Override
    public void initView() {
        // Masks the password from the start.
        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and newer, the layout extends under a transparent status bar. Older
            // versions keep the default bar.
            Window window = getWindow();
            // The translucent flag is cleared because the status bar color only applies with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容延伸到状态栏下方
            int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(options);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public Object getValue(Enum valueType) {
        return null;
    }
}
