/*
 * Decoding goes through CompressBitmap.decode, so the halving by powers of two and the null on
 * failure come from there. The result is written once at quality 80, with no size target.
 */
package aldafen.com.cangshu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import aldafen.com.cangshu.ui.util.CompressBitmap;

/**
 * Scales a photo down to at most 1280 px on its long side and saves it as a JPEG in the cache
 * folder. The callback runs on the calling thread; it gets the original path if the image can't
 * be read.
 */
public class ImageCompressUtil {
    public interface ProcessImgCallBack {
        void compressSuccess(String imgPath);
    }

    public static void compressImage(Context context, String path, ProcessImgCallBack callBack) {
        Bitmap bitmap = CompressBitmap.decode(path);
        if (bitmap == null) {
            callBack.compressSuccess(path);
            return;
        }
        // Each call writes a new file named by the current time, and nothing here deletes these
        // files.
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write also hands back the original path.
            callBack.compressSuccess(path);
            return;
        } finally {
            // The bitmap is recycled whether or not the write succeeded.
            bitmap.recycle();
        }
        callBack.compressSuccess(out.getAbsolutePath());
    }
}
