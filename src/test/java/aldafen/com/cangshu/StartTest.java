/*
 * Drives the app from its launcher screen through every screen that starts another by itself,
 * until one stays put. It then prints that screen's class and texts, draws its root view into a
 * PNG, and checks that the screen is the login screen. `follow` polls `next` while advancing
 * simulated time, so screens that wait on requests or delays still get to hand over.
 */
package aldafen.com.cangshu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.login.StartActivity;

import static org.junit.Assert.assertTrue;

/**
 * The program's start: the launcher screen, followed to the first screen a user can act on. With no
 * stored token that is the login screen; its activity and texts are printed and its picture is
 * written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startsAtTheLoginScreenWithoutAToken() throws Exception {
        Activity screen = start(StartActivity.class, null);
        // Each pass replaces the screen with the one it started. The loop ends when `follow`
        // returns null, meaning the current screen started nothing within its whole wait.
        for (Activity next; (next = follow(screen)) != null; ) screen = next;
        View root = screen.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts(root));
        // The root must already be laid out, since `createBitmap` rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder first so that opening the output stream does not fail when `target`
        // is missing.
        new java.io.File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(screen instanceof LoginActivity);
    }

    /** The screen that this one leads to by itself, after its requests and delays. */
    private static Activity follow(Activity screen) throws Exception {
        // Tries 50 times, each time moving simulated time forward 200 ms and real time 20 ms. That
        // caps the wait at 10 000 ms of simulated time. The real sleep gives other threads time to
        // finish their work.
        for (int i = 0; i < 50; i++) {
            Activity next = next(screen);
            if (next != null) return next;
            passTime(200);
            Thread.sleep(20);
        }
        return null;
    }
}
