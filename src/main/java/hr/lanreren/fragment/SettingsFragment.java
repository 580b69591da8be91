/*
 * Builds the settings screen from R.xml.settings_menu and adds two entries at run time under the
 * "keyFragmentSettings" screen. One is a theme picker at order 0, present only when themes.json
 * lists more than one theme; the other is a language-and-layout entry at order 1 that opens
 * SettingsActivity. Their summaries come from PrefService and shared preferences: the selected
 * language names, a short layout name when a latin language is active, and the current theme name.
 * update() refreshes both summaries and first runs from onViewCreated, and between onStart and
 * onStop the fragment forwards visual effects or ASCII emoji changes to KeyboardService on a new
 * thread.
 */
package hr.lanreren.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import hr.lanreren.FlavorConfig;
import hr.lanreren.R;
import hr.lanreren.activity.SettingsActivity;
import hr.lanreren.activity.ThemePickerActivity;
import hr.lanreren.enums.KeyboardType;
import hr.lanreren.model.Language;
import hr.lanreren.model.Theme;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.JsonUtils;
import hr.lanreren.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.noties.debug.Debug;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Key under which the language entry is added and later found again.
     */
    private static final String LANGUAGE_PREFERENCE = "language_preference";
    /**
     * Number of entries in themes.json, read once in onCreate; the theme picker entry, and with it
     * any theme summary, exists only when this exceeds 1.
     */
    private int numberOfThemes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings_menu);

        // Must be set before initThemePicker, which reads it; the parsed themes are only counted.
        numberOfThemes = JsonUtils.listFromAssetsFile(getActivity().getAssets(), "themes.json", Theme.class).size();

        initThemePicker();
        // Its summary is computed at once, so PrefService must already hold a selected keyboard
        // and a language set by this point.
        initLanguageAndLayout();
    }

    /**
     * Refreshes both summaries. updateLanguageAndLayout looks up the entry that
     * initLanguageAndLayout added in onCreate, so this only works after onCreate.
     */
    public void update(){
        updateThemePrefSummary();
        updateLanguageAndLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // android.R.id.list is the list PreferenceFragment inflates and exists only once the view
        // does, so the divider is set here rather than in onCreate.
        ListView list = ButterKnife.findById(getView(), android.R.id.list);
        list.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.settings_divider));
    }

    /**
     * Adds the language entry at order 1, after the theme picker's order 0, and sets its summary:
     * the language names, then ", " and the layout name when there is one. For example, three
     * languages with layout name Q give "A, B..., Q".
     */
    private void initLanguageAndLayout() {
        PreferenceScreen fragmentSettingsPreference = (PreferenceScreen) findPreference("keyFragmentSettings");

        Preference languageSettings = new Preference(getActivity());
        languageSettings.setKey(LANGUAGE_PREFERENCE);
        fragmentSettingsPreference.addPreference(languageSettings);
        languageSettings.setTitle(R.string.language_layout);
        languageSettings.setOrder(1);

        String selectedKeyboardLayoutSummary = getSelectedKeyboardLayoutSummary();
        // The separator is added only for a non-empty layout name, so when only non-latin
        // languages are selected the summary is just the language names.
        if (!selectedKeyboardLayoutSummary.isEmpty()) {
            selectedKeyboardLayoutSummary = ", " + selectedKeyboardLayoutSummary;
        }
        languageSettings.setSummary(getSelectedLanguagesSummary().concat(selectedKeyboardLayoutSummary));

        languageSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // Started from the activity, so the activity, not this fragment, receives the
                // result for this request code.
                getActivity().startActivityForResult(intent, SettingsActivity.ACTIVITY_REQUEST_STARTED_FROM_DRAWER);

                return true;
            }
        });
    }

    /**
     * Rebuilds the summary exactly as initLanguageAndLayout does; change both together to keep the
     * text the same.
     */
    private void updateLanguageAndLayout(){
        PreferenceScreen fragmentSettingsPreference = (PreferenceScreen) findPreference("keyFragmentSettings");

        Preference languageSettings = fragmentSettingsPreference.findPreference(LANGUAGE_PREFERENCE);

        String selectedKeyboardLayoutSummary = getSelectedKeyboardLayoutSummary();
        if (!selectedKeyboardLayoutSummary.isEmpty()) {
            selectedKeyboardLayoutSummary = ", " + selectedKeyboardLayoutSummary;
        }
        languageSettings.setSummary(getSelectedLanguagesSummary().concat(selectedKeyboardLayoutSummary));
    }

    /**
     * Names follow the order of loadSupportedLanguages, not of the stored set, and at most two are
     * shown. One match gives "A", two give "A, B", four give "A, B...", and none gives an empty
     * string.
     */
    private String getSelectedLanguagesSummary() {
        String resultString = "";
        List<String> resultList = new ArrayList<>();

        Set<String> selectedLanguagesCodes = PrefService.instance().getSelectedLanguages();

        // Stored codes with no matching supported language are left out of the summary.
        List<Language> languages = loadSupportedLanguages();
        for (Language supportedLanguage : languages) {
            if (selectedLanguagesCodes.contains(supportedLanguage.code)) {
                resultList.add(supportedLanguage.name);
            }
        }

        int count = resultList.size();
        if (count == 1) {
            resultString = resultList.get(0);
        } else if (count >= 2) {
            resultString = TextUtils.join(", ", resultList.subList(0, 2));
            if (count > 2) {
                resultString = resultString.concat("...");
            }
        }

        return resultString;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills both summaries once the view exists.
        update();
    }

    /**
     * Returns the first word of the current keyboard type's display name when at least one
     * selected language is latin, otherwise an empty string. The non-latin and Nordic types in the
     * condition below show QWERTY_NORMAL's name instead. For example, a latin language selected
     * with keyboard type CYRILIC_SERBIAN gives the first word of QWERTY_NORMAL's name.
     */
    private String getSelectedKeyboardLayoutSummary() {
        KeyboardType keyboardType = PrefService.instance().getSelectedKeyboard().keyboardType;

        List<Language> resultList = new ArrayList<>();

        Set<String> selectedLanguagesCodes = PrefService.instance().getSelectedLanguages();

        List<Language> languages = loadSupportedLanguages();
        for (Language supportedLanguage : languages) {
            if (selectedLanguagesCodes.contains(supportedLanguage.code)) {
                resultList.add(supportedLanguage);
            }
        }

        // numeric language codes stand for non-latin keyboard types
        boolean latinLanguageActive = false;
        for (Language language : resultList) {
            // A code that CONTAINS_NUMBER does not fully match counts as latin, and a single such
            // language is enough to show a layout name.
            if (!SettingsActivity.CONTAINS_NUMBER.matcher(language.code).matches()) {
                latinLanguageActive = true;
                break;
            }
        }

        String layoutName;
        if (latinLanguageActive) {
            if (keyboardType == KeyboardType.GREEK_ALPHABET
                    || keyboardType == KeyboardType.CYRILIC_RUSSIAN_NORMAL
                    || keyboardType == KeyboardType.CYRILIC_UKRAINIAN_NORMAL
                    || keyboardType == KeyboardType.CYRILIC_SERBIAN
                    || keyboardType == KeyboardType.CYRILIC_MACEDONIAN_NORMAL
                    || keyboardType == KeyboardType.CYRILIC_BULGARIAN_NORMAL
                    || keyboardType == KeyboardType.ARABIC_NORMAL
                    || keyboardType == KeyboardType.DANISH_NORMAL
                    || keyboardType == KeyboardType.FINNISH_NORMAL
                    || keyboardType == KeyboardType.NORWEGIAN_NORMAL
                    || keyboardType == KeyboardType.SWEDISH_NORMAL) {
                layoutName = getString(KeyboardType.QWERTY_NORMAL.nameRes());
            } else {
                layoutName = getString(keyboardType.nameRes());
            }
            // Keeps the text before the first space, so a name "Ab Cd" becomes "Ab"; a name
            // without a space is kept whole.
            if (layoutName.indexOf(" ") != -1) {
                layoutName = layoutName.substring(0, layoutName.indexOf(" "));
            }
        } else {
            layoutName = "";
        }

        return layoutName;
    }

    /**
     * Builds the list in the order of the selected keyboard's locales, using the first
     * languages.json entry with each code, then always appends eleven fixed entries for the
     * non-latin and Nordic keyboard types. The JSON asset is parsed again on every call.
     */
    private List<Language> loadSupportedLanguages() {
        List<Language> languageList = JsonUtils.listFromAssetsFile(getActivity().getAssets(), "localization/languages.json", Language.class);
        List<Language> themeSupportedLanguages = new ArrayList<>();

        Theme.Keyboard selectedKeyboard = PrefService.instance().getSelectedKeyboard();
        // Locale codes with no entry in languages.json are skipped.
        for (String localeCode : selectedKeyboard.locales) {
            for (Language language : languageList) {
                if (language.code.equals(localeCode)) {
                    themeSupportedLanguages.add(language);
                    break;
                }
            }
        }

        // Each fixed entry's code is its KeyboardType ordinal as a string, a numeric code that
        // getSelectedKeyboardLayoutSummary treats as non-latin. Stored selections match these
        // codes only while the enum order stays the same.
        Language greekLanguage = new Language();
        greekLanguage.code = String.valueOf(KeyboardType.GREEK_ALPHABET.ordinal());
        greekLanguage.name = getString(KeyboardType.GREEK_ALPHABET.nameRes());
        themeSupportedLanguages.add(greekLanguage);

        Language russianLanguage = new Language();
        russianLanguage.code = String.valueOf(KeyboardType.CYRILIC_RUSSIAN_NORMAL.ordinal());
        russianLanguage.name = getString(KeyboardType.CYRILIC_RUSSIAN_NORMAL.nameRes());
        themeSupportedLanguages.add(russianLanguage);

        Language ukrainianLanguage = new Language();
        ukrainianLanguage.code = String.valueOf(KeyboardType.CYRILIC_UKRAINIAN_NORMAL.ordinal());
        ukrainianLanguage.name = getString(KeyboardType.CYRILIC_UKRAINIAN_NORMAL.nameRes());
        themeSupportedLanguages.add(ukrainianLanguage);

        Language serbianLanguage = new Language();
        serbianLanguage.code = String.valueOf(KeyboardType.CYRILIC_SERBIAN.ordinal());
        serbianLanguage.name = getString(KeyboardType.CYRILIC_SERBIAN.nameRes());
        themeSupportedLanguages.add(serbianLanguage);

        Language macedonianLanguage = new Language();
        macedonianLanguage.code = String.valueOf(KeyboardType.CYRILIC_MACEDONIAN_NORMAL.ordinal());
        macedonianLanguage.name = getString(KeyboardType.CYRILIC_MACEDONIAN_NORMAL.nameRes());
        themeSupportedLanguages.add(macedonianLanguage);

        Language bulgarianLanguage = new Language();
        bulgarianLanguage.code = String.valueOf(KeyboardType.CYRILIC_BULGARIAN_NORMAL.ordinal());
        bulgarianLanguage.name = getString(KeyboardType.CYRILIC_BULGARIAN_NORMAL.nameRes());
        themeSupportedLanguages.add(bulgarianLanguage);

        Language arabicLanguage = new Language();
        arabicLanguage.code = String.valueOf(KeyboardType.ARABIC_NORMAL.ordinal());
        arabicLanguage.name = getString(KeyboardType.ARABIC_NORMAL.nameRes());
        themeSupportedLanguages.add(arabicLanguage);

        Language danishLanguage = new Language();
        danishLanguage.code = String.valueOf(KeyboardType.DANISH_NORMAL.ordinal());
        danishLanguage.name = getString(KeyboardType.DANISH_NORMAL.nameRes());
        themeSupportedLanguages.add(danishLanguage);

        Language finnishLanguage = new Language();
        finnishLanguage.code = String.valueOf(KeyboardType.FINNISH_NORMAL.ordinal());
        finnishLanguage.name = getString(KeyboardType.FINNISH_NORMAL.nameRes());
        themeSupportedLanguages.add(finnishLanguage);

        Language norwegianLanguage = new Language();
        norwegianLanguage.code = String.valueOf(KeyboardType.NORWEGIAN_NORMAL.ordinal());
        norwegianLanguage.name = getString(KeyboardType.NORWEGIAN_NORMAL.nameRes());
        themeSupportedLanguages.add(norwegianLanguage);

        Language swedishLanguage = new Language();
        swedishLanguage.code = String.valueOf(KeyboardType.SWEDISH_NORMAL.ordinal());
        swedishLanguage.name = getString(KeyboardType.SWEDISH_NORMAL.nameRes());
        themeSupportedLanguages.add(swedishLanguage);

        return themeSupportedLanguages;
    }

    /**
     * The key "keyTheme" lets updateThemePrefSummary find this entry, and the same key names the
     * int theme id it reads from shared preferences.
     */
    private void initThemePicker() {
        if (numberOfThemes > 1) {
            Debug.d("found more than 1 theme, adding theme select preference");

            PreferenceScreen fragmentSettingsPreference = (PreferenceScreen) findPreference("keyFragmentSettings");

            Preference themePicker = new Preference(getActivity());
            themePicker.setKey("keyTheme");
            themePicker.setTitle(R.string.Themes);
            themePicker.setOrder(0);

            themePicker.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), ThemePickerActivity.class);
                    // Started from the fragment with no result expected, unlike the language
                    // entry; the summary is refreshed in onStart when this screen becomes visible
                    // again.
                    startActivity(intent);

                    return true;
                }
            });

            fragmentSettingsPreference.addPreference(themePicker);
        }
    }

    private void updateThemePrefSummary() {
        // Checked again because findPreference returns null when the picker was never added. When
        // no theme is stored, the flavor's default id is looked up instead.
        if (numberOfThemes > 1) {
            String themeName = ThemeUtils.findThemeNameById(
                    getActivity(),
                    getPreferenceManager().getSharedPreferences().getInt("keyTheme", FlavorConfig.instance().defaultThemeId())
            );
            findPreference("keyTheme").setSummary(themeName);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        updateThemePrefSummary();

        // Registered here and removed in onStop, so changes are handled only while the fragment is
        // started.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Every change, for any key, starts a new thread, but only the two keys below lead to a
     * KeyboardService call, made with getActivity() as read on that thread.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {

        //updates the keyboard service on visual effects or glyph preference change
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (key.equals("keyVisualEffects")) {
                    KeyboardService.updateVisualEffectsStatus(getActivity());
                }

                if (key.equals("keyAsciiEmoji")) {
                    KeyboardService.updateGlyphList(getActivity());
                }
            }
        }.start();
    }
}
