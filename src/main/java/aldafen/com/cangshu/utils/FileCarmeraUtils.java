/*
 * The path is DCIM/cangshu on external storage; init creates it along with any missing parents and
 * leaves an existing folder alone.
 */
package aldafen.com.cangshu.utils;

import android.os.Environment;

import java.io.File;

/**
 * The folder that photos taken for the app are written to.
 */
public class FileCarmeraUtils {

    public static String getFileDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "cangshu";
    }

    public static void init() {
        File dir = new File(getFileDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
