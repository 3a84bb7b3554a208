/*
 * Connects ShouyeViewpager1Fragment to its layout for ButterKnife: the constructor finds the
 * llMyMedal and llMedal views and sends their clicks to the fragment's two onClick overloads, and
 * unbind detaches those listeners and drops every reference.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class ShouyeViewpager1Fragment_ViewBinding implements Unbinder {
  private ShouyeViewpager1Fragment target;

  private View llMyMedalView;

  private View llMedalView;

  @UiThread
  public ShouyeViewpager1Fragment_ViewBinding(final ShouyeViewpager1Fragment target, View
      source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such id, so both ids must exist in the
    // fragment's layout.
    view = Utils.findRequiredView(source, R.id.llMyMedal, "method 'onClick'");
    llMyMedalView = view;
    // The debouncing listener ignores taps that arrive while an earlier tap is still being
    // handled, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMedal, "method 'onClick'");
    llMedalView = view;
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
    ShouyeViewpager1Fragment target = this.target;
    // Once unbind has cleared target, a second call throws, so each bind allows exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    llMyMedalView.setOnClickListener(null);
    llMyMedalView = null;
    llMedalView.setOnClickListener(null);
    llMedalView = null;
  }
}
