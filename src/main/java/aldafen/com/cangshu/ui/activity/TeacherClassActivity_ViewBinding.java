/*
 * Wires the activity's back and management views to its onClick through ButterKnife's
 * DebouncingOnClickListener, which ignores rapid repeat clicks. It keeps both views so unbind can
 * detach them.
 */
package aldafen.com.cangshu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class TeacherClassActivity_ViewBinding implements Unbinder {
  private TeacherClassActivity target;

  private View tvTeacherManagementView;

  private View imgTeacherBackView;

  @UiThread
  public TeacherClassActivity_ViewBinding(TeacherClassActivity target) {
    // The one-argument form looks up both ids in the window's decor view, and findRequiredView
    // throws if either one is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherClassActivity_ViewBinding(final TeacherClassActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgTeacherBack, "method 'onClick'");
    imgTeacherBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTeacherManagement, "method 'onClick'");
    tvTeacherManagementView = view;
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
    // A second unbind throws because target is already null. The listeners are removed and the
    // view references dropped so the activity is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgTeacherBackView.setOnClickListener(null);
    imgTeacherBackView = null;
    tvTeacherManagementView.setOnClickListener(null);
    tvTeacherManagementView = null;
  }
}
