/*
 * Checks the main screen's home page against the test backend's seed users. main() reaches the
 * screen through login, card() finds one of the three card fragments inside the home fragment's
 * child manager, and tip() reads the switcher's current view. The tests compare visible texts,
 * started intents and their extras with the seed data. One test holds the backend's lock so that
 * the screen is destroyed before any answer arrives.
 */
package aldafen.com.cangshu.main;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Calendar;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.fragment.ShouyeViewpager1Fragment;
import aldafen.com.cangshu.ui.fragment.ShouyeViewpager2Fragment;
import aldafen.com.cangshu.ui.fragment.ShouyeViewpager3Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends Screens {

    /**
     * Takes the first fragment of the activity as the home page; returns null if no card of that
     * class is attached.
     */
    static <T extends Fragment> T card(MainActivity main, Class<T> cls) {
        return frag(main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager(), cls);
    }

    /**
     * A ViewSwitcher holds two views that take turns; only the current one is on screen.
     */
    static String tip(ViewSwitcher tips) {
        return ((TextView) tips.getCurrentView().findViewById(R.id.tvTip)).getText().toString();
    }

    @Test
    public void studentHome() throws Exception {
        MainActivity main = main("13800000503", "安安");
        final Calendar now = Calendar.getInstance();
        // The month is the year, then the month without zero padding, then a trailing "-";
        // Calendar's months start at 0, hence the +1.
        final String month = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-";
        // Waits until the backend counts one sign date this month for this user, the same clock-in
        // that card 3 shows later.
        waitFor(() -> api("home/getSignDates", "token", APP.getInstance().getAccess_token(), "month", month).getJSONObject("data").getIntValue("count") == 1);
        assertTrue(Arrays.asList(Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        // the banner plays by itself; each kind of item opens its screen
        final ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.bl_main)).getChildAt(0);
        // The banner's adapter is set only once its data has arrived.
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        // Each round lets 1000 ms of delayed tasks run, so the banner reaching item 1 shows that
        // it advances by itself.
        waitFor(() -> {
            passTime(1000);
            return banner.getCurrentItem() == 1;
        });
        String[] opens = {"HuodongActivity", "FindDetailActivity", "WebViewActivity"};
        for (int i = 0; i < 3; i++) {
            banner.setCurrentItem(i, false);
            View page = null;
            // The page on screen is the child whose left edge equals the pager's scroll offset,
            // since the children are not kept in page order.
            for (int c = 0; c < banner.getChildCount(); c++) if (banner.getChildAt(c).getLeft() == banner.getScrollX()) page = banner.getChildAt(c);
            Intent opened = click(main, page);
            assertEquals(opens[i], target(opened));
            // The first two kinds of item carry itemId 1; the web item carries its page address in
            // "picUrl".
            if (i < 2) assertEquals(1, opened.getIntExtra("itemId", 0));
            else assertEquals("https://api.example/hamster-api/h5/aboutUs.html", opened.getStringExtra("picUrl"));
        }
        // card 1: level, medals and tips that take turns
        final View card1 = card(main, ShouyeViewpager1Fragment.class).getView();
        waitFor(() -> texts(card1).contains("勋章已获得2/49"));
        assertTrue(texts(card1).startsWith("LV0\n我已读完2本书\n"));
        assertEquals(View.VISIBLE, card1.findViewById(R.id.imgMedal2).getVisibility());
        assertEquals(View.INVISIBLE, card1.findViewById(R.id.imgMedal3).getVisibility());
        final ViewSwitcher tips = card1.findViewById(R.id.viewSwitcher);
        // The first wait sees the star tip and the second sees it change, which shows that the
        // tips take turns; the medal tip comes next.
        waitFor(() -> tip(tips).equals("我累计获得7颗星"));
        waitFor(() -> !tip(tips).equals("我累计获得7颗星"));
        assertEquals("我已获得2枚勋章", tip(tips));
        assertEquals("GrowthArchivesActivity", target(click(main, card1.findViewById(R.id.llMedal))));
        // card 2: the latest book
        final View card2 = card(main, ShouyeViewpager2Fragment.class).getView();
        waitFor(() -> texts(card2).contains("小王子\n已闯\n1\n关\n还剩\n2\n关\n本阅读包已完成1册/3册"));
        assertEquals(1, click(main, card2.findViewById(R.id.imgBookIcon)).getIntExtra("bookid", 0));
        // the arrows page to card 3: today and this month's clock-ins
        ViewPager cards = home.findViewById(R.id.vpHomePage);
        // Two clicks move from card 0 to card 2, and on the last card the right arrow is gone.
        click(main, R.id.imgToRight);
        click(main, R.id.imgToRight);
        assertEquals(2, cards.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.imgToRight).getVisibility());
        final View card3 = card(main, ShouyeViewpager3Fragment.class).getView();
        waitFor(() -> texts(card3).contains("本月坚持打卡1天"));
        assertTrue(texts(card3).startsWith((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日 "));
        click(main, R.id.imgToLeft);
        assertEquals(1, cards.getCurrentItem());
        // the top bar and buttons
        String[] buttons = {"search_rl", "SearchActivity", "btnSchool", "SchoolActivity", "btnThrough", "MyRecordActivity", "imgSet", "SettingActivity"};
        // The array holds pairs of a view id name and the simple class name of the screen it
        // opens; id() resolves each name at run time.
        for (int i = 0; i < buttons.length; i += 2) assertEquals(buttons[i + 1], target(click(main, home.findViewById(id(main, buttons[i])))));
        click(main, R.id.imgPersonal);
        DrawerLayout drawer = main.findViewById(R.id.DrawerLayout);
        // The drawer opens through a scroller, so 30 frames of 20 ms each, with computeScroll, let
        // it settle open.
        for (int frame = 0; frame < 30; frame++) {
            passTime(20);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void teacherHomeShowsTheClass() throws Exception {
        MainActivity main = main("13800000502", "许老师");
        final View card1 = card(main, ShouyeViewpager1Fragment.class).getView();
        waitFor(() -> texts(card1).contains("全班已读完"));
        assertEquals("GrowthTeacherActivity", target(click(main, card1.findViewById(R.id.llMedal))));
    }

    /** Leaving the home page before the profile answers: the answer finds no screen and is dropped. */
    @Test
    public void leavingBeforeTheProfileAnswers() throws Exception {
        // The intent that login started is read directly, so that the main screen is built only
        // inside the lock.
        Intent intent = Shadows.shadowOf(login("13800000001", "123456")).getNextStartedActivity();
        MainActivity main;
        // The backend answers one call at a time under this lock: holding it keeps every answer
        // back until the screen is gone.
        synchronized (Class.forName("backend.Api")) {
            // The whole lifecycle, up to destroy, runs while every backend answer is held back.
            main = Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy().get();
        }
        // After the lock is released, 2 s of idling lets the held answers reach the destroyed
        // screen; the test passes if none of them throws.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.isDestroyed());
    }

    @Test
    public void bookCoverOpensOnceABookIsPlayed() throws Exception {
        MainActivity main = main("13800000504", "乐乐");
        final Fragment card = card(main, ShouyeViewpager2Fragment.class);
        final View cover = card.getView().findViewById(R.id.imgBookIcon);
        waitFor(() -> !cover.isClickable());
        // Answers pass 1 of book 1 directly through the backend, with an empty option, so that the
        // user has now played a book.
        api("book/submitQuestion", "token", APP.getInstance().getAccess_token(), "bookId", "1", "passNo", "1", "option", "");
        Instrumentation back = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming, as leaving and coming back would, is followed by the card showing
        // the new book state and a clickable cover.
        back.callActivityOnPause(main);
        back.callActivityOnResume(main);
        waitFor(() -> texts(card.getView()).contains("本阅读包已完成0册/3册"));
        assertTrue(cover.isClickable());
    }
}
