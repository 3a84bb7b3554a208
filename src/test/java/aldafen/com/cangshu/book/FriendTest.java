/*
 * Checks a pupil's friend list and its links, and searching for a person to send a friend request.
 * It also checks that a user already asked no longer shows the add button, and that an empty
 * search pages through everyone ten at a time without repeats. `search` fills the keyword box and
 * fires the keyboard's send action, then returns the result list for the caller to wait on.
 */
package aldafen.com.cangshu.book;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.FriendInfo;
import aldafen.com.cangshu.ui.activity.AddPersonActivity;
import aldafen.com.cangshu.ui.activity.MyFriendsActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.adapter.AddPersonAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My friends, and adding a friend by searching. */
public class FriendTest extends BookBase {

    /**
     * Returns immediately. The list fills after the search request, so callers wait on its
     * contents.
     */
    static RecyclerView search(AddPersonActivity screen, String keyword) {
        EditText field = screen.findViewById(R.id.search_et);
        field.setText(keyword);
        // Gives the screen a focused view, as during typing, before the editor action fires.
        Shadows.shadowOf(screen).setCurrentFocus(field);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return screen.findViewById(R.id.rcAddList);
    }

    @Test
    public void aFriendRequestIsSentFromTheSearch() throws Exception {
        loginAs("13800000602");
        MyFriendsActivity friends = start(MyFriendsActivity.class, null);
        RecyclerView list = friends.findViewById(R.id.rcFriends);
        // Child 0 is the letter header Y, and child 1 is friend 603's row.
        waitFor(() -> texts(list).equals("Y\n应战\n"));
        click(list.getChildAt(1).findViewById(R.id.iv_head_img));
        assertEquals("603", Shadows.shadowOf(friends).getNextStartedActivity().getStringExtra("id"));
        click(friends.findViewById(R.id.right_tv));
        AddPersonActivity add = (AddPersonActivity) next(friends);
        // `right_tv` opens the search screen with `add` set to "1", which the later reopen reuses.
        assertEquals("1", add.getIntent().getStringExtra("add"));

        RecyclerView rows = search(add, "接招");
        waitFor(() -> texts(rows).equals("接招\n加好友\n"));
        click(rows.getChildAt(0).findViewById(R.id.imgIcon));
        assertEquals(MyInfoHomePageActivity.class.getName(), started(add));
        // `tvAdd` sends the request; success is shown only as a toast.
        click(rows.getChildAt(0).findViewById(R.id.tvAdd));
        waitFor(() -> "成功发送添加好友申请".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening with the same intent and searching again shows the name alone, because the
        // request is already pending.
        AddPersonActivity again = start(AddPersonActivity.class, add.getIntent());
        RecyclerView sent = search(again, "接招");
        waitFor(() -> texts(sent).equals("接招\n"));
        click(again.findViewById(R.id.tvCancel));
        assertTrue(again.isFinishing());
    }

    /** An empty search lists everyone, ten at a time; scrolling to the end loads the next ten. */
    @Test
    public void anEmptySearchPagesThroughEveryone() throws Exception {
        loginAs("13800000603");
        AddPersonActivity add = start(AddPersonActivity.class, new android.content.Intent().putExtra("add", "1"));
        RecyclerView rows = search(add, "");
        // An empty keyword is sent as is and yields the first page of ten users.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        // Scrolling to the tenth row loads the next page, and the two `passTime` calls run the
        // scroll callbacks and a delayed load.
        rows.scrollToPosition(9);
        passTime(0);
        passTime(200);
        AddPersonAdapter adapter = (AddPersonAdapter) rows.getAdapter();
        waitFor(() -> adapter.getItemCount() > 10);
        Set<Integer> ids = new HashSet<>();
        for (FriendInfo f : adapter.getData()) ids.add(f.getId());
        // Distinct ids must equal the row count, so no user is listed twice across pages.
        assertEquals(adapter.getItemCount(), ids.size());
        assertEquals(View.VISIBLE, rows.getVisibility());
    }
}
