/*
 * Defines the SharedPreferences key strings and a few fixed label strings. ActivationActivity
 * reads and writes default preferences under some of these keys. The value, not the constant's
 * name, is what gets stored, so renaming a constant is harmless, while changing its text leaves
 * data saved under the old key unread.
 */
package hr.lanreren;

public class PrefConstants {
    public static final String PREF_WORD_SUGGESTION = "keyWordSuggestion";
    public static final String PREF_VISUAL_EFFECTS = "keyVisualEffects";
    /**
     * ActivationActivity reads this same key through the literal "keyLanguage" as a string set.
     * Changing the value here without changing that literal makes the two refer to different
     * entries.
     */
    public static final String PREF_LANGUAGE = "keyLanguage";
    public static final String PREF_LANGUAGE_ORDINALS = "keyLanguageOrdinals";
    public static final String PREF_SOUND = "keySound";
    public static final String PREF_KEYBOARD_TYPE = "keyKeyboardType";
    public static final String PREF_THEME = "keyTheme";
    public static final String PREF_LANDING_PAGE = "keyLandingPage";
    public static final String PREF_ALL_EMOJI = "keyAsciiEmoji";
    public static final String PREF_HEADER_NOTIFICATION_ICON = "keyHeaderNotificationIcon";
    public static final String PREF_FRAGMENT_SETTINGS = "keyFragmentSettings";
    /**
     * ActivationActivity writes true here when its finish step is clicked, just before it hands
     * off to SettingsActivity.
     */
    public static final String PREF_ACTIVATION_FINISHED = "keyActivationFinished";
    public static final String PREF_PREDICTION = "keyPrediction";
    public static final String PREF_ALL_SET = "all_set";
    public static final String PREF_VIBRATION = "keyVibration";
    public static final String PREF_EDU_SHOWN = "edu_shown";
    public static final String PREF_NUMBER_OF_KEYBOARD_SHOWS = "keyboard_shows";

    public static final String PREF_RATE_DISABLED = "rate_keyboard_disabled";
    /**
     * The trailing dot marks a prefix. The skin id is appended to it, giving keys such as
     * "hr.lanreren.skin.id." followed by the id.
     */
    public static final String PREF_SKIN_ID = "hr.lanreren.skin.id.";

    /**
     * These four are distinct labels rather than preference keys. String.equals is case-sensitive,
     * so comparisons must use the exact text, including the space in "Not Owned".
     */
    public static final String PREF_SKIN_ACTIVE = "Active";
    public static final String PREF_SKIN_OWNED = "Owned";
    public static final String PREF_SKIN_NOT_OWNED = "Not Owned";
    public static final String PREF_SKIN_FREE = "Free";
}
