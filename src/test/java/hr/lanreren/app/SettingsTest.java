/*
 * Exercises SettingsActivity and the settings in the landing page drawer: the language choice
 * capped at four with a toast, the layout family, normal or wide, prediction and dictionary, and
 * where Finish leads. Choices go through the real dialogs via Screens.pick. They are then checked
 * both in PrefService and in the summaries on screen. Some summaries and stored languages are
 * written on another thread, so the tests wait for them with Screens.await before asserting.
 */
package hr.lanreren.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import hr.lanreren.R;
import hr.lanreren.activity.LandingPageActivity;
import hr.lanreren.activity.SettingsActivity;
import hr.lanreren.activity.ThemePickerActivity;
import hr.lanreren.activity.VideoActivity;
import hr.lanreren.enums.KeyboardType;
import hr.lanreren.service.PrefService;

import static hr.lanreren.app.Screens.await;
import static hr.lanreren.app.Screens.click;
import static hr.lanreren.app.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Compared exactly with the latest toast each time a pick goes past the limit.
     */
    private static final String LIMIT = "You can only select 4 languages at a time.";

    /**
     * Resetting the toasts keeps getTextOfLatestToast null until the limit is hit, which the first
     * assertions after the picks rely on.
     */
    @Before
    public void setUp() throws Exception {
        Screens.freshPrefs();
        ShadowToast.reset();
    }

    /**
     * Returns the open dialog's list, so several rows can be ticked before the positive button is
     * pressed.
     */
    private static ListView openLanguages(SettingsActivity activity) {
        click(activity.findViewById(R.id.activity_settings_select_language_layout));
        return ShadowAlertDialog.getLatestAlertDialog().getListView();
    }

    /** Up to four languages, the layout family, normal/wide, prediction and dictionary, then Finish. */
    @Test
    public void languagesLayoutPredictionThenVideo() throws Exception {
        // EN is preset so that picking German later is a real change of dictionary.
        PrefService.instance().setSelectedDictionaryCode("EN");
        // ACTION_GO_TO_VIDEO makes Finish open the intro video; without it Finish goes to the
        // landing page, as the second test shows.
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(SettingsActivity.ACTION_GO_TO_VIDEO)).setup().get();

        ListView languages = openLanguages(activity);
        for (String name : new String[]{"English", "German", "Russian", "Greek"}) {
            pick(languages, name);
        }
        // Four picks stay within the limit, so there is no toast yet; the fifth, French, is
        // refused with the limit toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        pick(languages, "French");
        assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        final TextView languageSummary = activity.findViewById(R.id.activity_settings_language_summary);
        // The summary is filled off the main thread, so wait until it has text.
        await(() -> languageSummary.length() > 0);
        // Names are sorted alphabetically, not kept in pick order: Greek was picked after Russian
        // but is listed first.
        assertEquals("English, German, Greek, Russian", languageSummary.getText().toString());
        // Greek and Russian are stored by KeyboardType ordinal, not by language code, so the
        // selection mixes en, de and two ordinals. In the ordinals set, en and de collapse into
        // the single entry 0.
        String greek = String.valueOf(KeyboardType.GREEK_ALPHABET.ordinal());
        String russian = String.valueOf(KeyboardType.CYRILIC_RUSSIAN_NORMAL.ordinal());
        assertEquals(new HashSet<>(Arrays.asList("en", "de", greek, russian)), PrefService.instance().getSelectedLanguages());
        assertEquals(new HashSet<>(Arrays.asList("0", greek, russian)), PrefService.instance().getSelectedLanguagesOrdinals());

        click(activity.findViewById(R.id.activity_settings_keyboard_layout_layout));
        AlertDialog layouts = ShadowAlertDialog.getLatestAlertDialog();
        // Three layout families are offered; picking QWERTZ and confirming stores its normal
        // variant.
        assertEquals(3, layouts.getListView().getAdapter().getCount());
        pick(layouts.getListView(), "QWERTZ");
        click(layouts.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(KeyboardType.QWERTZ_NORMAL.ordinal(), PrefService.instance().getSelectedKeyboardTypeId());
        assertEquals("QWERTZ", ((TextView) activity.findViewById(R.id.activity_settings_keyboard_layout_sumary)).getText().toString());

        // The chooser is a DialogFragment found by its tag; its second image selects wide, which
        // turns QWERTZ_NORMAL into QWERTZ_WIDE and keeps the family.
        click(activity.findViewById(R.id.activity_settings_layout_chooser_layout));
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LayoutChooseDialogFragment");
        click(chooser.getView().findViewById(R.id.dialog_fragment_choose_layout_image2));
        assertEquals(KeyboardType.QWERTZ_WIDE.ordinal(), PrefService.instance().getSelectedKeyboardTypeId());
        assertEquals("Wide", ((TextView) activity.findViewById(R.id.activity_settings_normal_wide_layout_sumary)).getText().toString());

        // Prediction starts off, so one click turns it on.
        click(activity.findViewById(R.id.activity_settings_prediction_switch));
        assertTrue(PrefService.instance().isPredictionEnabled());
        click(activity.findViewById(R.id.activity_settings_dictionary_layout));
        AlertDialog dictionaries = ShadowAlertDialog.getLatestAlertDialog();
        pick(dictionaries.getListView(), "German");
        click(dictionaries.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("DE", PrefService.instance().getSelectedDictionaryCode());
        assertEquals("German", ((TextView) activity.findViewById(R.id.activity_settings_dictionary_summary)).getText().toString());

        // With the video action, Finish starts VideoActivity with the raw video URL and closes the
        // settings.
        click(activity.findViewById(R.id.activity_settings_finish));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("android.resource://hr.lanreren/" + R.raw.izzy, next.getStringExtra("key_video_url"));
        assertTrue(activity.isFinishing());
    }

    /** Rule: the four-language limit counts the stored selection, and unticking frees a place; Finish without the video action goes to the landing page. */
    @Test
    public void fourLanguageLimitCountsStoredAndUnticked() throws Exception {
        // Three languages are already stored, so the limit is reached after one more tick, even
        // though nothing has been ticked in this dialog yet.
        PrefService.instance().updateLanguageSelectionPreference(new HashSet<>(Arrays.asList("en", "de", "hr")));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView languages = openLanguages(activity);
        // Czech is the fourth language and is allowed; Polish would be a fifth and gets the toast.
        pick(languages, "Czech");
        assertNull(ShadowToast.getTextOfLatestToast());
        pick(languages, "Polish");
        assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
        // Unticking Czech frees the place, so Italian is accepted and only one toast has been
        // shown.
        pick(languages, "Czech");
        pick(languages, "Italian");
        assertEquals(1, ShadowToast.shownToastCount());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The selection is saved off the main thread; wait for Italian before comparing the whole
        // set.
        await(() -> PrefService.instance().getSelectedLanguages().contains("it"));
        assertEquals(new HashSet<>(Arrays.asList("en", "de", "hr", "it")), PrefService.instance().getSelectedLanguages());

        // Without the video action, Finish goes to the landing page.
        click(activity.findViewById(R.id.activity_settings_finish));
        assertEquals(LandingPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The drawer's switches, theme entry and language and layout entry with their summaries. */
    @Test
    public void drawerSettings() {
        // Activated, so the landing page opens instead of redirecting. The language summary shows
        // two names and an ellipsis for the third, followed by the layout family that QWERTZ_WIDE
        // gives.
        Screens.activated();
        PrefService.instance().updateLanguageSelectionPreference(new HashSet<>(Arrays.asList("en", "de", "9")));
        PrefService.instance().setSelectedKeyboardTypeId(KeyboardType.QWERTZ_WIDE.ordinal());
        LandingPageActivity activity = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.containerView);
        ListView list = settings.getView().findViewById(android.R.id.list);

        Preference theme = settings.findPreference("keyTheme");
        assertEquals("Classic", theme.getSummary().toString());
        Preference language = settings.findPreference("language_preference");
        assertEquals("English, German..., QWERTZ", language.getSummary().toString());

        // Vibration starts on, so picking its row turns it off.
        assertTrue(settings.getPreferenceManager().getSharedPreferences().getBoolean("keyVibration", false));
        pick(list, "Vibrate on keypress");
        assertFalse(PrefService.instance().isVibrationOn());

        // pick compares each adapter item's string, so rows are found by the preference's
        // toString.
        pick(list, theme.toString());
        assertEquals(ThemePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pick(list, language.toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        // Back from the settings screen with only Russian chosen: opening the drawer refreshes the summaries.
        PrefService.instance().updateLanguageSelectionPreference(new HashSet<>(Arrays.asList("9")));
        // Opening the drawer refreshes the summaries, so the language entry now reads only
        // Russian.
        click(activity.findViewById(R.id.btn_open_nav_drawer));
        assertEquals("Russian", language.getSummary().toString());
    }
}
