/*
 * Checks the reading-plan hub of a student and of a teacher, and the screens it links to. Most
 * book taps start BookDetailActivity, and assertOpensBook reads the last intent started from a
 * screen to check its bookid. In the student's lists a row opens the plan's book, not the plan.
 * The teacher test follows the plan list to a plan's details and to past plans.
 */
package aldafen.com.cangshu.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.book.BookDetailActivity;
import aldafen.com.cangshu.ui.activity.book.GradedsActivity;
import aldafen.com.cangshu.ui.activity.czda.PlanInfoActivity;
import aldafen.com.cangshu.ui.activity.readplan.BookShelfActivity;
import aldafen.com.cangshu.ui.activity.readplan.ReadMorePlanActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reading-plan hub of a student and of a teacher, the teacher's plan list, its details and history. */
public class ReadPlanTest extends TeacherBase {

    /**
     * getIntExtra falls back to -1, so a missing bookid cannot match any real id.
     */
    static void assertOpensBook(Activity from, int bookId) {
        Intent book = started(from);
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(bookId, book.getIntExtra("bookid", -1));
    }

    /** Student 何欢's class has plans 1003 (book 3) and 1002 (book 1): a row opens its book, not the plan's id. */
    @Test
    public void studentSeesPlansRecommendationsAndBag() throws Exception {
        // Row 0 of the student's plans is plan 1003, so tapping it must open book 3.
        Activity hub = open(main("13800001005"), R.id.llReadPlay);
        RecyclerView plans = list(hub, R.id.rcMyPlan, 2);
        assertTrue(rows(plans).contains("草房子\n2024-10-08-2030-06-30\n小王子\n2024-09-01-2030-12-31"));
        row(plans, 0).performClick();
        assertOpensBook(hub, 3);
        RecyclerView recommended = list(hub, R.id.rcRemeberRead, 3);
        assertTrue(rows(recommended).contains("夏洛的网\nE.B.怀特\n"));
        // Row 1 of the recommendations must open book 2.
        row(recommended, 1).performClick();
        assertOpensBook(hub, 2);
        RecyclerView bag = list(hub, R.id.RcReadBag, 2);
        assertTrue(rows(bag).contains("草房子\n小王子\n"));
        // Row 1 of the reading bag is the plan's second book, book 1.
        row(bag, 1).performClick();
        assertOpensBook(hub, 1);

        // The hub stays open behind the plan list and shelf, and later taps are made on it again.
        Activity more = open(hub, R.id.tvMyPlanMore);
        assertTrue(more instanceof ReadMorePlanActivity);
        RecyclerView morePlans = list(more, R.id.recycler_view, 2);
        assertTrue(rows(morePlans).contains("草房子\n2024-10-08-2030-06-30\n小王子\n"));
        row(morePlans, 1).performClick();
        assertOpensBook(more, 1);

        Activity shelf = open(hub, R.id.imgBookshelf);
        assertTrue(shelf instanceof BookShelfActivity);
        RecyclerView books = list(shelf, R.id.recycler_view, 2);
        assertTrue(rows(books).contains("草房子\n小王子\n"));
        row(books, 0).performClick();
        assertOpensBook(shelf, 3);

        // These two links only start ShoppingActivity and GradedsActivity; the started intents are
        // checked, not the screens.
        press(hub.findViewById(R.id.tvReadMore));
        assertEquals(ShoppingActivity.class.getName(), started(hub).getComponent().getClassName());
        press(hub.findViewById(R.id.tvReadPagMore));
        assertEquals(GradedsActivity.class.getName(), started(hub).getComponent().getClassName());
        // imgBack finishes the hub itself.
        press(hub.findViewById(R.id.imgBack));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void teacherSeesPlansTheirReadingAndHistory() throws Exception {
        Activity hub = open(main("13800000002"), R.id.llReadPlay);
        // The teacher hub lists three plans.
        assertTrue(rows(list(hub, R.id.rcMyPlan, 3)).contains("草房子\n2024-09-15-2030-06-30\n"));

        Activity plans = open(hub, R.id.tvMyPlanMore);
        RecyclerView rv = list(plans, R.id.rcPlanList, 3);
        assertTrue(rows(rv).contains("《小王子》\n发布时间:2024-09-01\n结束时间:2030-12-31\n"));
        // A teacher plan row has two targets: imgBookIco opens the book, and tvShowInfo opens
        // PlanInfoActivity.
        row(rv, 2).findViewById(R.id.imgBookIco).performClick();
        assertOpensBook(plans, 1);
        row(rv, 2).findViewById(R.id.tvShowInfo).performClick();
        Activity info = next(plans);
        assertTrue(info instanceof PlanInfoActivity);
        RecyclerView students = list(info, R.id.rcReadInfoList, 3);
        assertTrue(texts(info.getWindow().getDecorView()).contains("《小王子》\n圣埃克苏佩里\n"));
        // Each student row in the plan details ends with 是 after the stars gained.
        assertTrue(rows(students).contains("张华\n已获得12/15\n是\n李明\n已获得7/15\n是\n陈雨\n已获得3/15\n是\n"));

        Activity history = open(plans, R.id.tvReadHistory);
        RecyclerView old = list(history, R.id.recycler_view, 2);
        // History rows carry a 查看详情 link, unlike the current plan list.
        assertTrue(rows(old).contains("《夏洛的网》\n发布时间:2023-09-01\n结束时间:2024-01-15\n查看详情\n《西游记(少儿版)》\n"));
        row(old, 0).findViewById(R.id.imgBookIco).performClick();
        assertOpensBook(history, 2);
        row(old, 1).findViewById(R.id.tvShowInfo).performClick();
        Activity oldInfo = next(history);
        // For the past plan, only a prefix with 0 stars gained is checked; the total is left open.
        assertTrue(rows(list(oldInfo, R.id.rcReadInfoList, 3)).contains("李明\n已获得0/"));
        // Back is pressed on the plan list, which must finish even though the history and detail
        // screens were opened from it.
        press(plans.findViewById(R.id.imgBack));
        assertTrue(plans.isFinishing());
    }
}
