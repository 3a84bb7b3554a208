/*
 * Covers friend challenges: starting one from the friend board, the challenger's waiting result,
 * the same-grade board loading page by page, and answering received challenges to win or lose.
 * `submit` picks one row per question and waits for the result dialog with `imgStatue`, and
 * `score` reads its right/wrong line.
 */
package aldafen.com.cangshu.book;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FriendChallenge;
import aldafen.com.cangshu.ui.activity.myrecord.ChallengeAnswerActivity;
import aldafen.com.cangshu.ui.activity.myrecord.FriendChangerActivity;
import aldafen.com.cangshu.ui.adapter.FriendChangeAdpater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Friend challenges: the leaderboards, starting a challenge, answering it and its result. */
public class ChallengeTest extends BookBase {

    /**
     * Same as `AnswerTest.answer`, but it waits for the challenge result dialog.
     */
    static Dialog submit(ChallengeAnswerActivity screen, int... rows) throws Exception {
        pick(screen, R.id.vp_answer, rows);
        return dialogAfter(screen.findViewById(R.id.btn_submint_answer), R.id.imgStatue);
    }

    static String score(Dialog result) {
        return ((TextView) result.findViewById(R.id.tvChallengeStatue)).getText().toString();
    }

    /** 602 challenges the friend 603; the challenger's result waits for the other side. */
    @Test
    public void aFriendIsChallenged() throws Exception {
        loginAs("13800000602");
        FriendChangerActivity board = start(FriendChangerActivity.class, null);
        RecyclerView list = board.findViewById(R.id.rcFriendChangeList);
        waitFor(() -> texts(list).contains("应战者"));
        // When the list starts with a 挑战者 row, the friend's row is child 1; otherwise it is child
        // 0.
        View row = list.getChildAt(texts(list).startsWith("挑战者") ? 1 : 0);
        click(row.findViewById(R.id.imgFriendIcon));
        // The avatar starts the friend's home page with id 603.
        assertEquals("603", Shadows.shadowOf(board).getNextStartedActivity().getStringExtra("id"));

        click(row.findViewById(R.id.tvStartChallenge));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("向应战者发起挑战", ((TextView) ask.findViewById(R.id.tvChallengeWho)).getText().toString());
        ask.findViewById(R.id.imgSubmit).performClick();
        // The quiz screen is started only after a request returns, so the test waits for the
        // started intent before taking it.
        waitFor(() -> Shadows.shadowOf(board).peekNextStartedActivity() != null);
        ChallengeAnswerActivity quiz = (ChallengeAnswerActivity) next(board);
        // Type "0" marks the challenger's side, unlike the "1" used when answering a received
        // challenge.
        assertEquals("0", quiz.getIntent().getStringExtra("type"));
        Dialog result = submit(quiz, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA);
        // The challenger gets the waiting image instead of a win or loss, because the other side
        // has not answered yet.
        assertEquals(R.drawable.waiting, image(result.getWindow().getDecorView(), R.id.imgStatue));
        assertTrue(score(result).startsWith("正确:"));
        result.findViewById(R.id.imgChallengeRes).performClick();
        assertTrue(quiz.isFinishing());
    }

    /** The same-grade board of a pupil of class 1 lists the pupils of grade 3 (more than ten), ten at a time. */
    @Test
    public void theSameGradeBoardPagesThroughTheGrade() throws Exception {
        loginAs("13800000003");
        FriendChangerActivity board = start(FriendChangerActivity.class, null);
        RecyclerView list = board.findViewById(R.id.rcFriendChangeList);
        // The board opens on the class list, where 华华 appears; `llStudent` switches it to the
        // same-grade list.
        waitFor(() -> texts(list).contains("华华"));
        click(board.findViewById(R.id.llStudent));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the tenth row triggers the next page. `passTime(0)` runs the scroll
        // callbacks, and `passTime(200)` covers a delayed load.
        list.scrollToPosition(9);
        passTime(0);
        passTime(200);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        Set<Integer> ids = new HashSet<>();
        for (FriendChallenge f : ((FriendChangeAdpater) list.getAdapter()).getData()) ids.add(f.getId());
        // Counting distinct ids fails if a page was loaded twice or overlapped the previous one.
        assertEquals(list.getAdapter().getItemCount(), ids.size());
    }

    /**
     * 605 answers two challenges of 604 (3 right) as the message screen opens them: questions 1, 2, 4,
     * 10, 11 with right options A, B, B, B, B. All right wins; all A (one right) loses.
     */
    @Test
    public void rightAndWrongAnswersWinAndLose() throws Exception {
        loginAs("13800000605");
        // `Id` selects which received challenge is answered, and type "1" marks the answering
        // side.
        ChallengeAnswerActivity first = start(ChallengeAnswerActivity.class, new Intent().putExtra("Id", 601).putExtra("type", "1"));
        // A, B, B, B, B matches every right option, giving a 5 to 0 win.
        Dialog win = submit(first, R.id.ll_answerA, R.id.ll_answerB, R.id.ll_answerB, R.id.ll_answerB, R.id.ll_answerB);
        assertEquals(R.drawable.win, image(win.getWindow().getDecorView(), R.id.imgStatue));
        assertEquals("正确:5题    错误: 0题", score(win));

        ChallengeAnswerActivity second = start(ChallengeAnswerActivity.class, new Intent().putExtra("Id", 602).putExtra("type", "1"));
        // Only four of five pages are picked, so the submission is refused.
        pick(second, R.id.vp_answer, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA);
        second.findViewById(R.id.btn_submint_answer).performClick();
        assertEquals("最后一题尚未作答", ShadowToast.getTextOfLatestToast());
        // All A is right only on the first question (A), so the result is 1 right and 4 wrong.
        Dialog lost = submit(second, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA, R.id.ll_answerA);
        assertEquals(R.drawable.lost, image(lost.getWindow().getDecorView(), R.id.imgStatue));
        assertEquals("正确:1题    错误: 4题", score(lost));
        RecyclerView books = lost.findViewById(R.id.rcErrAnsBook);
        // The wrong answers are grouped by book, two questions from each.
        waitFor(() -> texts(books).equals("《小王子》x2\n《夏洛的网》x2\n"));
    }
}
