/*
 * ButterKnife binding for RecordActivity. The constructor finds the llLevel and llWin layouts
 * under the given root and gives each a debouncing click listener that forwards to
 * RecordActivity.onClick. It keeps both views so that unbind can detach the listeners and release
 * every reference.
 */
package aldafen.com.cangshu.ui.activity.myrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  private View llLevelView;

  private View llWinView;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // With no root given, the activity window's decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // This text names the bound method in the exception that is thrown when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.llLevel, "method 'onClick'");
    llLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWin, "method 'onClick'");
    llWinView = view;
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
    // Unbinding twice is refused: the first call clears target, which this check reads.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops a late click from reaching the activity after unbind.
    llLevelView.setOnClickListener(null);
    llLevelView = null;
    llWinView.setOnClickListener(null);
    llWinView = null;
  }
}
