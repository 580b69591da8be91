/*
 * Binds the blog page's background image into BlogFragment. Two views, view_blog and btn_blog_go,
 * both call its argument-free onClick. unbind clears the field and both listeners and may run only
 * once.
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
 * Binds the blog page background and its two link views onto BlogFragment.
 */
public class BlogFragment_ViewBinding<T extends BlogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener, which holds a reference to target.
   */
  private View view2131689720;

  private View view2131689721;

  @UiThread
  public BlogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_blog, "method 'onClick'");
    view2131689720 = view;
    // Both listeners call the same handler without the clicked view, so the two views act alike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_blog_go, "method 'onClick'");
    view2131689721 = view;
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
    // A second call fails here, before the already cleared view fields would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBackground = null;

    view2131689720.setOnClickListener(null);
    view2131689720 = null;
    view2131689721.setOnClickListener(null);
    view2131689721 = null;

    this.target = null;
  }
}
