/*
 * Binds MediaFragment's background image and its media button image. Both the media view and that
 * button call the target's argument-free onClick. unbind, valid once, clears both fields and both
 * listeners.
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
 * Binds the media page background and its two link views onto MediaFragment.
 */
public class MediaFragment_ViewBinding<T extends MediaFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the listener.
   */
  private View view2131689750;

  private View view2131689751;

  @UiThread
  public MediaFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_media, "method 'onClick'");
    view2131689750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // This view is both a field and a click source, so it is looked up once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.landing_media_btn, "field 'mImageViewMedia' and method 'onClick'");
    target.mImageViewMedia = Utils.castView(view, R.id.landing_media_btn, "field 'mImageViewMedia'", ImageView.class);
    view2131689751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here before the cleared view fields could be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBackground = null;
    target.mImageViewMedia = null;

    // Removing the listeners drops their captured reference to target.
    view2131689750.setOnClickListener(null);
    view2131689750 = null;
    view2131689751.setOnClickListener(null);
    view2131689751 = null;

    this.target = null;
  }
}
