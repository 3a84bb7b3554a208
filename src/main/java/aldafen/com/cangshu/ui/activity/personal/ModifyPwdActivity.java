/*
 * Changes the logged-in user's password after SMS verification. initData reads the phone from the
 * app-wide user info, shows it masked and keeps the raw number in phone. Tapping the code label
 * posts that number to the code endpoint, and only a success reply starts the 60-second countdown
 * and sets isCounting, which blocks more requests. The confirm button runs checkStr, which copies
 * and validates the code and both passwords, and then changePsw posts them with the access token.
 * A 401 reply to either request clears the stored session, closes every activity and opens the
 * login screen.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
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

@ContentView(R.layout.ac_modify_pwd)
public class ModifyPwdActivity extends ActivityDirector {
    /**
     * phone is filled by initData and the rest by checkStr; changePsw sends these copies, not the
     * live field text.
     */
    String yanzhen, phone, psw, rePsw;

    /**
     * Starting value for both eye icons' tags; false means the password text is masked.
     */
    boolean isShow = false;

    /**
     * True while the countdown runs; both code-request click paths return early while it is set.
     */
    boolean isCounting = false;

    @ViewInject(R.id.psd_et)
    EditText etPsw;
    @ViewInject(R.id.psd_again_et)
    EditText etAgainPsw;
    @ViewInject(R.id.mobile_et)
    TextView etPhone;
    @ViewInject(R.id.yanzhengma_et)
    EditText etYanZhen;

    @ViewInject(R.id.icon1)
    ImageView icon1;
    @ViewInject(R.id.icon2)
    ImageView icon2;
    @ViewInject(R.id.huoqu_yanzhengma_tv)
    TextView huoqu_yanzhengma_tv;
    @ViewInject(R.id.regist_btn)
    Button btnChangePsw;

    /**
     * Counts down 60 seconds in 1-second ticks and turns the code label into a seconds display.
     * For example, 59400 ms left shows "59s" because of integer division.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        //每隔countDownInterval毫秒会回调一次onTick()方法
        @Override
        public void onTick(long millisUntilFinished) {
            huoqu_yanzhengma_tv.setText(millisUntilFinished / 1000 + "s");
            Log.v("CountDown", "" + millisUntilFinished);
        }

        //倒计时完成后回调
        @Override
        public void onFinish() {
            // When the countdown ends, the label shows a retry text and gets a click listener set
            // directly on it. This listener starts the countdown before the request is sent.
            huoqu_yanzhengma_tv.setText("重新获取");
            isCounting = false;
            huoqu_yanzhengma_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCounting) {
                        return;
                    }
                    if (JudgeUtils.isMobile(phone)) {
                        isCounting = true;
                        timer.start();
                        registVaild(phone);
                    } else {
                        showShortToast("非有效的手机号！！");
                    }
                }
            });
        }
    };

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object object, Enum key) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Event(value = {R.id.huoqu_yanzhengma_tv, R.id.icon1, R.id.icon2, R.id.regist_btn})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.huoqu_yanzhengma_tv:
                // Taps during the countdown are ignored; otherwise the stored phone must pass the
                // mobile check before a code is requested.
                if (isCounting) {
                    break;
                }
                if (!JudgeUtils.isMobile(phone)) {
                    showShortToast("非有效的手机号,无法发送验证码！！");
                } else {
                    registVaild(phone);
                }
                break;
            case R.id.icon1:
                // The tag holds the Boolean set in initData, where true means the text is shown
                // plainly. A tap flips the mode, the image and the tag together. initData must run
                // first, because unboxing a tag that was never set would fail.
                if ((boolean) icon1.getTag()) {
                    //设置成密码模式
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    icon1.setImageResource(R.drawable.bukejian);
                    icon1.setTag(false);
                } else {
                    //设置成可见模式
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    icon1.setImageResource(R.drawable.kejian);
                    icon1.setTag(true);
                }
                break;
            case R.id.icon2:
                // Same toggle for the confirm field, driven by icon2's own tag.
                if ((boolean) icon2.getTag()) {
                    //设置成密码模式
                    etAgainPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    icon2.setImageResource(R.drawable.bukejian);
                    icon2.setTag(false);
                } else {
                    //设置成可见模式
                    etAgainPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    icon2.setImageResource(R.drawable.kejian);
                    icon2.setTag(true);
                }
                break;
            case R.id.regist_btn:
                changePsw();
                break;
        }
    }

    /**
     * Requests a verification code for the given phone; the numeric "code" in the JSON reply
     * decides the outcome.
     */
    public void registVaild(String phone) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        client.post(this, "https://api.example/hamster-api/api/autho/forgetPwdValid", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String rt = new String(responseBody);
                Map map = JsonUtils.readValue(rt, Map.class);
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                // The countdown starts only on code 0, so a rejected request leaves the label
                // clickable.
                if (code == 0)
                {
                    isCounting = true;
                    timer.start();
                    showShortToast("发送成功");
                }
                else if (code == 401)
                {
                    // Session reset for a 401 reply: the stored user data, the in-memory user and
                    // the token are cleared, every tracked activity finishes, and then login
                    // opens.
                    UserManage.getInstance().clearAll(ModifyPwdActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
                else
                    showShortToast(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport or HTTP failure shows only the status code.
                showShortToast(statusCode + "");
            }
        });
    }

    private void changePsw() {
        // checkStr must pass first; it also fills yanzhen, psw and rePsw, which are posted below.
        if (checkStr()) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("token", APP.getInstance().getAccess_token());
            params.put("phone", phone);
            params.put("validCode", yanzhen);
            params.put("pwd", psw);
            params.put("pwdConfirm", rePsw);
            client.post(this, "https://api.example/hamster-api/api/center/changePwd", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String rt = new String(responseBody);
                    JSONObject json = JSONObject.parseObject(rt);
                    int code = json.getIntValue("code");
                    // Success closes this screen; 401 takes the same session-reset path as the
                    // code request.
                    if (code == 0) {
                        showShortToast("密码修改成功");
                        finish();
                    } else if (code == 401) {
                        UserManage.getInstance().clearAll(ModifyPwdActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class, false);
                    } else
                        showShortToast(json.getString("msg"));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // If the error has no message, string concatenation prints "null" before the
                    // status code.
                    showShortToast(error.getMessage() + "" + statusCode);
                }
            });
        }
    }

    private Boolean checkStr() {
        // Checks run in order and stop at the first problem, each with its own toast: phone, code,
        // both passwords present, then equal passwords. For example, "abc" and "abd" pass
        // everything until the last step.
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入手机号码");
            return false;
        }
        yanzhen = etYanZhen.getText().toString();
        if (TextUtils.isEmpty(yanzhen)) {
            showShortToast("请输入验证码");
            return false;
        }
        psw = etPsw.getText().toString();
        rePsw = etAgainPsw.getText().toString();
        if (TextUtils.isEmpty(psw) || TextUtils.isEmpty(rePsw)) {
            showShortToast("请完善密码");
            return false;
        }
        if (!TextUtils.equals(psw, rePsw)) {
            showShortToast("两次输入的密码不一样");
            return false;
        }
        return true;
    }

    @Override
    public void initData() {
        // Both tags start as isShow (false), which matches the masked mode set next and the
        // closed-eye images set in initView.
        icon1.setTag(isShow);
        icon2.setTag(isShow);
        etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etAgainPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Needs a logged-in user here. The label shows the masked number, while phone keeps the
        // raw number used in requests.
        UserInfo userInfo = APP.getInstance().getUserInfo();
        etPhone.setText("已验证手机" + JudgeUtils.hidePhoneNo(userInfo.getPhone()));//手机号
        phone = userInfo.getPhone();
    }

    @Override
    public void initView() {
        btnChangePsw.setText("确定修改");
        // The closed-eye images match the masked mode that initData sets on both password fields.
        icon1.setImageResource(R.drawable.bukejian);
        icon2.setImageResource(R.drawable.bukejian);
    }

    @Override
    public void showTitle() {
        initTitle("修改密码", true);
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void setViewClickListener() {

    }


}
