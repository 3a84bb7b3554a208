/*
 * Exercises a teacher's profile. After login, each test waits for tvName to fill on the main
 * screen, then opens the profile and follows its rows to child screens. The name and e-mail edits
 * are handed back to the profile and saved with its right_tv button. The saved values are then
 * read from APP's user and from a freshly opened profile.
 */
package aldafen.com.cangshu.personal;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.ui.activity.login.ReRenzhen;
import aldafen.com.cangshu.ui.activity.personal.FailshenheActivity;
import aldafen.com.cangshu.ui.activity.personal.ModifyEmailActivity;
import aldafen.com.cangshu.ui.activity.personal.ModifyNameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teacher's profile (from the main screen) leads to the name, e-mail and review-status screens. */
public class TeacherProfileTest extends PersonalBase {

    /**
     * Returns the started screen without a cast, so these tests do not depend on the profile's
     * activity class.
     */
    private static Activity profile(Activity main) throws Exception {
        press(main.findViewById(R.id.rlPersonal));
        return next(main);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_tv)).getText().toString();
    }

    /** 13800000093 is a seed teacher only this test uses. */
    @Test
    public void teacherChangesNameAndEmailSavesAndReadsThemBack() throws Exception {
        final Activity main = next(login("13800000093", "123456"));
        // Waits until the user has loaded, meaning tvName shows more than the 昵称: label.
        waitFor(() -> !"昵称:".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()));
        Activity t = profile(main);

        press(t.findViewById(R.id.rlName));
        Activity name = next(t);
        assertTrue(name instanceof ModifyNameActivity);
        assertEquals("设置姓名", ((TextView) name.findViewById(R.id.tvtitle)).getText().toString());
        // An empty name is refused with the 请输入姓名 toast, and the screen stays open for the second
        // press.
        press(name.findViewById(R.id.finish_btn));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.nickname_et)).setText("孙丽华");
        press(name.findViewById(R.id.finish_btn));
        giveBack(t, name);

        press(t.findViewById(R.id.rlEmail));
        Activity email = next(t);
        assertTrue(email instanceof ModifyEmailActivity);
        ((EditText) email.findViewById(R.id.nickname_et)).setText("x");
        // close_iv clears the typed x, so the next finish press sees an empty field and must give
        // the 请输入邮箱 toast.
        press(email.findViewById(R.id.close_iv));
        press(email.findViewById(R.id.finish_btn));
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.nickname_et)).setText("sunlihua@school.example");
        press(email.findViewById(R.id.finish_btn));
        giveBack(t, email);

        // right_tv on the teacher profile is its save button.
        press(t.findViewById(R.id.right_tv));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The name is checked on APP's user because the save toast can appear before the user is
        // reloaded.
        waitFor(() -> "孙丽华".equals(APP.getInstance().getUserInfo().getName()));
        String shown = texts(profile(main).getWindow().getDecorView());
        assertTrue(shown, shown.contains("孙丽华") && shown.contains("sunlihua@school.example"));
    }

    @Test
    public void rejectedTeacherSeesTheReasonAndCanVerifyAgain() throws Exception {
        // This seed teacher's verification was rejected, so the review-status row opens
        // FailshenheActivity.
        final Activity main = next(login("13800000006", "123456"));
        waitFor(() -> !"昵称:".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()));
        Activity t = profile(main);
        press(t.findViewById(R.id.rlExamine));
        final Activity status = next(t);
        assertTrue(status instanceof FailshenheActivity);
        // The title reads 审核失败 only after the review status has loaded, hence the wait before the
        // reason is read.
        waitFor(() -> "审核失败".equals(title(status)));
        assertTrue(texts(status.findViewById(R.id.rl_over)).contains("聘书照片不清晰，请重新上传"));
        // On rejection login_btn is visible and leads to ReRenzhen, where the teacher verifies
        // again.
        assertEquals(View.VISIBLE, status.findViewById(R.id.login_btn).getVisibility());
        press(status.findViewById(R.id.login_btn));
        assertTrue(next(status) instanceof ReRenzhen);
    }
}
