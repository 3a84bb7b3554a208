/*
 * Treats whitespace-only input as empty; for example, "  " counts as null here.
 */
package aldafen.com.cangshu.ui.util;

/**
 * String checks for form input.
 */
public class StringUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }
}
