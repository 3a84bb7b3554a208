/*
 * Resets a forgotten password by phone verification. sendResetCode asks the server to text a code
 * to the entered number, and on success a 60-second countdown locks the code button; changePsw
 * validates the form through checkStr and submits phone, code and new password. The phone field is
 * set only when a code is requested, and checkStr fills the code and password fields that
 * changePsw then sends. The two eye icons keep their shown/hidden state in their view tags, which
 * initData must set before any tap.
 */
package aldafen.com.cangshu.ui.activity.login;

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
import aldafen.com.cangshu.ui.util.MyTypeface;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.JudgeUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nicodelee.utils.JsonUtils;

import java.util.Map;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_forget_pwd)
public class ForgetPwdActivity extends ActivityDirector {
    @ViewInject(R.id.tvForgetPassword)
    TextView tvForgetPWD;
    @ViewInject(R.id.mobile_et)
    EditText etMobile;
    @ViewInject(R.id.huoqu_yanzhengma_tv)
    TextView tvGetRz;
    @ViewInject(R.id.yanzhengma_et)
    EditText etYanzhen;
    @ViewInject(R.id.psd_et)
    EditText etPsd;
    @ViewInject(R.id.icon1)
    ImageView icon1;
    @ViewInject(R.id.psd_again_et)
    EditText etAgainPsd;
    @ViewInject(R.id.icon2)
    ImageView icon2;
    /**
     * Only used as the starting tag value for both eye icons, meaning hidden.
     */
    boolean isShow = false;
    String phone;
    String yanzhen;
    String psw;
    String rePsw;
    @Override
    public void initData() {
        tvForgetPWD.setTypeface(MyTypeface.youyuan(this));
        // The click handler casts these tags to boolean, so they must be set before the first tap
        // or unboxing a null tag throws.
        icon1.setTag(isShow);
        icon2.setTag(isShow);
        // Both password fields start masked, matching the icon drawable set in initView.
        etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etAgainPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Same 60-second, 1-second-tick countdown as the bind screen; onTick shows whole seconds, e.g.
     * 9999 ms becomes "9s".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            tvGetRz.setText(millisUntilFinished / 1000 + "s");
            Log.v("CountDown", "" + millisUntilFinished);

        }

        @Override
        public void onFinish() {
            tvGetRz.setText("重新获取");
            tvGetRz.setEnabled(true);
            // Replaces the xUtils-bound click handling of the code button; this listener locks the
            // button and restarts the timer before the reply arrives.
            tvGetRz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone = etMobile.getText().toString();
                    if (JudgeUtils.isMobile(phone)) {
                        tvGetRz.setEnabled(false);
                        timer.start();
                        sendResetCode(phone);

                    } else {
                        showShortToast("非有效的手机号！！");
                    }
                }
            });

        }
    };
    @Override
    public void initView() {
        icon1.setImageResource(R.drawable.bukejian);
        icon2.setImageResource(R.drawable.bukejian);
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
     * xUtils routes clicks on the six listed views here; xieyi_tv opens the agreement screen
     * without finishing this one.
     */
    @Event(value = {R.id.huoqu_yanzhengma_tv, R.id.regist_btn, R.id.login_tv, R.id.icon1, R.id.icon2, R.id.xieyi_tv})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.huoqu_yanzhengma_tv:
                //获取手机验证码
                phone=etMobile.getText().toString();
                if (JudgeUtils.isMobile(phone)) {
                    sendResetCode(phone);
                } else {
                    showShortToast("非有效的手机号,无法发送验证码！！");
                }
                break;
            case R.id.login_tv:
                finish();
                break;
            case R.id.regist_btn:
//                修改密码
                changePsw();
                break;
            case R.id.xieyi_tv:
                skipIntent(RegistXieyiActivity.class, false);
                break;
            case R.id.icon1:
                // The tag holds whether the text is visible: true masks it again and stores false,
                // false reveals it and stores true.
                if ((boolean) icon1.getTag()) {
                    etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    icon1.setImageResource(R.drawable.bukejian);
                    icon1.setTag(false);
                } else {
                    etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    icon1.setImageResource(R.drawable.kejian);
                    icon1.setTag(true);
                }
                break;
            case R.id.icon2:
                if ((boolean) icon2.getTag()) {
                    etAgainPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    icon2.setImageResource(R.drawable.bukejian);
                    icon2.setTag(false);
                } else {
                    etAgainPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    icon2.setImageResource(R.drawable.kejian);
                    icon2.setTag(true);
                }
                break;
        }

    }

    //    修改密码
    private void changePsw() {
        // checkStr both validates and fills the yanzhen and psw fields used below, so it must run
        // before the parameters are built.
        if (!checkStr()) return;

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("validCode", yanzhen);
        params.put("pwd", psw);
        httpClient.post(this, "https://api.example/hamster-api/api/autho/forgetPwd", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                int code = jsonObject.getIntValue("code");
                // 0 means the password changed and the screen closes; 401 runs the shared logout
                // path; any other code shows the server's message.
                if (code==0){
                    showShortToast("密码修改成功");
                    finish();
                }else if (code == 401) {
                    UserManage.getInstance().clearAll(ForgetPwdActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }else {
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The error's message and the status code are concatenated with no separator.
                showShortToast(error.getMessage()+statusCode);
            }
        });
    }

    private boolean checkStr() {
        // phone comes from the last code request, not the field; if no code was requested it is
        // null and validation stops here.
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入手机号码");
            return false;
        }
        yanzhen = etYanzhen.getText().toString();
        if (TextUtils.isEmpty(yanzhen)) {
            showShortToast("请输入验证码");
            return false;
        }
        psw = etPsd.getText().toString();
        rePsw = etAgainPsd.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            showShortToast("请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(rePsw)) {
            showShortToast("请再次输入密码");
            return false;
        }
        // The two entries must match exactly, e.g. "abc1" and "abc2" fail here even though both
        // are non-empty.
        if (!TextUtils.equals(psw, rePsw)) {
            showShortToast("两次输入的密码不一样");
            return false;
        }
        return true;
    }


    public void sendResetCode(String phone){

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        httpClient.post(this, "https://api.example/hamster-api/api/autho/forgetPwdValid", params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply is read as a Map; "code" must be an Integer or the cast fails.
                Map map=  JsonUtils.readValue(new String(responseBody),Map.class);
                int code=(Integer) map.get("code");
                String msg=(String)map.get("msg");
                // A 0 reply locks the code button and starts the countdown; any other reply just
                // shows the server's message and leaves the button enabled.
                if (code==0){
                    tvGetRz.setEnabled(false);
                    timer.start();
                    showShortToast("发送成功");
                }else {
                    showShortToast(msg);
                }            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(""+statusCode);
            }
        });
    }

}
