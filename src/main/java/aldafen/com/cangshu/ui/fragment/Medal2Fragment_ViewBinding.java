/*
 * Attaches one shared click handler to three views of a Medal2Fragment's layout and detaches it
 * again on unbind. The constructor must run on the UI thread with the fragment's root view, and
 * unbind may run only once.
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
 * Hooks rlClass, imgToLeft and imgToRight to Medal2Fragment.onClick.
 */
public class Medal2Fragment_ViewBinding implements Unbinder {
  private Medal2Fragment target;

  private View rlClassView;
  private View imgToLeftView;
  private View imgToRightView;

  @UiThread
  public Medal2Fragment_ViewBinding(final Medal2Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no rlClass view; the description text is used only
    // in that error message.
    view = Utils.findRequiredView(source, R.id.rlClass, "method 'onClick'");
    rlClassView = view;
    // A DebouncingOnClickListener drops repeat clicks that arrive before its posted reset runs, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same onClick, which can tell them apart only through the view
        // passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgToLeft, "method 'onClick'");
    imgToLeftView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks the bindings as already cleared, so a second call fails here before it
    // touches the view fields that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlClassView.setOnClickListener(null);
    rlClassView = null;
    imgToLeftView.setOnClickListener(null);
    imgToLeftView = null;
    imgToRightView.setOnClickListener(null);
    imgToRightView = null;
  }
}
