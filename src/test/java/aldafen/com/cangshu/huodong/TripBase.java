/*
 * Provides helpers for the trip, order and payment tests. Lists are read by laying a RecyclerView
 * out at a fixed 1080 by 5000 size and collecting the text of its rows. Web pages are read by
 * fetching the webview's last address from the server, and their links are routed through the
 * page's WebViewClient. Outcomes are polled from toasts, dialogs and started intents, and WeChat
 * results are posted as a StickyEvent on the default EventBus.
 */
package aldafen.com.cangshu.huodong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import aldafen.com.cangshu.AppTest;
import aldafen.com.cangshu.eventBus.StickyEvent;

/** Helpers of the activity, order and payment tests: list rows by their text, pickers, toasts. */
abstract class TripBase extends AppTest {

    /** Lays the list out and returns the row showing the text, once the list shows it. */
    static View row(final RecyclerView rv, final String text) throws Exception {
        // The result is kept in an array so the lambda can set it. If several children match, the
        // last one laid out wins.
        final View[] found = new View[1];
        waitFor(() -> {
            rows(rv);
            // Only children that rows() laid out within the 5000-pixel height are searched.
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) found[0] = rv.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** A click as a user makes it; the looper then runs, as ButterKnife needs before its next click. */
    static void tap(View v) throws Exception {
        press(v);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down to refresh it, and waits until its spinner stops. */
    static void pull(Activity a, int swipeId) throws Exception {
        final SwipeRefreshLayout swipe = a.findViewById(swipeId);
        // The activity itself must implement OnRefreshListener or the cast below fails. The wait
        // ends only when the activity turns the spinner off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    /** Lets a user's pause pass: a list's delayed load of its next page runs and its answer arrives. */
    static void settle() throws Exception {
        passTime(300);
        // The real sleep gives work off the main thread time to post its answer, which idle() then
        // runs.
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the whole list out, as a tall screen would, and returns its texts. */
    static String rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // Every row up to this height is laid out at once, so the end of the list can be reached
        // without scrolling.
        rv.layout(0, 0, 1080, 5000);
        return texts(rv);
    }

    static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turns the wheel of the picker dialog on screen to the option and confirms it. */
    static void pick(String option) {
        Dialog d = null;
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.isShowing() && find(shown.getWindow().getDecorView(), NumberPicker.class, null) != null) d = shown;
        NumberPicker wheel = find(d.getWindow().getDecorView(), NumberPicker.class, null);
        // Sets the wheel by the option's index among the displayed values, which assumes the
        // wheel's minimum is 0 and the option is present.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        find(d.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> cls, String text) {
        // Searches depth first and returns the first match in tree order. A non-null text needs
        // cls to be a TextView type, because the view is cast to one.
        if (cls.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) return t;
            }
        return null;
    }

    /** The page a WebView shows, as the server serves it. */
    static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Taps the link of the WebView's page whose address contains the text, as the WebView would hand it on. */
    static void clickLink(WebView web, String hrefPart) throws Exception {
        String base = Shadows.shadowOf(web).getLastLoadedUrl();
        // Each &amp; is turned back into & so that a part such as a=1&b=2 can match. The first
        // href that contains the text wins.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*" + java.util.regex.Pattern.quote(hrefPart) + "[^\"]*)\"").matcher(page(base).replace("&amp;", "&"));
        if (!m.find()) throw new AssertionError("no link " + hrefPart + " on " + base);
        String url = java.net.URI.create(base).resolve(m.group(1)).toString();
        // As a WebView would, the address is loaded only when the client does not take it over.
        if (!Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
    }

    /** What the WeChat pay-result screen posts when WeChat reports the payment (a test's own call). */
    static void weChatSays(String msg) {
        // This is a plain post, not postSticky, so only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(new StickyEvent(msg));
    }

    /** The text the screen last handed to the system's share sheet. */
    static String shared(Activity a) throws Exception {
        waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null && Intent.ACTION_CHOOSER.equals(Shadows.shadowOf(a).peekNextStartedActivity().getAction()));
        // Takes the chooser intent off the queue, so a second call waits for a new share, and
        // reads the text of the intent it wraps.
        return ((Intent) Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T as(Class<T> cls, Activity a) {
        // A null activity also fails here and is reported as "but was null".
        if (!cls.isInstance(a)) throw new AssertionError("expected " + cls.getSimpleName() + " but was " + a);
        return cls.cast(a);
    }
}
