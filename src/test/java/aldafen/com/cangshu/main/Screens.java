package aldafen.com.cangshu.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import aldafen.com.cangshu.AppTest;
import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.MainActivity;

/** Helpers of the main screen's tests: reaching it through login, clicking, reading what it started. */
public abstract class Screens extends AppTest {
    /** Screens of earlier tests stay on the shared EventBus: a fresh bus leaves them out. */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * The main screen of a seed user (password 123456) once its drawer shows the nick and no request
     * runs (a late answer would reach the next test). Login is an xUtils click: the wait keeps it
     * clear of the click before.
     */
    static MainActivity main(String phone, final String nick) throws Exception {
        final MainActivity main = (MainActivity) next(login(phone, "123456"));
        waitFor(() -> ("昵称:" + nick).contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()) && !waiting());
        return main;
    }

    /** Clicks and answers the activity started, if any. */
    static Intent click(Activity a, View v) throws Exception {
        press(v);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = Shadows.shadowOf(a).getNextStartedActivity();
        return i;
    }

    static Intent click(Activity a, int id) throws Exception {
        return click(a, a.findViewById(id));
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static String target(Intent i) {
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static <T extends Fragment> T frag(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    static String read(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A request to the backend, as the app sends it. */
    static JSONObject api(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("https://api.example/hamster-api/api/" + path + "?");
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        return JSON.parseObject(read(q.toString()));
    }

    /** The rows a list holds, after laying all of them out. */
    static int rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    static <T> T row(RecyclerView rv, int i) {
        return (T) ((BaseQuickAdapter) rv.getAdapter()).getData().get(i);
    }
}
