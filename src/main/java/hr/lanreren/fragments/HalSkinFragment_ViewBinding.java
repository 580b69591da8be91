/*
 * Binds HalSkinFragment's views from a root view and wires the get-skin and close buttons to its
 * click methods through debouncing listeners; unbind clears every field and listener set here. The
 * two View fields keep the clickable views so unbind can remove their listeners.
 */
package hr.lanreren.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.lanreren.R;
import hr.lanreren.view.CustomFontTextView;

public class HalSkinFragment_ViewBinding<T extends HalSkinFragment> implements Unbinder {
  protected T target;

  private View view2131689651;

  private View view2131689649;

  @UiThread
  public HalSkinFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // string names the field in that error.
    target.mBlurredImage = Utils.findRequiredViewAsType(source, R.id.blurred_image, "field 'mBlurredImage'", ImageView.class);
    target.mThemeImage = Utils.findRequiredViewAsType(source, R.id.landing_hal_skin_keyboard_preview, "field 'mThemeImage'", ImageView.class);
    View view;
    // The get button is both a field and a click target, so it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.landing_hal_skin_get_btn, "field 'mGetButton' and method 'onGetSkinClick'");
    target.mGetButton = Utils.castView(view, R.id.landing_hal_skin_get_btn, "field 'mGetButton'", Button.class);
    view2131689651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetSkinClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_hal_skin_title, "field 'mTitle'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.landing_hal_skin_close, "method 'onCloseClick'");
    view2131689649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBlurredImage = null;
    target.mThemeImage = null;
    target.mGetButton = null;
    target.mTitle = null;

    view2131689651.setOnClickListener(null);
    view2131689651 = null;
    view2131689649.setOnClickListener(null);
    view2131689649 = null;

    this.target = null;
  }
}
