/*
 * Connects the refuse and accept image views of MessageInfoActivity to its onClick, finding both
 * in a root view and keeping them so unbind can detach their listeners.
 */
package aldafen.com.cangshu.ui.activity.Mesage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class MessageInfoActivity_ViewBinding implements Unbinder {
  private MessageInfoActivity target;

  private View imgRefuseView;

  private View imgAcceptView;

  @UiThread
  public MessageInfoActivity_ViewBinding(MessageInfoActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageInfoActivity_ViewBinding(final MessageInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text names the bound method for
    // that error.
    view = Utils.findRequiredView(source, R.id.imgRefuse, "method 'onClick'");
    imgRefuseView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAccept, "method 'onClick'");
    imgAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageInfoActivity target = this.target;
    // A second unbind throws; the target is cleared first so that check holds afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    imgRefuseView.setOnClickListener(null);
    imgRefuseView = null;
    imgAcceptView.setOnClickListener(null);
    imgAcceptView = null;
  }
}
