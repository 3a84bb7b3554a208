/*
 * Links the date label of ShouyeViewpager3Fragment to its onClick through a debouncing listener,
 * and removes the listener again on unbind.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class ShouyeViewpager3Fragment_ViewBinding implements Unbinder {
  private ShouyeViewpager3Fragment target;

  /**
   * The view is kept so that unbind can remove the listener it was given.
   */
  private View tvCalendarView;

  @UiThread
  public ShouyeViewpager3Fragment_ViewBinding(final ShouyeViewpager3Fragment target, View source) {
    this.target = target;

    View view;
    // This throws if the layout lacks tvCalendar, and the message names onClick as the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.tvCalendar, "method 'onClick'");
    tvCalendarView = view;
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
    // Clearing target marks the bindings as released, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCalendarView.setOnClickListener(null);
    tvCalendarView = null;
  }
}
