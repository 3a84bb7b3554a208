/*
 * One static slot holds the current dialog; CreateDialog always closes the previous one before
 * showing a new one, so at most one of these dialogs is open.
 */
package aldafen.com.cangshu.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Shows one custom dialog at a time; CloseDialog dismisses the one shown last.
 */
public class DialogUtils {
    private static Dialog dialog;

    public static void CreateDialog(Context context, View view) {
        CloseDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the custom view's own shape and background show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public static void CloseDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
