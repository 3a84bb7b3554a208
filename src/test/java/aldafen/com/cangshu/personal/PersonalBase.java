package aldafen.com.cangshu.personal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import aldafen.com.cangshu.AppTest;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;

import static org.junit.Assert.assertTrue;

/** Helpers of the personal-centre tests. */
abstract class PersonalBase extends AppTest {
    private static long lastTap;

    /**
     * Clicks as a user would: xUtils drops a click within 300 ms (wall clock) of the one before, and
     * ButterKnife one before the main looper has run since the last.
     */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 310 - System.currentTimeMillis()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** The next test's first click (its login) must not fall into this test's double-tap window. */
    @After
    public void letTheLastTapSettle() throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 310 - System.currentTimeMillis()));
    }

    /** Logs in through the login screen, after the double-tap window of the last click. */
    static LoginActivity signIn(String phone, String pwd) throws Exception {
        Thread.sleep(Math.max(0, lastTap + 310 - System.currentTimeMillis()));
        LoginActivity screen = login(phone, pwd);
        lastTap = System.currentTimeMillis();
        return screen;
    }

    /** Hands the finished screen's result back to the one that started it, as the system would. */
    static void giveBack(Activity from, Activity to) {
        assertTrue(to.isFinishing());
        ShadowActivity s = Shadows.shadowOf(to);
        Shadows.shadowOf(from).receiveResult(to.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** A GET to the backend, as a browser or the SMS outbox reader would do it. */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
