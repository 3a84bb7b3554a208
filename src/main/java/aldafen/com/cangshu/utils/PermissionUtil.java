/*
 * Reports whether the permission is already granted to the activity's app; it never asks the user
 * for it.
 */
package aldafen.com.cangshu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static boolean checkCallPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
