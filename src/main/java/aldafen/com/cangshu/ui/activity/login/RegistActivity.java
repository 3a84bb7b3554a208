/*
 * Registers a new account by phone number. A request for a verification code starts a 60-second
 * countdown on success. The register button checks that every field is filled, that the agreement
 * mark is set and that both passwords match, then posts phone, code and password. A 0 code from
 * the register call opens LoginActivity. The two eye icons switch their password fields between
 * hidden and plain text, keeping the current state as a Boolean view tag.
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
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.util.MyTypeface;
import aldafen.com.cangshu.utils.JudgeUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nicodelee.utils.JsonUtils;

import java.util.Map;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_regist)
public class RegistActivity extends ActivityDirector {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.mobile_et)
    EditText mobile_et;
    @ViewInject(R.id.gou_iv)
    ImageView gou_iv;
    String phone, yanzhengma, psd, psd_again;
    /**
     * Agreement mark state. It starts true, so registering is allowed unless the user clears it.
     */
    boolean isClick = true;
    @ViewInject(R.id.huoqu_yanzhengma_tv)
    TextView huoqu_yanzhengma_tv;
    @ViewInject(R.id.psd_again_et)
    EditText psd_again_et;
    @ViewInject(R.id.psd_et)
    EditText psd_et;
    @ViewInject(R.id.icon1)
    ImageView icon1;
    @ViewInject(R.id.icon2)
    ImageView icon2;
    @ViewInject(R.id.yanzhengma_et)
    EditText yanzhengma_et;
    /**
     * Initial tag for both eye icons; false means hidden, matching the password transformation set
     * in initData.
     */
    private boolean isShow = false;
    /**
     * Counts down 60000 ms in 1000 ms ticks, and the label shows whole seconds left, e.g. 45500 ms
     * remaining shows 45s.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            huoqu_yanzhengma_tv.setText(millisUntilFinished / 1000 + "s");
            Log.v("CountDown", "" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Re-enables the label once the countdown ends.
            huoqu_yanzhengma_tv.setText("重新获取");
            huoqu_yanzhengma_tv.setEnabled(true);
            // This replaces the @Event binding for this view. After the first countdown, a tap
            // starts the timer immediately, before the server has answered. sendRegisterCode then
            // calls start again on success, which restarts the countdown.
            huoqu_yanzhengma_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shouji = mobile_et.getText().toString();
                    if (JudgeUtils.isMobile(shouji)) {
                        huoqu_yanzhengma_tv.setEnabled(false);
                        timer.start();
                        sendRegisterCode(shouji);
                    } else {
                        showShortToast("非有效的手机号！！");
                    }
                }
            });
        }
    };

    /**
     * The code-label case runs only until the first countdown ends, because onFinish then gives
     * that view its own listener.
     */
    @Event({R.id.regist_btn, R.id.login_tv, R.id.xieyi_tv, R.id.gou_fl, R.id.huoqu_yanzhengma_tv, R.id.icon1, R.id.icon2})
    private void clickEvent(View v) {

         switch (v.getId()) {
            case R.id.login_tv:
                finish();
                break;
            case R.id.xieyi_tv:
                skipIntent(RegistXieyiActivity.class,false);
                break;
            case R.id.gou_fl:
                // Toggles the agreement flag and swaps the mark image to match.
                isClick = !isClick;
                if (isClick) {
                    gou_iv.setImageResource(R.drawable.select);
                } else {
                    gou_iv.setImageResource(R.drawable.circle_normal);
                }
                break;
            case R.id.huoqu_yanzhengma_tv:
                phone = mobile_et.getText().toString();
                // A first request sends the code without disabling the label; only a success
                // response disables it and starts the timer.
                if (JudgeUtils.isMobile(phone)) {
                    sendRegisterCode(phone);

                } else {
                    showShortToast("非有效的手机号,无法发送验证码！！");
                }

                break;
            case R.id.regist_btn:
                phone = mobile_et.getText().toString();
                yanzhengma = yanzhengma_et.getText().toString();
                psd = psd_et.getText().toString();
                psd_again = psd_again_et.getText().toString();
                // Checks run in order: phone, code, password, repeat, agreement, then match. The
                // first failure shows its toast and stops, so only one message appears.
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(yanzhengma)) {
                    showShortToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(psd)) {
                    showShortToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(psd_again)) {
                    showShortToast("请再次输入密码");
                    return;
                }

                if (!isClick) {
                    showShortToast("请确认注册协议");
                    return;
                }
                if (psd_again.equals(psd)) {
                    regist(phone, yanzhengma, psd);

                } else {
                    showShortToast("两次输入的密码不一样");
                }
                break;
            case R.id.icon1:
                // The tag is the Boolean set in initData; true means plain text is showing, so a
                // tap hides it again.
                if ((boolean) icon1.getTag()) {
                    psd_et.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    icon1.setImageResource(R.drawable.bukejian);
                    icon1.setTag(false);
                } else {
                    psd_et.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    icon1.setImageResource(R.drawable.kejian);
                    icon1.setTag(true);
                }
                break;
            case R.id.icon2:
                // The same toggle for the repeat field, using its own tag.
                if ((boolean) icon2.getTag()) {
                    psd_again_et.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    icon2.setImageResource(R.drawable.bukejian);
                    icon2.setTag(false);
                } else {
                    psd_again_et.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    icon2.setImageResource(R.drawable.kejian);
                    icon2.setTag(true);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // The icon tags must be set before any icon tap, because clickEvent casts them to boolean.
        tvTitle.setTypeface(MyTypeface.youyuan(this));
        icon1.setTag(isShow);
        icon2.setTag(isShow);
        psd_et.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        psd_again_et.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void initView() {
        // The closed-eye images match the hidden state set in initData.
        icon1.setImageResource(R.drawable.bukejian);
        icon2.setImageResource(R.drawable.bukejian);

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum e) {
        return null;
    }

    @Override
    public void updateUI(Object o, Enum e) {

    }

    /**
     * Asks the server to send a code to the phone. The response is read as a Map and code is cast
     * straight to int, so it must arrive as a JSON integer; code 0 disables the label and starts
     * the countdown, and any other code shows msg.
     */
    public void sendRegisterCode(
            String phone) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);

        client.post(this, "https://app.example/hamster-api/api/autho/registerValid", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Map map = JsonUtils.readValue(new String(bytes), Map.class);
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");

                if (code == 0) {
                    huoqu_yanzhengma_tv.setEnabled(false);
                    timer.start();
                    showShortToast("发送成功");
                } else {
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure shows only the HTTP status code.
                showShortToast("" + i);
            }
        });
    }

    /**
     * Posts phone, validCode and pwd as form fields. Code 0 opens LoginActivity through
     * skipIntent, other codes show the server msg, and a network failure shows the status code
     * with a failure text.
     */
    public void regist(String phone, String validCode, String pwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("validCode", validCode);
        params.put("pwd", pwd);

        client.post(this, "https://app.example/hamster-api/api/autho/register", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Map map = JsonUtils.readValue(new String(bytes), Map.class);
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");

              if (code == 0) {
                  skipIntent(LoginActivity.class, true);
                } else {
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showShortToast(i + "注册失败");
            }
        });
    }


}
