/*
 * Looks up each of the fragment's seven click targets in the bound root view and attaches a
 * debouncing listener that forwards the tapped view to the fragment's onClick. The views are kept
 * so unbind can remove every listener, and the stored target acts as the marker that unbinding may
 * happen only once.
 */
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
 * listener.
 */
public class ShouyeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live, and nulled by unbind.
   */
  private ShouyeFragment target;

  private View imgToLeftView;

  private View imgToRightView;

  private View searchRlView;

  private View btnSchoolView;

  private View imgPersonalView;

  private View imgSetView;

  private View btnThroughView;

  @UiThread
  public ShouyeFragment_ViewBinding(final ShouyeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source view, and the message names
    // the onClick method it was needed for.
    view = Utils.findRequiredView(source, R.id.imgToLeft, "method 'onClick'");
    imgToLeftView = view;
    // The debouncing listener ignores further clicks until a reset it posts has run, so a rapid
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgToRight, "method 'onClick'");
    imgToRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_rl, "method 'onClick'");
    searchRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSchool, "method 'onClick'");
    btnSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPersonal, "method 'onClick'");
    imgPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSet, "method 'onClick'");
    imgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnThrough, "method 'onClick'");
    btnThroughView = view;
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
    // A second unbind fails here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the views' references to the fragment through the anonymous
    // listeners.
    imgToLeftView.setOnClickListener(null);
    imgToLeftView = null;
    imgToRightView.setOnClickListener(null);
    imgToRightView = null;
    searchRlView.setOnClickListener(null);
    searchRlView = null;
    btnSchoolView.setOnClickListener(null);
    btnSchoolView = null;
    imgPersonalView.setOnClickListener(null);
    imgPersonalView = null;
    imgSetView.setOnClickListener(null);
    imgSetView = null;
    btnThroughView.setOnClickListener(null);
    btnThroughView = null;
  }
}
