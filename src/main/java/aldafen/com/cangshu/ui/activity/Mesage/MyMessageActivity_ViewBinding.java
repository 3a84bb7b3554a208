/*
 * Connects the three tab containers of MyMessageActivity to its onClick method with debouncing
 * click listeners. It keeps each view so that unbind can detach it later. The one-argument
 * constructor searches the activity window's decor view. unbind clears the target first, so a
 * second call throws IllegalStateException.
 */
package aldafen.com.cangshu.ui.activity.Mesage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  private View llSysMsgView;

  private View llServiceMsgView;

  private View llOperateMsgView;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView gets the tab container; the text names onClick for any error report.
    view = Utils.findRequiredView(source, R.id.llSysMsg, "method 'onClick'");
    llSysMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llServiceMsg, "method 'onClick'");
    llServiceMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOperateMsg, "method 'onClick'");
    llOperateMsgView = view;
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
    // Clearing target first turns any repeated unbind into an exception before the listeners are
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed and its view reference dropped, so the views no longer point at the
    // activity.
    llSysMsgView.setOnClickListener(null);
    llSysMsgView = null;
    llServiceMsgView.setOnClickListener(null);
    llServiceMsgView = null;
    llOperateMsgView.setOnClickListener(null);
    llOperateMsgView = null;
  }
}
