/*
 * Holds the app's custom permission name as a string constant.
 */
package aldafen.com.cangshu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="aldafen.com.cangshu.permission.JPUSH_MESSAGE";
    }
}
