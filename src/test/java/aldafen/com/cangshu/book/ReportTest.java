/*
 * Drives a study trip's report screens through the UI against the test backend. days() opens a
 * trip's list of days, day() opens one day of trip 1 as the answer screen it starts, and pages()
 * gathers that screen's pager pages so fields on any page can be filled. submit() then steps to
 * the last page and sends. photo() plays the camera's part by writing an image to the file the
 * screen named. Each test reopens the same day in a new screen to check that the answers come back
 * from the backend.
 */
package aldafen.com.cangshu.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.ui.activity.huodong.AnswerActivity;
import aldafen.com.cangshu.ui.activity.huodong.StartAnsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A study trip's report, answered day by day (606 has paid for trip 1, whose days have begun; trip 2's
 * have not): day 1 holds a text, a text choice and a picture choice; day 2 a photo with text and a
 * rating; day 3 a photo with text and three photos with texts.
 */
public class ReportTest extends BookBase {

    /**
     * Only the activity id is set on the YanXue passed as the "report" extra; the other fields
     * keep their defaults.
     */
    static Activity days(int activityId) {
        YanXue report = new YanXue();
        report.setActivityId(activityId);
        return start(AnswerActivity.class, new Intent().putExtra("report", report));
    }

    /**
     * Always opens trip 1, the trip whose days have begun; which is the view id of a day icon such
     * as R.id.iv_first. The cast holds only if the click started a StartAnsActivity.
     */
    static StartAnsActivity day(int which) throws Exception {
        Activity days = days(1);
        View icon = days.findViewById(which);
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        click(icon);
        return (StartAnsActivity) next(days);
    }

    /**
     * The first page is read before the loop, and the array has room for three pages; slots past
     * the adapter's count stay null, so day 2 and day 3 (two pages each) leave views[2] null.
     */
    static View[] pages(StartAnsActivity screen) throws Exception {
        ViewPager pager = screen.findViewById(R.id.vpAnswer);
        View[] views = {page(pager, 0), null, null};
        for (int i = 1; i < pager.getAdapter().getCount(); i++) views[i] = page(pager, i);
        return views;
    }

    /** The device's media store, as far as handing a file to the camera uses it: it names the file. */
    public static class MediaStore extends ContentProvider {
        /**
         * Whatever the method or arguments, returns one fixed content URI under EXTRA_STREAM; the
         * other operations below answer with null or 0.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Takes a photo for the given view: the camera writes to the path the page gave, then the upload runs. */
    static void photo(StartAnsActivity screen, View target) throws Exception {
        Robolectric.setupContentProvider(MediaStore.class, "media");
        // The current drawable is kept so the wait below can tell, by identity, when the upload's
        // image has replaced it.
        Object before = ((ImageView) target).getDrawable();
        click(target);
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first entry of the chooser; the next line then takes the intent that choice
        // started for a result.
        Shadows.shadowOf(source).clickOnItem(0);
        Intent camera = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // screen.path is the file the page gave the camera; a 40x40 PNG written there is what the
        // screen finds when the result arrives.
        try (FileOutputStream out = new FileOutputStream(screen.path)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the screen has to read the photo from its own
        // path.
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) target).getDrawable() != before);
        assertTrue(((ImageView) target).getDrawable() instanceof BitmapDrawable);
    }

    static void submit(StartAnsActivity screen) throws Exception {
        TextView next = screen.findViewById(R.id.tvNext);
        while (!"提交".contentEquals(next.getText())) click(next);
        click(next);
    }

    /**
     * Trip 2's days have not begun, so tapping day 1 only shows a toast and opens nothing; the
     * back arrow then finishes the list.
     */
    @Test
    public void aDayNotYetBegunIsRefused() throws Exception {
        loginAs("13800000606");
        Activity days = days(2);
        View first = days.findViewById(R.id.iv_first);
        waitFor(() -> first.getVisibility() == View.VISIBLE);
        click(first);
        assertEquals("还未到答题时间哦", ShadowToast.getTextOfLatestToast());
        click(days.findViewById(R.id.left_iv));
        assertTrue(days.isFinishing());
    }

    @Test
    public void theFirstDayIsAnsweredAndShownAgain() throws Exception {
        loginAs("13800000606");
        StartAnsActivity first = day(R.id.iv_first);
        View[] p = pages(first);
        assertEquals("白鹭", ((TextView) p[1].findViewById(R.id.tv_a)).getText().toString());
        click(p[1].findViewById(R.id.tv_b));
        click(p[2].findViewById(R.id.sdv_c));
        submit(first);
        // The choices on pages 2 and 3 are set but the text of question 1 is empty, so the submit
        // is refused with a toast naming question 1.
        assertEquals("第1题还没有答完", ShadowToast.getTextOfLatestToast());
        ((EditText) p[0].findViewById(R.id.et_context)).setText("白鹭在水边找吃的，野鸭在游泳");
        submit(first);
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && first.isFinishing());

        // A new day() builds a new list and screen, so the answers shown here come from the
        // backend, not from the screen just finished.
        View[] again = pages(day(R.id.iv_first));
        assertEquals(R.mipmap.b, image(again[1], R.id.iv_b));
        assertEquals(R.mipmap.c, image(again[2], R.id.iv_c));
        assertEquals("白鹭在水边找吃的，野鸭在游泳", ((EditText) again[0].findViewById(R.id.et_context)).getText().toString());
    }

    @Test
    public void photosAndRatingsAreAnswered() throws Exception {
        loginAs("13800000606");
        StartAnsActivity second = day(R.id.iv_second);
        View[] p = pages(second);
        photo(second, p[0].findViewById(R.id.iv_photo1));
        // After the upload, url4 holds the server path of the photo, which starts with "/upload/".
        assertTrue(second.url4.startsWith("/upload/"));
        ((EditText) p[0].findViewById(R.id.et_miaoshu1)).setText("荷叶像伞");
        assertEquals("有趣程度", ((TextView) p[1].findViewById(R.id.tv_a)).getText().toString());
        // One icon is clicked in each rating row of the second page.
        click(p[1].findViewById(R.id.iv_a));
        click(p[1].findViewById(R.id.iv_b1));
        click(p[1].findViewById(R.id.iv_c));
        submit(second);
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        StartAnsActivity third = day(R.id.iv_third);
        View[] q = pages(third);
        photo(third, q[0].findViewById(R.id.iv_photo));
        ((EditText) q[0].findViewById(R.id.et_miaoshu)).setText("我们是白鹭组");
        // Moves to the second page, as a user would, before its three photos are taken.
        click(third.findViewById(R.id.tvNext));
        int[] photos = {R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3}, texts = {R.id.et_1, R.id.et_2, R.id.et_3};
        for (int i = 0; i < 3; i++) {
            photo(third, q[1].findViewById(photos[i]));
            ((EditText) q[1].findViewById(texts[i])).setText("第" + (i + 1) + "张,水边");
        }
        submit(third);
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && third.isFinishing());
        // a comma typed in a text keeps the three texts apart
        View[] three = pages(day(R.id.iv_third));
        for (int i = 0; i < 3; i++) assertEquals("第" + (i + 1) + "张，水边", ((EditText) three[1].findViewById(texts[i])).getText().toString());

        View[] shown = pages(day(R.id.iv_second));
        assertEquals("荷叶像伞", ((EditText) shown[0].findViewById(R.id.et_miaoshu1)).getText().toString());
        // A rating chosen earlier is shown with the selected variant of its icon, the mipmap whose
        // name ends in 2.
        assertEquals(R.mipmap.biaoxianbucuo2, image(shown[1], R.id.iv_a));
        assertEquals(R.mipmap.jixujiayou2, image(shown[1], R.id.iv_b1));
    }
}
