/*
 * Covers the settings screen and the pages behind it. Each test logs in a seeded user, opens
 * settings from the home icon, and checks what the next screen loads or sends. Web pages are
 * checked twice: by the URL the shadow WebView last loaded, and by fetching that URL with get, so
 * both the screen and the served page are verified. Dialogs are taken from ShadowDialog's latest
 * dialog, so each one must be read right after the tap that opens it.
 */
package aldafen.com.cangshu.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.dialog.UpdateDialog;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.personal.AboutUsActivity;
import aldafen.com.cangshu.ui.activity.personal.CommonActivity;
import aldafen.com.cangshu.ui.activity.personal.QuestionDetailActivity;
import aldafen.com.cangshu.ui.activity.personal.SuggestActivity;
import aldafen.com.cangshu.ui.activity.personal.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen, opened from the home page's settings icon, and the help pages it leads to. */
public class SettingTest extends PersonalBase {

    /**
     * Waits until imgSet exists on the main screen before pressing it; the settings screen is
     * whatever that tap starts.
     */
    private static Activity settings(String phone) throws Exception {
        final Activity main = next(login(phone, "123456"));
        waitFor(() -> main.findViewById(R.id.imgSet) != null);
        press(main.findViewById(R.id.imgSet));
        return next(main);
    }

    /**
     * Returns the URL last loaded into the screen's webview, or null if nothing has loaded yet.
     * Comparisons therefore put the expected string first, as in expected.equals(loaded(a)).
     */
    private static String loaded(Activity a) {
        return Shadows.shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void faqListOpensTheAnswerPage() throws Exception {
        Activity s = settings("13800000001");
        press(s.findViewById(R.id.a_rl));
        final CommonActivity faq = (CommonActivity) next(s);
        final RecyclerView list = faq.findViewById(R.id.recycler_view);
        // Waits for exactly the three seeded questions; fewer rows mean the list is still loading.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(list).contains("闯关星星是怎么计算的？"));
        // Row 1 is the second question, and its detail URL must end with id=2, so for this seed
        // the ids follow list order.
        press(list.getChildAt(1));
        Activity detail = next(faq);
        assertTrue(detail instanceof QuestionDetailActivity);
        assertTrue(loaded(detail).endsWith("/hamster-api/h5/questionDetail.html?id=2"));
        // Fetching the detail page checks the answer text in the served HTML, not just the URL.
        assertTrue(get(loaded(detail)).contains("三颗星以上算通过"));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        Activity s = settings("13800000001");
        press(s.findViewById(R.id.b_rl));
        Activity f = next(s);
        assertTrue(f instanceof SuggestActivity);
        press(f.findViewById(R.id.commit_btn));
        // Empty feedback is refused with a toast, and the screen stays open for the second press.
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.et_context)).setText("希望多一些科普书");
        press(f.findViewById(R.id.commit_btn));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen finishes a little after the success toast, so time is advanced 500 ms before
        // isFinishing is checked.
        passTime(500);
        assertTrue(f.isFinishing());
    }

    @Test
    public void aboutUsLoadsThePageTheServerNames() throws Exception {
        Activity s = settings("13800000001");
        press(s.findViewById(R.id.c_rl));
        final Activity about = next(s);
        assertTrue(about instanceof AboutUsActivity);
        // The page address comes from the server, so the test waits until the WebView has loaded
        // exactly that URL.
        waitFor(() -> "https://app.example/hamster-api/h5/aboutUs.html".equals(loaded(about)));
        assertTrue(get(loaded(about)).contains("关于我们"));
    }

    @Test
    public void versionCheckAndSupportCall() throws Exception {
        Activity s = settings("13800000001");
        press(s.findViewById(R.id.rl_update));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's whole text is compared in order (title, message, button, each followed by a
        // newline), so any extra text view in the dialog breaks this assertion.
        assertEquals("提示\n您已是最新版本\n确定\n", texts(d.getWindow().getDecorView()));
        press(d.findViewById(R.id.tv_queding));
        assertFalse(d.isShowing());

        press(s.findViewById(R.id.rlDial));
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(texts(call.getWindow().getDecorView()).contains("0000-0000000"));
        press(call.findViewById(R.id.baocun));
        // The first tap without CALL_PHONE only requests the permission with request code 1 and
        // places no call. After the grant, the same button starts ACTION_CALL with the tel: URI
        // and closes the dialog.
        assertEquals(1, Shadows.shadowOf(s).getLastRequestedPermission().requestCode);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        press(call.findViewById(R.id.baocun));
        Intent dial = Shadows.shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0000-0000000", dial.getDataString());
        assertFalse(call.isShowing());
    }

    /** A home or school banner of type 1 opens its link here; links in the page stay in this WebView. */
    @Test
    public void bannerLinkOpensInTheWebView() throws Exception {
        login("13800000001", "123456");
        String url = "https://api.example/hamster-api/h5/aboutUs.html";
        Bundle b = new Bundle();
        b.putString("picUrl", url);
        // The WebView screen is started directly with the picUrl extra a banner would pass; the
        // login before it supplies the signed-in state.
        Activity w = start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(b));
        assertEquals(url, loaded(w));
        assertTrue(get(url).contains("关于我们"));
        WebView view = w.findViewById(R.id.webview);
        String link = "https://api.example/hamster-api/h5/aboutClass.html";
        // shouldOverrideUrlLoading must return true, and the link must then be the view's last
        // loaded URL, showing the screen loads it in place.
        assertTrue(Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, loaded(w));
    }

    /** 13800000094 is a seed user only this test uses: it is removed here. */
    @Test
    public void removingTheAccountLogsOutAndTheServerForgetsIt() throws Exception {
        Activity s = settings("13800000094");
        press(s.findViewById(R.id.btnCancellation));
        Dialog confirm = ShadowDialog.getLatestDialog();
        press(confirm.findViewById(R.id.tvPositive));
        // The access token on APP turning null marks the local logout, after which the login
        // screen must be the next started screen.
        waitFor(() -> APP.getInstance().getAccess_token() == null);
        assertTrue(next(s) instanceof LoginActivity);
        // A fresh login with the removed account must answer code 400, which shows the server no
        // longer has it.
        String answer = get("https://api.example/hamster-api/api/autho/login?phone=13800000094&pwd=123456");
        assertTrue(answer, answer.contains("\"code\":400"));
    }
}
