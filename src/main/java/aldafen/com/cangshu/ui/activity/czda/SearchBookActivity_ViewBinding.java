/*
 * Wires SearchBookActivity's two click targets, rl_1 and tvCancelSearch, to its onClick method
 * through debouncing listeners. It keeps both views so that unbind can detach them. The
 * one-argument constructor binds against the window's decor view.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class SearchBookActivity_ViewBinding implements Unbinder {
  private SearchBookActivity target;

  private View rl1View;

  private View tvCancelSearchView;

  @UiThread
  public SearchBookActivity_ViewBinding(SearchBookActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchBookActivity_ViewBinding(final SearchBookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string names the binding in that error.
    view = Utils.findRequiredView(source, R.id.rl_1, "method 'onClick'");
    rl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancelSearch, "method 'onClick'");
    tvCancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once, since target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removes each listener so the views no longer call into the activity.
    rl1View.setOnClickListener(null);
    rl1View = null;
    tvCancelSearchView.setOnClickListener(null);
    tvCancelSearchView = null;
  }
}
