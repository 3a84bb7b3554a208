package aldafen.com.cangshu;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import aldafen.com.cangshu.ui.activity.MainActivity;

import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {
    @Test
    public void studentLogsInToTheMainScreen() throws Exception {
        Activity main = next(login("13800000001", "123456"));
        assertTrue(main instanceof MainActivity);
        waitFor(() -> "昵称:小明".contentEquals(((TextView) main.findViewById(R.id.tvName)).getText()));
    }
}
