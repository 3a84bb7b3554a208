/*
 * 3725 seconds gives 01:02:05. Hours don't wrap, so 25 hours shows 25:00:00, and an end before the
 * start gives 00:00:00.
 */
package aldafen.com.cangshu.utils;

import java.util.Date;
import java.util.Locale;

/**
 * Time between two dates as "HH:mm:ss".
 */
public class ComputationTimeDifference {
    public static String getTimeDifference(Date start, Date end) {
        long seconds = Math.max(0, (end.getTime() - start.getTime()) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
