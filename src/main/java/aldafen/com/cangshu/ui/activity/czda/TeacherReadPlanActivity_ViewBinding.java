/*
 * Wires TeacherReadPlanActivity's back, history and add-plan views to its single onClick method,
 * which switches on the view id, and releases them again in unbind.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class TeacherReadPlanActivity_ViewBinding implements Unbinder {
  private TeacherReadPlanActivity target;

  private View imgBackView;

  private View tvReadHistoryView;

  private View imgAddReadPlanView;

  @UiThread
  public TeacherReadPlanActivity_ViewBinding(TeacherReadPlanActivity target) {
    // Searches the activity's whole decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherReadPlanActivity_ViewBinding(final TeacherReadPlanActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is not present; the description text is used in that error message.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    // The debouncing listener drops further clicks arriving in rapid succession after one has been
    // accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadHistory, "method 'onClick'");
    tvReadHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddReadPlan, "method 'onClick'");
    imgAddReadPlanView = view;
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
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvReadHistoryView.setOnClickListener(null);
    tvReadHistoryView = null;
    imgAddReadPlanView.setOnClickListener(null);
    imgAddReadPlanView = null;
  }
}
