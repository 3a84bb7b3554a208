/*
 * Connects the five clickable views of ReadPlanActivity to its onClick method and detaches them
 * again in unbind. Each view is looked up by id and given a DebouncingOnClickListener, which
 * forwards the tap to the activity and drops taps that follow too quickly. unbind can succeed only
 * once, because it clears target first and a second call throws.
 */
package aldafen.com.cangshu.ui.activity.readplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import aldafen.com.cangshu.R;

public class ReadPlanActivity_ViewBinding implements Unbinder {
  private ReadPlanActivity target;

  private View imgBackView;

  private View imgBookshelfView;

  private View tvReadPagMoreView;

  private View tvReadMoreView;

  private View tvMyPlanMoreView;

  @UiThread
  public ReadPlanActivity_ViewBinding(ReadPlanActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadPlanActivity_ViewBinding(final ReadPlanActivity target, View source) {
    this.target = target;


    // findRequiredView throws if the id is not in the layout; the string names the binding in that
    // error message.
    imgBackView = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    imgBookshelfView = Utils.findRequiredView(source, R.id.imgBookshelf, "method 'onClick'");
    imgBookshelfView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    tvReadPagMoreView = Utils.findRequiredView(source, R.id.tvReadPagMore, "method 'onClick'");
    tvReadPagMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    tvReadMoreView = Utils.findRequiredView(source, R.id.tvReadMore, "method 'onClick'");
    tvReadMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    tvMyPlanMoreView = Utils.findRequiredView(source, R.id.tvMyPlanMore, "method 'onClick'");
    tvMyPlanMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Each listener is removed and its view reference dropped, so the views no longer call back
    // into the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgBookshelfView.setOnClickListener(null);
    imgBookshelfView = null;
    tvReadPagMoreView.setOnClickListener(null);
    tvReadPagMoreView = null;
    tvReadMoreView.setOnClickListener(null);
    tvReadMoreView = null;
    tvMyPlanMoreView.setOnClickListener(null);
    tvMyPlanMoreView = null;
  }
}
