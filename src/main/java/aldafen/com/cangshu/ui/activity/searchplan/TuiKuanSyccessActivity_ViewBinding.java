/*
 * Attaches a debounced click listener to tvFinish that calls TuiKuanSyccessActivity.onClick, and
 * detaches it on unbind. The one-argument constructor looks the view up in the activity's decor
 * view, so the content view must already be set.
 */
package aldafen.com.cangshu.ui.activity.searchplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class TuiKuanSyccessActivity_ViewBinding implements Unbinder {
  private TuiKuanSyccessActivity target;

  private View tvFinishView;

  @UiThread
  public TuiKuanSyccessActivity_ViewBinding(TuiKuanSyccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TuiKuanSyccessActivity_ViewBinding(final TuiKuanSyccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming onClick when tvFinish is missing from source.
    view = Utils.findRequiredView(source, R.id.tvFinish, "method 'onClick'");
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's reference to the activity.
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
