/*
 * Dialog whose whole content is a ProgressBar on a transparent window with no title bar.
 */
package aldafen.com.cangshu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while an upload runs; a tap outside does not close it.
 */
public class WaitingDailog extends Dialog {

    public WaitingDailog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Cancelable is left at its default, so the back key still dismisses the dialog.
        setCanceledOnTouchOutside(false);
    }
}
