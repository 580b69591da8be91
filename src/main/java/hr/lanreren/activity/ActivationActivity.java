/*
 * Guides the user through three setup steps: enabling the input method in system settings,
 * choosing it as the current one, then finishing. Finishing stores a preference flag and hands off
 * to SettingsActivity. invalidateSteps runs the checks in order and stops at the first that fails;
 * each check updates which step buttons are selected or clickable, the step's tick image, and the
 * options panel shown below. The checks rerun on every onResume and on every
 * ACTION_INPUT_METHOD_CHANGED broadcast. After the enable dialog sends the user to settings, a
 * runnable polls every 100 ms until the method is enabled and then brings this activity forward;
 * onResume cancels that polling.
 */
package hr.lanreren.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import hr.lanreren.PrefConstants;
import hr.lanreren.R;
import hr.lanreren.utils.SystemUtils;

import java.util.Set;

public class ActivationActivity extends AppCompatActivity {

    /**
     * The delay in milliseconds, used both for the first poll after leaving for settings and for
     * each repeat.
     */
    private static final long DELAY_CHECK_FOR_INPUT_METHOD_ENABLED = 100;

    private SharedPreferences mSharedPreferences;

    /**
     * The receiver is registered in onCreate. On the finish path this same instance can reach
     * SystemUtils.unregisterReceiver up to three times: from the click, from onStop and from
     * onDestroy.
     */
    private final InputMethodChangeReceiver mReceiver = new InputMethodChangeReceiver();

    @BindView(R.id.image_view_landing_page)
    ImageView mImageViewLandingPage;
    @BindView(R.id.steps_holder_parent)
    LinearLayout mStepsHolderParent;
    @BindView(R.id.landing_options_holder)
    FrameLayout mLandingOptionsHolder;
    /**
     * Unbinds the StepOptionsWrapper bound to the current options panel. It stays null until the
     * first panel is inflated.
     */
    private Unbinder mOptionsUnbinder;

    @BindView(R.id.step1)
    Button mEnableInputMethod;
    @BindView(R.id.activation_step_passed_img1)
    ImageView mStep1PassedImg;

    @BindView(R.id.step2)
    Button mChooseKeyboard;
    @BindView(R.id.activation_step_passed_img2)
    ImageView mStep2PassedImg;

    @BindView(R.id.step3)
    Button mFinish;
    @BindView(R.id.activation_step_passed_img3)
    ImageView mStep3PassedImg;

    private static final IntentFilter INPUT_CHANGED_INTENT_FILTER = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);

    @Override
    protected void onStop() {
        // The receiver registered in onCreate is removed here when finishing. A stopped activity
        // that is not finishing keeps receiving input-method changes until it is destroyed.
        if (isFinishing()) {
            SystemUtils.unregisterReceiver(this, mReceiver);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Also destroyed without finishing, as on a configuration change.
        SystemUtils.unregisterReceiver(this, mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.activity_activation);
        ButterKnife.bind(this);

        // Registration comes before any step check, so a change of input method made while this
        // screen is open reaches invalidateSteps through the receiver.
        registerReceiver(mReceiver, INPUT_CHANGED_INTENT_FILTER);

        // This is only a starting state: onResume runs invalidateSteps, which overrides the
        // selected and clickable flags according to the real system state.
        mEnableInputMethod.setSelected(true);
        mEnableInputMethod.setEnabled(true);
        mChooseKeyboard.setSelected(false);
        mChooseKeyboard.setEnabled(true);
        mFinish.setEnabled(true);
        mFinish.setSelected(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateSteps();
        // The checks run first, so the panel reflects whatever the user did in settings. Polling
        // left over from that trip is then dropped, because this resume has already seen the
        // result.
        cancelInputMethodAwaiting();
    }

    /**
     * The checks short-circuit: step two is checked only if step one passes, and step three only
     * if step two passes, so the last check to run decides the panel and the clickable button.
     * Example: enabled but not current gives checkInputMethodEnabled true, then
     * checkInputMethodSelection inflates the choose panel, leaves only step2 clickable and returns
     * false. Both callers ignore the return value.
     */
    private boolean invalidateSteps() {
        boolean nextStepAllowed = checkInputMethodEnabled();
        if (nextStepAllowed) {
            nextStepAllowed = checkInputMethodSelection();
            if (nextStepAllowed) {
                nextStepAllowed = checkLanguageSelection();
            }
        }
        return nextStepAllowed;

    }

    /**
     * This check runs only after steps one and two pass. It always shows the language panel and
     * makes only the finish step clickable, whatever the preference holds. The stored set affects
     * only the return value, which is true for any saved set, including an empty one.
     */
    private boolean checkLanguageSelection() {
        Set<String> languages = mSharedPreferences.getStringSet("keyLanguage", null);

        boolean isSet = languages != null;
        replaceStepOptions(R.layout.landing_option_language);
        mFinish.setEnabled(true);
        mFinish.setSelected(true);
        mFinish.setClickable(true);
        mChooseKeyboard.setClickable(false);
        mEnableInputMethod.setClickable(false);

        mStep3PassedImg.setVisibility(View.INVISIBLE);

        return isSet;
    }

    /**
     * The choose panel is inflated only when the method is not current. When it is current, the
     * old panel stays and checkLanguageSelection replaces it next, also overriding the clickable
     * flags set here.
     */
    private boolean checkInputMethodSelection() {
        boolean isSet = SystemUtils.isInputMethodSet(this);
        if (!isSet) {
            replaceStepOptions(R.layout.landing_option_choose_input_method);
        }
        mEnableInputMethod.setClickable(false);
        mChooseKeyboard.setClickable(true);
        mFinish.setClickable(false);

        mChooseKeyboard.setSelected(!isSet);

        mStep2PassedImg.setVisibility(isSet ? View.VISIBLE : View.INVISIBLE);

        return isSet;
    }

    /**
     * This first check runs on every pass. When the method is disabled, it shows the enable panel
     * and keeps step one highlighted. It makes steps two and three unclickable, and later checks
     * turn them back on only if they run.
     */
    private boolean checkInputMethodEnabled() {
        boolean isEnabled = SystemUtils.isInputMethodEnabled(this);
        if (!isEnabled) {
            replaceStepOptions(R.layout.landing_option_enable_input_method);
        }
        mEnableInputMethod.setSelected(!isEnabled);
        mChooseKeyboard.setClickable(false);
        mFinish.setClickable(false);

        mStep1PassedImg.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);

        return isEnabled;
    }

    @OnClick({R.id.step1, R.id.step2, R.id.step3})
    public void onStepClicked(View view) {
        // The id is compared against the bound buttons' ids. ButterKnife found those buttons as
        // step1 to step3, so this matches the ids in the @OnClick list.
        int id = view.getId();
        if (id == mEnableInputMethod.getId()) {
            showEnableInputMethodDialog();
        } else if (id == mChooseKeyboard.getId()) {
            SystemUtils.openInputMethodPicker(this);
        } else if (id == mFinish.getId()) {
            // apply writes asynchronously, but the in-memory value is updated at once, so the flag
            // is recorded even though finish follows immediately.
            mSharedPreferences.edit().putBoolean(PrefConstants.PREF_ACTIVATION_FINISHED, true).apply();
            // Unregistering here stops further broadcasts from calling invalidateSteps between
            // finish() and destruction.
            SystemUtils.unregisterReceiver(this, mReceiver);

            Intent settingsActivityIntent = new Intent(this, SettingsActivity.class);
            settingsActivityIntent.setAction("actionGoToVideo");

            // Because finish() follows at once, this instance will not receive onActivityResult
            // for this request.
            startActivityForResult(settingsActivityIntent, SettingsActivity.ACTIVITY_REQUEST_STARTED_FROM_ACTIVATION);
            finish();
        }
    }

    /**
     * The dialog has no title bar. Only its OK button opens settings and starts polling; closing
     * the dialog any other way starts nothing.
     */
    private void showEnableInputMethodDialog() {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activation_dialog_layout, null);
        inflate.findViewById(R.id.all_set_dialog_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (d != null && d.isShowing()) {
                    SystemUtils.startInputMethodSettingsActivity(ActivationActivity.this);
                    awaitInputMethodEnabled();
                    d.dismiss();
                }
            }

        });

        d.setContentView(inflate);
        d.show();

    }

    private void awaitInputMethodEnabled() {
        // Precondition: the finish button must be attached to a window, because View.getHandler
        // returns null until it is.
        mFinish.getHandler().postDelayed(mIsInputEnabledRunnable, DELAY_CHECK_FOR_INPUT_METHOD_ENABLED);
    }

    private void cancelInputMethodAwaiting(){
        // Removes a pending poll whichever way it was posted. View.removeCallbacks clears
        // runnables from the same main-thread queue used by getHandler().postDelayed and by
        // View.postDelayed.
        mFinish.removeCallbacks(mIsInputEnabledRunnable);
    }

    // Polls until the input method is enabled, then restarts this activity
    private final Runnable mIsInputEnabledRunnable = new Runnable() {
        @Override
        public void run() {
            // Each miss reposts this same runnable after another 100 ms. The chain ends only when
            // the method is found enabled or when onResume removes the pending poll.
            boolean isInputMethodEnabled = SystemUtils.isInputMethodEnabled(getApplicationContext());
            if (!isInputMethodEnabled) {
                mFinish.postDelayed(this, DELAY_CHECK_FOR_INPUT_METHOD_ENABLED);
            } else {
                ActivationActivity.this.recreateActivity();
            }
        }
    };

    /**
     * With CLEAR_TOP and SINGLE_TOP, if this instance is at the top of its task, Android delivers
     * the intent to it instead of creating another. Bringing it forward runs onResume, which
     * rechecks the steps and cancels any remaining poll.
     */
    private void recreateActivity(){
        final Intent intent = new Intent();
        intent.setClass(ActivationActivity.this, ActivationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    /**
     * When the holder already shows a panel, the swap is posted to run in a later pass of the main
     * loop; the very first panel is inflated immediately. Posted swaps run in the order they were
     * made, so the last layout requested is the one that stays.
     */
    private void replaceStepOptions(@LayoutRes final int optionsLayoutRes){
        if(mLandingOptionsHolder.getChildCount()>0) {
            mLandingOptionsHolder.post(new Runnable() {
                @Override
                public void run() {
                    mLandingOptionsHolder.removeAllViews();

                    // A binding throws IllegalStateException if unbound twice. That is why
                    // mOptionsUnbinder is replaced with the new binding straight after each
                    // unbind.
                    mOptionsUnbinder.unbind();

                    // With attachToRoot true, inflate returns the holder itself, so the wrapper
                    // binding searches the whole holder for step1.
                    View viewInflated = getLayoutInflater().inflate(optionsLayoutRes, mLandingOptionsHolder, true);
                    StepOptionsWrapper optionsWrapper = new StepOptionsWrapper();
                    mOptionsUnbinder = ButterKnife.bind(optionsWrapper, viewInflated);
                }
            });
        }
        else{
            if (mOptionsUnbinder != null) {
                mOptionsUnbinder.unbind();
            }

            View viewInflated = getLayoutInflater().inflate(optionsLayoutRes, mLandingOptionsHolder, true);
            StepOptionsWrapper optionsWrapper = new StepOptionsWrapper();
            mOptionsUnbinder = ButterKnife.bind(optionsWrapper, viewInflated);
        }
    }

    static class StepOptionsWrapper {
        @Optional
        @OnClick(R.id.step1)
        @Nullable
        public void onStepOptionClick(View v) {
            v.getId();
        }
    }

    /**
     * The receiver is an inner class so onReceive can call invalidateSteps on this activity.
     * Broadcasts registered without a Handler are delivered on the main thread, so it can update
     * the step views directly.
     */
    private class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                invalidateSteps();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task with the
        // same affinity, rather than returning to a previous screen.
        finishAffinity();
    }
}
