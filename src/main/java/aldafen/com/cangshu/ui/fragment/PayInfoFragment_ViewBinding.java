/*
 * Connects PayInfoFragment's onClick to four views of its layout and removes those connections on
 * unbind. Each of the four views gets the same kind of listener, which forwards the clicked view
 * so onClick can switch on its id.
 */
package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class PayInfoFragment_ViewBinding implements Unbinder {
  private PayInfoFragment target;

  private View tvSpinner1View;
  private View tvSpinner2View;
  private View pieChartView;
  private View llClickChartView;

  @UiThread
  public PayInfoFragment_ViewBinding(final PayInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvSpinner1, "method 'onClick'");
    tvSpinner1View = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the posted reset runs,
    // which blocks double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSpinner2, "method 'onClick'");
    tvSpinner2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pie_chart, "method 'onClick'");
    pieChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llclickchart, "method 'onClick'");
    llClickChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners and view references are dropped so the views no longer reach the fragment.
    tvSpinner1View.setOnClickListener(null);
    tvSpinner1View = null;
    tvSpinner2View.setOnClickListener(null);
    tvSpinner2View = null;
    pieChartView.setOnClickListener(null);
    pieChartView = null;
    llClickChartView.setOnClickListener(null);
    llClickChartView = null;
  }
}
