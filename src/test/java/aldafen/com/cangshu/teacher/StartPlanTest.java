/*
 * Drives a teacher through creating and deleting a reading plan, and checks that a teacher who has
 * not been approved is refused. The two tests share the helpers of TeacherBase and the four small
 * helpers here. The first test hops between separate activity instances, so it passes the
 * book-search result back by hand. It calls settle after each list load, which lets paging
 * requests finish before the next click.
 */
package aldafen.com.cangshu.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.czda.SearchBookActivity;
import aldafen.com.cangshu.ui.activity.czda.StartPlanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A teacher starts a reading plan (book search, class and date pickers), sees it in the plan list and deletes it. */
public class StartPlanTest extends TeacherBase {

    /**
     * Depth-first search of the view tree that returns the first NumberPicker found, or null when
     * the tree has none.
     */
    static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = wheel(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Opens the picker behind the row, turns its first wheel to the given position and confirms. */
    static void pick(Activity screen, int rowId, int position) throws Exception {
        press(screen.findViewById(rowId));
        Dialog picker = ShadowDialog.getLatestDialog();
        // A negative position leaves the wheel at the value it opened with; the date rows below
        // use -1 so both dates stay at today.
        if (position >= 0) wheel(picker.getWindow().getDecorView()).setValue(position);
        press(button(picker.getWindow().getDecorView(), "确定"));
    }

    /** Lets the list's automatic next-page request come back and its delayed check run. */
    static void settle() throws Exception {
        passTime(0);
        // Polls OkGo's OkHttp dispatcher until no call is in flight, so a late page response
        // cannot land after the next step.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        passTime(1000);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherStartsAPlanThenDeletesIt() throws Exception {
        // User 13800001001 goes from the main screen to the reading-plan section, then to the full
        // list of their plans.
        Activity plans = open(open(main("13800001001"), R.id.llReadPlay), R.id.tvMyPlanMore);
        // At least two plans must exist before one is added; the seeded 草房子 plan is checked again
        // after the deletion.
        RecyclerView planList = list(plans, R.id.rcPlanList, 2);
        StartPlanActivity start = (StartPlanActivity) open(plans, R.id.imgAddReadPlan);
        // Submitting before a book is chosen must only raise a toast and keep the screen open.
        press(start.findViewById(R.id.tvSubmit));
        waitToast("请选择书籍");

        press(start.findViewById(R.id.llSelectBook));
        // Robolectric records startActivityForResult without launching anything, so the search
        // screen is built here from the recorded intent.
        ShadowActivity.IntentForResult forBook = Shadows.shadowOf(start).getNextStartedActivityForResult();
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class, forBook.intent).setup().get();
        RecyclerView books = list(search, R.id.recycler_view, 4);
        // Laying out every row reaches the end of the list, so settle waits for any page request
        // that this causes.
        rows(books);
        settle();
        RecyclerView grades = search.findViewById(R.id.rvGrade);
        // Grade row 5 narrows the catalogue to a single book.
        row(grades, 5).performClick();
        waitFor(() -> books.getAdapter().getItemCount() == 1 && rows(books).startsWith("西游记(少儿版)\n"));
        settle();
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("夏洛");
        Shadows.shadowOf(search).setCurrentFocus(keyword);
        // The keyword is searched with grade row 5 still selected, which leaves no results;
        // choosing grade row 0 below then yields exactly 夏洛的网.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> books.getAdapter().getItemCount() == 0);
        settle();
        row(grades, 0).performClick();
        waitFor(() -> books.getAdapter().getItemCount() == 1 && rows(books).startsWith("夏洛的网\n"));
        row(books, 0).performClick();
        assertTrue(search.isFinishing());
        // The search screen's result code and intent are handed to the start screen by hand,
        // because the two activities are not linked.
        Shadows.shadowOf(start).receiveResult(forBook.intent, Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        assertEquals("夏洛的网", text(start, R.id.tvBookName));
        // Opening the search again and cancelling must return RESULT_CANCELED.
        press(start.findViewById(R.id.llSelectBook));
        Activity again = next(start);
        press(again.findViewById(R.id.tvCancelSearch));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());

        press(start.findViewById(R.id.tvSubmit));
        waitToast("请选择班级");
        // Class row 1 maps to 四年级(2)班.
        pick(start, R.id.llSelectGrade, 1);
        assertEquals("四年级(2)班", text(start, R.id.tvGrade));
        pick(start, R.id.llStartTime, -1);
        pick(start, R.id.llEndTime, -1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(start, R.id.tvStartTime));
        press(start.findViewById(R.id.tvSubmit));
        // The screen finishes only after the plan has been accepted.
        waitFor(start::isFinishing);

        // A pause followed by a resume makes the list screen load again, so the new plan can
        // appear.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(plans);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(plans);
        String added = "《夏洛的网》\n发布时间:" + today + "\n结束时间:" + today + "\n";
        waitFor(() -> rows(planList).startsWith(added));
        assertTrue(rows(planList).contains("《草房子》\n发布时间:2024-10-08\n"));
        settle();
        // The new plan is row 0 because the list puts the latest plan first.
        row(planList, 0).findViewById(R.id.tvDeletePlan).performClick();
        waitFor(() -> rows(planList).startsWith("《草房子》"));
        assertFalse(rows(planList).contains("《夏洛的网》"));
    }

    @Test
    public void aTeacherNotApprovedCannotStartAPlan() throws Exception {
        // 13800000006 is the teacher whose review has not passed; main() waits on a different view
        // for this phone.
        Activity plans = open(open(main("13800000006"), R.id.llReadPlay), R.id.tvMyPlanMore);
        press(plans.findViewById(R.id.imgAddReadPlan));
        waitToast("审核未通过");
        // No screen with a component may have been started.
        assertNull(started(plans));
    }
}
