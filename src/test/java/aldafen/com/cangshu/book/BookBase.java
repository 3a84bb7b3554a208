/*
 * Shared steps for the book tests, built on `AppTest`: logging in without following the started
 * screens, clicking and then letting posted work run, reaching pager pages and their fragment
 * views, and finding the dialog a click opens. Most helpers wait through `waitFor` rather than
 * assuming loads finish at once.
 */
package aldafen.com.cangshu.book;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import aldafen.com.cangshu.AppTest;

/** Helpers of the book tests: logging in without going on, clicks that let the screen settle, pager pages and dialogs. */
abstract class BookBase extends AppTest {

    /** Logs in and drops the screens the login started. */
    static void loginAs(String phone) throws Exception {
        // Every test account uses the same password. The loop below drains the started-activity
        // queue, so later `next` and `started` calls see only activities the test caused.
        Activity login = login(phone, "123456");
        while (Shadows.shadowOf(login).getNextStartedActivity() != null) ;
    }

    static void click(View view) throws Exception {
        // `passTime(0)` runs work that is due now, such as handlers posted by the click.
        press(view);
        passTime(0);
    }

    static String started(Activity from) {
        // Takes and consumes the next started intent; `from` must have started one, or the call
        // dereferences null.
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The view of a pager's page i, once the pager has its pages. */
    static View page(ViewPager pager, int i) throws Exception {
        waitFor(() -> pager.getAdapter() != null);
        // `instantiateItem` yields the fragment for page i, creating it if needed; the cast
        // assumes a fragment-based pager adapter.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /** Taps the given row on each question page of the pager in turn. */
    static void pick(Activity screen, int pagerId, int... rows) throws Exception {
        ViewPager pager = screen.findViewById(pagerId);
        // `rows[i]` belongs to page i. Passing fewer rows than pages leaves the later questions
        // unanswered.
        for (int i = 0; i < rows.length; i++) page(pager, i).findViewById(rows[i]).performClick();
    }

    /** Clicks and returns the dialog that shows the given view (other screens' loading dialogs may show too). */
    static Dialog dialogAfter(View button, int viewId) throws Exception {
        // Counting the dialogs shown before the click means only dialogs opened afterwards are
        // searched. If several new ones contain the view, the last one wins.
        int before = ShadowDialog.getShownDialogs().size();
        button.performClick();
        // A one-element array, because the lambda can only write to a captured effectively final
        // holder.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog d : shown.subList(before, shown.size())) if (d.findViewById(viewId) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The drawable resource an image view shows. */
    static int image(View root, int id) {
        // Uses Robolectric's shadow to read which resource the drawable came from, so tests
        // compare resource ids, not images.
        return Shadows.shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
