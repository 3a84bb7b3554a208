/*
 * Passes a finished activity's result back by hand and reads raw backend responses as UTF-8 text.
 */
package aldafen.com.cangshu.personal;

import android.app.Activity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import aldafen.com.cangshu.AppTest;

import static org.junit.Assert.assertTrue;

/** Helpers of the personal-centre tests. */
abstract class PersonalBase extends AppTest {
    /** Hands the finished screen's result back to the one that started it, as the system would. */
    static void giveBack(Activity from, Activity to) {
        // Only a finishing activity has a final result to hand back.
        assertTrue(to.isFinishing());
        ShadowActivity s = Shadows.shadowOf(to);
        // receiveResult matches to's starting intent with the request that started it.
        Shadows.shadowOf(from).receiveResult(to.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** A GET to the backend, as a browser or the SMS outbox reader would do it. */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Returns the whole body, and an empty string for an empty one, where Screens.read
            // throws.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
