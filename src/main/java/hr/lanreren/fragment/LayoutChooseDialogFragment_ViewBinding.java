/*
 * Connects LayoutChooseDialogFragment's fields and click handler to its inflated view. The
 * constructor fills both text views, gives each image a debounced listener that forwards to
 * onLayoutSelected, and loads the check drawable from the view's context. unbind drops the view
 * and listener references, and a second call throws IllegalStateException.
 */
package hr.lanreren.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.lanreren.R;

public class LayoutChooseDialogFragment_ViewBinding<T extends LayoutChooseDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Both image views are kept so unbind can remove their listeners.
   */
  private View view2131689636;

  private View view2131689638;

  @UiThread
  public LayoutChooseDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or is not a TextView; the quoted text names the field in that
    // error.
    target.mDialogTextNormal = Utils.findRequiredViewAsType(source, R.id.dialog_text_normal, "field 'mDialogTextNormal'", TextView.class);
    target.mDialogTextWide = Utils.findRequiredViewAsType(source, R.id.dialog_text_wide, "field 'mDialogTextWide'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_fragment_choose_layout_image1, "method 'onLayoutSelected'");
    view2131689636 = view;
    // Ignores a second tap that arrives before the first has been fully handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_fragment_choose_layout_image2, "method 'onLayoutSelected'");
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSelected(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.mCheckDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDialogTextNormal = null;
    target.mDialogTextWide = null;

    view2131689636.setOnClickListener(null);
    view2131689636 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;

    this.target = null;
  }
}
