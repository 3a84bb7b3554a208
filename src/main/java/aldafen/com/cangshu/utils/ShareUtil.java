/*
 * Builds one ACTION_SEND text intent and opens it through a chooser, so the user always picks the
 * target app.
 */
package aldafen.com.cangshu.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a web page (title, text and link) through the system share sheet. The type (1 article,
 * 3 book, 4 report, 5 activity) changes nothing in a plain text share.
 */
public class ShareUtil {
    public static void shareWeb(Activity activity, String url, String title, String content, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is title, content and url on separate lines. A null part shows as the word null
        // through string concatenation.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
