/*
 * Shows a toast at once; unlike Toast.makeText, this method takes the duration before the message.
 */
package aldafen.com.cangshu.ui.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, int duration, String message) {
        Toast.makeText(context, message, duration).show();
    }
}
