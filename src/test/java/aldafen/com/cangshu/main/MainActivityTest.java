/*
 * Drives the main screen of seed users under Robolectric. Each test reaches it through
 * Screens.main, then clicks tabs and drawer entries. It checks which pager page shows, or which
 * screen the started intent names. Students and teachers differ in the page the mine tab selects
 * and in the screens their drawer entries start. A teacher whose review was refused gets a toast
 * instead of a class screen. The new-student test ends with EventBus posts and two back presses,
 * since the second press finishes the activity.
 */
package aldafen.com.cangshu.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.widget.MyViewPager1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends Screens {

    @Test
    public void studentTabsAndDrawer() throws Exception {
        // Returns only once the drawer shows this nick and no progress dialog is up, so the level
        // text is already filled.
        MainActivity main = main("13800000004", "小雨");
        assertEquals("LV:2\n", texts(main.findViewById(R.id.levelTv)));
        assertEquals(View.GONE, main.findViewById(R.id.imgExamine).getVisibility());
        MyViewPager1 vp = main.findViewById(R.id.vpMain);
        // Pairs of tab view and the pager index it must select; ending on home after four other
        // pages shows the click really moves the pager back to 0.
        int[][] tabs = {{R.id.llMine, 3}, {R.id.imgShopping, 5}, {R.id.llFound, 2}, {R.id.llResearchActivity, 1}, {R.id.llHome, 0}};
        for (int[] t : tabs) {
            click(main, t[0]);
            assertEquals(t[1], vp.getCurrentItem());
        }
        // Alternating drawer view id names and the short class name each must start; the loop
        // below steps by two and resolves each name with Screens.id.
        String[] entries = {"rlPersonal", "PersonalActivity", "llMyClass", "MyclassActivity", "llStudyPlay", "SearchPlanActivity",
                "llMyInformation", "MyInfomationActivity", "llMyFriend", "MyFriendsActivity", "llMyMessage", "MyMessageActivity",
                "llMyOrder", "MyOrderActivity", "llDiscount", "YouhuijuanActivity", "llReadPlay", "ReadPlanActivity"};
        for (int i = 0; i < entries.length; i += 2) assertEquals(entries[i + 1], target(click(main, id(main, entries[i]))));
        click(main, R.id.llScanning);
        // receiveResult is given this same intent so the shadow can match it to the request that
        // started the scanner.
        Intent scan = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("Scanner2Activity", target(scan));
        Shadows.shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BOOK-1"));
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
    }

    /** A tap on 我的 before the profile has answered does nothing; once it has, the tab opens. */
    @Test
    public void mineBeforeTheProfileHasAnswered() throws Exception {
        Intent intent = Shadows.shadowOf(login("13800000001", "123456")).getNextStartedActivity();
        // Only create() has run, so the profile has not answered when the tab is tapped.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        final MainActivity main = controller.get();
        // Tapped directly, without the main-looper idle that click adds, so nothing queued runs
        // between create and the tap.
        main.findViewById(R.id.llMine).performClick();
        controller.start().resume().visible();
        waitFor(() -> "昵称:小明".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()) && !waiting());
        click(main, R.id.llMine);
        assertEquals(3, ((MyViewPager1) main.findViewById(R.id.vpMain)).getCurrentItem());
    }

    @Test
    public void teacherTabsAndDrawer() throws Exception {
        final MainActivity main = main("13800000002", "王老师");
        waitFor(() -> main.findViewById(R.id.imgExamine).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.llStudyPlay).getVisibility());
        click(main, R.id.llMine);
        // The teacher's mine tab sits at index 4, not the student's 3.
        assertEquals(4, ((MyViewPager1) main.findViewById(R.id.vpMain)).getCurrentItem());
        assertEquals("TeacherInfoActivity", target(click(main, R.id.rlPersonal)));
        assertEquals("MyclassssActivity", target(click(main, R.id.llMyClass)));
        // The default of -1 tells a missing extra apart from the expected 1.
        assertEquals(1, click(main, R.id.llReadPlay).getIntExtra("TeacherExamine", -1));
    }

    @Test
    public void rejectedTeacherHasNoClassYet() throws Exception {
        final MainActivity main = main("13800000502", "许老师");
        // Ready once the badge's drawable was created from R.drawable.refuse, the mark of a
        // refused review.
        waitFor(() -> Shadows.shadowOf(((ImageView) main.findViewById(R.id.imgExamine)).getDrawable()).getCreatedFromResId() == R.drawable.refuse);
        // null because click found no started activity with a component, only the toast checked
        // next.
        assertNull(click(main, R.id.llMyClass));
        assertEquals("审核未通过", ShadowToast.getTextOfLatestToast());
        assertEquals("ReRenzhen", target(click(main, R.id.imgExamine)));
    }

    @Test
    public void newStudentGetsCouponsClockInAndUnreadDot() throws Exception {
        final MainActivity main = main("13800000501", "新新");
        waitFor(() -> ShadowToast.showedToast("签到成功") && main.findViewById(R.id.imgUnRead).getVisibility() == View.VISIBLE);
        Dialog coupons = null;
        // Scans every dialog ever shown and keeps the last one still showing a coupon list; if
        // none matches, coupons stays null and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.rcCoupon) != null) coupons = d;
        RecyclerView rc = coupons.findViewById(R.id.rcCoupon);
        assertEquals(2, rows(rc));
        assertTrue(texts(rc).startsWith("¥\n20\n全部研学活动\n(满100元可用)\n(有效期:2024-01-01至2030-12-31\n¥\n10\n湿地公园自然观察\n"));
        // The first coupon's row opens the activity list; the second opens a single activity with
        // the Coupon extra "1".
        assertEquals("ActivityListActivity", target(click(main, rc.getChildAt(0).findViewById(R.id.rlCoupon))));
        Intent trip = click(main, rc.getChildAt(1).findViewById(R.id.rlCoupon));
        assertEquals("HuodongActivity 1", target(trip) + " " + trip.getStringExtra("Coupon"));
        // a profile saved on another screen shows here once that screen posts "UpDatePerson"
        api("center/editUserInfo", "token", APP.getInstance().getAccess_token(), "nick", "新新同学");
        // Posted on the bus that freshEventBus reset, so only this test's main screen receives it.
        EventBus.getDefault().post(new StickyEvent("UpDatePerson"));
        waitFor(() -> "昵称:新新同学".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()));
        // back twice leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("喵，再按一次离开^~^", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
