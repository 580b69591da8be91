/*
 * Wires a SettingsActivity to its layout: the constructor looks up four summary text views and a
 * prediction switch and stores them in the activity's fields. It then attaches listeners that
 * forward the switch change and five clicks to the activity's handler methods. Each view that gets
 * a listener is also kept in a private field so that unbind can detach that listener later. unbind
 * undoes all of this once and clears the target, so it must follow the constructor and cannot run
 * twice.
 */
package hr.lanreren.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.lanreren.R;

/**
 * Holds the bound activity until unbind sets it to null; that null is what makes a second unbind
 * fail.
 */
public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * These six views are kept only so unbind can remove the listeners set on them; the constructor
   * assigns every one of them.
   */
  private View view2131558687;

  private View view2131558576;

  private View view2131558641;

  private View view2131558632;

  private View view2131558635;

  private View view2131558629;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup uses the required variant, so a layout missing one of these ids fails here with
    // the quoted field name in the message instead of leaving a null field.
    target.mKeyboardLayoutSummary = Utils.findRequiredViewAsType(source, R.id.activity_settings_keyboard_layout_sumary, "field 'mKeyboardLayoutSummary'", TextView.class);
    target.mNormalWideLayoutSummary = Utils.findRequiredViewAsType(source, R.id.activity_settings_normal_wide_layout_sumary, "field 'mNormalWideLayoutSummary'", TextView.class);
    target.mLanguageSummary = Utils.findRequiredViewAsType(source, R.id.activity_settings_language_summary, "field 'mLanguageSummary'", TextView.class);
    target.mDictionarySummary = Utils.findRequiredViewAsType(source, R.id.activity_settings_dictionary_summary, "field 'mDictionarySummary'", TextView.class);
    View view;
    // The switch is looked up once and used twice, cast into the field and given the change
    // listener, so the quoted description names both uses.
    view = Utils.findRequiredView(source, R.id.activity_settings_prediction_switch, "field 'mPredictionSwitch' and method 'onPredictionSwitch'");
    target.mPredictionSwitch = Utils.castView(view, R.id.activity_settings_prediction_switch, "field 'mPredictionSwitch'", Switch.class);
    view2131558687 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPredictionSwitch(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_settings_finish, "method 'onFinishClick'");
    view2131558576 = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap calls onFinishClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_settings_select_language_layout, "method 'onSelectLanguageClick'");
    view2131558641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_settings_keyboard_layout_layout, "method 'onKeyboardLayoutClick'");
    view2131558632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyboardLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_settings_dictionary_layout, "method 'onDictionaryLayoutClick'");
    view2131558635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDictionaryLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_settings_layout_chooser_layout, "method 'onLayoutChooserClick'");
    view2131558629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutChooserClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields and the listeners drops the references between the views and
    // the activity in both directions.
    target.mKeyboardLayoutSummary = null;
    target.mNormalWideLayoutSummary = null;
    target.mLanguageSummary = null;
    target.mDictionarySummary = null;
    target.mPredictionSwitch = null;

    ((CompoundButton) view2131558687).setOnCheckedChangeListener(null);
    view2131558687 = null;
    view2131558576.setOnClickListener(null);
    view2131558576 = null;
    view2131558641.setOnClickListener(null);
    view2131558641 = null;
    view2131558632.setOnClickListener(null);
    view2131558632 = null;
    view2131558635.setOnClickListener(null);
    view2131558635 = null;
    view2131558629.setOnClickListener(null);
    view2131558629 = null;

    // Nulling target last marks the binding as spent, so any later unbind throws above.
    this.target = null;
  }
}
