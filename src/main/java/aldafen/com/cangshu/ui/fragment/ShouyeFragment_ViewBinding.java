package aldafen.com.cangshu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

/**
 * Binds ShouyeFragment's seven click targets and keeps each view so unbind can detach its
 * listener. The field names are numeric resource ids.
 */
public class ShouyeFragment_ViewBinding implements Unbinder {
  private ShouyeFragment target;

  private View view2131296520;

  private View view2131296521;

  private View view2131296857;

  private View view2131296329;

  private View view2131296503;

  private View view2131296512;

  private View view2131296331;

  @UiThread
  public ShouyeFragment_ViewBinding(final ShouyeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. All seven views must therefore exist in
    // the fragment's layout.
    view = Utils.findRequiredView(source, R.id.imgToLeft, "method 'onClick'");
    view2131296520 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession. This stops a double
    // tap from starting two activities or moving two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgToRight, "method 'onClick'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_rl, "method 'onClick'");
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSchool, "method 'onClick'");
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPersonal, "method 'onClick'");
    view2131296503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSet, "method 'onClick'");
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnThrough, "method 'onClick'");
    view2131296331 = view;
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
    // Unbinding twice is treated as an error rather than ignored. Callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners breaks the reference from each view back to the fragment. This keeps
    // views that outlive it from holding the fragment.
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296503.setOnClickListener(null);
    view2131296503 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
  }
}
