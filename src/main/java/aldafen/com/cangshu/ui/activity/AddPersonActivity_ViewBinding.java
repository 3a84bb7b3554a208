/*
 * Binds AddPersonActivity's cancel button: the constructor finds tvCancel under the given root and
 * forwards its clicks to target.onClick through a DebouncingOnClickListener. unbind removes the
 * listener and drops both references.
 */
package aldafen.com.cangshu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class AddPersonActivity_ViewBinding implements Unbinder {
  private AddPersonActivity target;

  private View tvCancelView;

  @UiThread
  public AddPersonActivity_ViewBinding(AddPersonActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPersonActivity_ViewBinding(final AddPersonActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails if tvCancel is absent from the view tree.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    tvCancelView = view;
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
    AddPersonActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
