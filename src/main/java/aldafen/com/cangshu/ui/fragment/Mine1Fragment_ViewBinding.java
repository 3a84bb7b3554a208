/*
 * Connects the two tab views of a Mine1Fragment to its onClick method and removes those listeners
 * on unbind; ButterKnife.bind creates it in onCreateView, and onDestroyView calls unbind.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class Mine1Fragment_ViewBinding implements Unbinder {
  private Mine1Fragment target;

  private View tvStudentInfoView;
  private View tvMedalView;

  @UiThread
  public Mine1Fragment_ViewBinding(final Mine1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming method 'onClick', if the id is absent from the view; the
    // view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tvStudentInfo, "method 'onClick'");
    tvStudentInfoView = view;
    // DebouncingOnClickListener ignores clicks that follow one it just handled until its posted
    // re-enable runs, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMedal, "method 'onClick'");
    tvMedalView = view;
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
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvStudentInfoView.setOnClickListener(null);
    tvStudentInfoView = null;
    tvMedalView.setOnClickListener(null);
    tvMedalView = null;
  }
}
