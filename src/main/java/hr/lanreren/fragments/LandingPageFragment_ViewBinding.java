/*
 * Binds LandingPageFragment's background image and two logo images. Taps on six link views (the
 * app view and five social network views) go to one onClick that receives the tapped view. The
 * constructor does all the binding, and unbind reverses it once by nulling the three image fields
 * and removing the six listeners.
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
 * Binds the landing page images and its six link views onto LandingPageFragment.
 */
public class LandingPageFragment_ViewBinding<T extends LandingPageFragment> implements Unbinder {
  protected T target;

  /**
   * This and the five fields below hold the listening views only so unbind can reach them again.
   */
  private View view2131689700;

  private View view2131689701;

  private View view2131689702;

  private View view2131689703;

  private View view2131689704;

  private View view2131689705;

  @UiThread
  public LandingPageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView. Layout
    // mismatches therefore surface at bind time rather than as a null field later.
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.landing_page_logo, "field 'mLogo'", ImageView.class);
    target.mLogo2 = Utils.findRequiredViewAsType(source, R.id.landing_page_logo_2, "field 'mLogo2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_app, "method 'onClick'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards p0, so the single handler learns which of the six views was
        // tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_facebook, "method 'onClick'");
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_instagram, "method 'onClick'");
    view2131689702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_twitter, "method 'onClick'");
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_pinterest, "method 'onClick'");
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_youtube, "method 'onClick'");
    view2131689705 = view;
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
    // Calling unbind twice fails here with a clear message, instead of a NullPointerException on
    // the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the target no longer holds views taken from this source.
    target.mImageBackground = null;
    target.mLogo = null;
    target.mLogo2 = null;

    // Each anonymous listener captured target, so detaching them stops a view that outlives the
    // binding from keeping the fragment reachable.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689704.setOnClickListener(null);
    view2131689704 = null;
    view2131689705.setOnClickListener(null);
    view2131689705 = null;

    this.target = null;
  }
}
