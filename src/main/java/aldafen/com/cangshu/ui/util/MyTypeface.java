/*
 * Each font is read from assets on its first request and kept in a static field, so later calls
 * return the same Typeface.
 */
package aldafen.com.cangshu.ui.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two display fonts from assets/fonts, each loaded once: youyuan for titles and
 * prompts, aispec for figures.
 */
public class MyTypeface {

    private static Typeface youyuan;
    private static Typeface aispec;

    public static Typeface youyuan(Context context) {
        if (youyuan == null) {
            // Only the first caller's context is used to reach the assets; later contexts are
            // ignored.
            youyuan = Typeface.createFromAsset(context.getAssets(), "fonts/youyuan.ttf");
        }
        return youyuan;
    }

    public static Typeface aispec(Context context) {
        if (aispec == null) {
            aispec = Typeface.createFromAsset(context.getAssets(), "fonts/aispec.ttf");
        }
        return aispec;
    }
}
