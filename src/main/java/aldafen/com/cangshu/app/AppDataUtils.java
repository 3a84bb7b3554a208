package aldafen.com.cangshu.app;

/**
 * Shared app-wide settings read by the base screens.
 */
public class AppDataUtils {
    public static boolean isDeBug=true;
    /**
     * Default page length; ActivityDirector and FragmentDirector each copy it into their own
     * pageSize field when constructed.
     */
    public static final int pageSize=20;
}
