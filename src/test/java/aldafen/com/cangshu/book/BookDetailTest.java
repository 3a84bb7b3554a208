/*
 * Opens a book's detail screen and checks the URL its web view loaded. It fetches that page over
 * the network and pulls out the pass link and the share link. Each link is passed to the screen's
 * `WebViewClient` as if tapped, and the intents that result are checked.
 */
package aldafen.com.cangshu.book;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.book.PassPageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A book's detail page: its links to the passes and to sharing, and the back button. */
public class BookDetailTest extends BookBase {

    @Test
    public void thePageLeadsToThePassesAndSharesTheBook() throws Exception {
        loginAs("13800000601");
        BookDetailActivity detail = start(BookDetailActivity.class, new Intent().putExtra("bookid", 1));
        WebView web = detail.findViewById(R.id.webView);
        ShadowWebView shadow = Shadows.shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // Book 1, with the logged-in pupil's id 601 as `userId`.
        assertTrue(url, url.endsWith("/shu/html/bookDetail.html?bookId=1&userId=601"));

        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The `\A` delimiter makes Scanner return the whole stream as one token.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher pass = Pattern.compile("href=\"(passActivity\\.html[^\"]*)\"").matcher(page);
        Matcher share = Pattern.compile("href=\"(bookDetailShare\\.html[^\"]*)\"").matcher(page);
        assertTrue(page, pass.find() && share.find());

        // The link is resolved against the page URL, and `&amp;` is unescaped because it comes
        // from HTML attribute text. Returning true means the client handled the link itself by
        // starting `PassPageActivity`.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(url), pass.group(1).replace("&amp;", "&")).toString()));
        Intent passes = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(PassPageActivity.class.getName(), passes.getComponent().getClassName());
        assertEquals(1, passes.getIntExtra("bookId", 0));

        // Repeats the share tap until the chooser's wrapped send intent carries text beginning
        // with the book title line. Each try consumes one started intent.
        waitFor(() -> {
            shadow.getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(url), share.group(1)).toString());
            Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            return send.getStringExtra(Intent.EXTRA_TEXT).startsWith("小王子\n");
        });

        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
