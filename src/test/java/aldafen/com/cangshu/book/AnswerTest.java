/*
 * Walks a pupil through a book's passes: the pass cards, a wrong and then a right attempt at the
 * first pass, and the second pass opening. It then checks the stars, time and lock on the reloaded
 * pass list, the graded book list, and the medal wall. Further tests cover an unknown book, an
 * unfinished submission and the leave dialog. The star helpers count image views that show the
 * selected star drawable, and `answer` combines picking rows with waiting for the result dialog.
 */
package aldafen.com.cangshu.book;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.book.AnswerActivity;
import aldafen.com.cangshu.ui.activity.book.GradedsActivity;
import aldafen.com.cangshu.ui.activity.book.PassPageActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A book's passes: the pass list, answering a pass, the scored result, and the pass list, records and medals afterwards. */
public class AnswerTest extends BookBase {

    /**
     * Counts only views showing `star2_selected`. For example, three selected stars out of five
     * ids give 3, and no ids give 0.
     */
    static int stars(View root, int... ids) {
        int n = 0;
        for (int id : ids) if (image(root, id) == R.drawable.star2_selected) n++;
        return n;
    }

    static int resultStars(Dialog d) {
        return stars(d.getWindow().getDecorView(), R.id.img_resultstar1, R.id.img_resultstar2, R.id.img_resultstar3, R.id.img_resultstar4, R.id.img_resultstar5);
    }

    /**
     * Reads card i through the adapter's `getItem`; the test relies on that fragment already
     * having its view.
     */
    static View card(ViewPager pager, int i) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * Picks one row per question page in order, then submits. It waits specifically for the dialog
     * that holds the first result star, so loading dialogs are not returned by mistake.
     */
    static Dialog answer(AnswerActivity screen, int... rows) throws Exception {
        pick(screen, R.id.vp_answer, rows);
        return dialogAfter(screen.findViewById(R.id.btn_submint_answer), R.id.img_resultstar1);
    }

    static String title(AnswerActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_answertitle)).getText().toString();
    }

    /** Book 1, pass 1 holds three questions whose right options are A, B, A. */
    @Test
    public void rightAndWrongAnswersAreScoredAndKept() throws Exception {
        loginAs("13800000601");
        // Keeps the controller so that the pass screen can be sent through its lifecycle later,
        // which makes the cards refresh.
        ActivityController<PassPageActivity> controller = Robolectric.buildActivity(PassPageActivity.class, new Intent().putExtra("bookId", 1)).setup();
        PassPageActivity passes = controller.get();
        ViewPager pager = passes.findViewById(R.id.vp_passPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Before any play, card 0 shows `cgLayout` and card 1 shows `suoLinearLayout`; the latter
        // is checked again once the first pass is won.
        assertEquals(View.VISIBLE, card(pager, 0).findViewById(R.id.cgLayout).getVisibility());
        assertEquals(View.VISIBLE, card(pager, 1).findViewById(R.id.suoLinearLayout).getVisibility());

        card(pager, 0).findViewById(R.id.cgImg).performClick();
        AnswerActivity quiz = (AnswerActivity) next(passes);
        assertEquals("第一关", title(quiz));
        // B, A, B misses every right option (A, B, A), so the result has 0 stars and no next
        // button.
        Dialog wrong = answer(quiz, R.id.ll_answerB, R.id.ll_answerA, R.id.ll_answerB);
        assertEquals(0, resultStars(wrong));
        assertEquals(View.GONE, wrong.findViewById(R.id.btn_next).getVisibility());

        // `btn_chongfu` starts a fresh `AnswerActivity` for the same pass.
        wrong.findViewById(R.id.btn_chongfu).performClick();
        AnswerActivity again = (AnswerActivity) next(quiz);
        // Clicking `tv_questionA` counts as picking A, as the 5 stars prove: A, B, A is all right.
        Dialog right = answer(again, R.id.ll_answerA, R.id.ll_answerB, R.id.tv_questionA);
        assertEquals(5, resultStars(right));
        right.findViewById(R.id.btn_next).performClick();
        AnswerActivity second = (AnswerActivity) next(again);
        assertEquals("第二关", title(second));
        // Waits for the second pass's pager to load before the pass list is cycled.
        page(second.findViewById(R.id.vp_answer), 0);

        // pause → stop → restart → start → resume; the wait below expects card 0 to show the
        // earned five stars afterwards.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> stars(card(pager, 0), R.id.oneImg, R.id.towImg, R.id.threeImg, R.id.fourImg, R.id.fiveImg) == 5);
        assertEquals(View.VISIBLE, card(pager, 0).findViewById(R.id.imageView2).getVisibility());
        assertTrue(((TextView) card(pager, 0).findViewById(R.id.useTimeTxt)).getText().toString().endsWith("秒"));
        assertEquals(View.GONE, card(pager, 1).findViewById(R.id.suoLinearLayout).getVisibility());
        click(passes.findViewById(R.id.img_book));
        assertTrue(passes.isFinishing());

        RecyclerView books = start(GradedsActivity.class, null).findViewById(R.id.recycler_view);
        // 1 of 3 passes done and 5 of the book's 15 stars (3 passes × 5) earned.
        waitFor(() -> texts(books).contains("小王子\n已闯关：\n1/3\n星星：\n5/15\n"));
        ViewPager medals = MedalTest.wall(start(MyInfoHomePageActivity.class, new Intent().putExtra("id", "601")).getWindow().getDecorView());
        assertTrue(MedalTest.earned(medals) >= 2);
    }

    @Test
    public void anUnknownBookHasNoPassList() throws Exception {
        loginAs("13800000601");
        // 9999 names no book, so only the failure toast is expected.
        start(PassPageActivity.class, new Intent().putExtra("bookId", 9999));
        waitFor(() -> "获取闯关列表失败，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Submitting before the last question is answered is refused. Book 4 has one pass (right options
     * D, B, A), so after it there is no next pass. Leaving asks first.
     */
    @Test
    public void theLastQuestionMustBeAnswered() throws Exception {
        loginAs("13800000601");
        // Opens the only pass of book 4 directly, skipping the pass list.
        AnswerActivity quiz = start(AnswerActivity.class, new Intent().putExtra("bookId", 4).putExtra("passNo", 1).putExtra("allpass", 1));
        // Only two of three questions are picked, so the submission is refused with a toast and no
        // dialog.
        pick(quiz, R.id.vp_answer, R.id.ll_answerD, R.id.ll_answerB);
        quiz.findViewById(R.id.btn_submint_answer).performClick();
        assertEquals("最后一题尚未作答", ShadowToast.getTextOfLatestToast());
        // `answer` picks all three pages again (D, B, A), so the earlier two picks do not matter.
        Dialog result = answer(quiz, R.id.ll_answerD, R.id.ll_answerB, R.id.ll_answerA);
        assertEquals(5, resultStars(result));
        result.findViewById(R.id.btn_next).performClick();
        assertEquals("该书已完成通关，请更换书籍", ShadowToast.getTextOfLatestToast());

        // The book icon asks before leaving. The negative button keeps both the dialog closed and
        // the screen open, while the back key asks again and its positive button finishes the
        // screen.
        quiz.findViewById(R.id.img_answer_book).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.tv_dialog_answer_negitive).performClick();
        assertFalse(leave.isShowing() || quiz.isFinishing());
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_answer_positive).performClick();
        assertTrue(quiz.isFinishing());
    }
}
