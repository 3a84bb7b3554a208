/*
 * Tracks open activities keyed by class, in insertion order; registering another activity of the
 * same class replaces the earlier entry.
 */
package aldafen.com.cangshu.ui.util;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Open activities of the BaseActivity family, one per class.
 */
public class ActivityCollector {

    private static final Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> cls) {
        activities.put(cls, activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes one entry holding this activity, whatever its key.
        activities.values().remove(activity);
    }
}
