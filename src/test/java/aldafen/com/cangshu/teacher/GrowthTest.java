/*
 * Checks the growth-record screens of a teacher and a student. The screen opened from llMedal
 * depends on the logged-in role, and shown reads the fragment in flContainer to tell which tab is
 * active. The teacher test picks a class and a book from two spinner lists before opening the
 * class chart, then drills into one student's plans. Tab switches are checked only after
 * passTime(0), so queued fragment work has run.
 */
package aldafen.com.cangshu.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.GrowthArchivesActivity;
import aldafen.com.cangshu.ui.activity.GrowthTeacherActivity;
import aldafen.com.cangshu.ui.activity.czda.ClassReadActivity;
import aldafen.com.cangshu.ui.activity.czda.StudentPayedActivity;
import aldafen.com.cangshu.ui.activity.czda.StudentReadActivity;
import aldafen.com.cangshu.ui.activity.personal.AboutClassActivity;
import aldafen.com.cangshu.ui.activity.personal.UseShuomingActivity;
import aldafen.com.cangshu.ui.fragment.Mine1Fragment;
import aldafen.com.cangshu.ui.fragment.PayInfoFragment;
import aldafen.com.cangshu.ui.fragment.ReadInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Growth records, a class's reading, a student's reading and payments, and the class help page. */
public class GrowthTest extends TeacherBase {

    /**
     * Returns the fragment now in flContainer, or null when none has been added.
     */
    static Object shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void teacherGrowthRecordLeadsToClassAndStudentReading() throws Exception {
        Activity growth = open(main("13800000002"), R.id.llMedal);
        assertTrue(growth instanceof GrowthTeacherActivity);
        // A teacher account gets GrowthTeacherActivity, which starts on the reading tab.
        assertTrue(shown(growth) instanceof ReadInfoFragment);
        // Row 0 of each spinner list selects the class and book that the chart screen names in its
        // heading.
        row(list(growth, R.id.rcSpinnerList1, 2), 0).performClick();
        row(list(growth, R.id.rcSpinnerList2, 2), 0).performClick();
        ClassReadActivity read = (ClassReadActivity) open(growth, R.id.llclickchart);
        RecyclerView students = list(read, R.id.rcClassRead, 3);
        assertTrue(texts(read.getWindow().getDecorView()).contains("班级：三年级(1)班\n书籍：小王子\n"));
        // equals compares all rows in order, so the listed order of stars gained (12, 7, 3 out of
        // 15) is part of the expectation.
        assertEquals("张华\n已获得12/15\n李明\n已获得7/15\n陈雨\n已获得3/15\n", rows(students));
        row(students, 1).performClick();
        // Row 1 opens that student's reading across all plans, with each plan's stars.
        StudentReadActivity student = (StudentReadActivity) next(read);
        RecyclerView plans = list(student, R.id.rcStudentReadList, 2);
        assertTrue(texts(student.getWindow().getDecorView()).contains("姓名：李明"));
        assertTrue(rows(plans).contains("小王子\n已获得7/15\n夏洛的网\n已获得4/10\n"));

        press(growth.findViewById(R.id.tvPayInfo));
        // Fragment transactions are committed on the main looper, so passTime(0) runs queued work
        // before findFragmentById is read.
        passTime(0);
        assertTrue(shown(growth) instanceof PayInfoFragment);
        press(growth.findViewById(R.id.tvReadInfo));
        passTime(0);
        assertTrue(shown(growth) instanceof ReadInfoFragment);
    }

    @Test
    public void studentGrowthRecordAndPayments() throws Exception {
        Activity growth = open(main("13800000001"), R.id.llMedal);
        assertTrue(growth instanceof GrowthArchivesActivity);
        // A student account gets GrowthArchivesActivity showing Mine1Fragment and titled 成长档案.
        assertTrue(shown(growth) instanceof Mine1Fragment);
        assertEquals("成长档案", ((TextView) growth.findViewById(R.id.title_tv)).getText().toString());

        Bundle extras = new Bundle();
        extras.putString("Name", "李明");
        extras.putInt("userId", 1);
        // The payments screen is started directly with the Name and userId extras it reads; userId
        // 1 is the student whose fees are seeded.
        StudentPayedActivity paid = start(StudentPayedActivity.class, new Intent().putExtras(extras));
        RecyclerView items = list(paid, R.id.rcStudentReadList, 2);
        assertTrue(texts(paid.getWindow().getDecorView()).contains("姓名：李明"));
        assertTrue(rows(items).contains("秋季图书费\n已缴费\n"));
        assertTrue(rows(items).contains("研学保险费\n未缴费\n"));
    }

    @Test
    public void aboutClassPage() throws Exception {
        main("13800000002");
        // main logs a teacher in first, so the help screen, started with no intent, runs with a
        // signed-in user.
        Activity help = start(UseShuomingActivity.class, null);
        Activity about = open(help, R.id.b_rl);
        assertTrue(about instanceof AboutClassActivity);
        assertEquals("关于班级", ((TextView) about.findViewById(R.id.title_tv)).getText().toString());
        // The class help page URL is checked on the shadow WebView only; the page itself is not
        // fetched.
        assertEquals("https://api.example/hamster-api/h5/aboutClass.html", Shadows.shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
