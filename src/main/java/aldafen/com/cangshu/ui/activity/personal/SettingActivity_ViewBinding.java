/*
 * Binds seven clickable views of a SettingActivity to its one onClick method, and later detaches
 * them. The constructor looks up each view by id under a source view and keeps a reference to it.
 * It then gives the view a DebouncingOnClickListener that forwards the clicked view to
 * target.onClick, so the activity tells the views apart by id. unbind drops the target and removes
 * every listener. It may run only once, after construction.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each view is kept only so that unbind can remove its listener and release it.
   */
  private View aRlView;
  private View bRlView;
  private View cRlView;
  private View rlUpdateView;
  private View rlDialView;
  private View rlLoginOutView;
  private View btnCancellationView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when no view with this id exists under source; the description text
    // names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.a_rl, "method 'onClick'");
    aRlView = view;
    // The debouncing listener ignores a rapid repeat click, so one tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_rl, "method 'onClick'");
    bRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_rl, "method 'onClick'");
    cRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDial, "method 'onClick'");
    rlDialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLoginOut, "method 'onClick'");
    rlLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancellation, "method 'onClick'");
    btnCancellationView = view;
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the views, so the binding no longer holds the
    // activity.
    target = null;

    aRlView.setOnClickListener(null);
    aRlView = null;
    bRlView.setOnClickListener(null);
    bRlView = null;
    cRlView.setOnClickListener(null);
    cRlView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    rlDialView.setOnClickListener(null);
    rlDialView = null;
    rlLoginOutView.setOnClickListener(null);
    rlLoginOutView = null;
    btnCancellationView.setOnClickListener(null);
    btnCancellationView = null;
  }
}
