/*
 * Goes from the main screen through the personal screen to the password screen. It checks the
 * empty-code toast, then requests and re-requests an SMS code, reading each from the backend's
 * outbox. The older code is rejected and the newest succeeds. The test ends with a login on the
 * new password.
 */
package aldafen.com.cangshu.personal;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.ui.activity.personal.ModifyPwdActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the password of 13800000092, a seed user only this test logs in with. */
public class ModifyPwdTest extends PersonalBase {
    private static final String PHONE = "13800000092";

    @Test
    public void studentChangesPasswordWithSmsCodeAndLogsInWithIt() throws Exception {
        Activity main = next(login(PHONE, "123456"));
        // Waits only for any nick, since this user's nick is not pinned here.
        waitFor(() -> !"昵称:".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()));
        press(main.findViewById(R.id.rlPersonal));
        Activity p = next(main);
        press(p.findViewById(R.id.modify_pwd_rl));
        ModifyPwdActivity m = (ModifyPwdActivity) next(p);
        assertEquals("已验证手机" + "138****0092", ((TextView) m.findViewById(R.id.mobile_et)).getText().toString());

        press(m.findViewById(R.id.regist_btn));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        press(m.findViewById(R.id.huoqu_yanzhengma_tv));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String first = get("https://api.example/sms?phone=" + PHONE);
        // After the 60 s countdown the label asks for a new code, which is sent again.
        passTime(61000);
        assertEquals("重新获取", ((TextView) m.findViewById(R.id.huoqu_yanzhengma_tv)).getText().toString());
        // Cleared so the wait below cannot match the first send's toast.
        ShadowToast.reset();
        press(m.findViewById(R.id.huoqu_yanzhengma_tv));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = get("https://api.example/sms?phone=" + PHONE);

        ((EditText) m.findViewById(R.id.yanzhengma_et)).setText(first.equals(code) ? "000000" : first);
        ((EditText) m.findViewById(R.id.psd_et)).setText("654321");
        ((EditText) m.findViewById(R.id.psd_again_et)).setText("654321");
        press(m.findViewById(R.id.icon1));
        // icon1 shows the password as typed.
        assertTrue(((EditText) m.findViewById(R.id.psd_et)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        press(m.findViewById(R.id.regist_btn));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) m.findViewById(R.id.yanzhengma_et)).setText(code);
        press(m.findViewById(R.id.regist_btn));
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen closes itself on success.
        assertTrue(m.isFinishing());

        // The token is cleared so the login below authenticates with the new password.
        APP.getInstance().setAccess_token(null);
        login(PHONE, "654321");
    }
}
