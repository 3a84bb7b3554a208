/*
 * Connects five views of MyRecordActivity (the back button, the friend record text, the two row
 * layouts and the avatar) to its single onClick method through debouncing listeners. Each found
 * view is stored in a field so unbind can detach its listener and drop the reference. Because
 * target is nulled first, a second unbind throws IllegalStateException.
 */
package aldafen.com.cangshu.ui.activity.myrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class MyRecordActivity_ViewBinding implements Unbinder {
  private MyRecordActivity target;

  private View imgBackView;
  private View tvFriendRecordView;
  private View llThroughLevelView;
  private View llThroughFriendView;
  private View imgMyIconView;

  @UiThread
  public MyRecordActivity_ViewBinding(MyRecordActivity target) {
    // Uses the decor view so the ids are looked up across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecordActivity_ViewBinding(final MyRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each view here is required, so binding fails if an id is missing; the same onClick receives
    // every view and switches on its id.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriendRecord, "method 'onClick'");
    tvFriendRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llThroughLevel, "method 'onClick'");
    llThroughLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llThroughFriend, "method 'onClick'");
    llThroughFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMyIcon, "method 'onClick'");
    imgMyIconView = view;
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
    MyRecordActivity target = this.target;
    // Refuses a second unbind, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the fields are nulled, so the views no longer hold references
    // back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvFriendRecordView.setOnClickListener(null);
    tvFriendRecordView = null;
    llThroughLevelView.setOnClickListener(null);
    llThroughLevelView = null;
    llThroughFriendView.setOnClickListener(null);
    llThroughFriendView = null;
    imgMyIconView.setOnClickListener(null);
    imgMyIconView = null;
  }
}
