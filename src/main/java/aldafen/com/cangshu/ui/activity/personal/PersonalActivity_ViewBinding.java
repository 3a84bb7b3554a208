/*
 * Connects nine views of PersonalActivity's layout to its onClick method and disconnects them
 * again. The constructor looks up each view by id in the source view, keeps it in a field and sets
 * a DebouncingOnClickListener that forwards the click to target.onClick. unbind clears the target,
 * removes every listener and drops the view references, and an instance can be unbound only once.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private PersonalActivity target;

  private View touxiangRlView;
  private View xingmingRlView;
  private View llCarsicknessView;
  private View llHeightView;
  private View rlOtherView;
  private View modifyPwdRlView;
  private View rlMoreView;
  private View imgPersonalBackView;
  private View tvSavePersonalInfoView;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Without an explicit source, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.touxiang_rl, "method 'onClick'");
    touxiangRlView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap does not start the same action, such as a child screen, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xingming_rl, "method 'onClick'");
    xingmingRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCarsickness, "method 'onClick'");
    llCarsicknessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHeight, "method 'onClick'");
    llHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOther, "method 'onClick'");
    rlOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd_rl, "method 'onClick'");
    modifyPwdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMore, "method 'onClick'");
    rlMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPersonalBack, "method 'onClick'");
    imgPersonalBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSavePersonalInfo, "method 'onClick'");
    tvSavePersonalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException instead of failing on the views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases the anonymous objects that capture target, so the views no
    // longer hold on to the activity.
    touxiangRlView.setOnClickListener(null);
    touxiangRlView = null;
    xingmingRlView.setOnClickListener(null);
    xingmingRlView = null;
    llCarsicknessView.setOnClickListener(null);
    llCarsicknessView = null;
    llHeightView.setOnClickListener(null);
    llHeightView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;
    modifyPwdRlView.setOnClickListener(null);
    modifyPwdRlView = null;
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
    imgPersonalBackView.setOnClickListener(null);
    imgPersonalBackView = null;
    tvSavePersonalInfoView.setOnClickListener(null);
    tvSavePersonalInfoView = null;
  }
}
