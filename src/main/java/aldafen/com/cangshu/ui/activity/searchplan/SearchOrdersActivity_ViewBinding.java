/*
 * Binds SearchOrdersActivity's four filter tabs. Each of tvSearchAll, tvSearching, tvSearchNoStart
 * and tvSearchEnd is looked up in the given view and gets a listener that calls onClick with the
 * tapped view, and onClick picks the filter by id. The views are kept so that unbind can remove
 * every listener and drop the references, and unbind succeeds only once.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class SearchOrdersActivity_ViewBinding implements Unbinder {
    private SearchOrdersActivity target;

    private View tvSearchAllView;
    private View tvSearchingView;
    private View tvSearchNoStartView;
    private View tvSearchEndView;

    @UiThread
    public SearchOrdersActivity_ViewBinding(SearchOrdersActivity target) {
        // The one-argument form searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchOrdersActivity_ViewBinding(final SearchOrdersActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw, with the bound method's name in the message.
        view = Utils.findRequiredView(source, R.id.tvSearchAll, "method 'onClick'");
        tvSearchAllView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat taps, so a quick double
        // press starts one reload instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearching, "method 'onClick'");
        tvSearchingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearchNoStart, "method 'onClick'");
        tvSearchNoStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearchEnd, "method 'onClick'");
        tvSearchEndView = view;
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
        // Setting target to null before the views are released marks the binding as spent. A
        // second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvSearchAllView.setOnClickListener(null);
        tvSearchAllView = null;
        tvSearchingView.setOnClickListener(null);
        tvSearchingView = null;
        tvSearchNoStartView.setOnClickListener(null);
        tvSearchNoStartView = null;
        tvSearchEndView.setOnClickListener(null);
        tvSearchEndView = null;
    }
}
