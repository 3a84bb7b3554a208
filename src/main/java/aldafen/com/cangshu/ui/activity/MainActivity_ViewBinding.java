/*
 * Binds seventeen views of MainActivity so that a click on any of them calls target.onClick with
 * the clicked view. The constructor finds each view by id, keeps it in a field and attaches a
 * debounced listener; unbind later takes every listener off and drops the references, and it may
 * run only once.
 */
package aldafen.com.cangshu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

/**
 * Hooks the tabs and drawer entries to MainActivity.onClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether it has already run.
   */
  private MainActivity target;

  /**
   * Each view is kept only so unbind can take its listener off again.
   */
  private View rlPersonalView;
  private View llMyInformationView;
  private View llMyMessageView;
  private View llMyOrderView;
  private View imgExamineView;
  private View llResearchActivityView;
  private View llStudyPlayView;
  private View llFoundView;
  private View llMineView;
  private View llHomeView;
  private View llMyFriendView;
  private View llScanningView;
  private View llDiscountView;
  private View llMyClassView;
  private View llReadPlayView;
  private View imgShoppingView;
  private View svDrawerView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and its message names the onClick
    // method, so a layout without rlPersonal fails here at bind time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.rlPersonal, "method 'onClick'");
    rlPersonalView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a double tap on one of these views, or on two of them, reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seventeen views share this one handler, which has to tell them apart by the id of
        // p0.
        target.onClick(p0);
      }
    });
    // Each remaining block repeats the same three steps: find the required view, remember it in
    // its field, attach a listener that forwards to target.onClick.
    view = Utils.findRequiredView(source, R.id.llMyInformation, "method 'onClick'");
    llMyInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyMessage, "method 'onClick'");
    llMyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyOrder, "method 'onClick'");
    llMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgExamine, "method 'onClick'");
    imgExamineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llResearchActivity, "method 'onClick'");
    llResearchActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStudyPlay, "method 'onClick'");
    llStudyPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFound, "method 'onClick'");
    llFoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMine, "method 'onClick'");
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHome, "method 'onClick'");
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyFriend, "method 'onClick'");
    llMyFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScanning, "method 'onClick'");
    llScanningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDiscount, "method 'onClick'");
    llDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyClass, "method 'onClick'");
    llMyClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llReadPlay, "method 'onClick'");
    llReadPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShopping, "method 'onClick'");
    imgShoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // setOnClickListener also makes svDrawer clickable, so it takes the taps it receives and hands
    // them to onClick like the others.
    view = Utils.findRequiredView(source, R.id.svDrawer, "method 'onClick'");
    svDrawerView = view;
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
    // Reads target into a local before clearing the field, so the guard and the clearing see the
    // same value.
    MainActivity target = this.target;
    // A second unbind finds target null and throws instead of touching the view fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener matters because the anonymous listener holds the final target; left
    // in place it would keep the activity reachable from the view.
    rlPersonalView.setOnClickListener(null);
    rlPersonalView = null;
    llMyInformationView.setOnClickListener(null);
    llMyInformationView = null;
    llMyMessageView.setOnClickListener(null);
    llMyMessageView = null;
    llMyOrderView.setOnClickListener(null);
    llMyOrderView = null;
    imgExamineView.setOnClickListener(null);
    imgExamineView = null;
    llResearchActivityView.setOnClickListener(null);
    llResearchActivityView = null;
    llStudyPlayView.setOnClickListener(null);
    llStudyPlayView = null;
    llFoundView.setOnClickListener(null);
    llFoundView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llMyFriendView.setOnClickListener(null);
    llMyFriendView = null;
    llScanningView.setOnClickListener(null);
    llScanningView = null;
    llDiscountView.setOnClickListener(null);
    llDiscountView = null;
    llMyClassView.setOnClickListener(null);
    llMyClassView = null;
    llReadPlayView.setOnClickListener(null);
    llReadPlayView = null;
    imgShoppingView.setOnClickListener(null);
    imgShoppingView = null;
    // Every view field ends null, so the binding holds no view after unbind.
    svDrawerView.setOnClickListener(null);
    svDrawerView = null;
  }
}
