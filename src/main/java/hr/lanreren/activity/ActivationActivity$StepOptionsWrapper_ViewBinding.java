/*
 * Binds the optional step1 view inside an inflated options panel to
 * StepOptionsWrapper.onStepOptionClick, and detaches that listener on unbind. The lookup uses
 * findViewById with a null check instead of a required lookup, so panel layouts without a step1
 * view bind without error. Calling unbind a second time throws, because target is cleared on the
 * first call.
 */
package hr.lanreren.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import hr.lanreren.R;

// Generated code from Butter Knife. Do not modify!
public class ActivationActivity$StepOptionsWrapper_ViewBinding<T extends ActivationActivity.StepOptionsWrapper> implements Unbinder {
  protected T target;

  /**
   * Holds the view that received the listener, or null when the panel had no step1, so unbind
   * knows whether there is anything to detach.
   */
  private View view2131689585;

  @UiThread
  public ActivationActivity$StepOptionsWrapper_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.step1);
    if (view != null) {
      view2131689585 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStepOptionClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    if (view2131689585 != null) {
      view2131689585.setOnClickListener(null);
      view2131689585 = null;
    }

    this.target = null;
  }
}
