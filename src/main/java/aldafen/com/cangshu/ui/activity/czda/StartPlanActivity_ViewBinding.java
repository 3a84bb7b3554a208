/*
 * Wires the five clickable views of StartPlanActivity to its single onClick method, and removes
 * that wiring again on unbind. Each view is looked up by id under the given root and kept in a
 * field, so unbind can detach its listener. The listeners are ButterKnife debouncing listeners,
 * which drop repeat clicks that arrive within the same frame.
 */
package aldafen.com.cangshu.ui.activity.czda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class StartPlanActivity_ViewBinding implements Unbinder {
  private StartPlanActivity target;

  private View llSelectBookView;

  private View llStartTimeView;

  private View llEndTimeView;

  private View tvSubmitView;

  private View llSelectGradeView;

  @UiThread
  public StartPlanActivity_ViewBinding(StartPlanActivity target) {
    // Uses the activity window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartPlanActivity_ViewBinding(final StartPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming onClick in the error message.
    view = Utils.findRequiredView(source, R.id.llSelectBook, "method 'onClick'");
    llSelectBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStartTime, "method 'onClick'");
    llStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEndTime, "method 'onClick'");
    llEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSelectGrade, "method 'onClick'");
    llSelectGradeView = view;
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
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llSelectBookView.setOnClickListener(null);
    llSelectBookView = null;
    llStartTimeView.setOnClickListener(null);
    llStartTimeView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llSelectGradeView.setOnClickListener(null);
    llSelectGradeView = null;
  }
}
