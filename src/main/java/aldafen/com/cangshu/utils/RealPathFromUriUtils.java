/*
 * Turns a Uri into a readable file path in three steps. A file-scheme or scheme-less Uri gives its
 * own path. A content Uri is asked for its MediaStore DATA column. When that yields nothing, the
 * stream is copied into the cache directory and the copy's path is returned. A null Uri or a
 * failed copy returns null.
 */
package aldafen.com.cangshu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path behind a picked image's Uri. When the provider gives no path, the content is copied
 * to the cache folder and that copy's path is returned.
 */
public class RealPathFromUriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // A provider that rejects the DATA column throws a RuntimeException here. It is
            // logged, and the method falls through to the copy instead of failing.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return of the
            // column value.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The millisecond stamp keeps each copy's name apart. The .jpg suffix is used whatever the
        // content is.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return copy.getAbsolutePath();
    }
}
