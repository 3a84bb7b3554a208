/*
 * Checks medal walls and related screens: a pupil's own wall and info tab with its page arrows,
 * another pupil's wall on their home page, and a teacher's wall per class. It also covers the
 * teacher's reading chart for a chosen class and book. `wall` waits until a medal pager has pages,
 * and `earned` counts the unlocked medals on the pager's current page only. Because medals come
 * six to a page, a result from `earned` covers only one page.
 */
package aldafen.com.cangshu.book;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.HonnerList;
import aldafen.com.cangshu.ui.activity.GrowthTeacherActivity;
import aldafen.com.cangshu.ui.activity.czda.ClassReadActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.adapter.Medal2Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Medal walls (own, another pupil's, a teacher's classes), the pupil's info tab and the class reading chart. */
public class MedalTest extends BookBase {

    /** The medals earned on the shown page of a medal wall (locked ones have the locked image). */
    static int earned(ViewPager wall) throws Exception {
        // Reads the adapter data of the current page's `rcMedal` list. Medals whose image URL
        // contains "locked" are not counted.
        List<HonnerList> medals = ((Medal2Adapter) ((RecyclerView) page(wall, wall.getCurrentItem()).findViewById(R.id.rcMedal)).getAdapter()).getData();
        int n = 0;
        for (HonnerList m : medals) if (!m.getImgUrl().contains("locked")) n++;
        return n;
    }

    static ViewPager wall(View screen) throws Exception {
        // Waits until `vpMedal` exists and has at least one page, then looks it up again because
        // the lambda's local is not kept.
        waitFor(() -> {
            ViewPager v = screen.findViewById(R.id.vpMedal);
            return v != null && v.getAdapter() != null && v.getAdapter().getCount() > 0;
        });
        return screen.findViewById(R.id.vpMedal);
    }

    /** 604 has 9 stars: two of the eight medals (1 and 5 stars), shown six to a page. */
    @Test
    public void mineShowsThePupilsInfoAndMedals() throws Exception {
        // `next` follows the login to the main screen.
        Activity main = next(login("13800000604", "123456"));
        click(main.findViewById(R.id.llMine));
        View mine = main.findViewById(R.id.fragmentStudent);
        // The "出题" text marks the info tab as loaded.
        waitFor(() -> texts(mine).contains("出题\n"));
        assertTrue(texts(mine), texts(mine).contains("男\n") && texts(mine).contains("13800000604\n"));
        click(main.findViewById(R.id.tvMedal));
        ViewPager wall = wall(mine);
        // 8 medals at 6 per page make 2 pages. Page 0 holds both earned medals (1 and 5 stars,
        // within 604's 9).
        assertEquals(2, wall.getAdapter().getCount());
        assertEquals(2, earned(wall));
        // On the last page the right arrow hides and the left arrow shows.
        click(mine.findViewById(R.id.imgToRight));
        assertEquals(1, wall.getCurrentItem());
        assertEquals(View.GONE, mine.findViewById(R.id.imgToRight).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.imgToLeft).getVisibility());
    }

    @Test
    public void anotherPupilsHomePageShowsTheirMedals() throws Exception {
        loginAs("13800000605");
        MyInfoHomePageActivity home = start(MyInfoHomePageActivity.class, new Intent().putExtra("id", "604"));
        ViewPager wall = wall(home.getWindow().getDecorView());
        // `rlClass` stays invisible on a pupil's page, unlike on a teacher's wall.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.rlClass).getVisibility());
        assertEquals(2, earned(wall));
    }

    /** A teacher's wall shows class medals: class 1's pupils have more stars than class 2's. */
    @Test
    public void aTeacherPicksAClassForItsMedalsAndReadingChart() throws Exception {
        Activity main = next(login("13800000002", "123456"));
        click(main.findViewById(R.id.llMine));
        View mine = main.findViewById(R.id.fragmentTeacher);
        ViewPager wall = wall(mine);
        // The wall opens on the first class.
        assertEquals("三年级(1)班", ((TextView) mine.findViewById(R.id.tvSpinner1)).getText().toString());
        int classOne = earned(wall);
        // `rlClass` opens the class list; child 1 is the second class, whose wall must show fewer
        // earned medals.
        click(mine.findViewById(R.id.rlClass));
        RecyclerView classes = mine.findViewById(R.id.rcSpinnerList1);
        waitFor(() -> classes.getChildCount() > 1);
        click(classes.getChildAt(1));
        waitFor(() -> wall.getAdapter().getCount() == 2 && earned(wall) < classOne);

        GrowthTeacherActivity growth = start(GrowthTeacherActivity.class, null);
        // Tapping the chart before a book is picked gives only a toast.
        click(growth.findViewById(R.id.llclickchart));
        assertEquals("暂无书籍", ShadowToast.getTextOfLatestToast());
        click(growth.findViewById(R.id.tvSpinner1));
        RecyclerView classList = growth.findViewById(R.id.rcSpinnerList1);
        waitFor(() -> classList.getChildCount() > 0);
        click(classList.getChildAt(0));
        click(growth.findViewById(R.id.tvSpinner2));
        RecyclerView books = growth.findViewById(R.id.rcSpinnerList2);
        waitFor(() -> texts(books).startsWith("小王子\n"));
        click(books.getChildAt(0));
        // The chart's data field is read by reflection, made accessible because it is not public,
        // and polled until the chart has been fed.
        Field data = PieChart.class.getDeclaredField("data");
        data.setAccessible(true);
        PieChart pie = growth.findViewById(R.id.pie_chart);
        waitFor(() -> data.get(pie) != null);
        List<PieEntry> slices = ((PieData) data.get(pie)).getDataSet().getEntries();
        // The first slice is labelled as unfinished passes, and the second counts at least one
        // pupil.
        assertTrue(slices.get(0).getLabel().startsWith("未完成闯关 ") && slices.get(1).getValue() >= 1);
        // Once a book is picked, the chart opens `ClassReadActivity` with that book's name and id.
        click(growth.findViewById(R.id.llclickchart));
        Intent detail = Shadows.shadowOf(growth).getNextStartedActivity();
        assertEquals(ClassReadActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("小王子", detail.getStringExtra("BookName"));
        assertEquals(1, detail.getIntExtra("bookId", 0));
    }
}
