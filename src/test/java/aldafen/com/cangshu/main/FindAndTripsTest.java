/*
 * Checks the Find and Trips tabs of the main screen: tab labels, paging, category filters,
 * pull-to-refresh and the screen each row opens. Expected counts are first read from the backend
 * with total, so the tests follow the seeded data rather than fixed numbers. Those counts are then
 * compared with the rows the lists show.
 */
package aldafen.com.cangshu.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.bean.ActList;
import aldafen.com.cangshu.bean.FindList;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.fragment.FindFragment;
import aldafen.com.cangshu.ui.fragment.HuodongFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FindAndTripsTest extends Screens {

    static int total(String path, String... kv) throws Exception {
        // Answers data.total from the reply to a backend list request.
        return api(path, kv).getJSONObject("data").getIntValue("total");
    }

    @Test
    public void findTab() throws Exception {
        MainActivity main = main("13800000004", "小雨");
        final int total = total("info/list", "token", APP.getInstance().getAccess_token(), "limit", "100");
        click(main, R.id.llFound);
        FindFragment find = frag(main.getSupportFragmentManager(), FindFragment.class);
        View v = find.getView();
        final RecyclerView tabs = v.findViewById(R.id.listview), list = v.findViewById(R.id.recycler_view);
        waitFor(() -> tabs.getAdapter() != null && list.getAdapter() != null);
        assertEquals("发现\n", texts(v.findViewById(R.id.title_tv)));
        assertEquals(4, rows(tabs));
        assertTrue(texts(tabs).startsWith("全部\n阅读方法\n奇闻轶事\n校园动态\n"));
        // ten articles, the rest once the list shows its end
        assertEquals(10, rows(list));
        // A simulated second lets the list load past its first page; the count must then reach the
        // backend's total across all pages.
        passTime(1000);
        waitFor(() -> rows(list) == total);
        // an article opens by its kind, with itself
        for (int i : new int[]{0, 1, total - 1}) {
            FindList shown = row(list, i);
            Intent open = click(main, list.findViewHolderForAdapterPosition(i).itemView);
            // A contentType of 1 opens IntelFindActivity and any other value opens
            // FindDetailActivity, with the article passed as findBean.
            assertEquals(shown.getContentType() == 1 ? "IntelFindActivity" : "FindDetailActivity", target(open));
            assertEquals(shown.getTitle(), ((FindList) open.getSerializableExtra("findBean")).getTitle());
        }
        // a category shows its own articles; pulling down reloads it
        click(main, tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sort_btn));
        waitFor(() -> rows(list) == 2);
        assertTrue(texts(list), texts(list).contains("白鹭为什么总是单脚站立") && texts(list).contains("会织字的蜘蛛真的存在吗"));
        final SwipeRefreshLayout pull = v.findViewById(R.id.srl_layout);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) find).onRefresh();
        // The refresh is started by hand by setting the spinner and calling onRefresh; it is done
        // once the fragment stops the spinner, and the row count must not change.
        waitFor(() -> !pull.isRefreshing());
        assertEquals(2, rows(list));
        click(main, tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sort_btn));
        // Back on the first tab, the list returns to one page of ten.
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void tripsTab() throws Exception {
        MainActivity main = main("13800000004", "小雨");
        String token = APP.getInstance().getAccess_token();
        // nature counts category 1, the first label after the all tab, which the test later
        // selects.
        final int total = total("activity/list", "token", token, "limit", "100"), nature = total("activity/list", "token", token, "category", "1");
        click(main, R.id.llResearchActivity);
        View v = frag(main.getSupportFragmentManager(), HuodongFragment.class).getView();
        final RecyclerView tabs = v.findViewById(R.id.listview), list = v.findViewById(R.id.recycler_view);
        // The first page holds at most ten rows, fewer when the backend has fewer trips.
        waitFor(() -> tabs.getAdapter() != null && list.getAdapter() != null && rows(list) == Math.min(total, 10));
        assertEquals("研学活动\n", texts(v.findViewById(R.id.title_tv)));
        assertTrue(texts(tabs).startsWith("全部\n自然探索\n历史人文\n科技体验\n"));
        assertTrue(texts(list), texts(list).contains("森林植物认知营\n活动截止时间: 2030-08-03\n"));
        Intent open = click(main, list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("HuodongActivity", target(open));
        assertEquals(((ActList) row(list, 1)).getTitle(), ((ActList) open.getSerializableExtra("actBean")).getTitle());
        click(main, tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sort_btn));
        waitFor(() -> rows(list) == nature);
        assertTrue(texts(list).contains("湿地公园自然观察") && texts(list).contains("森林植物认知营"));
        // Filtering must drop the trips of other categories.
        assertFalse(texts(list).contains("科技馆一日营"));
        // a row tapped while pulling down reloads the list opens the row shown
        ActList first = row(list, 0);
        ((SwipeRefreshLayout.OnRefreshListener) frag(main.getSupportFragmentManager(), HuodongFragment.class)).onRefresh();
        open = click(main, list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(first.getTitle(), ((ActList) open.getSerializableExtra("actBean")).getTitle());
        // The reload must end on the same filtered rows before the test finishes.
        waitFor(() -> rows(list) == nature && !waiting());
    }
}
