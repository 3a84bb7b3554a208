/*
 * Connects the two clickable views of SearchPlanActivity to its onClick(View) handler and removes
 * those listeners again on unbind. The one-argument constructor searches the activity window's
 * decor view, while the other accepts any root view.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class SearchPlanActivity_ViewBinding implements Unbinder {
  private SearchPlanActivity target;

  private View tvSearchMoreView;

  private View tvSubmitReportView;

  @UiThread
  public SearchPlanActivity_ViewBinding(SearchPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPlanActivity_ViewBinding(final SearchPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the string names the bound method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tvSearchMore, "method 'onClick'");
    tvSearchMoreView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap does
    // not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmitReport, "method 'onClick'");
    tvSubmitReportView = view;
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
    // unbind works once; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from holding references to the activity.
    tvSearchMoreView.setOnClickListener(null);
    tvSearchMoreView = null;
    tvSubmitReportView.setOnClickListener(null);
    tvSubmitReportView = null;
  }
}
