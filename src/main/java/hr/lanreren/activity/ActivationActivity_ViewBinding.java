/*
 * Fills ActivationActivity's @BindView fields from the inflated layout and sends clicks on the
 * three step buttons to onStepClicked. ButterKnife.bind(this) in onCreate creates this binding.
 * Each required lookup throws if the view is missing or has the wrong type, and the exception
 * message names the field. unbind clears every bound field and detaches the three listeners; a
 * second call throws.
 */
package hr.lanreren.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.lanreren.R;

// Generated code from Butter Knife. Do not modify!
public class ActivationActivity_ViewBinding<T extends ActivationActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields keep one step button each, so unbind can remove the listeners installed in
   * the constructor.
   */
  private View view2131689585;

  private View view2131689587;

  private View view2131689589;

  @UiThread
  public ActivationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageViewLandingPage = Utils.findRequiredViewAsType(source, R.id.image_view_landing_page, "field 'mImageViewLandingPage'", ImageView.class);
    target.mStepsHolderParent = Utils.findRequiredViewAsType(source, R.id.steps_holder_parent, "field 'mStepsHolderParent'", LinearLayout.class);
    target.mLandingOptionsHolder = Utils.findRequiredViewAsType(source, R.id.landing_options_holder, "field 'mLandingOptionsHolder'", FrameLayout.class);
    // The lookup and the cast are done separately because the same view both fills the field and
    // receives the click listener; the error message names both uses.
    view = Utils.findRequiredView(source, R.id.step1, "field 'mEnableInputMethod' and method 'onStepClicked'");
    target.mEnableInputMethod = Utils.castView(view, R.id.step1, "field 'mEnableInputMethod'", Button.class);
    view2131689585 = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before the current click has
    // finished its main-thread pass. A rapid double tap on a step therefore runs onStepClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
    target.mStep1PassedImg = Utils.findRequiredViewAsType(source, R.id.activation_step_passed_img1, "field 'mStep1PassedImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.step2, "field 'mChooseKeyboard' and method 'onStepClicked'");
    target.mChooseKeyboard = Utils.castView(view, R.id.step2, "field 'mChooseKeyboard'", Button.class);
    view2131689587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
    target.mStep2PassedImg = Utils.findRequiredViewAsType(source, R.id.activation_step_passed_img2, "field 'mStep2PassedImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.step3, "field 'mFinish' and method 'onStepClicked'");
    target.mFinish = Utils.castView(view, R.id.step3, "field 'mFinish'", Button.class);
    view2131689589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStepClicked(p0);
      }
    });
    target.mStep3PassedImg = Utils.findRequiredViewAsType(source, R.id.activation_step_passed_img3, "field 'mStep3PassedImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageViewLandingPage = null;
    target.mStepsHolderParent = null;
    target.mLandingOptionsHolder = null;
    target.mEnableInputMethod = null;
    target.mStep1PassedImg = null;
    target.mChooseKeyboard = null;
    target.mStep2PassedImg = null;
    target.mFinish = null;
    target.mStep3PassedImg = null;

    // Unlike the options-panel binding, there are no null checks here: all three views were
    // required in the constructor, so they stay non-null until cleared here.
    view2131689585.setOnClickListener(null);
    view2131689585 = null;
    view2131689587.setOnClickListener(null);
    view2131689587 = null;
    view2131689589.setOnClickListener(null);
    view2131689589 = null;

    this.target = null;
  }
}
