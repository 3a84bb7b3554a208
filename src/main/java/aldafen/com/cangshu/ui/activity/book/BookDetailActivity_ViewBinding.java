/*
 * Attaches a debounced click listener to img_back that calls target.onClick, and unbind takes it
 * off again; unbind may run only once.
 */
package aldafen.com.cangshu.ui.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

/**
 * Connects the img_back click to target.onClick and removes it in unbind.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  private View imgBackView;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if img_back is not found in source.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener releases the anonymous class that holds target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
