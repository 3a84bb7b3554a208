/*
 * Covers app start with a stored session, token refresh, login checks, remembered passwords, the
 * phone history, and QQ login with phone binding. startAgain simulates a restart by wiping the
 * in-memory session and keeping the stored one, then follows the start, advertisement and main
 * screens. The other tests drive the login screen and check what it stores and shows.
 */
package aldafen.com.cangshu.login;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.activity.login.AdvertisementActivity;
import aldafen.com.cangshu.ui.activity.login.BindPhoneActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.login.RenzhengActivity;
import aldafen.com.cangshu.ui.activity.login.StartActivity;
import aldafen.com.cangshu.utils.UserManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartLoginTest extends Flows {

    /** The app starting again after a login: the stored token leads to the main screen. */
    private static Activity startAgain() throws Exception {
        // Screens started by the earlier login are dropped, so after() sees only what the start
        // screen opens.
        drain();
        // Only the in-memory session is wiped; the tokens kept by UserManage survive, as they
        // would across a restart.
        APP.getInstance().setAccess_token(null);
        APP.getInstance().setUserInfo(null);
        Activity ad = after(start(StartActivity.class, null));
        assertTrue(ad instanceof AdvertisementActivity);
        // On this path the advertisement screen is expected to be started with type 1.
        assertEquals(1, ad.getIntent().getIntExtra("type", 0));
        final Activity main = after(ad);
        assertTrue(main instanceof MainActivity);
        // The nickname arrives by a request, so it is awaited; it shows that the main screen
        // reached the server with a valid token.
        waitFor(() -> "昵称:小明".equals(text(main, R.id.tvName)));
        return main;
    }

    @Test
    public void startsAtTheMainScreenWithAStoredToken() throws Exception {
        logIn("13800000001");
        startAgain();
    }

    @Test
    public void refreshesARejectedTokenAtStart() throws Exception {
        logIn("13800000001");
        Context ctx = RuntimeEnvironment.getApplication();
        // The access token is replaced by a string the server rejects while the refresh token is
        // kept, so the start must refresh the token to reach the main screen.
        UserManage.getInstance().saveToken(ctx, "expired", UserManage.getInstance().getRefreshToken(ctx));
        startAgain();
        String token = UserManage.getInstance().getAccessToken(ctx);
        assertNotEquals("expired", token);
        // The refreshed token must be both in storage and in the app's memory.
        assertEquals(token, APP.getInstance().getAccess_token());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // A ten-digit phone is refused locally before any request, and so is a missing password.
        type(login, R.id.mobile_et, "1380000000");
        type(login, R.id.pwd_et, PWD);
        click(login, R.id.login_btn);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.mobile_et, "13800000001");
        type(login, R.id.pwd_et, "");
        click(login, R.id.login_btn);
        assertEquals("请输入密码", toast());
        type(login, R.id.pwd_et, "654321");
        click(login, R.id.login_btn);
        // The wrong password gets the server's own message, which is awaited because it comes from
        // a request, and no screen is started.
        waitToast("手机号或密码错误");
        assertNull(next(login));
    }

    @Test
    public void remembersThePasswordAndPicksAPhoneFromTheHistory() throws Exception {
        logIn("13800000002");
        APP.getInstance().setAccess_token(null);
        LoginActivity login = start(LoginActivity.class, null);
        // With a remembered login, the screen comes back filled with the last phone and its
        // password.
        assertEquals("13800000002", text(login, R.id.mobile_et));
        assertEquals(PWD, text(login, R.id.pwd_et));
        // Turning remembering off before logging in with another phone leaves that phone with an
        // empty password the next time.
        click(login, R.id.imgRemember_pwd);
        type(login, R.id.mobile_et, "13800000001");
        click(login, R.id.login_btn);
        waitFor(() -> APP.getInstance().getAccess_token() != null);

        final LoginActivity again = start(LoginActivity.class, null);
        assertEquals("13800000001", text(again, R.id.mobile_et));
        assertEquals("", text(again, R.id.pwd_et));
        click(again, R.id.imgHistoryPhone);
        final RecyclerView list = (RecyclerView) again.findViewById(R.id.recyclerHistoryPhone);
        waitFor(() -> list.getChildCount() == 2);
        // The history lists the most recent phone first.
        assertEquals("13800000001\n13800000002\n", texts(list));
        list.getChildAt(1).performClick();
        assertEquals("13800000002", text(again, R.id.mobile_et));
        // Picking the older phone restores the password still remembered for it and hides the
        // list.
        assertEquals(PWD, text(again, R.id.pwd_et));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void qqLoginBindsAPhoneThenSignsInDirectly() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.iv_qq);
        final Activity bind = after(login);
        assertTrue(bind instanceof BindPhoneActivity);
        assertTrue(text(bind, R.id.tvName).startsWith("QQ用户"));
        click(bind, R.id.regist_btn);
        // Binding without a code is refused first.
        assertEquals("请输入验证码", toast());

        type(bind, R.id.mobile_et, "13940040030");
        click(bind, R.id.huoqu_yanzhengma_tv);
        waitToast("发送成功");
        // 61 seconds of simulated time let the resend countdown end, so the button shows its retry
        // text and a second phone can ask for a code.
        passTime(61000);
        assertEquals("重新获取", text(bind, R.id.huoqu_yanzhengma_tv));
        type(bind, R.id.mobile_et, "13940040031");
        click(bind, R.id.huoqu_yanzhengma_tv);
        waitToast("发送成功");
        type(bind, R.id.yanzhengma_et, sms("13940040031"));
        type(bind, R.id.tvPassword, PWD);
        type(bind, R.id.tvPasswordAgain, PWD);
        click(bind, R.id.regist_btn);
        assertTrue(after(bind) instanceof RenzhengActivity);
        // The account is bound to the second phone, the one the code was entered for.
        assertEquals("13940040031", user(APP.getInstance().getAccess_token()).getString("phone"));

        login = start(LoginActivity.class, null);
        click(login, R.id.iv_qq);
        // A second QQ login skips binding and lands on certification, because the account already
        // has a phone.
        assertTrue(after(login) instanceof RenzhengActivity);
    }
}
