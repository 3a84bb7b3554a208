package aldafen.com.cangshu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.dialog.PrograssDailog;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;

/**
 * Base of the app's tests: the backend replacement in stubs/backend runs for the whole JVM, and
 * these helpers drive the screens as a user would, letting the main looper and the requests finish.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        backend.Server.ensureStarted();
    }

    /**
     * Robolectric installs no content provider of the manifest: this one is Picasso's start-up.
     * Screens of earlier tests stay registered on the default EventBus: each test gets a new one,
     * and a click that ended one test must not hold ButterKnife's guard against the next.
     */
    @Before
    public void setUpApp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Requests still under way end in the test that made them, not in the next one. */
    @After
    public void letRequestsFinish() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks as a user would, who is slower than a test: xUtils drops a click within 300 ms (wall
     * clock) of the one before, and ButterKnife one before the main looper has run since the last.
     */
    protected static void press(View view) throws Exception {
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Whether a request of a screen is still running: its progress dialog shows. */
    protected static boolean waiting() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PrograssDailog && d.isShowing()) return true;
        return false;
    }

    /** Lets delayed tasks of the main looper run, as time passing would. */
    protected static void passTime(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Logs in through the login screen as a user would; the returned screen has started the one
     * that follows (next(login) builds it).
     */
    protected static LoginActivity login(String phone, String password) throws Exception {
        final String before = APP.getInstance() == null ? null : APP.getInstance().getAccess_token();
        final LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.mobile_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
        press(login.findViewById(R.id.login_btn));
        waitFor(() -> APP.getInstance().getAccess_token() != null && !APP.getInstance().getAccess_token().equals(before));
        return login;
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of a view tree, in layout order. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) sb.append(text).append('\n');
            else if (hint != null && hint.length() > 0) sb.append('[').append(hint).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
