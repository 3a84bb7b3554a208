/*
 * Walks the search screen opened from the main screen's first fragment. It covers history paging,
 * searching a history keyword, a blank keyword, and a typed keyword with two pages of results. It
 * also covers a repeated search, opening results and clearing the history. Backend state is
 * prepared and checked through Screens.api with the logged-in token. Time is passed between pages
 * so each second page can arrive.
 */
package aldafen.com.cangshu.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.bean.SearchBean;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.activity.find.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends Screens {

    @Test
    public void searchPagesHistoryAndResults() throws Exception {
        MainActivity main = main("13800000505", "望望");
        String token = APP.getInstance().getAccess_token();
        // Eleven searches leave eleven history keywords, one more than a first page of ten.
        for (int i = 1; i <= 11; i++) api("home/search", "token", token, "keyword", "词" + i);
        final SearchActivity search = start(SearchActivity.class, click(main, main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.search_rl)));
        // the history, latest first, pages in as the list shows its end
        final RecyclerView history = search.findViewById(R.id.rv_history);
        waitFor(() -> rows(history) == 10);
        // Time is advanced so the second page, asked for when the list showed its end, can arrive.
        passTime(300);
        waitFor(() -> rows(history) == 11);
        assertTrue(texts(history).startsWith("词11\n词10\n"));
        assertTrue(texts(history).endsWith("词2\n词1\n"));
        // a keyword of the history searches again; nothing matches it
        click(search, history.findViewHolderForAdapterPosition(10).itemView);
        final EditText box = search.findViewById(R.id.search_et);
        assertEquals("词1", box.getText().toString());
        waitFor(() -> search.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        // a blank keyword is matched as given: nothing has it, the search ends and the list says so
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.pb_wait).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_data).getVisibility());
        // a typed keyword: ten results, the rest as the list shows its end; each opens with itself
        final int found = api("home/search", "token", token, "keyword", "的", "limit", "100").getJSONObject("data").getIntValue("total");
        // Between 11 and 20, the results fill exactly one full page of ten and one shorter second
        // page.
        assertTrue(found > 10 && found <= 20);
        box.setText("的");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = search.findViewById(R.id.recycler_view);
        waitFor(() -> rows(results) == 10);
        passTime(300);
        waitFor(() -> rows(results) == found);
        // searching again while load more settles starts the list over
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        passTime(300);
        waitFor(() -> rows(results) == 10);
        passTime(300);
        waitFor(() -> rows(results) == found);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < found; i++) titles.add(Screens.<SearchBean>row(results, i).getTitle());
        // Distinct titles show the second page repeated no rows of the first.
        assertEquals(found, titles.size());
        for (int i : new int[]{0, found - 1}) {
            SearchBean shown = row(results, i);
            Intent open = click(search, results.findViewHolderForAdapterPosition(i).itemView);
            assertEquals(shown.getTitle(), ((SearchBean) open.getSerializableExtra("searchBean")).getTitle());
            // Type 0 opens an activity; otherwise contentType 1 picks IntelFindActivity and any
            // other value FindDetailActivity.
            assertEquals(shown.getType() == 0 ? "HuodongActivity" : shown.getContentType() == 1 ? "IntelFindActivity" : "FindDetailActivity", target(open));
        }
        // an empty keyword goes back to the history
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_his).getVisibility());
        assertEquals(View.INVISIBLE, results.getVisibility());
        // clearing the history empties it here and on the server
        click(search, search.findViewById(R.id.clear_history_tv));
        waitFor(() -> rows(history) == 0);
        assertEquals(0, api("home/getHistory", "token", token).getJSONObject("data").getIntValue("total"));
        click(search, search.findViewById(R.id.tvCancelSearch));
        assertTrue(search.isFinishing());
    }
}
