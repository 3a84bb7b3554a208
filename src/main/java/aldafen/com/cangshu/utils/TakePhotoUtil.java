/*
 * Starts the activities that produce a picture for the calling Activity and leaves their results
 * to its onActivityResult. creatDialog offers camera or gallery, crop is called afterwards with an
 * image Uri, and getRealFilePath turns a returned Uri into a path. Every launch goes through
 * start, so a device without a matching app shows a toast instead of crashing. The host must match
 * the three request codes below.
 */
package aldafen.com.cangshu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Photo source dialog: the camera answers the host with request code 55 (photo written to the
 * given path), the gallery with 77 (picked Uri in the data); crop answers with 99.
 */
public class TakePhotoUtil {
    private static final int CAMERA = 55;
    private static final int GALLERY = 77;
    private static final int CROP = 99;

    public static void creatDialog(final Activity activity, final String photoPath) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        int requestCode;
                        // which is the index in the item array: 0 is the camera entry, and any
                        // other value is the gallery.
                        if (which == 0) {
                            File file = new File(photoPath);
                            // The folder of photoPath is created first, so the camera app has
                            // somewhere to write. A path with no parent skips this step.
                            if (file.getParentFile() != null) {
                                file.getParentFile().mkdirs();
                            }
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            requestCode = CAMERA;
                        } else {
                            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            requestCode = GALLERY;
                        }
                        start(activity, intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Starts a square crop of the image; the result is written to the returned Uri.
     */
    public static Uri crop(Activity activity, Uri uri) {
        FileCarmeraUtils.init();
        // The file name is new on each call, taken from the current milliseconds, so one crop does
        // not overwrite the previous one. The caller needs the returned Uri to find the result,
        // because return-data is false.
        Uri output = Uri.fromFile(new File(FileCarmeraUtils.getFileDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the cropping app open the source when it is a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Square crop: aspect 1:1 and a 300 by 300 output.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        start(activity, intent, CROP);
        return output;
    }

    public static String getRealFilePath(Context context, Uri uri) {
        return RealPathFromUriUtils.getRealPathFromUri(context, uri);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
