/*
 * Connects the back, save and select views of a StudentNumActivity to its onClick method and
 * detaches them again. Each view is found by id under the source view and given a debouncing
 * listener that forwards to target.onClick. unbind may run once, after construction.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class StudentNumActivity_ViewBinding implements Unbinder {
  private StudentNumActivity target;

  private View imgPersonalBackView;
  private View tvSaveInfoView;
  private View imgSelectRegisterView;

  @UiThread
  public StudentNumActivity_ViewBinding(StudentNumActivity target) {
    // Searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentNumActivity_ViewBinding(final StudentNumActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming 'onClick' if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.imgPersonalBack, "method 'onClick'");
    imgPersonalBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaveInfo, "method 'onClick'");
    tvSaveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSelectRegister, "method 'onClick'");
    imgSelectRegisterView = view;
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
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgPersonalBackView.setOnClickListener(null);
    imgPersonalBackView = null;
    tvSaveInfoView.setOnClickListener(null);
    tvSaveInfoView = null;
    imgSelectRegisterView.setOnClickListener(null);
    imgSelectRegisterView = null;
  }
}
