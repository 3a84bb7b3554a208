/*
 * Drives the class screens of a teacher and a student through TeacherBase helpers: main logs in,
 * open follows a tapped view to its screen, list fetches a RecyclerView holding the given row
 * count, and rows, row and started read items and launched intents. Swipe-to-delete and the
 * alphabet side bar need real geometry and touch events, which swipeDelete and jump build by hand.
 * Deletions and invitations change seed data, so assertions after them wait for the lists to
 * reload.
 */
package aldafen.com.cangshu.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ClassStudent;
import aldafen.com.cangshu.ui.activity.AddPersonActivity;
import aldafen.com.cangshu.ui.activity.TeacherClassActivity;
import aldafen.com.cangshu.ui.activity.TeacherManagerActivity;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.activity.personal.MyclassActivity;
import aldafen.com.cangshu.ui.activity.personal.StuReportListActivity;
import aldafen.com.cangshu.widget.SideBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Classes: a teacher's classes, their students and teachers, inviting a teacher; a student's class. */
public class ClassTest extends TeacherBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows' texts without the swipe menus' labels. */
    static String names(RecyclerView rv) {
        // Every swipe row includes its menu's 删除 label followed by a newline; removing each such
        // line leaves only the letter headers and names.
        return rows(rv).replace("删除\n", "");
    }

    /** Opens the row's swipe menu as a swipe would and taps its "删除" item. */
    static void swipeDelete(SwipeMenuRecyclerView rv, int position) {
        View item = row(rv, position);
        // Opening the menu is animated: passTime lets the animation run, and computeScroll applies
        // the final scroll so the menu is in place. The click goes to the parent of the 删除 label,
        // the menu item's container.
        rv.smoothOpenRightMenu(position);
        passTime(1000);
        item.computeScroll();
        ((View) button(item, "删除").getParent()).performClick();
    }

    /** Touches the side bar on a letter; returns what the list shows in a window one row high. */
    static String jump(SideBar bar, String letter, RecyclerView rv) {
        // The first row's height is taken so that the list can later be laid out one row high.
        int h = row(rv, 0).getHeight();
        String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // The bar is treated as 27 equal slots, # and then A–Z, and y is the centre of the chosen
        // slot. For example, M has index 13, so y = 13.5 × height / 27, which is exactly half the
        // bar's height.
        float y = (letters.indexOf(letter) + 0.5f) * bar.getHeight() / letters.length();
        // A DOWN and then an UP at that y select the letter as a tap would; x = 5 only needs to
        // fall inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
        // Measuring and laying out the list at 480 by one row height leaves only the row the jump
        // brought to the top, so texts shows where the list now starts.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, h);
        return texts(rv);
    }

    @Test
    public void teacherSeesClassStudentsAndRemovesOne() throws Exception {
        Activity classes = open(main("13800001001"), R.id.llMyClass);
        RecyclerView list = list(classes, R.id.recycler_view, 2);
        // Each class row shows its name followed by a › mark, and the whole list is compared in
        // order.
        assertEquals("四年级(1)班\n›\n四年级(2)班\n›\n", rows(list));
        row(list, 0).performClick();
        TeacherClassActivity cls = (TeacherClassActivity) next(classes);
        // Six rows: three letter headers and three students. Position 3 is therefore the H student
        // and position 5 is the last student, under M.
        SwipeMenuRecyclerView students = (SwipeMenuRecyclerView) list(cls, R.id.rcStudents, 6);
        // tv_join is filled once the class details arrive, so waiting on it makes the title and
        // total checks safe.
        waitFor(() -> text(cls, R.id.tv_join).equals("已加入: 3"));
        assertEquals("四年级(1)班", text(cls, R.id.tvTeacherTitle));
        assertEquals("总人数: 30", text(cls, R.id.tvTotalNum));
        assertEquals("B\nBob Li\nH\n何欢\nM\n马可\n", names(students));

        // llItem opens the report list carrying the student object, while the head image opens a
        // page carrying the id string.
        row(students, 3).findViewById(R.id.llItem).performClick();
        Intent report = started(cls);
        assertEquals(StuReportListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("何欢", ((ClassStudent) report.getSerializableExtra("student")).getName());
        row(students, 3).findViewById(R.id.iv_head_img).performClick();
        assertEquals("1005", started(cls).getStringExtra("id"));
        // Jumping to M must put the M header at the top of the one-row window.
        assertTrue(jump(cls.findViewById(R.id.sideBar), "M", students).startsWith("M\n"));

        swipeDelete(students, 5);
        waitToast("删除成功");
        // After the M student is removed, the reload drops both the student and the now-empty M
        // header.
        waitFor(() -> names(students).equals("B\nBob Li\nH\n何欢\n"));
    }

    @Test
    public void teacherManagesTheClassTeachersAndInvitesOne() throws Exception {
        Activity classes = open(main("13800001001"), R.id.llMyClass);
        row(list(classes, R.id.recycler_view, 2), 0).performClick();
        // tvTeacherManagement on the class screen opens the manager; the same id on the manager
        // screen later opens AddPersonActivity.
        Activity manager = open(next(classes), R.id.tvTeacherManagement);
        assertTrue(manager instanceof TeacherManagerActivity);
        SwipeMenuRecyclerView teachers = (SwipeMenuRecyclerView) list(manager, R.id.rcTeacherList, 2);
        assertEquals("郑敏\n黄涛\n", names(teachers));
        row(teachers, 1).performClick();
        Intent home = started(manager);
        assertEquals(MyInfoHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1002", home.getStringExtra("id"));
        // Row 1 is the teacher whose page carried id 1002 above; deleting them leaves one teacher.
        swipeDelete(teachers, 1);
        waitToast("删除成功");
        waitFor(() -> names(teachers).equals("郑敏\n"));

        AddPersonActivity add = (AddPersonActivity) open(manager, R.id.tvTeacherManagement);
        EditText name = add.findViewById(R.id.search_et);
        // The search field gets focus before the send action, as it would when the keyboard sends.
        Shadows.shadowOf(add).setCurrentFocus(name);
        // An empty search lists all three candidates.
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView found = list(add, R.id.rcAddList, 3);
        assertTrue(rows(found).contains("林琳\n邀请进班\n"));
        name.setText("林");
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> rows(found).equals("林琳\n邀请进班\n"));
        row(found, 0).findViewById(R.id.imgIcon).performClick();
        assertEquals("1003", started(add).getStringExtra("id"));
        // Inviting hides the row's tvAdd at once. A new search then shows the candidate without
        // the invite label, so the invitation is kept by the server.
        row(found, 0).findViewById(R.id.tvAdd).performClick();
        waitToast("成功发送进班申请");
        assertEquals(View.GONE, row(found, 0).findViewById(R.id.tvAdd).getVisibility());
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> rows(found).equals("林琳\n"));
        press(add.findViewById(R.id.tvCancel));
        assertTrue(add.isFinishing());
    }

    @Test
    public void studentSeesTheClass() throws Exception {
        // A student's class entry opens MyclassActivity, not the teacher's class list.
        MyclassActivity cls = (MyclassActivity) open(main("13800000001"), R.id.llMyClass);
        RecyclerView students = list(cls, R.id.rv_student, 3);
        // Only the prefix is checked, because the joined count is not fixed by this test.
        waitFor(() -> text(cls, R.id.tv_join).startsWith("已加入: "));
        assertEquals("三年级(1)班", text(cls, R.id.title_tv));
        assertEquals("总人数: 40", text(cls, R.id.tv_total_num));
        assertTrue(rows(students).startsWith("C\n陈雨\nL\n李明\n"));
        row(students, 1).performClick();
        Intent report = started(cls);
        assertEquals(StuReportListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("李明", ((ClassStudent) report.getSerializableExtra("student")).getName());
        // Z is the last slot of the side bar, and the one-row window after the jump must show the
        // Z student.
        String shown = jump(cls.findViewById(R.id.sideBar), "Z", students);
        assertTrue(shown.contains("张华"));
    }
}
