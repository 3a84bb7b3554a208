/*
 * compressImage decodes through decode, then lowers the JPEG quality step by step until the result
 * fits MAX_KB. It writes only after the image is fully encoded in memory, which is why the
 * destination can be the source file.
 */
package aldafen.com.cangshu.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo for upload: at most MAX_SIDE pixels a side and about MAX_KB as JPEG.
 */
public class CompressBitmap {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_KB = 200;

    /**
     * Reads srcPath and writes the compressed JPEG to destPath (which may be the same file).
     * An unreadable source leaves destPath untouched.
     */
    public static void compressImage(String srcPath, String destPath) {
        if (srcPath == null) {
            return;
        }
        Bitmap bitmap = decode(srcPath);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80 and so on down to 10, and stops there even if the result is still
        // above MAX_KB. Because out.size()/1024 rounds down, 200.9 KB counts as 200 and passes.
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is recycled before the write, since the encoded bytes already live in out.
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destPath);
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes the photo at every second, fourth, ... pixel until no side exceeds MAX_SIDE; null
     * when it can't be read.
     */
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size. An unreadable file reports a width and height of
        // -1, so the loop stays at 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000x3000 photo, 4000 and 2000 both exceed 1280 and 1000 fits, so sample is 4 and
        // the result is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
