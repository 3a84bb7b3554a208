package aldafen.com.cangshu.ui.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

/**
 * Connects each clickable row to PersonalActivity.onClick and keeps a reference to each view so
 * unbind can detach it.
 */
public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  private View view2131296944;
  private View view2131297219;
  private View view2131296600;
  private View view2131296606;
  private View view2131296807;
  private View view2131296680;
  private View view2131296804;
  private View view2131296504;
  private View view2131297053;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Binds against the whole window, so the views must already be inflated when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so every id listed in @OnClick must be
    // in ac_person.
    view = Utils.findRequiredView(source, R.id.touxiang_rl, "method 'onClick'");
    view2131296944 = view;
    // DebouncingOnClickListener ignores a second tap arriving before the first is handled, so
    // dialogs and screens do not open twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xingming_rl, "method 'onClick'");
    view2131297219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCarsickness, "method 'onClick'");
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHeight, "method 'onClick'");
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOther, "method 'onClick'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd_rl, "method 'onClick'");
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMore, "method 'onClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPersonalBack, "method 'onClick'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvSavePersonalInfo triggers changeInfo, which posts the form.
    view = Utils.findRequiredView(source, R.id.tvSavePersonalInfo, "method 'onClick'");
    view2131297053 = view;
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
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners lets go of the activity, which they capture.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;
    view2131297219.setOnClickListener(null);
    view2131297219 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131297053.setOnClickListener(null);
    view2131297053 = null;
  }
}
