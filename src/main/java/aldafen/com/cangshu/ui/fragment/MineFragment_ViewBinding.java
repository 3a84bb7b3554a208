/*
 * Connects the student-info tab, the medal tab and the avatar image of a MineFragment to its
 * single onClick method, which tells them apart by view id. ButterKnife.bind creates it in
 * onCreateView, and onDestroyView calls unbind to detach all three listeners.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View tvStudentInfoView;
  private View tvMedalView;
  private View imgHomeiconView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming method 'onClick', when the id is missing; each found view is
    // kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tvStudentInfo, "method 'onClick'");
    tvStudentInfoView = view;
    // The debouncing listener drops clicks that come before its posted re-enable runs, so a double
    // tap reaches onClick once.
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
    // The avatar gets the same forwarding listener, and MineFragment.onClick sends its id to
    // PersonalActivity.
    view = Utils.findRequiredView(source, R.id.imgHomeicon, "method 'onClick'");
    imgHomeiconView = view;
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
    // Unbinding twice throws, because the first call sets target to null before clearing the
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvStudentInfoView.setOnClickListener(null);
    tvStudentInfoView = null;
    tvMedalView.setOnClickListener(null);
    tvMedalView = null;
    imgHomeiconView.setOnClickListener(null);
    imgHomeiconView = null;
  }
}
