/*
 * Binds GamesFragment's background image. Taps on four category views and the games view go to its
 * onClick, which receives the tapped view. The constructor binds everything, and unbind, which may
 * run only once after it, clears the field and all five listeners.
 */
package hr.lanreren.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.lanreren.R;

/**
 * Binds the games page background, the four category views and the games view onto GamesFragment.
 */
public class GamesFragment_ViewBinding<T extends GamesFragment> implements Unbinder {
  protected T target;

  /**
   * This and the next four fields keep each listening view so unbind can detach its listener,
   * which captures target.
   */
  private View view2131689740;

  private View view2131689741;

  private View view2131689742;

  private View view2131689743;

  private View view2131689744;

  @UiThread
  public GamesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    // findRequiredView throws if the layout lacks the id, so all five views must exist in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.category_1, "method 'onClick'");
    view2131689740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 gives the one handler the view that was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_2, "method 'onClick'");
    view2131689741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_3, "method 'onClick'");
    view2131689742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_4, "method 'onClick'");
    view2131689743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_games, "method 'onClick'");
    view2131689744 = view;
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
    T target = this.target;
    // A second unbind fails fast here instead of calling setOnClickListener on a null field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBackground = null;

    // Removing each listener drops its captured reference to target, so these views no longer keep
    // the fragment reachable.
    view2131689740.setOnClickListener(null);
    view2131689740 = null;
    view2131689741.setOnClickListener(null);
    view2131689741 = null;
    view2131689742.setOnClickListener(null);
    view2131689742 = null;
    view2131689743.setOnClickListener(null);
    view2131689743 = null;
    view2131689744.setOnClickListener(null);
    view2131689744 = null;

    this.target = null;
  }
}
