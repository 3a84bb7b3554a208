/*
 * Opens the coupons screen from the main screen and presses each coupon's use button, checking
 * which screen it leads to: the activity the coupon belongs to, the activity list or the shop.
 * Coupon rows are found by their title through row.
 */
package aldafen.com.cangshu.huodong;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.huodong.ActivityListActivity;
import aldafen.com.cangshu.ui.activity.huodong.YouhuijuanActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons (YouhuijuanActivity) and where each one is used: an activity, the activity list or the shop. */
public class CouponTest extends TripBase {

    @Test
    public void myCouponsLeadToWhereTheyAreUsed() throws Exception {
        Activity main = next(login("13800000807", "123456"));
        tap(main.findViewById(R.id.llDiscount));
        YouhuijuanActivity coupons = as(YouhuijuanActivity.class, next(main));
        RecyclerView list = coupons.findViewById(R.id.recycler_view);
        String one = texts(row(list, "湿地活动专享券"));
        // The row's joined text shows the amount, the minimum spend and the validity period.
        assertTrue(one, one.contains("10") && one.contains("满0元可用") && one.contains("有效期:2024-01-01-2030-12-31"));
        row(list, "湿地活动专享券").findViewById(R.id.lijishiyong).performClick();
        HuodongActivity detail = as(HuodongActivity.class, next(coupons));
        // The pressed coupon reaches the activity screen as the string extra Coupon, here "1".
        assertEquals("1", detail.getIntent().getStringExtra("Coupon"));
        row(list, "新人研学券").findViewById(R.id.lijishiyong).performClick();
        ActivityListActivity all = as(ActivityListActivity.class, next(coupons));
        // The list screen fills asynchronously, so the test waits until an activity title appears
        // in its window.
        waitFor(() -> texts(all.getWindow().getDecorView()).contains("森林植物认知营"));
        row(list, "购课券").findViewById(R.id.lijishiyong).performClick();
        as(ShoppingActivity.class, next(coupons));
    }
}
