/*
 * Drives the student profile flow under Robolectric against the test server. Each test logs in the
 * seeded student, waits until the main screen has loaded the user, and then opens the profile
 * through main and profile. Edits are made on child screens and handed back with giveBack, and
 * only tvSavePersonalInfo is followed by the save toast. Later assertions therefore read what was
 * kept from a freshly opened profile or from APP's user. The avatar tests answer the gallery-pick
 * and crop intents by hand with receiveResult, writing the image files themselves.
 */
package aldafen.com.cangshu.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.dialog.PrograssDailog;
import aldafen.com.cangshu.ui.activity.personal.ModifyNickNameActivity;
import aldafen.com.cangshu.ui.activity.personal.ModifyPwdActivity;
import aldafen.com.cangshu.ui.activity.personal.PersonMoreActivity;
import aldafen.com.cangshu.ui.activity.personal.PersonOtherActivity;
import aldafen.com.cangshu.ui.activity.personal.PersonalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The student profile (13800000091, a seed user only these tests use), reached from the main screen. */
public class PersonalTest extends PersonalBase {

    /**
     * Waits until tvName shows more than the bare 昵称: label, which means the user record has
     * arrived. Reading or saving the profile before that would work on empty fields.
     */
    private static Activity main() throws Exception {
        final Activity main = next(login("13800000091", "123456"));
        waitFor(() -> !"昵称:".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()));
        return main;
    }

    /**
     * Casts whatever the personal row started to PersonalActivity, so if another screen opens, the
     * test fails right here with a ClassCastException rather than later.
     */
    private static PersonalActivity profile(Activity main) throws Exception {
        press(main.findViewById(R.id.rlPersonal));
        return (PersonalActivity) next(main);
    }

    @Test
    public void studentEditsProfileSavesAndReadsItBack() throws Exception {
        Activity main = main();
        PersonalActivity p = profile(main);
        // The role label 学生 in the profile's texts confirms this seed account is a student.
        assertTrue(texts(p.getWindow().getDecorView()).contains("学生"));

        press(p.findViewById(R.id.xingming_rl));
        Activity nick = next(p);
        assertTrue(nick instanceof ModifyNickNameActivity);
        // An empty nickname is refused with a toast and the screen stays open, which is why
        // finish_btn is pressed a second time after the field is filled.
        press(nick.findViewById(R.id.finish_btn));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.nickname_et)).setText("阳光洋洋");
        press(nick.findViewById(R.id.finish_btn));
        // No save toast is expected at this point; the test waits for 保存成功 only after
        // tvSavePersonalInfo is pressed.
        giveBack(p, nick);

        press(p.findViewById(R.id.llCarsickness));
        // rlYes in the dialog opened by llCarsickness picks the yes answer, which the reopened
        // profile later shows as 是.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.rlYes));

        press(p.findViewById(R.id.rlOther));
        Activity other = next(p);
        assertTrue(other instanceof PersonOtherActivity);
        ((EditText) other.findViewById(R.id.et_other)).setText("对花粉过敏");
        press(other.findViewById(R.id.right_tv));
        giveBack(p, other);

        press(p.findViewById(R.id.tvSavePersonalInfo));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must be showing while the save request runs and gone once 保存成功
        // appears, so both states are checked around the wait.
        assertTrue(loading instanceof PrograssDailog && loading.isShowing());
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // The main screen reloads the user on UpDatePerson; a new profile screen shows what the server kept.
        waitFor(() -> "昵称:阳光洋洋".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()));
        // A second profile screen is opened from main instead of reusing p, so its texts come from
        // the reloaded user rather than from p's edited fields.
        String shown = texts(profile(main).getWindow().getDecorView());
        assertTrue(shown, shown.contains("阳光洋洋") && shown.contains("是") && shown.contains("对花粉过敏"));
    }

    @Test
    public void studentChangesAvatarThroughGalleryCropAndUpload() throws Exception {
        Activity main = main();
        PersonalActivity p = profile(main);
        // Item 1 of the chooser dialog is expected to be the gallery choice, so the next started
        // intent must be ACTION_PICK.
        press(p.findViewById(R.id.touxiang_rl));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(choose).clickOnItem(1);
        Intent pick = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40x40 PNG is written so the picked file decodes as an image; receiveResult then
        // plays the gallery's answer back to p as RESULT_OK with that file's Uri.
        File picked = png(new File(p.getCacheDir(), "picked.png"));
        Shadows.shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes the image there
        // itself and reports RESULT_OK with no data Intent, so the screen must take the picture
        // from that file.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        Shadows.shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
        // The 上传成功 toast shows that the crop output was uploaded as soon as the crop returned,
        // before any save.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        press(p.findViewById(R.id.tvSavePersonalInfo));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The head image path on APP's shared user starts with /upload/ only after the save, once
        // the user is reloaded with the uploaded path.
        waitFor(() -> APP.getInstance().getUserInfo().getHeadImg().startsWith("/upload/"));
    }

    @Test
    public void cancelledCropUploadsNothing() throws Exception {
        PersonalActivity p = profile(main());
        press(p.findViewById(R.id.touxiang_rl));
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = Shadows.shadowOf(p).getNextStartedActivity();
        Shadows.shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(p.getCacheDir(), "picked.png")))));
        Intent crop = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A cancelled crop must end the flow, with no upload request and no toast of either
        // outcome.
        Shadows.shadowOf(p).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // an upload would have answered by now
        Thread.sleep(1000);
        // After the real-time pause, passTime advances the scheduler so any posted result handling
        // would run before the toast check.
        passTime(500);
        assertFalse(ShadowToast.showedToast("上传失败") || ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void moreShowsTheStudentsRecord() throws Exception {
        PersonalActivity p = profile(main());
        press(p.findViewById(R.id.rlMore));
        Activity more = next(p);
        assertTrue(more instanceof PersonMoreActivity);
        String shown = texts(more.getWindow().getDecorView());
        // The record screen shows the account's seeded real name and class code, not the nickname
        // edited by the first test.
        assertTrue(shown, shown.contains("周洋") && shown.contains("C3001"));
        // modify_pwd_rl sits on the profile p, not on the record screen, so the password screen is
        // read with next(p).
        press(p.findViewById(R.id.modify_pwd_rl));
        assertTrue(next(p) instanceof ModifyPwdActivity);
    }

    /**
     * Parent folders are created first because the crop's output path may point into a folder that
     * does not exist yet. The file is returned so calls can nest it inside Uri.fromFile.
     */
    private static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
