/*
 * Connects MyOrderActivity's v_bg view to its onClick method through ButterKnife and undoes that
 * link in unbind.
 */
package aldafen.com.cangshu.ui.activity.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  private View vBgView;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Uses the window's decor view as the root, so v_bg is looked up in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if v_bg is absent, and the debouncing listener filters rapid
    // repeated taps.
    view = Utils.findRequiredView(source, R.id.v_bg, "method 'onClick'");
    vBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    vBgView.setOnClickListener(null);
    vBgView = null;
  }
}
