/*
 * A progress dialog that gives BaseDialog its layout and a fixed 200 by 200 size instead of
 * wrap-content, with cancel on outside touch turned off, so a tap outside does not close it.
 */
package aldafen.com.cangshu.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import aldafen.com.cangshu.R;

/**
 * 进度对话框
 *
 */

public class PrograssDailog extends BaseDialog {

    private Context context;

    public PrograssDailog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_prograss;
    }

    @Override
    protected float getHeight() {
        return 200;
    }

    @Override
    protected float getWidth() {
        return 200;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean getHideInput() {
        return false;
    }


}
