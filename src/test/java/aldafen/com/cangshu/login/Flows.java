/*
 * Base for the login and certification tests, joining backend calls over HTTP with helpers that
 * drive shadowed screens. The backend helpers post form fields and parse JSON replies. register
 * chains the code request, the SMS lookup and the registration, so a test can seed a user without
 * the UI. The screen helpers type and click by view id, read toasts and dialogs, turn picker
 * wheels and feed gallery photos, and several wait through waitFor, so the results of asynchronous
 * requests can be asserted. The ShadowToast record is shared by all of them, which is why
 * waitToast clears it.
 */
package aldafen.com.cangshu.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import aldafen.com.cangshu.AppTest;
import aldafen.com.cangshu.app.APP;

/** Helpers of the start, login and certification tests: backend requests, SMS codes, pickers and photos. */
public abstract class Flows extends AppTest {
    /**
     * The password every seeded user registers with, and the one logIn always sends.
     */
    static final String PWD = "123456";
    /** The class kept in the seed for these tests: 信州区实验小学 六年级(1)班. */
    static final String CLASS_ID = "401";

    /** A form POST to the backend, as the app sends it; answers the reply. */
    static JSONObject post(String path, String... kv) throws Exception {
        // kv holds keys and values in turn, so its length must be even; an odd length makes kv[i +
        // 1] overrun and throw.
        StringBuilder body = new StringBuilder();
        // Values are URL-encoded as UTF-8, so Chinese text and empty strings travel as plain form
        // fields.
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/hamster-api/api/" + path).openConnection();
        // Allowing output makes the connection send the body as a POST request.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // An error HTTP status makes getInputStream throw, so the test fails at the request;
        // otherwise the whole body is parsed as one JSON object.
        return JSON.parseObject(read(c.getInputStream()));
    }

    /** The code the server last sent to the phone. */
    static String sms(String phone) throws Exception {
        // The reply body is the code itself as plain text, read whole.
        return read(new URL("https://api.example/sms?phone=" + phone).openStream());
    }

    /** A new user, registered but not certified. */
    static void register(String phone) throws Exception {
        // registerValid makes the server send a code to the phone, which sms reads back for the
        // register call.
        post("autho/registerValid", "phone", phone);
        post("autho/register", "phone", phone, "validCode", sms(phone), "pwd", PWD);
    }

    /** The user as the server keeps it. */
    static JSONObject user(String token) throws Exception {
        return post("center/getUserInfo", "token", token).getJSONObject("data");
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads 4 KB chunks until read reports the end with -1.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        // The bytes are decoded only once they are complete, so a multi-byte UTF-8 character split
        // across two chunks stays intact.
        return out.toString("UTF-8");
    }

    static String toast() {
        // Answers null when no toast has shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(toast()));
        // Clearing the record means a later wait for the same text, as with two uploads in a row,
        // waits for a new toast instead of matching this one.
        ShadowToast.reset();
    }

    static void click(Activity a, int id) throws Exception {
        press(a.findViewById(id));
    }

    /** Logs in through the login screen; answers that screen. */
    static Activity logIn(String phone) throws Exception {
        // The in-memory token is cleared first, so the login starts with no session.
        APP.getInstance().setAccess_token(null);
        return login(phone, PWD);
    }

    /** Logs in; answers the screen that follows the login screen. */
    static Activity signIn(String phone) throws Exception {
        return next(logIn(phone));
    }

    /** Drops the screens started so far and not yet built. */
    static void drain() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the given one starts next, after its requests and delays. */
    static Activity after(final Activity a) throws Exception {
        // A one-element array carries the screen found out of the lambda, which may only capture
        // effectively final locals.
        final Activity[] next = new Activity[1];
        waitFor(() -> {
            // Each poll moves the simulated clock by 100 ms, so starts that are delayed can fire
            // between checks.
            passTime(100);
            return (next[0] = next(a)) != null;
        });
        return next[0];
    }

    /** The dialog shown last, once it shows. */
    static Dialog dialog() throws Exception {
        // Both checks are needed because the latest dialog may already be dismissed, as after a
        // cancel.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the first wheel of the picker shown to the label (null keeps its preset) and confirms. */
    static void pick(String label) throws Exception {
        // pickEach with no labels turns no wheel and only confirms, which keeps the presets.
        if (label == null) pickEach(); else pickEach(label);
    }

    /** Turns each wheel of the picker shown to its label, as a turn refills the next wheel, and confirms. */
    static void pickEach(String... labels) throws Exception {
        View root = dialog().getWindow().getDecorView();
        // The wheels are taken to be siblings: the first NumberPicker found depth-first gives the
        // row, and wheel i is child i of that row.
        ViewGroup row = (ViewGroup) find(root, NumberPicker.class, null).getParent();
        for (int i = 0; i < labels.length; i++) {
            NumberPicker wheel = (NumberPicker) row.getChildAt(i);
            int was = wheel.getValue();
            // The label's index among the displayed values becomes the wheel's value, so each
            // label must appear exactly as shown.
            wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(labels[i]));
            NumberPicker.OnValueChangeListener turned = Shadows.shadowOf(wheel).getOnValueChangeListener();
            // NumberPicker.setValue does not notify its listener, so the change is reported by
            // hand with the old and new values, letting the picker refill the later wheels before
            // they are turned.
            if (turned != null) turned.onValueChange(wheel, was, wheel.getValue());
        }
        // The confirm button is found by its text anywhere in the dialog.
        find(root, TextView.class, "确定").performClick();
    }

    private static <T extends View> T find(View v, Class<T> cls, String text) {
        // A pre-order depth-first search answers the first match; a text match casts to TextView,
        // so a non-null text needs a TextView class.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Picks a photo for the slot from the gallery, as the user would; it is uploaded. */
    static void photo(Activity a, int slot) throws Exception {
        click(a, slot);
        // Item 1 of the source chooser is taken as the gallery entry.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        // The file name carries the slot id, so the two slots of one screen write separate files.
        File picked = new File(a.getCacheDir(), "picked" + slot + ".png");
        try (FileOutputStream f = new FileOutputStream(picked)) {
            // A blank 40 by 30 ARGB PNG is enough to be uploaded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // The gallery's answer is delivered straight to the screen as RESULT_OK with the file's
        // Uri.
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitToast("上传成功");
    }
}
