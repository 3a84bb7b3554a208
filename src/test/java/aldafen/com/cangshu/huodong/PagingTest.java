/*
 * Walks four paged lists for one signed-in account and checks that each ends at exactly twelve
 * rows once its end is reached, which is ten rows from the first page and two from the second. The
 * coupon list and the payment history are also refreshed by a pull and paged again. The trip list
 * is paused and resumed. So each check also catches a reload that drops rows or repeats them.
 */
package aldafen.com.cangshu.huodong;

import android.app.Activity;
import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.ui.activity.huodong.YouhuijuanActivity;
import aldafen.com.cangshu.ui.activity.personal.StuReportListActivity;
import aldafen.com.cangshu.ui.activity.school.PayHistoryActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchOrdersActivity;

import static org.junit.Assert.assertEquals;

/** Lists that load their next page of ten when the user reaches the end: orders, coupons, payments, trips. */
public class PagingTest extends TripBase {

    /**
     * Lays the list out until its adapter holds all the rows, which needs the end-of-list load to
     * have fired and answered. It then waits and lays the list out again, so a further load that
     * appends rows (22 instead of 12, say) fails the final assert.
     */
    private static void scrollToEnd(RecyclerView rv, int all) throws Exception {
        waitFor(() -> {
            rows(rv);
            passTime(250);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == all;
        });
        passTime(250);
        rows(rv);
        assertEquals(all, rv.getAdapter().getItemCount());
    }

    @Test
    public void ordersCouponsAndPaymentsLoadTheirSecondPage() throws Exception {
        login("13800000809", "123456");
        Activity orders = start(SearchOrdersActivity.class, null);
        scrollToEnd(orders.findViewById(R.id.rcSearchPortInfo), 12);
        YouhuijuanActivity coupons = start(YouhuijuanActivity.class, null);
        scrollToEnd(coupons.findViewById(R.id.recycler_view), 12);
        // A pull starts again from the first page, so reaching twelve again shows that the old
        // rows were replaced rather than kept beside the new ones.
        pull(coupons, R.id.swipeLayout);
        scrollToEnd(coupons.findViewById(R.id.recycler_view), 12);
        PayHistoryActivity history = start(PayHistoryActivity.class, null);
        scrollToEnd(history.findViewById(R.id.payrecycler_view), 12);
        pull(history, R.id.payswipeLayout);
        scrollToEnd(history.findViewById(R.id.payrecycler_view), 12);
        ClassStudent me = new ClassStudent();
        me.setId(809);
        StuReportListActivity trips = start(StuReportListActivity.class, new Intent().putExtra("student", me));
        scrollToEnd(trips.findViewById(R.id.recycler_view), 12);
        // back on the screen after another one: each trip once
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(trips);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(trips);
        // Lets the reload that resume started get its answer before the list is laid out again.
        settle();
        scrollToEnd(trips.findViewById(R.id.recycler_view), 12);
    }
}
