/*
 * Drives the activation flow: the launcher's redirect for a user who has not finished activation,
 * then the three steps of ActivationActivity, whose step marks turn visible as the input method
 * state changes. Each test starts from fresh preferences through Screens.freshPrefs. Screens.ime
 * sets the enabled list and the default input method that the activity reads, so each check sees
 * only the state the test set before it.
 */
package hr.lanreren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import hr.lanreren.R;
import hr.lanreren.activity.ActivationActivity;
import hr.lanreren.activity.LandingPageActivity;
import hr.lanreren.activity.SettingsActivity;

import static hr.lanreren.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * Runs before each test so the PrefService singleton left by an earlier test is rebound to
     * this test's preferences, and keyActivationFinished starts unset.
     */
    @Before
    public void setUp() throws Exception {
        Screens.freshPrefs();
    }

    /** The launcher sends a user who has not finished activation to ActivationActivity. */
    @Test
    public void launcherSendsUnactivatedUserToActivation() {
        // setup() runs create through resume, so the launcher has already decided, and any
        // redirect is recorded as a started intent.
        Activity launcher = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // activated() marks the keyboard enabled and chosen and commits keyActivationFinished, so
        // a second launcher starts nothing and stays open.
        Screens.activated();
        launcher = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
    }

    /** Enable (dialog, system settings), choose (picker), finish, then the settings with the video action. */
    @Test
    public void activationStepsLeadToSettings() {
        // Neither enabled nor chosen, so the first step's mark starts invisible.
        Screens.ime(false, false);
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
        ActivationActivity activity = controller.get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activation_step_passed_img1).getVisibility());

        // Step 1 shows a dialog first, and only its OK button opens the system input method
        // settings.
        click(activity.findViewById(R.id.step1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.all_set_dialog_ok));
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The user enables the keyboard in the system settings; the activity's poll notices it.
        controller.pause().stop();
        // Idling while the keyboard is still disabled proves that the poll alone starts nothing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Screens.ime(true, false);
        // Once the keyboard is enabled, the poll starts ActivationActivity again, bringing the
        // user back from the system settings.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ActivationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Restart and resume re-run the check, so step 1's mark shows while step 2's stays hidden
        // until the keyboard is chosen.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activation_step_passed_img1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activation_step_passed_img2).getVisibility());

        // Choosing it in the picker changes the default input method, which the system broadcasts.
        click(activity.findViewById(R.id.step2));
        // The default input method is set before the broadcast, so the receiver already sees the
        // keyboard as chosen when it runs.
        Screens.ime(true, true);
        activity.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activation_step_passed_img2).getVisibility());

        // Step 3 stores the finished flag, opens the settings with the video action and finishes
        // this activity.
        click(activity.findViewById(R.id.step3));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("keyActivationFinished", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("actionGoToVideo", next.getAction());
        assertTrue(activity.isFinishing());
    }
}
