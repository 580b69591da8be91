/*
 * Implements the keyboard settings screen, where the user picks input languages, a keyboard
 * layout, a prediction dictionary and whether prediction is on. Choices are written through
 * PrefService and echoed in summary text views. onCreate loads the language list once and fills
 * every summary. Each click handler builds an AlertDialog whose buttons write preferences.
 * Preference changes come back through onSharedPreferenceChanged, which reloads keyboard state on
 * a background thread, and language changes also post a reload event on the shared KeyboardBus.
 * The preference listener is registered between onStart and onStop, and the bus between onResume
 * and onPause.
 */
package hr.lanreren.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import hr.lanreren.R;
import hr.lanreren.adapter.KeyboardBus;
import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.enums.KeyboardType;
import hr.lanreren.fragment.LayoutChooseDialogFragment;
import hr.lanreren.model.Dictionary;
import hr.lanreren.model.Language;
import hr.lanreren.model.Theme;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Registers itself as the SharedPreferences listener so that changes to keys written anywhere,
 * including by its own dialogs, drive keyboard reloads from one place.
 */
public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String ACTION_GO_TO_VIDEO = "actionGoToVideo";
    public static final int ACTIVITY_REQUEST_STARTED_FROM_DRAWER = 20900;
    public static final int ACTIVITY_REQUEST_STARTED_FROM_ACTIVATION = 20901;
    public static final int ACTIVITY_RESULT_GOTO_SKINS = 10900;

    @BindView(R.id.activity_settings_prediction_switch)
    Switch mPredictionSwitch;
    @BindView(R.id.activity_settings_language_summary)
    TextView mLanguageSummary;
    @BindView(R.id.activity_settings_keyboard_layout_sumary)
    TextView mKeyboardLayoutSummary;
    @BindView(R.id.activity_settings_normal_wide_layout_sumary)
    TextView mNormalWideLayoutSummary;
    @BindView(R.id.activity_settings_dictionary_summary)
    TextView mDictionarySummary;
    /**
     * Built once in onCreate from the selected keyboard's locales plus a fixed set of
     * script-specific entries. createMultiSelectLanguageDialog sorts this same list in place, so
     * later summaries follow the sorted order.
     */
    private List<Language> mSupportedLanguages;

    /**
     * Used with matches(), so a name passes only if it is exactly one of the three words. "QWERTY"
     * passes, while "QWERTY Wide" or "Qwerty" does not.
     */
    private static final Pattern ONLY_LATIN_PATTERN = Pattern.compile(
            "(QWERTY|QWERTZ|AZERTY)");

    /**
     * Used with matches(), so only a code made entirely of digits counts. "12" matches, "en" and
     * "1a" do not. This is how language codes that hold KeyboardType ordinals are told apart from
     * locale codes.
     */
    public static final Pattern CONTAINS_NUMBER = Pattern.compile(
            "[0-9]+");

    /**
     * Taken from the application object so that all screens share one bus. It is only registered
     * while the activity is resumed.
     */
    private KeyboardBus mKeyboardBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come before any use of the annotated views below and before setChecked,
        // because binding also attaches the click and checked-change handlers.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_settings));

        // Must run before updateSelectedLanguagesSummary, which iterates mSupportedLanguages to
        // turn stored codes into names.
        mSupportedLanguages = loadSupportedLanguages();
        updateSelectedLanguagesSummary();
        updateSelectedKeyboardLayoutSummary();
        updateSelectedDictionarySummary();
        // ButterKnife has already attached onPredictionSwitch, so this call runs it whenever it
        // actually changes the switch state. That can write the preference and open the dictionary
        // dialog during creation.
        mPredictionSwitch.setChecked(PrefService.instance().isPredictionEnabled());
        // Assigned here so it exists before onResume registers it.
        mKeyboardBus = ((IzzyApplication) getApplication()).getKeyboardBus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so that preference changes are only handled while
        // the screen is visible.
        PrefService.instance().getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PrefService.instance().getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that the activity receives bus events only while it is in the
        // foreground.
        mKeyboardBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKeyboardBus.unregister(this);
    }

    @OnClick(R.id.activity_settings_finish)
    void onFinishClick() {
        Intent intent = new Intent(this, LandingPageActivity.class);
        // isEmpty guards a null action before equals is called on it.
        if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals(ACTION_GO_TO_VIDEO)) {
            intent = new Intent(this, VideoActivity.class);
            String videoUrl = "android.resource://" + getPackageName() + "/" + R.raw.izzy;
            intent.putExtra("key_video_url", videoUrl);
        }

        startActivity(intent);
        finish();
    }

    @OnClick(R.id.activity_settings_select_language)
    void onSelectLanguageClick() {
        createMultiSelectLanguageDialog(mSupportedLanguages).show();
    }

    @OnClick(R.id.activity_settings_keyboard_layout)
    void onKeyboardLayoutClick() {
        createKeyboardLayoutDialog().show();
    }

    @OnClick(R.id.activity_settings_dictionaries)
    void onDictionaryLayoutClick() {
        createDictionaryDialog().show();
    }

    @OnCheckedChanged(R.id.activity_settings_prediction_switch)
    void onPredictionSwitch(boolean enabled) {
        // The new state is stored first. Turning prediction on with no dictionary chosen (empty or
        // "off") then forces the dictionary dialog. Any other case reloads the dictionary directly
        // through KeyboardService.
        PrefService.instance().setPrediction(enabled);

        String selectedDictionaryCode = PrefService.instance().getSelectedDictionaryCode();
        if (enabled && (TextUtils.isEmpty(selectedDictionaryCode) || selectedDictionaryCode.equals("off"))) {
            createDictionaryDialog().show();
        } else {
            KeyboardService.updateDictionary(SettingsActivity.this);
        }
    }

    @OnClick(R.id.activity_settings_layout)
    void onLayoutChooserClick() {
        LayoutChooseDialogFragment layoutChooseDialogFragment = new LayoutChooseDialogFragment();
        layoutChooseDialogFragment.show(getSupportFragmentManager(), LayoutChooseDialogFragment.class.getSimpleName());
    }

    /**
     * Creates dictionary chooser dialog
     *
     * @return created dialog
     */
    private AlertDialog createDictionaryDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        // A one-element array so that the anonymous click listeners can update the chosen index,
        // since captured locals must be effectively final.
        final int[] checkedItemIndex = new int[1];

        List<Dictionary> themeSupportedDictionaries = getThemeSupportedDictionaries();
        final CharSequence[] dictionaryNames = new CharSequence[themeSupportedDictionaries.size()];
        final String[] dictionaryValues = new String[themeSupportedDictionaries.size()];
        // Defaults to the first entry when the stored dictionary code matches none of the offered
        // dictionaries.
        checkedItemIndex[0] = 0;

        int themeSupportedDictionariesSize = themeSupportedDictionaries.size();
        for (int index = 0; index < themeSupportedDictionariesSize; index++) {
            dictionaryNames[index] = themeSupportedDictionaries.get(index).name;
            dictionaryValues[index] = themeSupportedDictionaries.get(index).code;

            // Preselects the entry whose code equals the stored dictionary code, so reopening the
            // dialog shows the current choice.
            if (PrefService.instance().getSelectedDictionaryCode().equals(dictionaryValues[index])) {
                checkedItemIndex[0] = index;
            }
        }

        alertBuilder.setSingleChoiceItems(dictionaryNames, checkedItemIndex[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping an item only records the index. Nothing is stored until OK is pressed.
                checkedItemIndex[0] = which;
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Persists the code, not the display name, because getDictionaryName later maps
                // codes back to names for the summary.
                PrefService.instance().setSelectedDictionaryCode(dictionaryValues[checkedItemIndex[0]]);
                updateSelectedDictionarySummary();
            }
        }).setCancelable(false).setTitle(R.string.dictionaries);

        return alertBuilder.create();
    }

    /**
     * Get supported dictionaries for the theme
     *
     * @return list of supported dictionaries
     */
    private List<Dictionary> getThemeSupportedDictionaries() {
        // Reparses the assets JSON on every call rather than caching it.
        List<Dictionary> dictionaryList = JsonUtils.listFromAssetsFile(getAssets(),
                "dictionaries/dictionaries.json", Dictionary.class);
        List<Dictionary> themeSupportedDictionaries = new ArrayList<>();
        List<String> dictionaries = PrefService.instance().getSelectedKeyboard().dictionaries;
        // Keeps dictionaries whose code appears in the selected keyboard's dictionary list. The
        // loop stops at the first such dictionary, in JSON file order, so the returned list holds
        // zero or one entry.
        for (Dictionary dictionary : dictionaryList) {
            if (dictionaries.contains(dictionary.code)) {
                themeSupportedDictionaries.add(dictionary);
                break;
            }
        }
        return themeSupportedDictionaries;
    }

    /**
     * Looks up the display name for a stored dictionary code in the assets JSON. It returns an
     * empty string when no entry matches, which leaves the summary blank.
     */
    private String getDictionaryName(String dictionaryCode) {
        List<Dictionary> dictionaryList = JsonUtils.listFromAssetsFile(getAssets(),
                "dictionaries/dictionaries.json", Dictionary.class);
        for (Dictionary dictionary : dictionaryList) {
            if (dictionary.code.equals(dictionaryCode)) {
                return dictionary.name;
            }
        }
        return "";
    }

    /**
     * Creates keyboard/layout chooser dialog
     *
     * @return created dialog
     */
    private AlertDialog createKeyboardLayoutDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        final int[] checkedItemIndex = new int[1];

        // Builds the layout list from the current theme's keyboards, collapsing width variants of
        // the same layout into a single entry.
        final List<Theme.Keyboard> keyboardList = PrefService.instance().getTheme(this).keyboards;
        List<Theme.Keyboard> keyboardRefinedList = new ArrayList<>();

        for (Theme.Keyboard keyboard : keyboardList) {
            String keyboardName = keyboard.keyboardType.name();
            boolean contained = false;

            // A keyboard is skipped if an already kept one covers it. When the kept enum name has
            // an underscore, its prefix before the first underscore is compared. For example, with
            // QWERTY_NORMAL kept, any later type whose name contains "QWERTY" is skipped.
            // Otherwise the whole kept name must appear in the new name.
            for (Theme.Keyboard temp : keyboardRefinedList) {
                String tempName = temp.keyboardType.name();
                int indexOfSpecialCharacter = tempName.indexOf("_");

                if (indexOfSpecialCharacter != -1 &&
                        keyboardName.contains(tempName.substring(0, indexOfSpecialCharacter))) {
                    contained = true;
                    break;
                }

                if (keyboardName.contains(tempName)) {
                    contained = true;
                    break;
                }
            }

            if (!contained) {
                keyboardRefinedList.add(keyboard);
            }

        }

        final CharSequence[] layoutTypeNames = new CharSequence[keyboardRefinedList.size()];
        final int[] layoutTypeValues = new int[keyboardRefinedList.size()];
        checkedItemIndex[0] = 0;


        for (int index = 0; index < keyboardRefinedList.size(); index++) {
            // The label is cut at its first space, so a label of the form "X Y" becomes "X". The
            // value is the enum ordinal, which is what PrefService stores as the selected keyboard
            // type.
            String layoutName = getString(keyboardRefinedList.get(index).keyboardType.nameRes());
            int indexOfSpecialCharacter = layoutName.indexOf(" ");
            if (indexOfSpecialCharacter != -1) {
                layoutName = layoutName.substring(0, indexOfSpecialCharacter);
            }
            layoutTypeNames[index] = layoutName;
            layoutTypeValues[index] = keyboardRefinedList.get(index).keyboardType.ordinal();

            // Marks the entry whose ordinal equals the stored type. Only the first kept variant of
            // each layout is listed, so a stored variant that was collapsed away leaves the
            // default of 0.
            if (PrefService.instance().getSelectedKeyboardTypeId() == layoutTypeValues[index]) {
                checkedItemIndex[0] = index;
            }
        }

        // Only labels that are exactly QWERTY, QWERTZ or AZERTY survive, so the dialog can show
        // fewer entries than keyboardRefinedList.
        final CharSequence[] layoutTypeNamesFiltered = filterLanguages(layoutTypeNames);
        // The selection found above indexes the unfiltered names; the filtered list has its own.
        if (layoutTypeNames.length > 0) {
            // indexOf yields -1 when the current layout was filtered out, and AlertDialog then
            // shows no item checked.
            checkedItemIndex[0] = Arrays.asList(layoutTypeNamesFiltered).indexOf(layoutTypeNames[checkedItemIndex[0]]);
        }

        alertBuilder.setSingleChoiceItems(layoutTypeNamesFiltered, checkedItemIndex[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selection is stored immediately on tap, not on OK. The current Normal/Wide
                // width is passed so that switching layout tries to keep the same width variant.
                updateKeyboardSelection(String.valueOf(layoutTypeNamesFiltered[which]), getSelectedKeyboardNormalWide());
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only refreshes the summaries, since the choice has already been saved by the
                // item listener.
                updateSelectedKeyboardLayoutSummary();
            }
        }).setCancelable(false).setTitle(R.string.keyboard_layout);

        return alertBuilder.create();
    }

    /**
     * Returns, in order, only the names that fully match ONLY_LATIN_PATTERN. An empty input gives
     * an empty array.
     */
    private CharSequence[] filterLanguages(CharSequence[] layoutTypeNames) {
        List<CharSequence> temp = new ArrayList<>();
        for (int i = 0; i < layoutTypeNames.length; i++) {
            String layoutTypeName = String.valueOf(layoutTypeNames[i]);
            if (ONLY_LATIN_PATTERN.matcher(layoutTypeName).matches()) {
                temp.add(layoutTypeName);
            }
        }
        return temp.toArray(new CharSequence[temp.size()]);
    }

    /**
     * Matches are case-insensitive substring tests on the localized keyboard names. The first pass
     * needs both the layout name and the width word, for example "QWERTY" and "WIDE". If nothing
     * matches, a second pass takes the first keyboard whose name contains the layout name alone.
     * If neither pass matches, nothing is stored.
     */
    private void updateKeyboardSelection(String name, String type) {
        boolean keyboardSelected = false;
        List<Theme.Keyboard> keyboardList = PrefService.instance().getTheme(this).keyboards;
        for (Theme.Keyboard keyboard : keyboardList) {
            String keyboardName = getString(keyboard.keyboardType.nameRes()).toUpperCase();
            if (keyboardName.contains(name.toUpperCase()) && keyboardName.contains(type.toUpperCase())) {
                PrefService.instance().setSelectedKeyboardTypeId(keyboard.keyboardType.ordinal());
                mKeyboardLayoutSummary.setText(name);
                keyboardSelected = true;
                break;
            }
        }

        if (!keyboardSelected) {
            for (Theme.Keyboard keyboard : keyboardList) {
                String keyboardName = getString(keyboard.keyboardType.nameRes()).toUpperCase();
                if (keyboardName.contains(name.toUpperCase())) {
                    PrefService.instance().setSelectedKeyboardTypeId(keyboard.keyboardType.ordinal());
                    mKeyboardLayoutSummary.setText(name);
                    break;
                }
            }
        }
    }

    /***
     * Creates multi language chooser dialog
     *
     * @param languages to pick from
     * @return created dialog
     */
    private AlertDialog createMultiSelectLanguageDialog(final List<Language> languages) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        // Sorts the caller's list in place. Passing mSupportedLanguages therefore reorders the
        // field itself, which relies on Language being Comparable.
        Collections.sort(languages);

        Set<String> selectedLanguages = PrefService.instance().getSelectedLanguages();
        // Collects KeyboardType ordinals, as strings, for the languages chosen when OK is pressed.
        final Set<String> selectedLanguagesOrdinals = new HashSet<>();
        final String[] itemsLabels = new String[languages.size()];
        final boolean[] selectedItems = new boolean[languages.size()];
        // Counts checked items so that the four-language limit can be enforced without rescanning
        // selectedItems.
        final int[] numberOfSelectedItems = {0};
        int defaultLanguageIndex = 0;

        for (int i = 0; i < itemsLabels.length; i++) {
            itemsLabels[i] = languages.get(i).name;
            if (selectedLanguages.contains(languages.get(i).code)) {
                selectedItems[i] = true;
                numberOfSelectedItems[0]++;
            }
            // Remembers where the "en" entry lands after sorting. It stays 0 if there is no "en"
            // entry.
            if (languages.get(i).code.equals("en")) {
                defaultLanguageIndex = i;
            }
        }

        final int finalDefaultLanguageIndex = defaultLanguageIndex;

        alertBuilder.setMultiChoiceItems(itemsLabels, selectedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The count and flag are updated first. If that pushes the total past 4, both are
                // rolled back and the list row is unchecked, because the dialog has already shown
                // the tick by the time this runs.
                numberOfSelectedItems[0] += isChecked ? 1 : -1;
                selectedItems[which] = isChecked;
                if (numberOfSelectedItems[0] > 4) {
                    Toast.makeText(SettingsActivity.this, "You can only select 4 languages at a time.", Toast.LENGTH_SHORT).show();
                    selectedItems[which] = false;
                    numberOfSelectedItems[0]--;
                    ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                // The work is done off the main thread. That is why updateSelectedLanguagesSummary
                // posts its text change to the view rather than setting it directly.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean latinLanguageSelected = false;

                        Set<String> selectedLanguages = new HashSet<>();

                        for (int i = 0; i < selectedItems.length; i++) {
                            if (selectedItems[i]) {
                                String code = languages.get(i).code;
                                selectedLanguages.add(code);
                                // numeric codes are keyboard type ordinals
                                if (CONTAINS_NUMBER.matcher(code).matches()) {
                                    selectedLanguagesOrdinals.add(code);
                                } else {
                                    latinLanguageSelected = true;
                                }
                            }
                        }
                        if (latinLanguageSelected) {
                            selectedLanguagesOrdinals.add(String.valueOf(KeyboardType.QWERTY_NORMAL.ordinal()));
                        }

                        // An empty selection falls back to the "en" entry (or index 0). Its code
                        // is added only to the language set, so the ordinal set stays empty and
                        // the keyboard type is not changed.
                        if (selectedLanguages.size() < 1) {
                            String code = languages.get(finalDefaultLanguageIndex).code;
                            selectedLanguages.add(code);
                        }

                        // With exactly one language, the ordinal set holds one value, which
                        // becomes the keyboard type. For example, choosing only a Cyrillic entry
                        // selects that Cyrillic keyboard, and choosing only one locale selects
                        // QWERTY_NORMAL.
                        if (selectedLanguages.size() == 1) {
                            for (String value : selectedLanguagesOrdinals) {
                                PrefService.instance().setSelectedKeyboardTypeId(Integer.valueOf(value));
                                break;
                            }
                        }

                        // Ordinals are stored before the language set. The summary refresh and the
                        // bus event that follow then see both preferences updated.
                        PrefService.instance().updateSelectedLanguagesOrdinalsPreference(selectedLanguagesOrdinals);

                        PrefService.instance().updateLanguageSelectionPreference(selectedLanguages);

                        updateSelectedLanguagesSummary();
                        // Posted so that bus subscribers rebuild their keyboard adapters for the
                        // new language set.
                        mKeyboardBus.post(ReloadEvent.UPDATE_KEYBOARD_ADAPTERS_EVENT);
                    }
                }).start();
            }
        }).setCancelable(false).setTitle(R.string.languages);

        return alertBuilder.create();
    }

    /**
     * Loads supported languages from assets file
     *
     * @return list of supported languages
     */
    private List<Language> loadSupportedLanguages() {
        // Parses the language catalog from assets, then keeps, in the order of the selected
        // keyboard's locales, each language whose code equals a locale. Locales missing from the
        // catalog are dropped.
        List<Language> languageList = JsonUtils.listFromAssetsFile(getAssets(),
                "localization/languages.json", Language.class);
        List<Language> themeSupportedLanguages = new ArrayList<>();
        Theme.Keyboard selectedKeyboard = PrefService.instance().getSelectedKeyboard();
        for (String localeCode : selectedKeyboard.locales) {
            for (Language language : languageList) {
                if (language.code.equals(localeCode)) {
                    themeSupportedLanguages.add(language);
                    break;
                }
            }
        }

        // Each entry appended from here on uses a KeyboardType ordinal as its code and the type's
        // string resource as its name. Reordering KeyboardType changes these codes, which are also
        // what gets stored in preferences.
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

        // Scandinavian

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
     * Updates selected language UI
     */
    private void updateSelectedLanguagesSummary() {
        // Maps stored codes back to names in the current order of mSupportedLanguages. Codes with
        // no supported entry are ignored, and an empty selection gives empty text.
        Set<String> selectedLanguagesCodes = PrefService.instance().getSelectedLanguages();
        final List<String> selectedLanguageList = new ArrayList<>();
        for (Language supportedLanguage : mSupportedLanguages) {
            if (selectedLanguagesCodes.contains(supportedLanguage.code)) {
                selectedLanguageList.add(supportedLanguage.name);
            }
        }
        // Posted to the view because this method is also called from the background thread started
        // by the language dialog's OK handler.
        mLanguageSummary.post(new Runnable() {
            @Override
            public void run() {
                mLanguageSummary.setText(TextUtils.join(", ", selectedLanguageList));
            }
        });
    }

    /**
     * Reports the width of the current keyboard from its enum name. Any type whose name lacks the
     * NORMAL marker counts as "Wide".
     */
    private String getSelectedKeyboardNormalWide() {
        KeyboardType keyboardType = PrefService.instance().getSelectedKeyboard().keyboardType;

        return keyboardType.name().contains(LayoutChooseDialogFragment.NORMAL) ? "Normal" : "Wide";
    }

    /**
     * Updates selected keyboard UI if any
     */
    private void updateSelectedKeyboardLayoutSummary() {
        // Shows the layout label cut at its first space, as the layout dialog does, plus a
        // separate Normal/Wide label taken from the enum name.
        KeyboardType keyboardType = PrefService.instance().getSelectedKeyboard().keyboardType;
        String keyboardLayoutName = getString(keyboardType.nameRes());
        if (keyboardLayoutName.indexOf(" ") != -1) {
            mKeyboardLayoutSummary.setText(keyboardLayoutName.substring(0, keyboardLayoutName.indexOf(" ")));
        } else {
            mKeyboardLayoutSummary.setText(keyboardLayoutName);
        }
        mNormalWideLayoutSummary.setText(keyboardType.name().contains(LayoutChooseDialogFragment.NORMAL) ? "Normal" : "Wide");
    }

    private void updateSelectedDictionarySummary() {
        String selectedDictionaryCode = PrefService.instance().getSelectedDictionaryCode();
        mDictionarySummary.setText(getDictionaryName(selectedDictionaryCode));
    }

    /**
     * Called whenever a Setting is changed
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {

        // The summary is refreshed before the thread starts, because SharedPreferences delivers
        // this callback on the main thread and the views must be touched there.
        if (key.equals("keyKeyboardType")) {
            updateSelectedKeyboardLayoutSummary();
        }

        // Keyboard reloads run on a new thread for each change. The keyKeyboardType case reloads
        // the theme and views, then the dictionary and locale characters, and only then posts
        // RELOAD_KEYBOARD_EVENT, so subscribers see the reloaded state. Unlisted keys do nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (key) {
                    case "keyKeyboardType":
                        KeyboardService.loadThemeAndViews(SettingsActivity.this);
                        KeyboardService.updateDictionary(SettingsActivity.this);
                        KeyboardService.updateLocaleCharList(SettingsActivity.this);

                        mKeyboardBus.post(ReloadEvent.RELOAD_KEYBOARD_EVENT);
                        break;
                    case "keyWordSuggestion":
                        KeyboardService.updateDictionary(SettingsActivity.this);
                        break;
                    case "keyVisualEffects":
                        KeyboardService.updateVisualEffectsStatus(SettingsActivity.this);
                        break;
                    case "keyLanguage":
                        KeyboardService.updateLocaleCharList(SettingsActivity.this);
                        break;
                    case "keyAsciiEmoji":
                        KeyboardService.updateGlyphList(SettingsActivity.this);
                        break;
                    default:
                        break;
                }
            }
        }).start();

    }
}
