/*
 * Connects the activity's click handlers: the root view calls onClick(), while llThumb,
 * tvAddFriend and imgback call onClick(View) with the tapped view. The views are kept in fields
 * only so that unbind can remove their listeners and drop the references. unbind works once, and a
 * second call throws.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class MyInfoHomePageActivity_ViewBinding implements Unbinder {
  private MyInfoHomePageActivity target;

  private View viewSource;
  private View llThumbView;
  private View tvAddFriendView;
  private View imgbackView;

  @UiThread
  public MyInfoHomePageActivity_ViewBinding(MyInfoHomePageActivity target) {
    // Uses the window's decor view as the root, so the root click handler covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoHomePageActivity_ViewBinding(final MyInfoHomePageActivity target, View source) {
    this.target = target;

    View view;
    viewSource = source;
    // DebouncingOnClickListener lets through one click per frame across all of its instances.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // findRequiredView throws if the id is missing from the layout, naming the bound method in its
    // message.
    view = Utils.findRequiredView(source, R.id.llThumb, "method 'onClick'");
    llThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddFriend, "method 'onClick'");
    tvAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgback, "method 'onClick'");
    imgbackView = view;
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
    MyInfoHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail at the check above.
    this.target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    llThumbView.setOnClickListener(null);
    llThumbView = null;
    tvAddFriendView.setOnClickListener(null);
    tvAddFriendView = null;
    imgbackView.setOnClickListener(null);
    imgbackView = null;
  }
}
