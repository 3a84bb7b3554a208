/*
 * Drives joining a paid activity, from its web detail page to the pay screen, with a coupon picked
 * through a result round trip. It also drives the shop's web pages, whose links open orders,
 * shares and payments. Choosing zhifubaopay_rl always ends in the failure toast here, and only a
 * posted WeChat result moves a screen on. So the tests check both that the order stays unpaid and
 * what success shows. Every detail screen is handed the activity built by act().
 */
package aldafen.com.cangshu.huodong;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.ui.activity.book.PassPageActivity;
import aldafen.com.cangshu.ui.activity.huodong.CanUseYHActivity;
import aldafen.com.cangshu.ui.activity.huodong.ZhifuActivity;
import aldafen.com.cangshu.ui.activity.login.RegistXieyiActivity;
import aldafen.com.cangshu.ui.activity.myorder.MyOrderActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.activity.searchplan.PaySuccessActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchOrdersActivity;
import aldafen.com.cangshu.ui.activity.shopping.BannerInfoActivity;
import aldafen.com.cangshu.ui.activity.shopping.OrderSuccessActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShopSuccessActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Joining an activity (HuodongActivity, ZhifuActivity, CanUseYHActivity) and the shop's orders (MyOrderActivity, ShoppingActivity). */
public class PayTest extends TripBase {

    /** The activity as the activity list hands it to its detail screen. */
    private static ActList act() {
        ActList act = new ActList();
        // The price is in hundredths: 12800 is shown on the pay screen as ¥128.00.
        act.setId(2);
        act.setTitle("古城墙历史寻访");
        act.setPrice(12800);
        return act;
    }

    /**
     * Opens the detail screen for act() and follows the first link on its page whose address
     * contains link. as() then fails unless the screen that opened is the pay screen.
     */
    private static ZhifuActivity join(String link) throws Exception {
        HuodongActivity detail = start(HuodongActivity.class, new Intent().putExtra("actBean", act()));
        clickLink(detail.findViewById(R.id.webview), link);
        return as(ZhifuActivity.class, next(detail));
    }

    @Test
    public void joinWithACouponEndsUnpaidUntilWeChatReportsSuccess() throws Exception {
        login("13800000801", "123456");
        ZhifuActivity pay = join("actionJoin.html");
        assertEquals("古城墙历史寻访", text(pay, R.id.activity_title));
        assertEquals("¥128.00", text(pay, R.id.total_money));
        tap(pay.findViewById(R.id.youhuijuan_rl));
        // Robolectric only records a request for a result, so the test starts the coupon screen
        // with the same intent and hands its result back itself through receiveResult.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(pay).getNextStartedActivityForResult();
        CanUseYHActivity coupons = start(CanUseYHActivity.class, asked.intent);
        RecyclerView list = coupons.findViewById(R.id.recycler_view);
        pull(coupons, R.id.swipeLayout);
        row(list, "新人研学券").performClick();
        // Only coupons usable on this activity are listed, so the other coupon must be absent.
        assertFalse(rows(list).contains("湿地活动专享券"));
        Shadows.shadowOf(pay).receiveResult(asked.intent, Shadows.shadowOf(coupons).getResultCode(), Shadows.shadowOf(coupons).getResultIntent());
        assertEquals("新人研学券", text(pay, R.id.tv_coupon_name));
        assertEquals("-¥20.00", text(pay, R.id.tv_coupon_money));
        // 128.00 less the 20.00 coupon gives 108.0, which is shown with one decimal.
        assertEquals("¥108.0", text(pay, R.id.pay_money));

        tap(pay.findViewById(R.id.xieyi_tv));
        as(RegistXieyiActivity.class, next(pay));
        // The first tap unchecks the agreement, which makes the pay button unclickable. The second
        // tap checks it again before paying.
        tap(pay.findViewById(R.id.iv_xieyi));
        assertFalse(pay.findViewById(R.id.zhifu_btn).isClickable());
        tap(pay.findViewById(R.id.iv_xieyi));
        tap(pay.findViewById(R.id.zhifubaopay_rl));
        tap(pay.findViewById(R.id.zhifu_btn));
        waitToast("支付失败");
        // After the failed payment the coupon is already bound to the order, so the coupon list
        // shows no data and the order is listed as unpaid at 108.0.
        CanUseYHActivity used = start(CanUseYHActivity.class, asked.intent);
        pull(used, R.id.swipeLayout);
        assertEquals(View.VISIBLE, used.findViewById(R.id.tv_no_data).getVisibility());
        SearchOrdersActivity orders = start(SearchOrdersActivity.class, null);
        String order = texts(row(orders.findViewById(R.id.rcSearchPortInfo), "古城墙历史寻访"));
        assertTrue(order, order.contains("待付款") && order.contains("108.0"));

        // Only the posted WeChat result opens the success screen, which shows the student details
        // of the signed-in account.
        weChatSays("success");
        PaySuccessActivity done = as(PaySuccessActivity.class, next(pay));
        String shown = texts(done.getWindow().getDecorView());
        for (String s : new String[]{"钱多", "男", "D8001", "海淀区示范小学", "五年级(1)班", "对花生过敏"}) assertTrue(s, shown.contains(s));
    }

    @Test
    public void activityDetailSharesAndCalls() throws Exception {
        login("13800000802", "123456");
        HuodongActivity detail = start(HuodongActivity.class, new Intent().putExtra("actBean", act()));
        // The page address carries the activity id from act() and the signed-in user's id.
        assertTrue(Shadows.shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/shu/html/actionDetail.html?id=2&&userId=802"));
        tap(detail.findViewById(R.id.right_iv));
        // The share text is the title twice, followed by the detail page address for the same id.
        assertTrue(shared(detail).startsWith("古城墙历史寻访\n古城墙历史寻访\nhttps://app.example/shu/html/actionDetail.html?id=2"));
        clickLink(detail.findViewById(R.id.webview), "tel:");
        waitToast("请打开通话权限");
    }

    @Test
    public void joiningAgainLeadsToTheOrders() throws Exception {
        login("13800000802", "123456");
        ZhifuActivity pay = join("xieyi.html");
        // This account has already joined, so paying is refused with a toast and the order list
        // opens instead.
        tap(pay.findViewById(R.id.zhifu_btn));
        waitToast("你已经报名了这个活动，请到订单中查看");
        as(SearchOrdersActivity.class, next(pay));
    }

    @Test
    public void shopOrdersPayByLinkAndEndUnpaid() throws Exception {
        Activity main = next(login("13800000806", "123456"));
        tap(main.findViewById(R.id.llMyOrder));
        MyOrderActivity orders = as(MyOrderActivity.class, next(main));
        WebView web = orders.findViewById(R.id.webShop);
        // Each payType link goes through the page's WebViewClient. 0 ends in the failure toast, 2
        // asks for a payment method, and 1 loads a pay page that shows the order as unpaid.
        clickLink(web, "payType=0");
        waitToast("支付失败");
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app-server.example/shu/html/orderPayActivity.html?orderId=801&payType=2");
        waitToast("请选择支付方式");
        clickLink(web, "payType=1");
        assertTrue(page(Shadows.shadowOf(web).getLastLoadedUrl()).contains("待付款"));
        weChatSays("success");
        waitToast("支付成功");
        OrderSuccessActivity result = as(OrderSuccessActivity.class, next(orders));
        assertEquals("返回", text(result, R.id.backShop));
        tap(result.findViewById(R.id.backShop));
        assertTrue(result.isFinishing());
        // Runs the page-finished callback by hand for the last loaded address, before the
        // background tap closes the screen.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
        tap(orders.findViewById(R.id.v_bg));
        assertTrue(orders.isFinishing());
    }

    @Test
    public void shopPageLinks() throws Exception {
        login("13800000806", "123456");
        ShoppingActivity shop = start(ShoppingActivity.class, null);
        WebView web = shop.findViewById(R.id.webShop);
        // The shop's WebViewClient routes each kind of link. A banner opens a web screen, a pass
        // page gets the bookId as an int extra, and a share link opens the share sheet with the
        // book title first and the link last.
        clickLink(web, "banner?url=");
        BannerInfoActivity banner = as(BannerInfoActivity.class, next(shop));
        assertTrue(Shadows.shadowOf((WebView) banner.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/h5/aboutUs.html"));
        clickLink(web, "passActivity.html?bookId=2");
        assertEquals(2, as(PassPageActivity.class, next(shop)).getIntent().getIntExtra("bookId", -1));
        clickLink(web, "bookDetailShare.html?bookId=3");
        String shared = shared(shop);
        assertTrue(shared.startsWith("草房子") && shared.endsWith("/bookDetailShare.html?bookId=3"));

        // Buying goes through the buy page and then its payType=1 link, whose page names the book.
        // The WeChat success then opens the shop's success screen.
        clickLink(web, "buy.html?userId=806&bookId=4");
        clickLink(web, "payType=1");
        assertTrue(page(Shadows.shadowOf(web).getLastLoadedUrl()).contains("《西游记(少儿版)》"));
        weChatSays("success");
        as(ShopSuccessActivity.class, next(shop));
        tap(shop.findViewById(R.id.v_bg));
        assertTrue(shop.isFinishing());
    }
}
