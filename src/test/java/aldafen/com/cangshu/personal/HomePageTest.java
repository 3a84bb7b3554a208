/*
 * Starts the home page of seed user 92 and waits for its medal fragment. Logged in as another seed
 * user, it then checks the shown profile, praising twice, and the friend request with its dialog.
 * Finally it checks that the praise count held after the page is reopened.
 */
package aldafen.com.cangshu.personal;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.personal.MyInfoHomePageActivity;
import aldafen.com.cangshu.ui.fragment.Medal2Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's home page, opened as the friend lists do (String extra "id"): 13800000091 visits 13800000092. */
public class HomePageTest extends PersonalBase {

    private static MyInfoHomePageActivity open() throws Exception {
        final MyInfoHomePageActivity h = start(MyInfoHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoHomePageActivity.class).putExtra("id", "92"));
        // The medal fragment in flMyMedal marks the page as loaded.
        waitFor(() -> h.getSupportFragmentManager().findFragmentById(R.id.flMyMedal) instanceof Medal2Fragment);
        return h;
    }

    @Test
    public void visitorSeesThePagePraisesItOnceAndAsksForFriendship() throws Exception {
        login("13800000091", "123456");
        MyInfoHomePageActivity h = open();
        String shown = texts(h.findViewById(R.id.rlPersonal));
        // shown is the failure message; the visited phone appears masked.
        assertTrue(shown, shown.contains("吴迪(昵称:迪迪)\nLV:0\nID1092\n注册账户:138****0092\n已阅读0本书\n"));
        assertEquals("0", texts(h.findViewById(R.id.tvThumbNum)).trim());

        press(h.findViewById(R.id.llThumb));
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second praise by the same visitor is refused with a different toast.
        press(h.findViewById(R.id.llThumb));
        waitFor(() -> "已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));

        press(h.findViewById(R.id.tvAddFriend));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成功发送添加好友的请求"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tvKnow));
        // After the dialog is dismissed the add-friend button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, h.findViewById(R.id.tvAddFriend).getVisibility());
        press(h.findViewById(R.id.imgback));
        assertTrue(h.isFinishing());

        // A fresh page reads the count from the server, which kept the single praise.
        assertEquals("1", texts(open().findViewById(R.id.tvThumbNum)).trim());
    }
}
