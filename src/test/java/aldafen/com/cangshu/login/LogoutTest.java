/*
 * Checks that a session ends on both the client and the server, whether the user logs out from the
 * settings or the server rejects the token while the main screen loads. Both tests assert the same
 * end state through loggedOut: the main screen finishing, both token stores empty and the login
 * screen prefilled with the phone used.
 */
package aldafen.com.cangshu.login;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.SettingActivity;
import aldafen.com.cangshu.utils.UserManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends Flows {

    /** After a logout: every screen closed, the session gone, the login screen open with the last phone. */
    private static void loggedOut(Activity main, Activity login, String phone) {
        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertNull(APP.getInstance().getAccess_token());
        assertNull(UserManage.getInstance().getAccessToken(RuntimeEnvironment.getApplication()));
        assertEquals(phone, text(login, R.id.mobile_et));
    }

    @Test
    public void logsOutFromTheSettings() throws Exception {
        Activity main = signIn("13800000003");
        assertTrue(main instanceof MainActivity);
        // The old token is kept so the test can show that the logout also revoked it on the
        // server.
        String token = APP.getInstance().getAccess_token();
        click(main, R.id.imgSet);
        Activity setting = after(main);
        assertTrue(setting instanceof SettingActivity);
        click(setting, R.id.rlLoginOut);
        loggedOut(main, after(setting), "13800000003");
        assertTrue(setting.isFinishing());
        assertEquals(401, post("autho/checkToken", "token", token).getIntValue("code"));
    }

    @Test
    public void aRejectedTokenReturnsToTheLoginScreen() throws Exception {
        Activity login = logIn("13800000004");
        // The token is revoked on the server before next builds the main screen, so its first
        // request is rejected and sends the user back to login.
        post("autho/logout", "token", APP.getInstance().getAccess_token());
        Activity main = next(login);
        loggedOut(main, after(main), "13800000004");
    }
}
