/*
 * Connects the v_bg view of a WriterCommenActivity to that activity's onClick through a debouncing
 * click listener. It keeps the target and the view so that unbind() can detach the listener and
 * release both. A second unbind() call throws.
 */
package aldafen.com.cangshu.ui.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class WriterCommenActivity_ViewBinding implements Unbinder {
    private WriterCommenActivity target;

    private View vBg;

    @UiThread
    public WriterCommenActivity_ViewBinding(WriterCommenActivity target) {
        // Looks up v_bg under the target window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WriterCommenActivity_ViewBinding(final WriterCommenActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when v_bg is absent from the source view, and its message names
        // the onClick method it serves.
        view = Utils.findRequiredView(source, R.id.v_bg, "method 'onClick'");
        vBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target marks bindings already cleared, so unbind() works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        vBg.setOnClickListener(null);
        vBg = null;
    }
}
