/*
 * Attaches click listeners to HalSkinFragment's close and get buttons, forwarding each click to
 * the matching handler, and detaches them in unbind. Neither view is stored in a fragment field;
 * the binding keeps its own references only to clear the listeners. unbind clears both listeners
 * and the target, so calling it twice throws IllegalStateException.
 */
package hr.lanreren.fragments.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.lanreren.R;

public class HalSkinFragment_ViewBinding<T extends HalSkinFragment> implements Unbinder {
  protected T target;

  private View view2131689649;

  private View view2131689651;

  @UiThread
  public HalSkinFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id, and the description names the handler
    // that needed it.
    view = Utils.findRequiredView(source, R.id.landing_hal_skin_close, "method 'onCloseClick'");
    view2131689649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.landing_hal_skin_get_btn, "method 'onGetSkinClick'");
    view2131689651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetSkinClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131689649.setOnClickListener(null);
    view2131689649 = null;
    view2131689651.setOnClickListener(null);
    view2131689651 = null;

    this.target = null;
  }
}
