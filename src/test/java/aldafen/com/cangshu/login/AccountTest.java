/*
 * Drives account creation and password recovery through the real screens against the backend,
 * reading SMS codes with sms and checking results with direct backend requests. The registration
 * test walks the login, register and agreement screens and shows that a wrong code is refused
 * before the real one succeeds. The reset test seeds its own user through the backend first, so
 * each test works with a fresh phone number.
 */
package aldafen.com.cangshu.login;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.net.URL;
import java.util.Scanner;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.login.ForgetPwdActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.login.RegistActivity;
import aldafen.com.cangshu.ui.activity.login.RegistXieyiActivity;
import aldafen.com.cangshu.ui.activity.login.RenzhengActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends Flows {

    @Test
    public void registersWithACodeAfterReadingTheAgreement() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.regist_tv);
        Activity regist = after(login);
        assertTrue(regist instanceof RegistActivity);

        click(regist, R.id.xieyi_tv);
        Activity xieyi = after(regist);
        assertTrue(xieyi instanceof RegistXieyiActivity);
        assertEquals("注册协议", text(xieyi, R.id.title_tv));
        // The shadow reports the URL the agreement WebView was last asked to load; that page is
        // then fetched over the network to check that it really serves the agreement text.
        String url = Shadows.shadowOf((WebView) xieyi.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.endsWith("/h5/registerAgreement.html"));
        // Delimiting on \A, the start of input, makes next() return the whole stream as one token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("请妥善保管账号和密码"));

        type(regist, R.id.mobile_et, "13940040010");
        click(regist, R.id.huoqu_yanzhengma_tv);
        waitToast("发送成功");
        // A code of x is sent first, so the server's wrong-code toast proves the code is checked
        // before the real code from sms is typed.
        type(regist, R.id.yanzhengma_et, "x");
        type(regist, R.id.psd_et, PWD);
        type(regist, R.id.psd_again_et, PWD);
        click(regist, R.id.regist_btn);
        waitToast("验证码错误");
        type(regist, R.id.yanzhengma_et, sms("13940040010"));
        click(regist, R.id.regist_btn);
        assertTrue(after(regist) instanceof LoginActivity);
        // A freshly registered user is not certified yet, so signing in lands on the certification
        // choice rather than the main screen.
        assertTrue(signIn("13940040010") instanceof RenzhengActivity);
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        register("13940040020");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.forget_pwd_tv);
        Activity forget = after(login);
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.mobile_et, "13940040020");
        click(forget, R.id.huoqu_yanzhengma_tv);
        waitToast("发送成功");
        type(forget, R.id.yanzhengma_et, sms("13940040020"));
        type(forget, R.id.psd_et, "654321");
        type(forget, R.id.psd_again_et, "654320");
        click(forget, R.id.regist_btn);
        // The password mismatch is read at once with toast(), while the replies that come from the
        // server are awaited with waitToast.
        assertEquals("两次输入的密码不一样", toast());
        type(forget, R.id.psd_again_et, "654321");
        click(forget, R.id.regist_btn);
        waitToast("密码修改成功");
        assertTrue(forget.isFinishing());
        // The screen finishing alone does not prove the change, so a backend login with the new
        // password must answer code 0.
        assertEquals(0, post("autho/login", "phone", "13940040020", "pwd", "654321").getIntValue("code"));
    }
}
