/*
 * Wires a SkinsFragment's views to its fields and click handlers when constructed, and undoes that
 * wiring in unbind. The constructor looks up each required view by id in the source hierarchy,
 * casts it into the target's fields, and attaches debouncing click listeners that forward to the
 * fragment. Each clicked view is also held in a private field so unbind can detach its listener
 * later. unbind nulls the bound fields, clears every listener and drops the target, so a second
 * call throws.
 */
package hr.lanreren.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.lanreren.R;

public class SkinsFragment_ViewBinding<T extends SkinsFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Views held only so unbind can remove the click listeners set on them.
   */
  private View view2131689673;

  private View view2131689675;

  private View view2131689677;

  private View view2131689679;

  private View view2131689672;

  @UiThread
  public SkinsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_background, "field 'mImageBackground'");
    target.mImageBackground = Utils.castView(view, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_skins_root_scroll_view, "field 'mRootLayout'");
    target.mRootLayout = Utils.castView(view, R.id.fragment_skins_root_scroll_view, "field 'mRootLayout'", ScrollView.class);
    // One lookup serves both the mSkin1Image field and a click handler, so the description names
    // both and the same view gets the listener below.
    view = Utils.findRequiredView(source, R.id.landing_skins_img1, "field 'mSkin1Image' and method 'onRedSkinClick'");
    target.mSkin1Image = Utils.castView(view, R.id.landing_skins_img1, "field 'mSkin1Image'", ImageView.class);
    view2131689673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four skin images call the same onRedSkinClick, so the clicked view passed here is
        // the only thing that tells them apart.
        target.onRedSkinClick(p0);
      }
    });
    // These views need no click handler, so the combined lookup-and-cast is used and no reference
    // is kept in the binding.
    target.mBlurredImage = Utils.findRequiredViewAsType(source, R.id.blurred_image, "field 'mBlurredImage'", ImageView.class);
    target.mSkin1Text = Utils.findRequiredViewAsType(source, R.id.landing_skins_img1_text, "field 'mSkin1Text'", TextView.class);
    target.mSkin2Text = Utils.findRequiredViewAsType(source, R.id.landing_skins_img2_text, "field 'mSkin2Text'", TextView.class);
    target.mSkin3Text = Utils.findRequiredViewAsType(source, R.id.landing_skins_img3_text, "field 'mSkin3Text'", TextView.class);
    target.mSkin4Text = Utils.findRequiredViewAsType(source, R.id.landing_skins_img4_text, "field 'mSkin4Text'", TextView.class);
    // Images 2 to 4 get only a click handler, not a fragment field.
    view = Utils.findRequiredView(source, R.id.landing_skins_img2, "method 'onRedSkinClick'");
    view2131689675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedSkinClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.landing_skins_img3, "method 'onRedSkinClick'");
    view2131689677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedSkinClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.landing_skins_img4, "method 'onRedSkinClick'");
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedSkinClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.landing_skins_btn_img, "method 'onSkinCollectionClick'");
    view2131689672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSkinCollectionClick takes no argument, so the clicked view is not forwarded.
        target.onSkinCollectionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBackground = null;
    target.mRootLayout = null;
    target.mSkin1Image = null;
    target.mBlurredImage = null;
    target.mSkin1Text = null;
    target.mSkin2Text = null;
    target.mSkin3Text = null;
    target.mSkin4Text = null;

    // Each listener refers to target, so leaving it attached would keep the fragment reachable
    // from its views.
    view2131689673.setOnClickListener(null);
    view2131689673 = null;
    view2131689675.setOnClickListener(null);
    view2131689675 = null;
    view2131689677.setOnClickListener(null);
    view2131689677 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689672.setOnClickListener(null);
    view2131689672 = null;

    // Cleared last so the null check above fails on any later call.
    this.target = null;
  }
}
