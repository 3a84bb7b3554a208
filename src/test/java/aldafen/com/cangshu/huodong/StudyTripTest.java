/*
 * Covers the study-trip screens. These are the plan with its latest trip and reports, the order
 * list with its tabs and per-row actions, paying for and refunding an order, the daily report
 * answers, and a teacher's list of one student's trips. Each test signs in as a different account,
 * so the server's data for that account decides which rows appear. Screens that show a web page
 * are checked through the address their webview last loaded, read by url().
 */
package aldafen.com.cangshu.huodong;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.ui.activity.huodong.AnswerActivity;
import aldafen.com.cangshu.ui.activity.huodong.StartAnsActivity;
import aldafen.com.cangshu.ui.activity.personal.StuReportListActivity;
import aldafen.com.cangshu.ui.activity.huodong.CheckReportActivity;
import aldafen.com.cangshu.ui.activity.huodong.QuerenZhifuActivity;
import aldafen.com.cangshu.ui.activity.personal.ReportDetailActivity;
import aldafen.com.cangshu.ui.activity.personal.TuikuanActivity;
import aldafen.com.cangshu.ui.activity.searchplan.PaySuccessActivity;
import aldafen.com.cangshu.ui.activity.searchplan.RefundReasonActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchOrdersActivity;
import aldafen.com.cangshu.ui.activity.searchplan.SearchPlanActivity;
import aldafen.com.cangshu.ui.activity.searchplan.TuiKuanSyccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The study-trip plan, its orders and reports: SearchPlan, SearchOrders, CheckReport, ReportDetail, pay, refund. */
public class StudyTripTest extends TripBase {

    private static String url(Activity a) {
        return Shadows.shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void planShowsLatestTripAndItsReports() throws Exception {
        Activity main = next(login("13800000802", "123456"));
        tap(main.findViewById(R.id.llStudyPlay));
        SearchPlanActivity plan = as(SearchPlanActivity.class, next(main));
        waitFor(() -> "湿地公园自然观察".equals(text(plan, R.id.tvSearchName)));
        // For this account the submit-report button stays hidden, unlike for the account used in
        // submitAReportDayByDay.
        assertEquals(View.GONE, plan.findViewById(R.id.tvSubmitReport).getVisibility());
        row(plan.findViewById(R.id.rcMySearchReportList), "湿地公园自然观察").findViewById(R.id.tvSearchReport).performClick();
        CheckReportActivity report = as(CheckReportActivity.class, next(plan));
        assertTrue(url(report), url(report).endsWith("/h5/activityReport1.html?id=803"));
        tap(report.findViewById(R.id.right_iv));
        // The shared text ends with the same address that the report page loaded.
        assertTrue(shared(report).endsWith(url(report)));
        tap(plan.findViewById(R.id.tvSearchMore));
        as(SearchOrdersActivity.class, next(plan));
    }

    @Test
    public void ordersListByTabAndOpenReportReasonAndPayment() throws Exception {
        login("13800000802", "123456");
        SearchOrdersActivity orders = start(SearchOrdersActivity.class, null);
        RecyclerView rv = orders.findViewById(R.id.rcSearchPortInfo);
        // Each row shows the state of its order: unpaid, paid or refunded.
        assertTrue(texts(row(rv, "古城墙历史寻访")).contains("待付款"));
        assertTrue(texts(row(rv, "森林植物认知营")).contains("已付款"));
        assertTrue(texts(row(rv, "科技馆一日营")).contains("退款成功"));
        row(rv, "湿地公园自然观察").findViewById(R.id.tvLookReport).performClick();
        assertTrue(url(as(ReportDetailActivity.class, next(orders))).endsWith("/h5/activityReport1.html?id=803"));
        row(rv, "科技馆一日营").findViewById(R.id.llReason).performClick();
        // The refund reason screen shows a label line followed by the reason that was given.
        assertTrue(texts(as(RefundReasonActivity.class, next(orders)).getWindow().getDecorView()).contains("退款原因\n时间冲突，无法参加"));
        row(rv, "古城墙历史寻访").findViewById(R.id.tvPayment).performClick();
        assertEquals("128.00", text(as(QuerenZhifuActivity.class, next(orders)), R.id.tv_pay_money));

        // Lets any delayed page load of the full list finish first, so that it cannot overwrite
        // the tab's list after the tab is tapped.
        settle();
        tap(orders.findViewById(R.id.tvSearching));
        // The ongoing tab keeps only the trip in progress. The ended tab keeps the refunded trip
        // and drops the one in progress.
        waitFor(() -> rows(rv).contains("湿地公园自然观察") && !rows(rv).contains("古城墙历史寻访") && !rows(rv).contains("科技馆一日营"));
        settle();
        tap(orders.findViewById(R.id.tvSearchEnd));
        waitFor(() -> rows(rv).contains("科技馆一日营") && !rows(rv).contains("湿地公园自然观察"));
    }

    @Test
    public void payingAnOrderEndsUnpaidUnlessWeChatReportsSuccess() throws Exception {
        login("13800000802", "123456");
        SearchOrdersActivity orders = start(SearchOrdersActivity.class, null);
        row(orders.findViewById(R.id.rcSearchPortInfo), "古城墙历史寻访").findViewById(R.id.tvPayment).performClick();
        QuerenZhifuActivity pay = as(QuerenZhifuActivity.class, next(orders));
        tap(pay.findViewById(R.id.zhifubaopay_rl));
        tap(pay.findViewById(R.id.zhifu_btn));
        // The chosen method ends in the failure toast. A cancel from WeChat shows its own toast
        // and leaves the screen open. Only success opens the success screen and finishes the pay
        // screen.
        waitToast("支付失败");
        weChatSays("cancel");
        waitToast("支付已取消");
        weChatSays("success");
        PaySuccessActivity done = as(PaySuccessActivity.class, next(pay));
        assertTrue(texts(done.getWindow().getDecorView()).contains("孙悦"));
        assertTrue(pay.isFinishing());
        tap(done.findViewById(R.id.tvBackHome));
        // The back-home button starts the main screen and closes the success screen.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
        SearchOrdersActivity again = start(SearchOrdersActivity.class, null);
        // Reopening the orders shows the order still unpaid, because the screens moving on does
        // not change what the server reports.
        assertTrue(texts(row(again.findViewById(R.id.rcSearchPortInfo), "古城墙历史寻访")).contains("待付款"));
    }

    @Test
    public void cancelAnUnpaidOrderAndAskForARefund() throws Exception {
        login("13800000803", "123456");
        SearchOrdersActivity orders = start(SearchOrdersActivity.class, null);
        RecyclerView rv = orders.findViewById(R.id.rcSearchPortInfo);
        // Settles first, so the list's delayed load is done before the cancel button is pressed on
        // a row that the load could replace.
        settle();
        row(rv, "古城墙历史寻访").findViewById(R.id.tvCancel).performClick();
        waitFor(() -> texts(row(rv, "古城墙历史寻访")).contains("已取消"));

        row(rv, "森林植物认知营").findViewById(R.id.tvCancelPay).performClick();
        TuikuanActivity refund = as(TuikuanActivity.class, next(orders));
        assertTrue(texts(refund.getWindow().getDecorView()).contains("158.00"));
        // The refund button checks its input in order. A reason must be picked, then the "other"
        // reason needs the text field filled, and only then is the request sent.
        tap(refund.findViewById(R.id.tuikuan_btn));
        waitToast("请选择退款原因");
        tap(refund.findViewById(R.id.youhuijuan_rl));
        pick("其他原因");
        tap(refund.findViewById(R.id.tuikuan_btn));
        waitToast("请填写相关原因");
        ((EditText) refund.findViewById(R.id.et_reason)).setText("孩子生病了");
        tap(refund.findViewById(R.id.tuikuan_btn));
        waitToast("申请退款成功");
        TuiKuanSyccessActivity sent = as(TuiKuanSyccessActivity.class, next(refund));
        tap(sent.findViewById(R.id.tvFinish));
        assertTrue(sent.isFinishing());
        settle();
        // The all tab reloads the list, which now shows the order as refunding.
        tap(orders.findViewById(R.id.tvSearchAll));
        waitFor(() -> texts(row(rv, "森林植物认知营")).contains("退款中"));
    }

    @Test
    public void planWithoutTripsSaysSo() throws Exception {
        login("13800000805", "123456");
        SearchPlanActivity plan = start(SearchPlanActivity.class, null);
        // An account with no trips shows both no-data labels and hides the activity block.
        waitFor(() -> plan.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE && plan.findViewById(R.id.tvNoData1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, plan.findViewById(R.id.llActivity).getVisibility());
    }

    @Test
    public void submitAReportDayByDay() throws Exception {
        Activity main = next(login("13800000804", "123456"));
        tap(main.findViewById(R.id.llStudyPlay));
        SearchPlanActivity plan = as(SearchPlanActivity.class, next(main));
        waitFor(() -> "湿地公园自然观察".equals(text(plan, R.id.tvSearchName)));
        tap(plan.findViewById(R.id.tvSubmitReport));
        // a user who leaves before the days have answered leaves nothing behind that fails
        Robolectric.buildActivity(AnswerActivity.class, Shadows.shadowOf(plan).peekNextStartedActivity()).create().start().stop().destroy();
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AnswerActivity days = as(AnswerActivity.class, next(plan));
        // The third day's icon shows only once the days have loaded.
        waitFor(() -> days.findViewById(R.id.iv_third).getVisibility() == View.VISIBLE);
        tap(days.findViewById(R.id.iv_first));
        StartAnsActivity answer = as(StartAnsActivity.class, next(days));
        waitFor(() -> "1/3".equals(text(answer, R.id.tvIndex)));
        ViewPager pager = answer.findViewById(R.id.vpAnswer);
        // Jumps without animation to the last of three questions, where the next button reads as
        // submit. Submitting while the first question is unanswered names that question in a
        // toast.
        pager.setCurrentItem(2, false);
        assertEquals("提交", text(answer, R.id.tvNext));
        tap(answer.findViewById(R.id.tvNext));
        waitToast("第1题还没有答完");
    }

    @Test
    public void teacherSeesTheTripsOfAStudent() throws Exception {
        login("13800000808", "123456");
        ClassStudent student = new ClassStudent();
        student.setId(802);
        StuReportListActivity trips = start(StuReportListActivity.class, new Intent().putExtra("student", student));
        RecyclerView rv = trips.findViewById(R.id.recycler_view);
        // The teacher sees the student's ended and ongoing trips but not the unpaid one. A refresh
        // leaves exactly these two rows.
        assertTrue(texts(row(rv, "湿地公园自然观察")).contains("已结束"));
        assertTrue(texts(row(rv, "森林植物认知营")).contains("进行中"));
        assertFalse(rows(rv).contains("古城墙历史寻访"));
        pull(trips, R.id.swipeLayout);
        waitFor(() -> rows(rv).contains("森林植物认知营"));
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
