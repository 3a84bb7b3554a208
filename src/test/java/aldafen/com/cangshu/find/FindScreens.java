/*
 * Helpers for the information and message tests. They open the screen behind a list row, read what
 * a WebView loaded under Robolectric, fetch a page over HTTP, and pick links out of it. Web flows
 * are stepped through by fetching a page with get, finding the next address with link, and handing
 * it to the view's client as if tapped.
 */
package aldafen.com.cangshu.find;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aldafen.com.cangshu.AppTest;

import static org.junit.Assert.assertTrue;

/** Helpers of the information and message tests: list rows, web pages and toasts. */
abstract class FindScreens extends AppTest {

    /** Taps the row at pos, scrolled into view, and builds the screen it starts. */
    static Activity row(Activity from, RecyclerView rv, int pos) {
        // Scrolling and passing time lets the row be laid out. findViewHolderForAdapterPosition
        // gives null for an unbound row, and the click would then throw.
        rv.scrollToPosition(pos);
        passTime(100);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // May be null when the tap starts nothing, which the test for a withdrawn article relies
        // on.
        return next(from);
    }

    static WebViewClient client(WebView web) {
        return Shadows.shadowOf(web).getWebViewClient();
    }

    static String loaded(WebView web) {
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** The page the server answers at url, as the WebView would get it (redirects followed). */
    static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token. An empty body makes next throw.
            return s.useDelimiter("\\A").next();
        }
    }

    /** The first link of the page whose address contains part, made absolute against base. */
    static String link(String base, String page, String part) throws Exception {
        // part is quoted so its dots match literally, and the match never leaves one quoted href
        // value.
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(page);
        assertTrue("no link " + part, m.find());
        // Pages write & as &amp; inside attributes, so it is undone first. A relative link is
        // resolved against base.
        return new URL(new URL(base), m.group(1).replace("&amp;", "&")).toString();
    }

    static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
