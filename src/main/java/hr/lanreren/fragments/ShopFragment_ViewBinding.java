/*
 * Binds ShopFragment's background image. Taps on the shop view and four category views go to its
 * onClick together with the tapped view. The constructor does all the binding, and unbind, allowed
 * once, clears the field and the five listeners.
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
 * Binds the shop page background, the shop view and the four category views onto ShopFragment.
 */
public class ShopFragment_ViewBinding<T extends ShopFragment> implements Unbinder {
  protected T target;

  /**
   * This and the next four fields keep each listening view so unbind can remove its listener.
   */
  private View view2131689730;

  private View view2131689731;

  private View view2131689732;

  private View view2131689733;

  private View view2131689734;

  @UiThread
  public ShopFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not an ImageView, makes this throw at bind time with the
    // quoted description.
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_shop, "method 'onClick'");
    view2131689730 = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, which lets one handler serve all five views.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_1, "method 'onClick'");
    view2131689731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_2, "method 'onClick'");
    view2131689732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_3, "method 'onClick'");
    view2131689733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_4, "method 'onClick'");
    view2131689734 = view;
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
    // A second unbind fails here instead of hitting a null view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBackground = null;

    // Each anonymous listener captured target, so removing it stops a surviving view from holding
    // the fragment.
    view2131689730.setOnClickListener(null);
    view2131689730 = null;
    view2131689731.setOnClickListener(null);
    view2131689731 = null;
    view2131689732.setOnClickListener(null);
    view2131689732 = null;
    view2131689733.setOnClickListener(null);
    view2131689733 = null;
    view2131689734.setOnClickListener(null);
    view2131689734 = null;

    this.target = null;
  }
}
