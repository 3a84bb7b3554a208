/*
 * Lets a user who arrived from a third-party sign-in attach a phone number and password to that
 * account, then signs them in. initData reads the account's unionId, type, avatar and name from
 * the launching intent, and the clicks bound in clickEvent drive two requests: sendBindCode asks
 * the server to text a code, and bindPhone submits phone, password and code. The phone field is
 * shared: it is captured when a code is requested and reused at submit. After a successful code
 * request, a 60-second countdown locks the code button; on the server's success reply, the tokens
 * and user are stored and the user moves on.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.util.MyTypeface;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.GlideCircleTransform;
import aldafen.com.cangshu.utils.JudgeUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nicodelee.utils.JsonUtils;

import java.util.Map;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_bind_phone)
public class BindPhoneActivity extends ActivityDirector{
    @ViewInject(R.id.mobile_et)
    EditText mobile;
    @ViewInject(R.id.huoqu_yanzhengma_tv)
    TextView tvGetYanzhen;
    @ViewInject(R.id.yanzhengma_et)
    EditText yanzhen;
    @ViewInject(R.id.tvImageEyes)
    ImageView tvImageEyes;
    @ViewInject(R.id.tvImageEyes2)
    ImageView tvImageEyes2;
    @ViewInject(R.id.tvPassword)
    EditText tvPassword;
    @ViewInject(R.id.tvPasswordAgain)
    EditText tvPasswordAgain;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvBindAccount)
    TextView tvBindAccount;
    @ViewInject(R.id.ImgIcon)
    ImageView ImgIcon;
    /**
     * Filled once in initData from the intent extras and sent with the bind request.
     */
    String unionid;
    int type;
    String iconUrl;
    String name;
    /**
     * Set only when a code is requested (from clickEvent or the timer's replacement listener),
     * never when the form is submitted.
     */
    String phone;
    /**
     * Both flags start false, so the first tap on each eye icon masks its field rather than
     * revealing it.
     */
    boolean passwordMasked = false;
    boolean passwordAgainMasked = false;
    /**
     * Counts down 60 seconds in 1-second ticks.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division shows whole seconds left, e.g. 42800 ms becomes "42s".
            tvGetYanzhen.setText(millisUntilFinished / 1000 + "s");
            Log.v("CountDown", "" + millisUntilFinished);

        }

        @Override
        public void onFinish() {
            tvGetYanzhen.setText("重新获取");
            tvGetYanzhen.setEnabled(true);
            // This replaces the xUtils-bound click handling for the code button from now on.
            tvGetYanzhen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the first request in clickEvent, this path disables the button and
                    // restarts the countdown before the server replies.
                    phone = mobile.getText().toString();
                    if (JudgeUtils.isMobile(phone)) {
                        tvGetYanzhen.setEnabled(false);
                        timer.start();
                        sendBindCode(phone);

                    } else {
                        showShortToast("非有效的手机号！！");
                    }
                }
            });

        }
    };

    @Override
    public void initData() {
        tvBindAccount.setTypeface(MyTypeface.youyuan(this));
        // The launching intent must carry extras; without them bundle is null and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        unionid = bundle.getString("unionId");
        type = bundle.getInt("type");
        iconUrl = bundle.getString("iconUrl");
        name = bundle.getString("name");
        // If the avatar URL fails to load, the bundled fallback drawable is shown; either way it
        // is cropped to a circle.
        Glide.with(this).load(iconUrl).error(R.drawable.ico_cangshu_circle).
                transform(new GlideCircleTransform(this)).into(ImgIcon);
        tvName.setText(name);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void updateUI(Object obj, Enum key) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void showView() {

    }

    /**
     * xUtils routes clicks on all five listed views to this one method, which branches on the view
     * id.
     */
    @Event(value = {R.id.huoqu_yanzhengma_tv, R.id.regist_btn, R.id.login_tv, R.id.tvImageEyes, R.id.tvImageEyes2}
    )
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.huoqu_yanzhengma_tv:
//                提交手机号获取验证码
                phone = mobile.getText().toString();
                if (JudgeUtils.isMobile(phone)) {
                    sendBindCode(phone);
                } else {
                    showShortToast("非有效的手机号,无法发送验证码！！");
                }
                break;
            case R.id.regist_btn:
//                绑定手机号
                 String code = yanzhen.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showShortToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(tvPassword.getText().toString())) {
                    showShortToast("请输入密码");
                    return;
                }
                if(!tvPasswordAgain.getText().toString().equals(tvPassword.getText().toString())){
                    showShortToast("密码不一致");
                    return;
                }
                bindPhone(code);
                break;
            case R.id.login_tv:
                finish();
                break;
            case R.id.tvImageEyes:
                // Each tap flips the flag and swaps both the transformation method and the eye
                // icon, so the icon always reflects the current state.
                if (passwordMasked) {
                    passwordMasked = false;
                    tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvImageEyes.setImageResource(R.drawable.password_yincang);
                } else {
                    passwordMasked = true;
                    tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvImageEyes.setImageResource(R.drawable.password_xianxian);
                }
            break;
            case R.id.tvImageEyes2:
                if (passwordAgainMasked) {
                    passwordAgainMasked = false;
                    tvPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvImageEyes2.setImageResource(R.drawable.password_yincang);
                } else {
                    passwordAgainMasked = true;
                    tvPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvImageEyes2.setImageResource(R.drawable.password_xianxian);
                }

                break;

        }

    }

//    绑定手机号登陆
    private void bindPhone(String code){
        // Sends the login type and unionId received from the intent, so the server can tie the
        // phone and password to that third-party account.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("unionId", unionid);
        params.put("phone",phone);
        params.put("pwd", tvPassword.getText().toString());
        params.put("validCode", code);
        httpClient.post(this, "https://api.example/hamster-api/api/autho/bindPhone", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                // Code 0 means bound: the data object holds both tokens and the user. They are
                // saved through UserManage and also set on APP.
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    String token = data.getString("access_token");
                    String refresh_token = data.getString("refresh_token");
                    UserManage.getInstance().saveToken(BindPhoneActivity.this, token,refresh_token);
                    APP.getInstance().setAccess_token(token);
                    UserInfo userInfo = JSONObject.parseObject(user.toString(), UserInfo.class);
                    UserManage.getInstance().saveUser(userInfo, BindPhoneActivity.this);
                    APP.getInstance().setUserInfo(userInfo);
                    // A user object without a "type" key is sent to RenzhengActivity; otherwise
                    // the parsed user is passed to MainActivity in a bundle and this screen is
                    // finished.
                    if (!user.containsKey("type")) {
                        skipIntent(RenzhengActivity.class, true);
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfo", userInfo);
                        skipIntent(MainActivity.class, bundle);
                        finish();
                    }

                } else if (code == 401) {
                    UserManage.getInstance().clearAll(BindPhoneActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast("" + msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    private void sendBindCode(String phone) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        httpClient.post(this, "https://api.example/hamster-api/api/autho/bindPhoneValid", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply is read as a Map, so "code" must be present and an integer or the
                // unboxing cast fails.
                Map map = JsonUtils.readValue(new String(responseBody), Map.class);
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                // Only a 0 reply locks the button and starts the countdown; codes other than 0 and
                // 401 show nothing.
                if (code == 0) {
                    tvGetYanzhen.setEnabled(false);
                    timer.start();
                    showShortToast("发送成功");
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(BindPhoneActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast("" + statusCode);
            }
        });
    }
}
