/*
 * Connects the two tab containers of FriendChangerActivity, llFriend and llStudent, to its onClick
 * method, wrapping each in a DebouncingOnClickListener that filters rapid repeated clicks. The
 * found views are kept so unbind can remove their listeners; unbind works once and then throws.
 */
package aldafen.com.cangshu.ui.activity.myrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class FriendChangerActivity_ViewBinding implements Unbinder {
  private FriendChangerActivity target;

  private View llFriendView;
  private View llStudentView;

  @UiThread
  public FriendChangerActivity_ViewBinding(FriendChangerActivity target) {
    // Binding against the window's decor view searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendChangerActivity_ViewBinding(final FriendChangerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.llFriend, "method 'onClick'");
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStudent, "method 'onClick'");
    llStudentView = view;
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
    FriendChangerActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llStudentView.setOnClickListener(null);
    llStudentView = null;
  }
}
