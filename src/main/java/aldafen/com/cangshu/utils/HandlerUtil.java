/*
 * Builds one Handler on the main looper lazily; the method is synchronized so concurrent first
 * calls still create only one.
 */
package aldafen.com.cangshu.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
