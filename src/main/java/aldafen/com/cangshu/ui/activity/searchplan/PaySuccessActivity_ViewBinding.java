/*
 * Binds PaySuccessActivity's two buttons. It looks up tvFinish and tvBackHome in the given view
 * and routes their clicks to onViewClicked, which tells them apart by id. It keeps both views so
 * that unbind can detach the listeners and drop the references, and unbind succeeds only once.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
    private PaySuccessActivity target;

    private View tvFinishView;
    private View tvBackHomeView;

    @UiThread
    public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
        // The one-argument form searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and its message names the
        // bound method.
        view = Utils.findRequiredView(source, R.id.tvFinish, "method 'onViewClicked'");
        tvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBackHome, "method 'onViewClicked'");
        tvBackHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails at once. Setting target to null first marks the binding as spent
        // before the listeners are removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
        tvBackHomeView.setOnClickListener(null);
        tvBackHomeView = null;
    }
}
