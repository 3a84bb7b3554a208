/*
 * Checks the mine tab and the shop tab of the main screen. The mine tests find the tab's fragment
 * with Screens.frag and wait for its text to fill in from the profile. They then switch the child
 * fragment in the student or teacher container. The shop test reads over HTTP the page the web
 * view loaded, takes links from it with link, and hands each to the web view's client. It then
 * checks what the app did: an activity started, a page loaded in place, a toast, or an answered
 * event.
 */
package aldafen.com.cangshu.main;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.fragment.Medal2Fragment;
import aldafen.com.cangshu.ui.fragment.MedalFragment;
import aldafen.com.cangshu.ui.fragment.MineFragment;
import aldafen.com.cangshu.ui.fragment.ShopFragment;
import aldafen.com.cangshu.ui.fragment.SixCharsFragment;
import aldafen.com.cangshu.ui.fragment.TeacherFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineAndShopTest extends Screens {

    @Test
    public void studentMine() throws Exception {
        MainActivity main = main("13800000503", "安安");
        click(main, R.id.llMine);
        final MineFragment mine = frag(main.getSupportFragmentManager(), MineFragment.class);
        // The text must begin with name, level, ID, account and books read; startsWith leaves the
        // rest of the fragment free.
        waitFor(() -> texts(mine.getView()).startsWith("许安(昵称:安安)\nLV:0\nID1503\n注册账户:13800000503\n已阅读2本书\n7\n"));
        assertTrue(mine.getChildFragmentManager().findFragmentById(R.id.fragmentStudent) instanceof SixCharsFragment);
        // The medal and student-info tabs swap the child fragment back and forth inside
        // fragmentStudent.
        click(main, mine.getView().findViewById(R.id.tvMedal));
        assertTrue(mine.getChildFragmentManager().findFragmentById(R.id.fragmentStudent) instanceof MedalFragment);
        click(main, mine.getView().findViewById(R.id.tvStudentInfo));
        assertTrue(mine.getChildFragmentManager().findFragmentById(R.id.fragmentStudent) instanceof SixCharsFragment);
        assertEquals("PersonalActivity", target(click(main, mine.getView().findViewById(R.id.imgHomeicon))));
    }

    @Test
    public void teacherMine() throws Exception {
        MainActivity main = main("13800000502", "许老师");
        click(main, R.id.llMine);
        final TeacherFragment mine = frag(main.getSupportFragmentManager(), TeacherFragment.class);
        waitFor(() -> texts(mine.getView()).startsWith("许静(昵称:许老师)\nID1502\n注册账户:13800000502\n"));
        assertTrue(mine.getChildFragmentManager().findFragmentById(R.id.fragmentTeacher) instanceof Medal2Fragment);
        assertEquals("TeacherInfoActivity", target(click(main, mine.getView().findViewById(R.id.imgHomeicon))));
    }

    /** The first link of a backend page that holds the given text, resolved as the web view would. */
    static String link(String page, String part) throws Exception {
        // part is quoted so its dots and question marks match literally; callers pass it as it
        // stands in the HTML, hence "&amp;" in some parts.
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(read(page));
        // part doubles as the failure message, naming the link the page lacked.
        assertTrue(part, m.find());
        // Entities are unescaped before resolving, so "buy.html?userId=505&amp;bookId=2" becomes
        // buy.html in the page's directory with the query userId=505&bookId=2.
        return new URL(new URL(page), m.group(1).replace("&amp;", "&")).toString();
    }

    @Test
    public void shopPageLinks() throws Exception {
        final MainActivity main = main("13800000505", "望望");
        click(main, R.id.imgShopping);
        WebView web = frag(main.getSupportFragmentManager(), ShopFragment.class).getView().findViewById(R.id.webShop);
        String shop = "https://service.example/shu/html/shop.html?userId=505";
        assertEquals(shop, Shadows.shadowOf(web).getLastLoadedUrl());
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // a banner, a free book's levels, sharing a book
        assertTrue(client.shouldOverrideUrlLoading(web, link(shop, "banner?url=")));
        Intent banner = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("BannerInfoActivity", target(banner));
        assertEquals("https://api.example/hamster-api/h5/aboutUs.html", banner.getStringExtra("picUrl"));
        client.shouldOverrideUrlLoading(web, link(shop, "passActivity.html?bookId=1&amp;"));
        Intent levels = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("PassPageActivity", target(levels));
        assertEquals(1, levels.getIntExtra("bookId", 0));
        assertEquals("/img/book1.png", levels.getStringExtra("bookImg"));
        // Kept, since the shared text must end with this exact URL.
        String detail = link(shop, "bookDetailShare.html?bookId=1");
        client.shouldOverrideUrlLoading(web, detail);
        // The share starts only after a wait, so it is polled for, then read straight from the
        // shadow; it carries the share intent as EXTRA_INTENT.
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent share = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("小王子\n一位来自小行星的小王子"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + detail));
        // other pages open inside: buying puts an unpaid order on the order page, paid for in the app
        String buy = link(shop, "buy.html?userId=505&amp;bookId=2");
        client.shouldOverrideUrlLoading(web, buy);
        // Not overridden: the buy page loads inside the same web view.
        assertEquals(buy, Shadows.shadowOf(web).getLastLoadedUrl());
        String alipay = link(buy, "payType=0");
        client.shouldOverrideUrlLoading(web, alipay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        client.shouldOverrideUrlLoading(web, alipay.replace("payType=0", "payType=2"));
        // payType=2 gets its toast synchronously, so it is asserted with no wait.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // WeChat's answer arrives as an event
        client.shouldOverrideUrlLoading(web, link(buy, "payType=1"));
        // The progress dialog must close before the event is posted, so the toast comes from the
        // event and not from a later answer.
        waitFor(() -> !waiting());
        EventBus.getDefault().post(new StickyEvent("cancel"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // other events, such as a saved profile, are not the shop's to show
        EventBus.getDefault().post(new StickyEvent("UpDatePerson"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }
}
