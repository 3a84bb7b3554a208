/*
 * Exercises the information screens. It covers the saved-articles list with paging, removal and
 * refresh, and the two article screens with collecting, sharing, in-page links and commenting.
 * article fetches the same list the app uses over real HTTP with the logged-in token, so the beans
 * handed to the screens match the server's. Web flows are driven by fetching pages with get,
 * picking links with link, and passing them to the WebView clients as taps.
 */
package aldafen.com.cangshu.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.bean.FindList;
import aldafen.com.cangshu.bean.InfoMartion;
import aldafen.com.cangshu.ui.activity.MyInfomationActivity;
import aldafen.com.cangshu.ui.activity.find.FindDetailActivity;
import aldafen.com.cangshu.ui.activity.find.IntelFindActivity;
import aldafen.com.cangshu.ui.activity.find.WriterCommenActivity;
import aldafen.com.cangshu.ui.activity.personal.HuodongActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FindTest extends FindScreens {

    private static BaseQuickAdapter<InfoMartion, ?> rows(Activity my) {
        // The list wraps its adapter for the swipe menus, so getOriginAdapter is needed to reach
        // the quick adapter. It may still be null, which the waits check.
        return (BaseQuickAdapter<InfoMartion, ?>) ((SwipeMenuRecyclerView) my.findViewById(R.id.rcMyInformationList)).getOriginAdapter();
    }

    private static int icon(Activity a) {
        // Gives the resource id the collect icon was created from, for comparison with the
        // selected icon.
        return Shadows.shadowOf(((ImageView) a.findViewById(R.id.Imgthumb)).getDrawable()).getCreatedFromResId();
    }

    /** The text a share sheet started by the screen would send. */
    private static String shared(Activity a) {
        // The share button starts a chooser, and the real share intent sits in its EXTRA_INTENT.
        a.findViewById(R.id.right_iv).performClick();
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static FindList article(int type, int id) throws Exception {
        // Only the first ten of the type at offset 0 are asked for, so the wanted id must be among
        // them or an AssertionError is thrown.
        String list = get("https://api.service.example/hamster-api/api/info/list?limit=10&offset=0&type=" + type + "&token=" + APP.getInstance().getAccess_token());
        for (FindList f : JSON.parseObject(list).getJSONObject("data").getJSONArray("rows").toJavaList(FindList.class)) if (f.getId() == id) return f;
        throw new AssertionError("no article " + id);
    }

    @Test
    public void myInformationPagesOpensArticlesAndDeletes() throws Exception {
        Activity main = next(login("13800000701", "123456"));
        main.findViewById(R.id.llMyInformation).performClick();
        Activity my = next(main);
        assertTrue(my instanceof MyInfomationActivity);
        RecyclerView rv = my.findViewById(R.id.rcMyInformationList);
        // Pages hold 10 rows. Scrolling to the last row loads the next page, bringing the total to
        // 12.
        waitFor(() -> rows(my) != null && rows(my).getItemCount() == 10);
        assertTrue(texts(rv).contains("每天读书二十分钟的好处"));
        rv.scrollToPosition(9);
        passTime(100);
        waitFor(() -> rows(my).getItemCount() == 12);
        rv.scrollToPosition(11);
        passTime(300);
        // Scrolling to the end again leaves the count at 12, so no further page is added.
        assertEquals(12, rows(my).getItemCount());
        assertEquals("该文章已下架", rows(my).getData().get(11).getTitle());
        // The last row is a withdrawn article. Tapping it starts nothing, so row returns null and
        // a toast explains instead.
        assertNull(row(my, rv, 11));
        toast("该条资讯已下架");

        Activity detail = row(my, rv, 1);
        assertTrue(detail instanceof FindDetailActivity);
        // This screen's address carries the logged-in user's id as userId, and the icon then turns
        // to the collected state.
        assertEquals("https://reading.example/shu/html/findDetail2.html?id=2&userId=701", loaded(detail.findViewById(R.id.webview)));
        waitFor(() -> icon(detail) == R.drawable.ico_collect_selected);
        Activity intel = row(my, rv, 2);
        assertTrue(intel instanceof IntelFindActivity);
        String url = loaded(intel.findViewById(R.id.webView));
        // The other article screen's address carries only the article id.
        assertEquals("https://reading.example/shu/html/findDetail.html?id=3", url);
        assertTrue(get(url).contains("会织字的蜘蛛真的存在吗"));

        // swipes the first row open and taps its 删除
        rv.scrollToPosition(0);
        passTime(100);
        SwipeMenuLayout first = (SwipeMenuLayout) rv.findViewHolderForAdapterPosition(0).itemView;
        SwipeMenuView menu = first.findViewById(R.id.swipe_right);
        // Scrolling the row by the menu's width exposes the swipe menu. Its first child is the
        // delete button.
        first.scrollTo(menu.getWidth(), 0);
        menu.getChildAt(0).performClick();
        waitFor(() -> rows(my).getItemCount() == 11);
        // Waits for the latest dialog to close before refreshing, so the refresh does not overlap
        // the delete.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((SwipeRefreshLayout.OnRefreshListener) my).onRefresh();
        // The refresh reloads page one: 10 rows again, now starting with information id 2 because
        // the first row was deleted.
        waitFor(() -> rows(my) != null && rows(my).getItemCount() == 10 && rows(my).getData().get(0).getInformationId() == 2);
    }

    @Test
    public void articleIsCollectedSharedAndCommented() throws Exception {
        login("13800000702", "123456");
        Intent intent = new Intent();
        intent.putExtra("findBean", article(1, 1));
        FindDetailActivity detail = start(FindDetailActivity.class, intent);
        WebView web = detail.findViewById(R.id.webview);
        String url = loaded(web), page = get(url);
        assertEquals("https://reading.example/shu/html/findDetail2.html?id=1&userId=702", url);
        assertTrue(page.contains("每天读书二十分钟的好处") && page.contains("我每天睡前都会读书。"));
        detail.findViewById(R.id.Imgthumb).performClick();
        toast("该文章收藏成功");
        assertEquals(R.drawable.ico_collect_selected, icon(detail));
        detail.findViewById(R.id.Imgthumb).performClick();
        toast("已经收藏过这篇文章");
        assertTrue(shared(detail).endsWith("https://reading.example/shu/html/findDetail.html?id=1"));

        // Cleared so the checks below see only intents started by the link taps.
        Shadows.shadowOf(detail).clearNextStartedActivities();
        assertTrue(client(web).shouldOverrideUrlLoading(web, link(url, page, "userCenter.html")));
        // The client consumes the user-center link yet starts no screen.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        assertTrue(client(web).shouldOverrideUrlLoading(web, link(url, page, "activityDetail.html")));
        Intent huodong = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(HuodongActivity.class.getName(), huodong.getComponent().getClassName());
        // The activity link's id reaches the activity screen as the int extra JPItemId.
        assertEquals(1, huodong.getIntExtra("JPItemId", 0));

        String write = link(url, page, "writeCommentFind.html");
        assertTrue(client(web).shouldOverrideUrlLoading(web, write));
        Activity comment = next(detail);
        assertTrue(comment instanceof WriterCommenActivity);
        WebView form = comment.findViewById(R.id.webView);
        assertEquals(write, loaded(form));
        assertTrue(get(write).contains("<textarea name=\"content\""));
        // the page's form sends the text; the server answers with the callback page
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(write), "saveComment.html?id=1&userId=702&content=" + URLEncoder.encode("钱老师：坚持每天读", "UTF-8")).openConnection();
        // Redirects are not followed, so the callback address can be read from the Location
        // header. Reading that header sends the request.
        post.setInstanceFollowRedirects(false);
        String callback = new URL(post.getURL(), post.getHeaderField("Location")).toString();
        assertTrue(client(form).shouldOverrideUrlLoading(form, callback));
        // Handing the callback to the form's client closes the comment screen, and the article
        // page then contains the new comment.
        assertTrue(comment.isFinishing());
        assertTrue(get(url).contains("钱老师：坚持每天读"));

        Intent again = new Intent();
        again.putExtra("url", write);
        // A comment screen started with only the url closes when its background view is tapped.
        Activity closing = start(WriterCommenActivity.class, again);
        closing.findViewById(R.id.v_bg).performClick();
        assertTrue(closing.isFinishing());
        detail.findViewById(R.id.left_iv).performClick();
        assertTrue(detail.isFinishing());

        Intent banner = new Intent();
        banner.putExtra("itemId", 5);
        // Opened with just itemId, the screen still loads that article but keeps the collect and
        // share buttons invisible.
        FindDetailActivity plain = start(FindDetailActivity.class, banner);
        assertEquals("https://reading.example/shu/html/findDetail2.html?id=5&userId=702", loaded(plain.findViewById(R.id.webview)));
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.Imgthumb).getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.right_iv).getVisibility());
    }

    @Test
    public void intelArticleShowsItsPageIsCollectedAndShared() throws Exception {
        login("13800000702", "123456");
        Intent intent = new Intent();
        intent.putExtra("findBean", article(2, 4));
        IntelFindActivity intel = start(IntelFindActivity.class, intent);
        String url = loaded(intel.findViewById(R.id.webView));
        // This screen's address carries only the article id, with no user id.
        assertEquals("https://reading.example/shu/html/findDetail.html?id=4", url);
        assertTrue(get(url).contains("白鹭为什么总是单脚站立"));
        intel.findViewById(R.id.Imgthumb).performClick();
        toast("该文章收藏成功");
        assertEquals(R.drawable.ico_collect_selected, icon(intel));
        assertEquals(View.VISIBLE, intel.findViewById(R.id.right_iv).getVisibility());
        assertTrue(shared(intel).endsWith("https://host.example/shu/html/findDetail.html?id=4"));
    }
}
