/*
 * Connects TeacherManagerActivity's back image and management text to the activity's onClick. The
 * constructor looks up both views, attaches debouncing listeners that pass on the clicked view,
 * and keeps references so unbind can remove the listeners.
 */
package aldafen.com.cangshu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class TeacherManagerActivity_ViewBinding implements Unbinder {
  private TeacherManagerActivity target;

  private View imgTeacherBackView;

  private View tvTeacherManagementView;

  @UiThread
  public TeacherManagerActivity_ViewBinding(TeacherManagerActivity target) {
    // Uses the window's decor view as the root for finding both views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherManagerActivity_ViewBinding(final TeacherManagerActivity target, View source) {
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
    // A cleared target shows the bindings were already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgTeacherBackView.setOnClickListener(null);
    imgTeacherBackView = null;
    tvTeacherManagementView.setOnClickListener(null);
    tvTeacherManagementView = null;
  }
}
