/*
 * Follows a parent through the school fee screen, its banners and history, and a fee payment with
 * a remark that ends unpaid. It then follows a teacher's view of who paid an item, read from a pie
 * chart's entries and a per-student list. Private lists of the fragment and of the screen are read
 * by reflection, because the test must wait until their loads have filled them before it acts on
 * what they show.
 */
package aldafen.com.cangshu.huodong;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.GrowthTeacherActivity;
import aldafen.com.cangshu.ui.activity.czda.StudentPayedActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;
import aldafen.com.cangshu.ui.activity.school.ClassPayedinfoActivity;
import aldafen.com.cangshu.ui.activity.school.ImmediatePayActivity;
import aldafen.com.cangshu.ui.activity.school.PayHistoryActivity;
import aldafen.com.cangshu.ui.activity.school.RemarksActivity;
import aldafen.com.cangshu.ui.activity.school.SchoolActivity;
import aldafen.com.cangshu.ui.activity.school.SchoolPaySuccessActivity;
import aldafen.com.cangshu.ui.activity.shopping.ShoppingActivity;
import aldafen.com.cangshu.ui.fragment.PayInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** School fees: SchoolActivity, ImmediatePayActivity, RemarksActivity, PayHistoryActivity; a teacher's PayInfoFragment and ClassPayedinfoActivity. */
public class SchoolTest extends TripBase {

    /**
     * Takes the page view straight from the pager's adapter and clicks it, so neither a swipe nor
     * a layout of the banner is needed. The adapter must already be set, which the caller waits
     * for first.
     */
    private static void tapBanner(Activity a, int position) {
        ViewPager pager = find(a.findViewById(R.id.bl_main), ViewPager.class, null);
        ((View) pager.getAdapter().instantiateItem(pager, position)).performClick();
    }

    @Test
    public void feeItemsBannersHistoryAndAPaymentThatEndsUnpaid() throws Exception {
        Activity main = next(login("13800000805", "123456"));
        tap(main.findViewById(R.id.btnSchool));
        SchoolActivity school = as(SchoolActivity.class, next(main));
        RecyclerView items = school.findViewById(R.id.payrecycler_view);
        assertTrue(texts(row(items, "校服费")).contains("已缴费"));
        waitFor(() -> find(school.findViewById(R.id.bl_main), ViewPager.class, null).getAdapter() != null);
        // The first banner opens the shop, and the second opens the activity detail with an itemId
        // extra of 2.
        tapBanner(school, 0);
        as(ShoppingActivity.class, next(school));
        tapBanner(school, 1);
        assertEquals(2, as(HuodongActivity.class, next(school)).getIntent().getIntExtra("itemId", -1));
        tap(school.findViewById(R.id.tv_report_pay));
        PayHistoryActivity history = as(PayHistoryActivity.class, next(school));
        String paid = texts(row(history.findViewById(R.id.payrecycler_view), "保险费"));
        // The history lists each paid item with its amount shown as negative and the payment
        // method used.
        assertTrue(paid, paid.contains("-50.0") && paid.contains("支付宝") && rows(history.findViewById(R.id.payrecycler_view)).contains("校服费"));

        row(items, "春季图书费").findViewById(R.id.btn_pay_statue).performClick();
        ImmediatePayActivity pay = as(ImmediatePayActivity.class, next(school));
        // The school, class and payer fields fill in only after an answer arrives, which is why
        // the test waits here.
        waitFor(() -> "海淀区示范小学".equals(text(pay, R.id.payUnit)));
        assertEquals("五年级(1)班", text(pay, R.id.payClass));
        assertEquals("吴费", text(pay, R.id.payUser));
        assertEquals("￥30.0", text(pay, R.id.tv_pay_money));
        tap(pay.findViewById(R.id.addRemarks));
        RemarksActivity remarks = as(RemarksActivity.class, next(pay));
        ((EditText) remarks.findViewById(R.id.remarksEdit)).setText("家长代缴");
        tap(remarks.findViewById(R.id.tvFinish));
        // Finishing the remark opens a fresh pay screen that carries both the remark and the fee
        // item.
        ImmediatePayActivity again = as(ImmediatePayActivity.class, next(remarks));
        assertEquals("家长代缴", text(again, R.id.addRemarks));
        assertEquals("春季图书费", text(again, R.id.payProject));
        tap(again.findViewById(R.id.zhifubaopay_rl));
        tap(again.findViewById(R.id.payBtn));
        waitToast("支付失败");
        // The chosen method fails first. The WeChat success then opens the success screen, yet the
        // item stays out of the history and is still listed after a refresh.
        weChatSays("success");
        as(SchoolPaySuccessActivity.class, next(again));
        tap(school.findViewById(R.id.tv_report_pay));
        assertTrue(!rows(as(PayHistoryActivity.class, next(school)).findViewById(R.id.payrecycler_view)).contains("春季图书费"));
        pull(school, R.id.payswipeLayout);
        assertTrue(texts(row(items, "春季图书费")).contains("春季图书费"));
        tap(school.findViewById(R.id.img_back_school));
        assertTrue(school.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void teacherSeesWhoPaidAnItem() throws Exception {
        login("13800000808", "123456");
        GrowthTeacherActivity growth = start(GrowthTeacherActivity.class, null);
        tap(growth.findViewById(R.id.tvPayInfo));
        waitFor(() -> growth.findViewById(R.id.tvSpinner1) != null);
        // The fragment is taken from the container only once its spinner view exists, which shows
        // that the tab's fragment is in place.
        PayInfoFragment info = (PayInfoFragment) growth.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        tap(growth.findViewById(R.id.llclickchart));
        // Tapping the chart before a class and an item are chosen only toasts that there is no fee
        // item.
        assertEquals("暂无缴费项目", ShadowToast.getTextOfLatestToast());
        tap(growth.findViewById(R.id.tvSpinner1));
        row(growth.findViewById(R.id.rcSpinnerList1), "五年级(1)班").performClick();
        tap(growth.findViewById(R.id.tvSpinner2));
        row(growth.findViewById(R.id.rcSpinnerList2), "校服费").performClick();
        Field f = PayInfoFragment.class.getDeclaredField("entries");
        f.setAccessible(true);
        // entries is private and is filled asynchronously with two slices, unpaid first and paid
        // second. Both labels are checked verbatim.
        waitFor(() -> ((List<PieEntry>) f.get(info)).size() == 2);
        assertEquals("未交费 6 人", ((List<PieEntry>) f.get(info)).get(0).getLabel());
        assertEquals("已缴费 1人", ((List<PieEntry>) f.get(info)).get(1).getLabel());

        tap(growth.findViewById(R.id.llclickchart));
        ClassPayedinfoActivity students = as(ClassPayedinfoActivity.class, next(growth));
        RecyclerView list = students.findViewById(R.id.lv_banji);
        assertTrue(texts(row(list, "吴费")).contains("已缴费"));
        assertTrue(texts(row(list, "钱多")).contains("未缴费"));
        // the pickers show what has loaded by the time they open
        Field items = ClassPayedinfoActivity.class.getDeclaredField("options1Items");
        Field classes = ClassPayedinfoActivity.class.getDeclaredField("listClass");
        items.setAccessible(true);
        classes.setAccessible(true);
        // A picker opened before both lists have loaded would show fewer options, so the test
        // waits for both of them.
        waitFor(() -> ((List<String>) items.get(students)).contains("保险费") && ((List<String>) classes.get(students)).contains("五年级(1)班"));
        tap(students.findViewById(R.id.L_payitem));
        pick("保险费");
        waitFor(() -> "保险费".equals(text(students, R.id.tv_banji_progress)));
        tap(students.findViewById(R.id.llClasses));
        pick("五年级(1)班");
        // while the list reloads it shows no row that a tap would miss
        ((SwipeRefreshLayout) students.findViewById(R.id.classpayswipeLayout)).setRefreshing(true);
        // onRefresh is called on the screen itself, with the spinner turned on first, as a user's
        // pull would do.
        students.onRefresh();
        assertEquals("", rows(list));
        waitFor(() -> !((SwipeRefreshLayout) students.findViewById(R.id.classpayswipeLayout)).isRefreshing());
        assertTrue(texts(row(list, "钱多")).contains("未缴费"));
        row(list, "钱多").performClick();
        // The row of an unpaid student passes that student's id as the userId extra.
        assertEquals(801, as(StudentPayedActivity.class, next(students)).getIntent().getIntExtra("userId", -1));
        // a paid row shows how it was paid
        row(list, "吴费").performClick();
        RecyclerView paid = as(StudentPayedActivity.class, next(students)).findViewById(R.id.rcStudentReadList);
        // The paid list shows each item's payment method followed by a dash.
        assertTrue(texts(row(paid, "校服费")).contains("微信-"));
        assertTrue(texts(row(paid, "保险费")).contains("支付宝-"));
    }
}
