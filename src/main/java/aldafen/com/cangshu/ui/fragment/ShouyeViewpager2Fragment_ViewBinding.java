/*
 * Links the cover view of ShouyeViewpager2Fragment to its onClick through a debouncing listener,
 * and removes that listener on unbind.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class ShouyeViewpager2Fragment_ViewBinding implements Unbinder {
  private ShouyeViewpager2Fragment target;

  private View imgBookIconView;

  @UiThread
  public ShouyeViewpager2Fragment_ViewBinding(final ShouyeViewpager2Fragment target, View source) {
    this.target = target;

    View view;
    // This throws if the layout has no imgBookIcon, and the message names the onClick method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.imgBookIcon, "method 'onClick'");
    imgBookIconView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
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
    // A null target marks the bindings as cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgBookIconView.setOnClickListener(null);
    imgBookIconView = null;
  }
}
