/*
 * A thin builder over AlertDialog.Builder that exposes only a title, a message and one positive
 * button; each setter passes its value straight through and returns this for chaining.
 */
package aldafen.com.cangshu.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Prompt dialog with a title, a message and one confirm button.
 */
public class CustomDialogToast {

    public static class Builder {

        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Dialog create() {
            // create() does not show the dialog; the caller calls show() on the result.
            return builder.create();
        }
    }
}
