/*
 * Connects the fragment's three clickable views to its onClick method through debouncing
 * listeners. It keeps references to those views so that unbind can detach the listeners later.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class ReadInfoFragment_ViewBinding implements Unbinder {
  private ReadInfoFragment target;

  private View tvSpinner1View;
  private View tvSpinner2View;
  private View llclickchartView;

  @UiThread
  public ReadInfoFragment_ViewBinding(final ReadInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing from the layout; the text is used in that error message.
    view = Utils.findRequiredView(source, R.id.tvSpinner1, "method 'onClick'");
    tvSpinner1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSpinner2, "method 'onClick'");
    tvSpinner2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llclickchart, "method 'onClick'");
    llclickchartView = view;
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
    // target is cleared first, so a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners lets the view stop referring back to the fragment.
    tvSpinner1View.setOnClickListener(null);
    tvSpinner1View = null;
    tvSpinner2View.setOnClickListener(null);
    tvSpinner2View = null;
    llclickchartView.setOnClickListener(null);
    llclickchartView = null;
  }
}
