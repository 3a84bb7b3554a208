/*
 * Drives the my-record screen under Robolectric as a logged-in user and checks both what it shows
 * and where each tap leads. The record screen stays alive throughout. The ranking and book screens
 * are built from the intents the record screen started, using next, so their lists can be read and
 * tapped. For the friend-change and personal taps, only the started class name is compared.
 */
package aldafen.com.cangshu.book;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.book.GradedsActivity;
import aldafen.com.cangshu.ui.activity.book.PassPageActivity;
import aldafen.com.cangshu.ui.activity.myrecord.FriendChangerActivity;
import aldafen.com.cangshu.ui.activity.myrecord.MyRecordActivity;
import aldafen.com.cangshu.ui.activity.myrecord.RecordActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.activity.personal.PersonalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My record: stars and wins, the friends' rankings, the books played and the way to challenges. */
public class RecordTest extends BookBase {

    /** 604 has played book 1 (passes 1 and 2: 5 + 4 stars); 605 is a friend. */
    @Test
    public void myRecordLeadsToRankingsAndBooks() throws Exception {
        loginAs("13800000604");
        MyRecordActivity record = start(MyRecordActivity.class, null);
        // The star total is compared as displayed text, so any change in how the number is
        // formatted fails here.
        assertEquals("9", ((TextView) record.findViewById(R.id.tvGetStar)).getText().toString());
        assertEquals("昵称:出题人", ((TextView) record.findViewById(R.id.tvName)).getText().toString());
        click(record.findViewById(R.id.llThroughFriend));
        // started returns the name of the screen the tap started, which is compared against the
        // expected activity class.
        assertEquals(FriendChangerActivity.class.getName(), started(record));
        click(record.findViewById(R.id.imgMyIcon));
        assertEquals(PersonalActivity.class.getName(), started(record));

        click(record.findViewById(R.id.tvFriendRecord));
        // next builds the screen the tap started, so the ranking list can be read while the record
        // screen stays open underneath.
        RecordActivity ranking = (RecordActivity) next(record);
        RecyclerView list = ranking.findViewById(R.id.rcFriendThroughList);
        // Rows arrive asynchronously. Waiting for the friend's name makes sure both rows are bound
        // before the joined text is read.
        waitFor(() -> texts(list).contains("接招生"));
        // texts joins the visible texts with newlines, so this pins the order: rank 1 has 2 passes
        // and 9 stars, rank 2 has 0 passes and 0 stars. On failure the whole text is reported.
        assertTrue(texts(list), texts(list).startsWith("1\n出题人\n已闯2关\n9\n星\n2\n接招生\n已闯0关\n0\n"));
        click(ranking.findViewById(R.id.llWin));
        // The win tab reloads the same list, and the percent sign marks when the win-rate rows
        // have replaced the star rows.
        waitFor(() -> texts(list).contains("%胜率"));
        list.getChildAt(0).findViewById(R.id.imgFriendIcon).performClick();
        Intent home = Shadows.shadowOf(ranking).getNextStartedActivity();
        assertEquals(MyInfoHomePageActivity.class.getName(), home.getComponent().getClassName());
        // Either user may head the win ranking, so the id in the first row may be either of the
        // two.
        assertTrue(home.getStringExtra("id").matches("60[45]"));
        // the star list's next page, asked for as the list opened, stays with the star list
        click(ranking.findViewById(R.id.llLevel));
        waitFor(() -> texts(list).contains("接招生"));

        click(record.findViewById(R.id.llThroughLevel));
        GradedsActivity books = (GradedsActivity) next(record);
        RecyclerView rows = books.findViewById(R.id.recycler_view);
        waitFor(() -> texts(rows).contains("小王子"));
        // Each figure pairs what was done with the most possible: 2 of 3 passes and 9 of 15 stars.
        assertTrue(texts(rows), texts(rows).contains("小王子\n已闯关：\n2/3\n星星：\n9/15\n继续闯关"));
        rows.getChildAt(0).findViewById(R.id.btn_through_level).performClick();
        Intent passes = Shadows.shadowOf(books).getNextStartedActivity();
        assertEquals(PassPageActivity.class.getName(), passes.getComponent().getClassName());
        // The pass page receives the book id as an int extra. Since 0 is the default, a missing
        // extra fails the check.
        assertEquals(1, passes.getIntExtra("bookId", 0));

        click(record.findViewById(R.id.imgBack));
        assertTrue(record.isFinishing());
        // The books screen built earlier is still alive after the record screen finishes. GONE on
        // its empty view confirms its list had rows.
        assertEquals(View.GONE, books.findViewById(R.id.tv_no_data).getVisibility());
    }
}
