/*
 * Checks the my-messages screen: its three tabs with their paging, and what opening each kind of
 * message allows. messages logs in and opens the screen, and list reads the rows bound to the
 * RecyclerView. open taps a message by its text, then waits until the list has reloaded with that
 * message marked read, so each later open reads fresh rows. Replies to accept, refuse and pay
 * actions appear as toasts, which the tests wait for. Web messages are followed link by link
 * through their WebView clients.
 */
package aldafen.com.cangshu.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.MessageInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.Mesage.GoodsInfoActivity;
import aldafen.com.cangshu.ui.activity.Mesage.MessageInfoActivity;
import aldafen.com.cangshu.ui.activity.Mesage.MessageUrlActivity;
import aldafen.com.cangshu.ui.activity.Mesage.MyMessageActivity;
import aldafen.com.cangshu.ui.activity.Mesage.OperateInfoActivity;
import aldafen.com.cangshu.ui.activity.huodong.ZhifuActivity;
import aldafen.com.cangshu.ui.activity.myrecord.ChallengeAnswerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageTest extends FindScreens {

    /** Logs in, opens 我的消息 from the main screen and waits for the first tab's rows. */
    private static MyMessageActivity messages(String phone) throws Exception {
        Activity main = next(login(phone, "123456"));
        main.findViewById(R.id.llMyMessage).performClick();
        MyMessageActivity my = (MyMessageActivity) next(main);
        waitFor(() -> list(my) != null && !list(my).getData().isEmpty());
        passTime(1000); // the first tab's load-more asks for its (empty) second page
        return my;
    }

    private static BaseQuickAdapter<MessageInfo, ?> list(Activity my) {
        // The adapter is cast straight to the quick adapter. It is null until the list is set up,
        // which the wait in messages checks.
        return (BaseQuickAdapter<MessageInfo, ?>) ((RecyclerView) my.findViewById(R.id.rcMessage)).getAdapter();
    }

    /** Opens the row whose text is describe; the list then reloads, showing the message read. */
    private static Activity open(Activity my, String describe) throws Exception {
        List<MessageInfo> rows = list(my).getData();
        int i = 0;
        while (!describe.equals(rows.get(i).getDescribe())) i++;
        Activity info = row(my, (RecyclerView) my.findViewById(R.id.rcMessage), i);
        // The wait has two parts: the message must show as read, and the activity's AlllistMessage
        // field, read by reflection, must match the adapter's count. Together they mean the reload
        // has finished before the next step reads rows.
        waitFor(() -> list(my).getData().stream().anyMatch(m -> describe.equals(m.getDescribe()) && m.getIsRead() == 1)
                && ((List<?>) ReflectionHelpers.getField(my, "AlllistMessage")).size() == list(my).getItemCount());
        return info;
    }

    @Test
    public void tabsListTheirMessagesPageByPage() throws Exception {
        MyMessageActivity my = messages("13800000701");
        // The first tab holds 5 messages, all on one page.
        assertEquals(5, list(my).getItemCount());
        assertTrue(texts(my.findViewById(R.id.rcMessage)).contains("小杰请求添加你为好友"));
        my.findViewById(R.id.llServiceMsg).performClick();
        // The service tab fills a first page of 10 rows. Scrolling to the tenth row and advancing
        // time lets load-more bring in the eleventh.
        waitFor(() -> list(my).getItemCount() == 10);
        RecyclerView rv = my.findViewById(R.id.rcMessage);
        rv.scrollToPosition(9);
        passTime(1100);
        waitFor(() -> list(my).getItemCount() == 11);
        assertEquals("第1天的阅读打卡已完成。", list(my).getData().get(10).getDescribe());
        my.findViewById(R.id.llOperateMsg).performClick();
        waitFor(() -> list(my).getItemCount() == 2);
        assertTrue(texts(rv).contains("书城上新"));
    }

    @Test
    public void friendRequestIsReadThenAcceptedOrRejected() throws Exception {
        MyMessageActivity my = messages("13800000701");
        Activity info = open(my, "小杰请求添加你为好友");
        assertTrue(info instanceof MessageInfoActivity);
        // The detail screen shows the message type, its time and its text, in that order.
        assertTrue(texts(info.getWindow().getDecorView()).contains("好友申请\n2024-09-22 08:00:00\n小杰请求添加你为好友"));
        info.findViewById(R.id.imgAccept).performClick();
        toast("成功添加好友");
        info.findViewById(R.id.imgAccept).performClick();
        // A second accept on the same request is refused, because it was already handled.
        toast("该申请已处理");
        open(my, "乐乐请求添加你为好友").findViewById(R.id.imgRefuse).performClick();
        toast("拒绝添加好友");
    }

    @Test
    public void challengeIsAnsweredOrRefusedUnlessExpired() throws Exception {
        MyMessageActivity my = messages("13800000701");
        Activity info = open(my, "小杰向你发起了阅读挑战");
        info.findViewById(R.id.imgAccept).performClick();
        Intent[] answer = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents without a component
        // are skipped until the answer screen's intent arrives.
        waitFor(() -> (answer[0] = Shadows.shadowOf(info).getNextStartedActivity()) != null && answer[0].getComponent() != null);
        assertEquals(ChallengeAnswerActivity.class.getName(), answer[0].getComponent().getClassName());
        // The answer screen gets 701 as the int extra Id, and type as the string "1" rather than
        // an int.
        assertEquals(701, answer[0].getIntExtra("Id", 0));
        assertEquals("1", answer[0].getStringExtra("type"));
        open(my, "乐乐又向你发起了阅读挑战").findViewById(R.id.imgRefuse).performClick();
        toast("拒绝挑战");
        open(my, "乐乐向你发起了阅读挑战").findViewById(R.id.imgRefuse).performClick();
        // The older challenge has expired, so refusing it only reports the expiry.
        toast("挑战已过期");
    }

    @Test
    public void teacherAgreesOrRefusesClassInvites() throws Exception {
        MyMessageActivity my = messages("13800000702");
        open(my, "王老师邀请你加入二年级(1)班").findViewById(R.id.imgAccept).performClick();
        toast("成功进入班级");
        open(my, "王老师邀请你加入二年级(2)班").findViewById(R.id.imgRefuse).performClick();
        toast("拒绝进班邀请");
        my.findViewById(R.id.llServiceMsg).performClick();
        // Switching to the service tab for this user shows the no-data view, since the tab has no
        // rows.
        waitFor(() -> my.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void operateMessageLinksToGoodsPaidUnpaid() throws Exception {
        MyMessageActivity my = messages("13800000701");
        my.findViewById(R.id.llOperateMsg).performClick();
        waitFor(() -> list(my).getItemCount() == 2);
        Activity op = open(my, "《西游记(少儿版)》上架啦。");
        assertTrue(op instanceof OperateInfoActivity);
        WebView web = op.findViewById(R.id.WebView);
        String url = loaded(web);
        assertEquals("https://app.example/hamster-api//h5/messageDetail.html?id=701", url);
        String page = get(url);
        assertTrue(page.contains("《西游记(少儿版)》已在书城上架"));
        String goods = link(url, page, "goodsDetail.html");
        assertTrue(client(web).shouldOverrideUrlLoading(web, goods));
        // The goods screen is built from the intent the link started and is destroyed in finally,
        // so it never outlives the test even if an assertion fails.
        ActivityController<GoodsInfoActivity> c = Robolectric.buildActivity(GoodsInfoActivity.class, Shadows.shadowOf(op).getNextStartedActivity()).setup();
        try {
            GoodsInfoActivity shop = c.get();
            WebView webShop = shop.findViewById(R.id.webShop);
            assertEquals(goods, loaded(webShop));
            // Finishing the goods page shows the background view, and finishing the orders page
            // below hides it again.
            client(webShop).onPageFinished(webShop, goods);
            assertEquals(View.VISIBLE, shop.findViewById(R.id.v_bg).getVisibility());
            String orders = link(goods, get(goods), "buy.html");
            // The pay link for payType=0 is taken from the orders page. Handing it to the client
            // ends in a failed-payment toast.
            String pay = link(orders, get(orders), "payType=0");
            client(webShop).onPageFinished(webShop, orders);
            assertEquals(View.GONE, shop.findViewById(R.id.v_bg).getVisibility());
            assertTrue(client(webShop).shouldOverrideUrlLoading(webShop, pay));
            toast("支付失败");
            // With payType=2 the client instead asks for a payment method.
            client(webShop).shouldOverrideUrlLoading(webShop, pay.replace("payType=0", "payType=2"));
            toast("请选择支付方式");
            // A cancel event posted on the default EventBus reaches the shop screen, which toasts
            // the cancel. The order then still reads as unpaid.
            EventBus.getDefault().post(new StickyEvent("cancel"));
            toast("取消支付");
            assertTrue(get(orders).contains("待付款"));
            shop.findViewById(R.id.v_bg).performClick();
            assertTrue(shop.isFinishing());
        } finally {
            c.destroy();
        }
    }

    @Test
    public void operateMessageLinksToActivitySignUp() throws Exception {
        MyMessageActivity my = messages("13800000701");
        my.findViewById(R.id.llOperateMsg).performClick();
        waitFor(() -> list(my).getItemCount() == 2);
        Activity op = open(my, "古城墙历史寻访开始报名啦。");
        WebView web = op.findViewById(R.id.WebView);
        String action = link(loaded(web), get(loaded(web)), "actionDetail.html");
        assertTrue(client(web).shouldOverrideUrlLoading(web, action));
        Activity act = next(op);
        assertTrue(act instanceof MessageUrlActivity);
        WebView actWeb = act.findViewById(R.id.webView);
        assertEquals(action, loaded(actWeb));
        // actList is read by reflection and waited on, so the activity's data is loaded before the
        // join link is handed over.
        waitFor(() -> ReflectionHelpers.getField(act, "actList") != null);
        String join = link(action, get(action), "actionJoin.html");
        assertTrue(client(actWeb).shouldOverrideUrlLoading(actWeb, join));
        Intent zhifu = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(ZhifuActivity.class.getName(), zhifu.getComponent().getClassName());
        // The pay screen receives the activity as the serializable extra actBean.
        assertEquals("古城墙历史寻访", ((ActList) zhifu.getSerializableExtra("actBean")).getTitle());
    }
}
