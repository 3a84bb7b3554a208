/*
 * show builds the layout in code, displays the dialog at once and returns it so the caller can
 * dismiss it later.
 */
package aldafen.com.cangshu.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small progress dialog: a spinner with an optional message under it.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public static CustomProgress show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: on a screen of density 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        // A null or empty message leaves only the spinner.
        if (message != null && message.length() > 0) {
            TextView text = new TextView(context);
            text.setText(message);
            content.addView(text);
        }
        dialog.setContentView(content);
        // When cancelable is false, the back key does not close the dialog, and cancelListener
        // runs only on a cancel.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
