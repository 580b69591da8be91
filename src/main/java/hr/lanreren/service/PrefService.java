/*
 * Stores and reads the keyboard's user settings in the app's default SharedPreferences through one
 * shared instance. init(Context) must run before instance(), which throws otherwise. Each getter
 * reads a fixed key with its own default, and each setter writes with apply(), so the in-memory
 * value changes at once while the disk write is queued. The theme and keyboard lookups also use
 * assets, the flavor configuration and KeyboardGlobalState.keyboardTheme, which must already hold
 * a loaded theme before the keyboard methods are called.
 */
package hr.lanreren.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import hr.lanreren.FlavorConfig;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.enums.KeyboardType;
import hr.lanreren.enums.jsonconverters.KeyboardTypeConverter;
import hr.lanreren.model.Theme;
import hr.lanreren.utils.JsonUtils;

import java.util.HashSet;
import java.util.Set;

import ru.noties.debug.Debug;

public class PrefService {

    /**
     * Single shared instance, created once by init and returned by instance.
     */
    private static PrefService prefService;

    private SharedPreferences preferences;
    private KeyboardTypeConverter keyboardTypeConverter;

    /**
     * This method is trying to load selected theme.
     *
     * @param context Application context
     * @return The current theme (the default theme if none is selected), or null if it can't be loaded
     */
    public Theme getTheme(Context context) {
        // -1 stands for "no theme stored", so a theme that was never set falls back to the
        // flavor's default id below.
        final int themeId = preferences.getInt("keyTheme", -1);

        int finalThemeId;

        if (themeId == -1) {
            Debug.e("Error parsing theme id from user pref. Switching to default theme.");
            finalThemeId = FlavorConfig.instance().defaultThemeId();
        } else {
            finalThemeId = themeId;
        }

        // The asset path repeats the id as folder and file name, for example id 7 gives
        // "7/theme/theme_7.json"; a null result is logged and returned as is.
        Theme theme = JsonUtils.classFromAssetsFile(context.getAssets(), String.format("%d/theme/theme_%d.json", finalThemeId, finalThemeId), Theme.class);

        if (theme == null) {
            Debug.e("An error occurred while loading themes. Theme with id[%d] not found", finalThemeId);
        }

        return theme;
    }

    public int getThemeId() {
        // Unlike getTheme, this passes the flavor default straight to the read, so a missing key
        // is not logged.
        return preferences.getInt("keyTheme", FlavorConfig.instance().defaultThemeId());
    }

    /**
     * Changes selected theme to the new one
     *
     * @param id Id of the new theme
     */
    public void setTheme(int id) {
        preferences.edit().putInt("keyTheme", id).apply();
        // Only ids 50, 52, 55 and 61 set the analytics "selected_theme" user property; any other
        // id is stored without updating it.
        switch (id) {
            case 50: {
                IzzyApplication.getInstance().getFirebaseAnalytics().setUserProperty("selected_theme", "Generic");
                break;
            }
            case 52: {
                IzzyApplication.getInstance().getFirebaseAnalytics().setUserProperty("selected_theme", "Bomb");
                break;
            }

            case 55: {
                IzzyApplication.getInstance().getFirebaseAnalytics().setUserProperty("selected_theme", "Chuck");
                break;
            }
            case 61: {
                IzzyApplication.getInstance().getFirebaseAnalytics().setUserProperty("selected_theme", "Red");
                break;
            }
        }
    }

    public int incrementNumberOfKeyboardShows() {
        // Read, add one, write back: a stored count of 0 becomes 1 and 1 is returned, so the
        // result includes this show.
        final int showsTemp = preferences.getInt("keyboard_shows", 0);
        preferences.edit().putInt("keyboard_shows", showsTemp + 1).apply();
        return showsTemp + 1;
    }

    public void setRateKeyboardDisabled() {
        preferences.edit().putBoolean("rate_keyboard_disabled", true).apply();
    }

    public boolean isRateKeyboardDisabled() {
        return preferences.getBoolean("rate_keyboard_disabled", false);
    }

    public int getNumberOfKeyboardShows() {
        return preferences.getInt("keyboard_shows", 0);
    }

    public String getThemeOwnershipStatus(String theme_id) {
        // The key is the prefix plus the id, for example "hr.lanreren.skin.id.7". A missing key reads
        // as "Not Owned".
        return preferences.getString("hr.lanreren.skin.id.".concat(theme_id), "Not Owned");
    }

    /**
     * Find selected keyboard in the theme.
     *
     * @return Selected keyboard
     */
    public Theme.Keyboard getSelectedKeyboard() {
        // The stored id is turned into a KeyboardType and matched against the loaded theme's
        // keyboards; the first keyboard of that type wins, and null comes back when none matches.
        final KeyboardType selectedType = keyboardTypeConverter.getFromInt(getSelectedKeyboardTypeId());

        Theme.Keyboard selectedKeyboard = null;
        for (Theme.Keyboard keyboard : KeyboardGlobalState.keyboardTheme.keyboards) {
            if (keyboard.keyboardType == selectedType) {
                selectedKeyboard = keyboard;
                break;
            }
        }

        return selectedKeyboard;
    }

    public int getSelectedKeyboardTypeId() {
        final Theme.Keyboard defaultKeyboard = KeyboardGlobalState.keyboardTheme.keyboards.get(0);
        // The id is stored as a string and parsed back here; with no stored value, the ordinal of
        // the theme's first keyboard type is used. The theme must hold at least one keyboard, and
        // a stored value that is not a decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(preferences.getString("keyKeyboardType", String.valueOf(defaultKeyboard.keyboardType.ordinal())));
    }

    public void setSelectedKeyboardTypeId(int keyboardTypeId) {
        preferences.edit().putString("keyKeyboardType", String.valueOf(keyboardTypeId)).apply();
    }

    public boolean isActivationFinished() {
        return preferences.getBoolean("keyActivationFinished", false);
    }

    public void updateLanguageSelectionPreference(Set<String> selectedLanguages) {
        preferences.edit().putStringSet("keyLanguage", selectedLanguages).apply();
    }

    public Set<String> getSelectedLanguages() {
        // A missing key yields a new empty set; the ordinals below live under a separate key, and
        // the two setters write independently of each other.
        return preferences.getStringSet("keyLanguage", new HashSet<String>());
    }

    public void updateSelectedLanguagesOrdinalsPreference(Set<String> selectedLanguagesOrdinals) {
        preferences.edit().putStringSet("keyLanguageOrdinals", selectedLanguagesOrdinals).apply();
    }

    public Set<String> getSelectedLanguagesOrdinals() {
        return preferences.getStringSet("keyLanguageOrdinals", new HashSet<String>());
    }

    public String getSelectedDictionaryCode() {
        return preferences.getString("keyWordSuggestion", "");
    }

    public void setSelectedDictionaryCode(String dictionary) {
        preferences.edit().putString("keyWordSuggestion", dictionary).apply();
    }

    public void setPrediction(boolean isPredictionOn) {
        preferences.edit().putBoolean("keyPrediction", isPredictionOn).apply();
    }

    public boolean isPredictionEnabled() {
        return preferences.getBoolean("keyPrediction", false);
    }

    /**
     * Exposes the underlying preferences so callers can work with keys this class does not wrap.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isVibrationOn() {
        // Vibration defaults to on, while sound and prediction default to off.
        return preferences.getBoolean("keyVibration", true);
    }

    public boolean isSoundOn() {
        return preferences.getBoolean("keySound", false);
    }

    public static void init(Context context) {
        // Once the instance exists, later calls are ignored, so the context from the first call is
        // the one kept.
        if (prefService == null) {
            prefService = new PrefService(context);
        }
    }


    public static PrefService instance() {
        if (prefService == null) {
            // Calling this before init fails here with an unchecked exception that carries no
            // message.
            throw new RuntimeException();
        }

        return prefService;
    }

    private PrefService(Context context) {
        // The default preferences file is shared with any other code in the app that uses
        // PreferenceManager, so key names must not collide.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        keyboardTypeConverter = new KeyboardTypeConverter();
    }

    public void setAllSet(boolean allSet) {
        preferences.edit().putBoolean("all_set", allSet).apply();
    }

    public boolean isAllSet() {
        return preferences.getBoolean("all_set", false);
    }

    public void setSymbolsEduShown(boolean shown) {
        preferences.edit().putBoolean("edu_shown", shown).apply();
    }

    public boolean isSymbolsEduShown() {
        return preferences.getBoolean("edu_shown", false);
    }
}
