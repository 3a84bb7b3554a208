/*
 * Configures a title-less dialog entirely in its constructor from abstract hooks.
 */
package aldafen.com.cangshu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog whose layout, size (pixels or WRAP_CONTENT) and behaviour come from its subclass.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The hooks run inside the superclass constructor before subclass field initialisers, so they
     * must not depend on subclass instance fields. The title feature is requested before
     * setContentView because Android rejects feature requests once content is added.
     */
    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResID());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The casts truncate, so a width of 300.9f becomes 300 pixels.
        params.width = (int) getWidth();
        params.height = (int) getHeight();
        window.setAttributes(params);
        setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        if (getHideInput()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    protected abstract int getLayoutResID();

    protected abstract float getHeight();

    protected abstract float getWidth();

    protected abstract boolean getCanceledOnTouchOutside();

    protected abstract boolean getHideInput();
}
