/*
 * Certifies new users as students or teachers through the certification screens and checks what
 * the backend then stores for them. Each test seeds its own accounts through the backend helpers
 * of Flows. It then drives pickers, dialogs and photo uploads on the screens and ends by reading
 * the user back with user() or a backend request. The seeded data the tests rely on is the class
 * CLASS_ID and, in the rejection case, an existing teacher account whose examination was refused.
 */
package aldafen.com.cangshu.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.activity.login.ReRenzhen;
import aldafen.com.cangshu.ui.activity.login.RenzhengActivity;
import aldafen.com.cangshu.ui.activity.login.RenzhengInfoActivity;
import aldafen.com.cangshu.ui.activity.login.StudentRenzhengActivity;
import aldafen.com.cangshu.ui.activity.login.TeacherRenzhengActivity;
import aldafen.com.cangshu.ui.activity.login.UploadInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CertifyTest extends Flows {

    /** A new user, signed in: the app asks whether they are a student or a teacher. */
    private static Activity newUser(String phone) throws Exception {
        register(phone);
        Activity renzheng = signIn(phone);
        assertTrue(renzheng instanceof RenzhengActivity);
        return renzheng;
    }

    @Test
    public void studentCertifies() throws Exception {
        // A classmate is certified in CLASS_ID through the backend under the name typed first
        // below, so the form meets a student of that class who already has that name.
        register("13940040041");
        String mate = post("autho/login", "phone", "13940040041", "pwd", PWD).getJSONObject("data").getString("access_token");
        post("authentication/studentAuthentication", "token", mate, "name", "白小禾", "classId", CLASS_ID);
        Activity renzheng = newUser("13940040040");
        click(renzheng, R.id.student_rl);
        Activity student = after(renzheng);
        assertTrue(student instanceof StudentRenzhengActivity);
        type(student, R.id.edtName, "林小北");
        click(student, R.id.btnAuthenticationStudent);
        // A form with only a name is refused until a region is chosen.
        waitToast("请选择地区");

        click(student, R.id.imgSelectRegister);
        // The register wheel takes the prefix C, which the stored user later shows joined with the
        // typed number 3001 as C3001.
        pick("C");
        type(student, R.id.edtID, "3001");
        click(student, R.id.llSelectAddress);
        // pick(null) confirms the address picker with its preset region, whose school list must
        // hold the school picked next.
        pick(null);
        click(student, R.id.llSelectSchool);
        pick("信州区实验小学");
        click(student, R.id.llSelectGrader);
        pick("六年级");
        click(student, R.id.llSelectClass);
        pick("六年级(1)班");
        click(student, R.id.llSelectSex);
        // Choosing the nv view in the sex dialog is what the server later stores as gender 2.
        dialog().findViewById(R.id.nv).performClick();
        type(student, R.id.edtName, "白小禾");
        click(student, R.id.btnAuthenticationStudent);
        // With the classmate's name typed, the confirm dialog names that classmate in tv_tip2;
        // cancelling keeps the form, so a different name can be tried.
        assertEquals("(姓名:白小禾)", ((TextView) dialog().findViewById(R.id.tv_tip2)).getText().toString());
        dialog().findViewById(R.id.tv_cancel).performClick();
        type(student, R.id.edtName, "林小北");
        click(student, R.id.btnAuthenticationStudent);
        // With a name no classmate has, the tip is hidden and confirming completes the
        // certification.
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_tip2).getVisibility());
        dialog().findViewById(R.id.tv_queding).performClick();
        assertTrue(after(student) instanceof MainActivity);

        JSONObject u = user(APP.getInstance().getAccess_token());
        // The test expects type 0 for this student, against 1 for the teacher below.
        assertEquals(0, u.getIntValue("type"));
        assertEquals("林小北", u.getString("name"));
        assertEquals("C3001", u.getString("registerNo"));
        assertEquals(2, u.getIntValue("gender"));
        assertEquals(CLASS_ID, u.getString("classId"));
    }

    @Test
    public void teacherCertifiesWithUploadedPhotos() throws Exception {
        Activity renzheng = newUser("13940040050");
        click(renzheng, R.id.teacher_rl);
        final Activity teacher = after(renzheng);
        assertTrue(teacher instanceof TeacherRenzhengActivity);
        final RecyclerView grades = (RecyclerView) teacher.findViewById(R.id.rcGrader);
        // The grade list is filled from a request, so its six rows are awaited before any row is
        // clicked by position.
        waitFor(() -> grades.getChildCount() == 6);
        click(teacher, R.id.btnAuthenticationTeacher);
        assertEquals("请选择加入的学校", toast());

        click(teacher, R.id.llSelectAddress);
        // All three wheels are turned with pickEach because each turn refills the wheel after it.
        pickEach("北京市", "市辖区", "海淀区");
        click(teacher, R.id.llSelectSchool);
        pick("海淀区示范小学");
        assertEquals("海淀区示范小学", text(teacher, R.id.tvSchool));
        // After one school is shown, the address and the school are changed again, so the later
        // choices must replace it.
        click(teacher, R.id.llSelectAddress);
        pick(null);
        click(teacher, R.id.llSelectSchool);
        pick("信州区第一小学");
        // Grade row 3 of the first replacement school yields one class; the seeded school with
        // grade row 5 then yields the single class that is finally clicked.
        grades.getChildAt(3).performClick();
        final RecyclerView classes = (RecyclerView) teacher.findViewById(R.id.gvClass);
        waitFor(() -> classes.getChildCount() == 1);
        click(teacher, R.id.llSelectSchool);
        pick("信州区实验小学");
        grades.getChildAt(5).performClick();
        waitFor(() -> classes.getChildCount() == 1);
        classes.getChildAt(0).performClick();

        click(teacher, R.id.llUpload);
        Activity upload = after(teacher);
        assertTrue(upload instanceof UploadInfoActivity);
        // An empty form is refused by its name field before any photo is checked.
        click(upload, R.id.queren_btn);
        assertEquals("请输入姓名", toast());
        photo(upload, R.id.choose_pic1_iv);
        photo(upload, R.id.choose_pic2_iv);
        type(upload, R.id.name_et, "周老师");
        type(upload, R.id.youxiang_et, "zhou@school.example");
        click(upload, R.id.queren_btn);
        assertTrue(upload.isFinishing());
        ShadowActivity result = Shadows.shadowOf(upload);
        // The result the upload screen set is passed to the teacher screen by hand, with its code
        // and intent, as the teacher screen's onActivityResult would receive it.
        Shadows.shadowOf(teacher).receiveResult(upload.getIntent(), result.getResultCode(), result.getResultIntent());
        assertEquals("已上传身份信息", text(teacher, R.id.tvUpdate));

        click(teacher, R.id.btnAuthenticationTeacher);
        dialog().findViewById(R.id.tv_queding).performClick();
        assertTrue(after(teacher) instanceof MainActivity);
        String token = APP.getInstance().getAccess_token();
        JSONObject u = user(token);
        assertEquals(1, u.getIntValue("type"));
        // classIds holds only the class chosen last, CLASS_ID, even though another school's class
        // list was opened first.
        assertEquals("[401]", u.getJSONObject("teacherBean").getString("classIds"));
        JSONObject examine = post("center/teacher/getTeacherExamine", "token", token).getJSONObject("data");
        assertEquals(0, examine.getIntValue("status"));
        // The examination record expected here has status 0 and both uploaded photos stored under
        // /upload/ paths.
        assertTrue(examine.getString("qualification").startsWith("/upload/"));
        assertTrue(examine.getString("contract").startsWith("/upload/"));
    }

    @Test
    public void teacherResubmitsThePhotosLater() throws Exception {
        register("13940040060");
        String token = post("autho/login", "phone", "13940040060", "pwd", PWD).getJSONObject("data").getString("access_token");
        // The teacher is certified through the backend with isLater set to 1 and no photos, so
        // signing in goes straight to the main screen and the examination icon leads to
        // resubmission.
        post("authentication/teacherAuthentication", "token", token, "name", "吴老师", "isLater", "1", "classId", CLASS_ID, "schoolId", "2");
        Activity main = signIn("13940040060");
        assertTrue(main instanceof MainActivity);
        click(main, R.id.imgExamine);
        Activity again = after(main);
        assertTrue(again instanceof ReRenzhen);
        click(again, R.id.queren_btn);
        // Submitting before any photo is refused with the prompt for the teacher certificate.
        assertEquals("请上传教师资格证", toast());
        photo(again, R.id.choose_pic1_iv);
        photo(again, R.id.choose_pic2_iv);
        click(again, R.id.queren_btn);
        waitToast("提交成功");
        assertTrue(again.isFinishing());

        final Activity reopened = start(ReRenzhen.class, null);
        // After the photos are submitted, a reopened resubmission screen hides its confirm button
        // once it has loaded, so the button is polled rather than read at once.
        waitFor(() -> reopened.findViewById(R.id.queren_btn).getVisibility() == View.GONE);

        // A seeded teacher whose examination was refused sees the server's rejection reason at the
        // end of tvReject.
        Activity refusedMain = signIn("13800000502");
        click(refusedMain, R.id.imgExamine);
        final Activity refused = after(refusedMain);
        waitFor(() -> text(refused, R.id.tvReject).endsWith("教师资格证照片不清晰，请重新上传"));
    }

    @Test
    public void certificationInfoScreenCertifiesAStudent() throws Exception {
        newUser("13940040070");
        // The info screen takes the school, grade and class ids as int extras; the class id is
        // parsed from CLASS_ID, giving 401.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenzhengInfoActivity.class)
                .putExtra("schoolId", 2).putExtra("gradeId", 6).putExtra("classId", Integer.parseInt(CLASS_ID));
        Activity info = start(RenzhengInfoActivity.class, intent);
        click(info, R.id.queding_btn);
        assertEquals("请输入姓名", toast());
        type(info, R.id.name_et, "何小南");
        // Unlike the student screen, the number is typed whole as D4001 and is expected back
        // exactly as typed, with no prefix added.
        type(info, R.id.xuehao_et, "D4001");
        click(info, R.id.nv_iv);
        click(info, R.id.queding_btn);
        assertTrue(after(info) instanceof MainActivity);
        JSONObject u = user(APP.getInstance().getAccess_token());
        assertEquals(0, u.getIntValue("type"));
        assertEquals("D4001", u.getString("registerNo"));
        assertEquals(2, u.getIntValue("gender"));
    }
}
