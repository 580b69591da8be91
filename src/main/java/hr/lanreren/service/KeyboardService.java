/*
 * Runs the soft keyboard as an Android input method. onCreate loads the theme, locale characters,
 * dictionary, glyph and action lists into KeyboardGlobalState, inflates the touch layout, and
 * builds adapterMap on a background thread, with one KeyboardSymbolAdapter per selected keyboard
 * type ordinal. The static keyboardSymbolAdapter is the adapter on screen: startInputView binds it
 * to the current input connection, wires its click, long-press and capitalization callbacks, and
 * on the first layout records row rectangles and draws the themed background. Gestures from the
 * touch layout are classified by InputUtils and posted on the KeyboardBus as SwipeActionType
 * values, which come back to handleSpecialAnimation. ReloadEvents on the same bus rebuild the
 * adapters, reload after a theme change, or switch keyboards; setNeedReload makes the next input
 * start go through such a reload.
 */
package hr.lanreren.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.squareup.otto.Subscribe;

import hr.lanreren.FlavorConfig;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.adapter.EmojiGridAdapter;
import hr.lanreren.adapter.KeyboardBus;
import hr.lanreren.adapter.KeyboardSymbolAdapter;
import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.enums.NonCharSymbol;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.enums.SymbolKeyActionType;
import hr.lanreren.gesturedetector.PointCloudLibrary;
import hr.lanreren.listener.OnCapitalizationChangeListener;
import hr.lanreren.listener.OnCrownClickListener;
import hr.lanreren.listener.OnEmojiClickedListener;
import hr.lanreren.listener.OnGestureListener;
import hr.lanreren.listener.OnInputChangeListener;
import hr.lanreren.listener.OnLocalSymbolPopupExpireListener;
import hr.lanreren.listener.OnLongPressListener;
import hr.lanreren.listener.OnSymbolClickListener;
import hr.lanreren.listener.OnSymbolWithExtrasLongPressListener;
import hr.lanreren.listener.WordsSuggestionListener;
import hr.lanreren.model.AnimationUnlocker;
import hr.lanreren.model.Dictionary;
import hr.lanreren.model.Glyph;
import hr.lanreren.model.ITimeAnimationUnlocker;
import hr.lanreren.model.KeyboardRow;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.model.Language;
import hr.lanreren.model.LocalCharacter;
import hr.lanreren.model.ReplacementSymbol;
import hr.lanreren.model.SwipeAction;
import hr.lanreren.model.Theme;
import hr.lanreren.touchtrace.TouchLayout;
import hr.lanreren.utils.InputUtils;
import hr.lanreren.utils.JsonUtils;
import hr.lanreren.utils.SoundUtils;
import hr.lanreren.utils.SymbolUtils;
import hr.lanreren.utils.TextUtils;
import hr.lanreren.utils.ThemeUtils;
import hr.lanreren.utils.TimerUtils;
import hr.lanreren.utils.TouchUtils;
import hr.lanreren.utils.ViewUtils;
import hr.lanreren.view.LocalCharView;
import hr.lanreren.view.WordsSuggestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.noties.debug.Debug;

/**
 * Input method service. One adapter is active at a time (static keyboardSymbolAdapter).
 * adapterMap holds one adapter per selected keyboard type ordinal. ReloadEvent and
 * SwipeActionType arrive from the KeyboardBus.
 */
public class KeyboardService extends InputMethodService {

    /**
     * The adapter currently drawn and bound to input. It is static so the static loadThemeAndViews
     * can replace it. Keyboard switches reassign it, onDestroy nulls it, and several listeners
     * read it at call time, so they follow whichever adapter is current.
     */
    private static KeyboardSymbolAdapter keyboardSymbolAdapter;
    /**
     * Set to false by setNeedReload. While it is false, onStartInputView posts a reload event
     * instead of starting the view, and the RELOAD handler sets it back to true before calling
     * startInputView itself.
     */
    private static boolean mThemeChangeReloaded = true;

    /**
     * Frame inside touchLayout that the adapter redraws its symbol rows into and that gets the
     * theme background bitmap.
     */
    private FrameLayout keyboardView;
    private TouchLayout touchLayout;
    /**
     * Layout listener added by the latest startInputView, kept so the next start can remove it
     * before adding its own.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Reset to false on each startInputView so that the first completed layout after it loads the
     * background and applies the crown ripple exactly once.
     */
    private boolean hasBackgroundBeenSet = false;
    private SharedPreferences mSharedPreferences;
    private ImageView glyphHintView;
    private LocalCharView localSymbolsView;
    private Animation defaultSymbolAnimation;

    private ShapeRipple mHeaderNotificationRipple;
    private KeyboardBus mKeyboardBus;

    /**
     * Read from the "keyHeaderNotificationIcon" preference during the first layout;
     * resetKeyboardView reapplies it to the ripple each time the view is reset.
     */
    private boolean shouldHeaderNotificationIconBeShown;
    /**
     * Characters of the word_separators string resource, used to measure the last word before the
     * cursor for suggestions.
     */
    private static char[] WORD_SEPARATORS;
    /**
     * Maps each action to an animation resource id taken from the current theme. It is rebuilt
     * whenever the touch layout is initialized, and an empty map turns off all special animations.
     */
    private HashMap<SwipeActionType, Integer> specialAnimationsMap;
    private AnimationUnlocker mAnimationUnlocker;
    private ITimeAnimationUnlocker mTimeAnimationUnlocker;
    private WordsSuggestionView wordsSuggestionView;
    /**
     * One adapter per selected keyboard type ordinal. The TreeMap keeps the keys sorted, so next
     * and previous switching walk ordinals in order and wrap around. updateAdapterMap replaces the
     * whole reference from a background thread, and volatile makes the new map visible to the main
     * thread; readers see either the old map or the finished new one.
     */
    private volatile TreeMap<Integer,KeyboardSymbolAdapter> adapterMap;
    /**
     * Theme id that the adapters and touch layout were built with. A RELOAD event only rebuilds
     * when the stored theme id differs from this.
     */
    private int currentThemeId;

    @Override
    public void onCreate() {
        super.onCreate();
        adapterMap = new TreeMap<>();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mKeyboardBus = ((IzzyApplication) getApplication()).getKeyboardBus();
        // Registering lets the @Subscribe methods below receive ReloadEvent and SwipeActionType
        // posts; onDestroy unregisters it.
        mKeyboardBus.register(this);

        mAnimationUnlocker = FlavorConfig.instance().getAnimationUnlocker(getApplicationContext());
        mTimeAnimationUnlocker = FlavorConfig.instance().getTimeAnimationUnlocker(getApplicationContext());

        // With false as the last argument, only preferences that have never been stored get their
        // defaults, so user choices are kept.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.fragment_settings_menu, false);
        defaultSymbolAnimation = AnimationUtils.loadAnimation(this, R.anim.default_symbol_animation);


        // Word and sentence separators go into the shared state before anything that measures
        // words runs; WORD_SEPARATORS keeps a char array copy for TextUtils.
        KeyboardGlobalState.wordSeparators = getResources().getString(R.string.word_separators);
        KeyboardGlobalState.sentenceSeparators = getResources().getString(R.string.sentence_separators);
        WORD_SEPARATORS = KeyboardGlobalState.wordSeparators.toCharArray();
        // Gesture length thresholds come from dimension resources in pixels, so they scale with
        // screen density.
        setTouchDetectorConstants();
        // Registered before the asset list loads below, which parse JSON through JsonUtils.
        JsonUtils.registerTypeConverters();

        // Must be initialized before the try block, since every step in it reads preferences
        // through PrefService.instance().
        PrefService.init(getApplicationContext());

        // If loading the theme or any asset fails, the error is logged and stopSelf is requested;
        // the lines after the block still run.
        try {
            // loadThemeAndViews sets the theme that initializeTouchLayout (trace color, animation
            // map) and updateAdapterMap read, so it has to come first.
            loadThemeAndViews(getApplicationContext());
            updateLocaleCharList(getApplicationContext());
            updateDictionary(getApplicationContext());
            updateVisualEffectsStatus(getApplicationContext());
            KeyboardGlobalState.replacementSymbolList =
                    JsonUtils.listFromAssetsFile(getAssets(), "replacments.json", ReplacementSymbol.class);
            KeyboardGlobalState.swipeActionList =
                    JsonUtils.listFromAssetsFile(getAssets(), "actions.json", SwipeAction.class);
            updateGlyphList(getApplicationContext());
        } catch (Exception e) {
            Debug.e(e);
            stopSelf();
        }
        // The returned library is not kept here; the call is made for the loading it performs on
        // first access.
        PointCloudLibrary.getPointCloudLibrary(getApplicationContext()); // Initializing our library...
        initializeTouchLayout();
        // Runs on a separate thread, so adapterMap can still be empty while the first input view
        // starts; getKeyboardAdapter covers that case.
        updateAdapterMap();
        // Baseline that the RELOAD handler compares against to detect a theme change.
        currentThemeId = PrefService.instance().getThemeId();

    }

    /**
     * Rebuilds adapterMap off the main thread from the selected language ordinals. It keeps
     * adapters already built for ordinals that are still selected, creates new ones for newly
     * selected ordinals and drops the rest. For example, a map holding 0 and 2 with selection {2,
     * 3} becomes 2 (same adapter) and 3 (new adapter). Ordinals that no keyboard in the current
     * theme matches are left out. The new map is filled in tempMap and published with a single
     * assignment at the end.
     */
    private void updateAdapterMap() {
        Thread threadMapSetter =  new Thread(new Runnable() {
            @Override
            public void run() {
                TreeMap<Integer,KeyboardSymbolAdapter> tempMap = new TreeMap<>();
                Set<String> selectedLanguagesOrdinals = PrefService.instance().getSelectedLanguagesOrdinals();

                // Each stored selection is a decimal string that Integer.valueOf parses and
                // compares to the keyboard type's enum ordinal.
                for(String value: selectedLanguagesOrdinals) {
                    for (Theme.Keyboard keyboard:KeyboardGlobalState.keyboardTheme.keyboards) {
                        Integer ordinal = Integer.valueOf(value);
                        if(keyboard.keyboardType.ordinal() == (ordinal)){
                            // Reusing an existing adapter keeps its built views; the RELOAD
                            // handler empties the map first when adapters must be rebuilt for a
                            // new theme.
                            if(adapterMap.containsKey(ordinal)){
                                tempMap.put(ordinal, adapterMap.get(ordinal));
                            }else{
                                tempMap.put(ordinal, new KeyboardSymbolAdapter(getApplicationContext(), keyboard));
                            }
                            // The first keyboard in the theme with a matching type is used, and
                            // the rest are not examined.
                            break;
                        }
                    }
                }
                // Swapping in the finished map means a reader never sees a half-built map.
                adapterMap = tempMap;
            }
        });
        threadMapSetter.start();
    }

    /**
     * Builds a new touch layout for the current theme. A previous layout is first detached from
     * its gesture listener and stopped, so it no longer feeds gestures. It then looks up the hint
     * image, keyboard frame and ripple, installs the gesture handler and rebuilds the special
     * animation map. It is called from onCreate and again after a theme change.
     */
    private void initializeTouchLayout() {
        if (touchLayout != null) {
            touchLayout.setOnGestureListener(null);
            touchLayout.stop();
            touchLayout = null;
        }
        // Inflated without a parent; it is attached later through onCreateInputView or
        // setInputView.
        touchLayout = (TouchLayout) getLayoutInflater().inflate(R.layout.view_keyboard, null, false);
        glyphHintView = (ImageView) touchLayout.findViewById(R.id.glyphHintView);
        // The theme's trace color, a hex string, tints the glyph hint image.
        glyphHintView.setColorFilter(ViewUtils.colorHexToInt(KeyboardGlobalState.keyboardTheme.traceColor));
        keyboardView = (FrameLayout) touchLayout.findViewById(R.id.keyboardView);
        keyboardView.setBackgroundResource(R.color.keyboard_default_bg);

        mHeaderNotificationRipple = (ShapeRipple) touchLayout.findViewById(R.id.ripple);
        touchLayout.init();

        touchLayout.setOnGestureListener(new OnGestureListener() {
            @Override
            public void onGesture(List<MotionEvent> eventList, int pointerId) {
                // The gesture is classified against the current adapter's rows, whose rectangles
                // onGlobalLayout records after each layout.
                SwipeActionType gestureAction = InputUtils.processKeyboardMotion(getApplicationContext(),
                        getCurrentInputConnection(),
                        getCurrentInputEditorInfo(),
                        eventList, pointerId, keyboardSymbolAdapter.getKeyboardRowList());
                // Only recognized actions other than keyboard switches count toward unlocking.
                // When the counter reports a threshold (incrementGesturesPerformedCount returns
                // true), a new animation is chosen, and if the time unlocker also allows it, the
                // action is replaced by UNLOCKER so handleSpecialAnimation plays the unlock.
                if (gestureAction != null && gestureAction != SwipeActionType.UNKNOWN && gestureAction != SwipeActionType.CHANGE_KEYBOARD_NEXT && gestureAction != SwipeActionType.CHANGE_KEYBOARD_PREV) {
                    if (mAnimationUnlocker.incrementGesturesPerformedCount()) {
                        mAnimationUnlocker.setNewUnlockedAnimation();
                        if (mTimeAnimationUnlocker.canPerformAnimation()) {
                            gestureAction = SwipeActionType.UNLOCKER;
                        }
                    }
                }
                // An action whose id the enum does not know comes back null; nothing is posted.
                if (gestureAction == null) {
                    return;
                }

                // A keyboard switch only posts a ReloadEvent when more than one language is
                // selected. Either way the action itself is still posted on the bus afterwards.
                switch(gestureAction){
                    case CHANGE_KEYBOARD_NEXT:
                        if (PrefService.instance().getSelectedLanguagesOrdinals().size() > 1) {
                            mKeyboardBus.post(ReloadEvent.NEXT_KEYBOARD_EVENT);
                        }
                        break;
                    case CHANGE_KEYBOARD_PREV:
                        if (PrefService.instance().getSelectedLanguagesOrdinals().size() > 1) {
                            mKeyboardBus.post(ReloadEvent.PREVIOUS_KEYBOARD_EVENT);
                        }
                        break;
                    // A sentence delete is posted as ERASE after the popups are removed, and it
                    // falls into the default branch.
                    case DELETE_SENTENCE:
                        gestureAction = SwipeActionType.ERASE;
                        removePopupViews();
                    default:
                        break;
                }

                // Delivered to handleSpecialAnimation, including the keyboard switch actions,
                // which get no animation entry of their own there unless the theme maps them.
                mKeyboardBus.post(gestureAction);
            }
        });

        // Depends on KeyboardGlobalState.keyboardTheme, so it must be rebuilt whenever the theme
        // changes, which is why it lives here.
        specialAnimationsMap = ThemeUtils.getSpecialAnimationsActionResourceIdsMap(getApplicationContext(), KeyboardGlobalState.keyboardTheme);
        SoundUtils.instance(getApplicationContext());
    }

    /**
     * Starts or stops the header ripple. It does nothing before a touch layout has provided the
     * ripple view.
     */
    private void handleCrownRipple(boolean shouldHeaderNotificationIconBeShown) {
        if (mHeaderNotificationRipple != null) {
            if (shouldHeaderNotificationIconBeShown) {
                mHeaderNotificationRipple.startRipple();
            } else {
                mHeaderNotificationRipple.stopRipple();
            }
        }
    }

    //====================================================================
    // On Create/Destroy
    // ====================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static adapter keeps it from outliving this service; the next service
        // instance creates a new one in onCreate.
        keyboardSymbolAdapter = null;
        mKeyboardBus.unregister(this);
        // Both collections are cleared, so anything that runs after destruction finds them empty.
        specialAnimationsMap.clear();
        adapterMap.clear();
        SoundUtils.instance(getApplicationContext()).destroy();
         removePopupViews();
    }
    //===============================BUS LISTENERS=====================================================

    @Subscribe
    public void handleBusEvent(final ReloadEvent reloadEvent) {
        // UPDATE_KEYBOARD_ADAPTERS only rebuilds the adapter map, RELOAD reloads after a theme change,
        // and any other id switches keyboards.
        if( reloadEvent.eventId == ReloadEvent.UPDATE_KEYBOARD_ADAPTERS){
            updateAdapterMap();
        } else {
            // Theme changes and keyboard switches take separate paths. The theme path rebuilds
            // everything, while the switch path only swaps the adapter.
            if (reloadEvent.eventId == ReloadEvent.RELOAD) {
            /*
                Reloading upon theme change starts here
             */
                if (currentThemeId != PrefService.instance().getThemeId()) {
                    // Sounds are reinitialized for the new theme before the views are rebuilt.
                    SoundUtils.instance(getApplicationContext()).init(getApplicationContext());
                    // Emptied first so every adapter is rebuilt from the new theme's keyboards
                    // instead of being reused. A new map is set, since a rebuild thread may still
                    // be reading the old one.
                    adapterMap = new TreeMap<>();
                    updateAdapterMap();
                    // Replaces the touch layout and the animation map with ones for the new theme;
                    // the old layout is stopped inside initializeTouchLayout.
                    initializeTouchLayout();
                    // The unlockers are fetched again after the theme change so they match the
                    // current configuration.
                    mAnimationUnlocker = FlavorConfig.instance().getAnimationUnlocker(getApplicationContext());
                    mTimeAnimationUnlocker = FlavorConfig.instance().getTimeAnimationUnlocker(getApplicationContext());
                    currentThemeId = PrefService.instance().getThemeId();
                    // Only a reload posted by onStartInputView (flag false) starts the input view
                    // here, after the rebuild. A RELOAD while the flag is already true only
                    // rebuilds.
                    if (!mThemeChangeReloaded) {
                        mThemeChangeReloaded = true;
                        startInputView();
                    }
                }
            } else {
            /*
                Reloading upon a keyboard change
             */
                Debug.d("switching to keyboards ");
                // The trail sound and the touch layout are stopped so that no gesture from the old
                // keyboard continues into the new one.
                SoundUtils.instance(this).stopTouchTrailSound();
                touchLayout.stop();
                KeyboardGlobalState.keyboardTheme = PrefService.instance().getTheme(this);

                // The outgoing adapter's shift state is saved and written to the global state
                // after the switch, so the new keyboard's symbols are redrawn with the same
                // capitalization.
                int capitalization = keyboardSymbolAdapter.getCapitalization();
                // Locale characters and dictionary are reloaded from the current preferences
                // before the new adapter takes over.
                updateLocaleCharList(getApplicationContext());
                updateDictionary(getApplicationContext());
                int languageOrdinal = 0;

                // SWITCH_NEXT_KEYBOARD switches to the next keyboard, any other to the previous one
                if (reloadEvent.eventId == ReloadEvent.SWITCH_NEXT_KEYBOARD) {
                    languageOrdinal = getNextLanguageOrdinal();
                } else {
                    languageOrdinal = getPreviousLanguageOrdinal();
                }

                // Uses the map's adapter for the ordinal; if the map lacks it, for example while
                // the background build has not finished, a new adapter for PrefService's selected
                // keyboard is used instead.
                keyboardSymbolAdapter = getKeyboardAdapter(languageOrdinal);

                KeyboardGlobalState.capitalization = capitalization;
                keyboardSymbolAdapter.updateSymbolsCapitalization();

                // Reattaches the touch layout and posts a redraw of the new adapter's first
                // layout.
                resetKeyboardView();
                // Click and long-press listeners live on the adapter instance, so they must be set
                // again on the new adapter. The capitalization callback reads the static field and
                // needs no rebinding.
                keyboardSymbolAdapter.bindToInput(getCurrentInputConnection(), getCurrentInputEditorInfo());
                bindOnSymbolClickListener();
            }
        }
    }

    /**
     * Returns the cached adapter for the ordinal, or a new one built from the selected keyboard in
     * preferences. The fallback adapter is not stored in the map.
     */
    private KeyboardSymbolAdapter getKeyboardAdapter(int languageOrdinal) {

        KeyboardSymbolAdapter adapter = adapterMap.get(languageOrdinal);
        if (adapter == null) {
            adapter = new KeyboardSymbolAdapter(getApplicationContext(), PrefService.instance().getSelectedKeyboard());
        }
        return adapter;
    }

    /**
     * Finds the stored current keyboard type id among the map keys and returns the next higher
     * key, wrapping to the first. For example, with keys {0, 2, 5}: current 2 gives 5, current 5
     * gives 0. If the current id is not a key, the first key is used. The result is saved as the
     * selected id, except when the map is empty, where 0 is returned and nothing is saved.
     */
    private int getNextLanguageOrdinal() {
        int currentLanguageId = PrefService.instance().getSelectedKeyboardTypeId();
        Integer result = null;
        for (Map.Entry<Integer, KeyboardSymbolAdapter> entry : adapterMap.entrySet()) {
            // The Integer key is unboxed for the == comparison with the int id, so values are
            // compared rather than object identity.
            if (entry.getKey() == currentLanguageId) {
                result = adapterMap.higherKey(entry.getKey());
                if (result == null)
                    result = adapterMap.firstKey();
                PrefService.instance().setSelectedKeyboardTypeId(result);
                return result;
            }
        }
        if (adapterMap.size() != 0){
            PrefService.instance().setSelectedKeyboardTypeId(adapterMap.firstKey());
            return adapterMap.firstKey();
        }
        return 0;
    }

    /**
     * Mirror of getNextLanguageOrdinal, moving to the next lower key and wrapping to the last. For
     * example, with keys {0, 2, 5}: current 2 gives 0, current 0 gives 5. An id that is not a key
     * gives the last key, and an empty map gives 0 without saving.
     */
    private int getPreviousLanguageOrdinal() {
        int currentLanguageId = PrefService.instance().getSelectedKeyboardTypeId();
        Integer result = null;
        for (Map.Entry<Integer, KeyboardSymbolAdapter> entry : adapterMap.entrySet()) {
            if (entry.getKey() == currentLanguageId) {
                result = adapterMap.lowerKey(entry.getKey());
                if (result == null)
                    result = adapterMap.lastKey();
                PrefService.instance().setSelectedKeyboardTypeId(result);
                return result;
            }
        }
        if (adapterMap.size() != 0){
            PrefService.instance().setSelectedKeyboardTypeId(adapterMap.lastKey());
            return adapterMap.lastKey();
        }
        return 0;
    }

    /**
     * Receives every SwipeActionType posted on the bus. It plays an animation only if the unlocker
     * allows the action or the action is UNLOCKER, the theme has at least one special animation,
     * and visual effects are enabled.
     */
    @Subscribe
    public void handleSpecialAnimation(SwipeActionType gestureAction) {
        Debug.d("DETECTED gesture: " + gestureAction.name() + " COUNT: " +
                mSharedPreferences.getInt("total_gesture_count", 0));
        SoundUtils.instance(this).stopTouchTrailSound();
        if ((((mAnimationUnlocker.canPerformAnimation(gestureAction)) || gestureAction == SwipeActionType.UNLOCKER) && specialAnimationsMap.size() != 0)
                && KeyboardGlobalState.isVisualEffectEnabled) {

            // UNKNOWN and SOME_CHARACTER never animate.
            if (gestureAction != SwipeActionType.UNKNOWN && gestureAction != SwipeActionType.SOME_CHARACTER) {
                Integer resourceId = specialAnimationsMap.get(gestureAction);
                // A nonzero resource id is required for every action, UNLOCKER included, so the
                // unlock animation only plays when the theme maps UNLOCKER too.
                if (resourceId != null && resourceId != 0) {
                    Debug.d("handling special animation: " + gestureAction.name());
                    // The scale type passed to the touch layout is 1 by default. It is 2 for ERASE
                    // on every theme except id 61, and for SUNGLASSES or THUMP_UP on theme 52.
                    int scaleType = 1;
                    if (gestureAction == SwipeActionType.ERASE) {
                        if (KeyboardGlobalState.keyboardTheme.id != 61) {
                            scaleType = 2;
                        }
                    } else if ((gestureAction == SwipeActionType.SUNGLASSES
                            || gestureAction == SwipeActionType.THUMP_UP) &&
                            KeyboardGlobalState.keyboardTheme.id == 52) {
                        scaleType = 2;
                    }

                    // For UNLOCKER, the resource id only serves as the gate above. The pending
                    // animation plays as an unlock gif, then the pending data is cleared, the
                    // unlock time is saved and the animation is stored as unlocked. This only
                    // happens when an animation is pending and the time unlocker allows it.
                    if (gestureAction == SwipeActionType.UNLOCKER) {
                        SwipeActionType newUnlockedAnimation = mAnimationUnlocker.getNewUnlockedAnimation();
                        if (newUnlockedAnimation != SwipeActionType.UNKNOWN && mTimeAnimationUnlocker.canPerformAnimation()) {
                            touchLayout.handleUnlockerAnimationGif(newUnlockedAnimation);
                            mAnimationUnlocker.clearUnlockerData();
                            mTimeAnimationUnlocker.saveLastTimeAnimationWasUnlocked();
                            mAnimationUnlocker.storeUnlockedAnimation(newUnlockedAnimation);
                        }
                    } else {
                        touchLayout.handleSpecialAnimation(resourceId, scaleType);
                    }
                }
            }
        }
    }

    // ====================================================================
    // Touch
    // ====================================================================
    private void setTouchDetectorConstants() {
        // These are static fields on TouchUtils, so they are shared by every user of those
        // thresholds.
        TouchUtils.MIN_LINE_LENGTH_GESTURE = getResources().getDimensionPixelSize(R.dimen.min_line_length_gesture);
        TouchUtils.MIN_LINE_LENGTH_ACTION = getResources().getDimensionPixelSize(R.dimen.min_line_length_action);
        TouchUtils.MIN_LINE_LENGTH = getResources().getDimensionPixelSize(R.dimen.min_line_length);
    }

    // ====================================================================
    // Lifecycle
    // ====================================================================

    @Override
    public View onCreateInputView() {
        // On a repeated call the touch layout may still be attached to its previous parent. A view
        // can have only one parent, so it is detached, reset and restarted before being returned.
        // On the first call it has no parent and is returned as inflated.
        if (touchLayout.getParent() != null) {
            ((ViewGroup) touchLayout.getParent()).removeView(touchLayout);
            resetKeyboardView();
            touchLayout.start();
        }
        return touchLayout;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // While a reload is pending, the event is posted instead, and the RELOAD handler calls
        // startInputView after rebuilding.
        if (!mThemeChangeReloaded) {
            mKeyboardBus.post(ReloadEvent.RELOAD_KEYBOARD_EVENT);
        } else {
            startInputView();
        }
    }

    /**
     * Prepares the shown keyboard for a new editor. It resets the view and binds the adapter and
     * its listeners, then replaces the layout listener and refreshes suggestions and
     * capitalization. Last it runs the unlock, rating and popup checks.
     */
    private void startInputView() {
        resetKeyboardView();
        keyboardSymbolAdapter.bindToInput(getCurrentInputConnection(), getCurrentInputEditorInfo());
        bindOnCapitalizationChangeListener();
        bindOnSymbolClickListener();
        hasBackgroundBeenSet = false;

        // One listener at a time: the one added by the previous start is removed first.
        if (globalLayoutListener != null) {
            keyboardView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skipped while the adapter is redrawing, because the row views are in flux.
                // Otherwise each completed layout re-records every row's screen rectangle for
                // gesture classification.
                if (!keyboardSymbolAdapter.isRedrawingSymbols()) {
                    int keyboardSymbolRowSize = keyboardSymbolAdapter.getKeyboardRowList().size();
                    for (int i = 0; i < keyboardSymbolRowSize; i++) {
                        KeyboardRow row = keyboardSymbolAdapter.getKeyboardRowList().get(i);
                        row.rect = ViewUtils.findViewRect(row.rowView);
                    }
                    if (!hasBackgroundBeenSet) {
                        if (KeyboardGlobalState.keyboardTheme.backgroundImageName != null) {
                            int resId = ViewUtils.imgResIdFromName(getApplicationContext(), KeyboardGlobalState.keyboardTheme.backgroundImageName);
                            // Glide's original size is used for any dimension that is still zero
                            // because the view has not been measured yet.
                            int keyboardWidth = Target.SIZE_ORIGINAL;
                            int keyboardHeight = Target.SIZE_ORIGINAL;

                            if (keyboardView.getWidth() != 0) {
                                keyboardWidth = keyboardView.getWidth();
                            }
                            if (keyboardView.getHeight() != 0) {
                                keyboardHeight = keyboardView.getHeight();
                            }
                            // The theme background image is loaded as a bitmap fitted into the
                            // keyboard size and set asynchronously once Glide delivers it.
                            Glide.with(getApplicationContext()).load(resId).asBitmap().fitCenter()
                                    .into(new SimpleTarget<Bitmap>(keyboardWidth, keyboardHeight) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            keyboardView.setBackground(new BitmapDrawable(getResources(), resource));
                                        }
                                    });
                        }
                        shouldHeaderNotificationIconBeShown = mSharedPreferences.getBoolean("keyHeaderNotificationIcon", true);
                        handleCrownRipple(shouldHeaderNotificationIconBeShown);
                        // Blocks the background and ripple setup on later layouts until the next
                        // startInputView resets the flag.
                        hasBackgroundBeenSet = true; //It's drawn already, no need to do it again
                    }
                }
            }
        };
        keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Suggestions depend on the text before the cursor in the new editor, so they are
        // recomputed here.
        updateWordsSuggestionView();
        InputUtils.determineCapitalization(getCurrentInputConnection(), getCurrentInputEditorInfo());
        checkForUnlockTimeExpiration();
        checkForKeyboardRatingShow();
        removePopupViews();
    }

    /**
     * Counts keyboard shows and offers the rating layout on the 25th, 100th and 500th show. On the
     * first show past 500 (the 501st) rating is disabled, which also stops counting.
     */
    private void checkForKeyboardRatingShow() {
        if(!PrefService.instance().isRateKeyboardDisabled()){
            int numberOfKeyboardShows = PrefService.instance().incrementNumberOfKeyboardShows();
            if(numberOfKeyboardShows == 25 || numberOfKeyboardShows == 100 || numberOfKeyboardShows == 500){
                touchLayout.showRateLayout();
            }else if(numberOfKeyboardShows >500){
                PrefService.instance().setRateKeyboardDisabled();
            }
        }
    }

    /**
     * If the time unlocker allows it and an animation is pending, the unlock is played through
     * handleSpecialAnimation with UNLOCKER, so all of its gates still apply. The caller ignores
     * the return value.
     */
    private SwipeActionType checkForUnlockTimeExpiration() {
        if (mTimeAnimationUnlocker.canPerformAnimation()) {
            SwipeActionType newUnlockedAnimation = mAnimationUnlocker.getNewUnlockedAnimation();
            if (newUnlockedAnimation != SwipeActionType.UNKNOWN) {
                handleSpecialAnimation(SwipeActionType.UNLOCKER);
            }
        }
        return null;
    }


    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Stops gesture tracking and the trail sound and clears the global state when the editor's
        // input view goes away.
        super.onFinishInputView(finishingInput);
        touchLayout.stop();
        KeyboardGlobalState.clear();
        SoundUtils.instance(getApplicationContext()).stopTouchTrailSound();
    }

    @Override
    public void onWindowHidden() {
        // Same teardown as onFinishInputView, apart from the sound.
        super.onWindowHidden();
        touchLayout.stop();
        KeyboardGlobalState.clear();
    }

    /**
     * Removes the long-press popup and the suggestion view. Removal from touchLayout is posted,
     * while the fields are nulled at once, so new popups can be created before the removal runs.
     * The suggestion view is also destroyed.
     */
    private void removePopupViews() {
        if (localSymbolsView != null) {
            localSymbolsView.setVisibility(View.GONE);
            ViewUtils.postRemoveViewFromParent(touchLayout, localSymbolsView);
            localSymbolsView = null;
        }


        if (wordsSuggestionView != null) {
            ViewUtils.postRemoveViewFromParent(touchLayout, wordsSuggestionView);
            if (wordsSuggestionView != null) {
                wordsSuggestionView.destroy();
                wordsSuggestionView = null;
            }
        }
    }

    /**
     * Stops the popup timer first so it cannot fire again. Unlike removePopupViews, it keeps the
     * localSymbolsView reference.
     */
    private void removeLocalCharPopupView() {
        TimerUtils.stopLocalSymbolPopupTimer();
        if (localSymbolsView != null) {
            ViewUtils.postRemoveViewFromParent(touchLayout, localSymbolsView);
        }
    }

    @Override
    public void onFinishInput() {

        super.onFinishInput();
        SoundUtils.instance(getApplicationContext()).stopTouchTrailSound();
    }

    @Override
    public void onUpdateExtractingVisibility(EditorInfo ei) {
        super.onUpdateExtractingVisibility(ei);
        // The fullscreen editor area is shown unless the input type is TYPE_NULL or the editor set
        // IME_FLAG_NO_EXTRACT_UI.
        if (ei.inputType == InputType.TYPE_NULL || (ei.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0) {
            touchLayout.setEditorVisibilityFullscreen(false);
        } else {
            touchLayout.setEditorVisibilityFullscreen(true);
        }
        // Passes the current keyboard frame height so the touch layout can size itself against the
        // extract editor.
        touchLayout.setKeyboardHeight(keyboardView.getHeight());
    }

    @Override
    public void onUpdateExtractingViews(EditorInfo ei) {
        super.onUpdateExtractingViews(ei);
    }

    /**
     * Stops the touch layout, makes it the input view again (this also brings it back from the
     * emoji grid) and resizes it. It then restarts it after posting a redraw of layout 0.
     */
    private void resetKeyboardView() {
        touchLayout.stop();
        setInputView(touchLayout);

        if (keyboardSymbolAdapter != null) {
            // Posted so the redraw runs on the view's message queue after the current pass, once
            // the layout is attached.
            keyboardView.post(new Runnable() {
                @Override
                public void run() {
                    // Let's reset the view to QWERTY on new keyboard shown.
                    keyboardSymbolAdapter.redrawSymbols(0, keyboardView);
                }
            });
        }

        handleCrownRipple(shouldHeaderNotificationIconBeShown);

        // The keyboard is always sized to the keyboard_max_height dimension, not to the measured
        // frame.
        int keyboardHeight = getResources().getDimensionPixelSize(R.dimen.keyboard_max_height);
        resizeContentViewToKeyboardSize(keyboardHeight);
        touchLayout.start();
    }

    /**
     * Resizes the touch layout and makes the glyph hint as tall as the keyboard. Before the hint
     * view has layout params, only the touch layout is resized.
     */
    private void resizeContentViewToKeyboardSize(int keyboardHeight) {
        touchLayout.resize(keyboardHeight);
        ViewGroup.LayoutParams layoutParams = glyphHintView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = keyboardHeight;
            glyphHintView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Creates a new long-press popup for the symbol's extra characters with the current
     * capitalization and positions it over the pressed key. Picking a character types it, runs the
     * click animation and recomputes capitalization. When the popup timer expires, the popup is
     * removed from the layout.
     */
    private void updateLocalSymbolsView(View longPressedView, KeyboardSymbol keyboardSymbol) {
        localSymbolsView = new LocalCharView(getApplicationContext());
        localSymbolsView.bind(keyboardSymbol, KeyboardGlobalState.capitalization, new OnSymbolClickListener() {
            @Override
            public void onSymbolClicked(View view, KeyboardSymbol keyboardSymbol) {
                InputUtils.inputKeyboardSymbol(getApplicationContext(), getCurrentInputConnection(), getCurrentInputEditorInfo(), keyboardSymbol);
                animateSymbolClick(view, keyboardSymbol);
                InputUtils.determineCapitalization(getCurrentInputConnection(), getCurrentInputEditorInfo());
            }
        });
        ViewUtils.positionLocalSymbolView(touchLayout, longPressedView, localSymbolsView);
        TimerUtils.startLocalSymbolPopupTimer(new OnLocalSymbolPopupExpireListener() {
            @Override
            public void onPopupExpire() {
                removeLocalCharPopupView();
            }
        });
    }


    private void updateWordsSuggestionView() {
        // The view and its listener are created only once, until removePopupViews or close nulls
        // the field.
        if (wordsSuggestionView == null) {
            wordsSuggestionView = new WordsSuggestionView(getApplicationContext(), new WordsSuggestionListener() {
                @Override
                public void onSuggestedWordClick(String word) {
                    if (touchLayout != null && wordsSuggestionView != null) {
                        InputUtils.inputSuggestedWord(getApplicationContext(), getCurrentInputConnection(), word);
                    }
                }

                @Override
                public void show() {
                    // The view is attached only if touchLayout does not already hold it. A view
                    // held by another parent is detached first. The last argument tells the layout
                    // helper whether the long-press popup is absent.
                    if (touchLayout != null && wordsSuggestionView != null && (touchLayout.indexOfChild(wordsSuggestionView)) == -1) {
                        if (wordsSuggestionView.getParent()!=null){
                            wordsSuggestionView.setVisibility(View.GONE);
                            ((ViewGroup)wordsSuggestionView.getParent()).removeView(wordsSuggestionView);
                        }
                        ViewUtils.showWordsSuggestionView(KeyboardGlobalState.keyboardTheme, touchLayout, wordsSuggestionView,
                                keyboardSymbolAdapter.getKeyboardRowList(), touchLayout.indexOfChild(localSymbolsView) == -1);
                    }
                }

                @Override
                public void close() {
                    if (touchLayout != null && wordsSuggestionView != null) {

                        // When the view is in touchLayout, or has no parent, it is removed,
                        // destroyed and the field nulled. When it sits in some other parent, it is
                        // only hidden and detached, and the same instance is kept.
                        if (!(touchLayout.indexOfChild(wordsSuggestionView) == -1 &&
                                wordsSuggestionView.getParent() != null)) {

                            wordsSuggestionView.setVisibility(View.GONE);
                            touchLayout.removeView(wordsSuggestionView);

                            if (wordsSuggestionView != null) {
                                wordsSuggestionView.destroy();
                                wordsSuggestionView = null;
                            }
                        } else {
                            wordsSuggestionView.setVisibility(View.GONE);
                            ((ViewGroup)wordsSuggestionView.getParent()).removeView(wordsSuggestionView);
                        }
                    }
                }
            });
        }

        // Reads up to MAX_TEXT_LENGTH characters before the cursor and measures the trailing word.
        // For example, with "hello wor" and space among the separators, the length is 3, and the
        // last 3 characters "wor" are bound to the suggestions. A zero length removes the popups
        // instead.
        if (getCurrentInputConnection() != null) {
            CharSequence textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(InputUtils.MAX_TEXT_LENGTH, 0);
            int lengthOfLastWord = TextUtils.getLastWordLength(textBeforeCursor, WORD_SEPARATORS);
            boolean isLengthOptimal = lengthOfLastWord > 0;
            if (isLengthOptimal && getCurrentInputConnection() != null) {
                CharSequence charSequence = getCurrentInputConnection().getTextBeforeCursor(lengthOfLastWord, 0);
                setSuggestionWord(charSequence);
            } else {
                removePopupViews();
            }
        }
    }

    /**
     * Makes the view visible again if close hid it, and binds the partial word for new
     * suggestions.
     */
    private void setSuggestionWord(CharSequence charSequence) {
        if (wordsSuggestionView != null && charSequence != null) {
            if (wordsSuggestionView != null && wordsSuggestionView.getVisibility() == View.GONE) {
                wordsSuggestionView.setVisibility(View.VISIBLE);
            }
            wordsSuggestionView.bind(charSequence.toString());
        }
    }

    /**
     * Replaces the input view with the emoji grid; the layout switch button goes back to the
     * keyboard through resetKeyboardView. Picking an emoji types its string and shows its glyph
     * hint when it has one.
     */
    private void createAndShowEmojiListView() {
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final View rootView = inflater.inflate(R.layout.view_emoji_list, null, false);
        final GridView gridView = (GridView) rootView.findViewById(R.id.gridView);

        final LinearLayout sectionsView = (LinearLayout) rootView.findViewById(R.id.sectionsView);
        final EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(sectionsView, new OnEmojiClickedListener() {
            @Override
            public void onEmojiSymbolClicked(String emojiString, String glyphImage) {
                InputUtils.inputKeyboardSymbol(getApplicationContext(), getCurrentInputConnection(), getCurrentInputEditorInfo(), emojiString);
                if (glyphImage != null) {
                    hr.lanreren.utils.AnimationUtils.showFadeHint(glyphHintView, glyphImage);
                }
            }
        });
        gridView.setAdapter(emojiGridAdapter);

        rootView.findViewById(R.id.layoutSwitchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetKeyboardView();
            }
        });

        View backspaceView = rootView.findViewById(R.id.backspaceView);
        // A single tap deletes one character.
        backspaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputUtils.inputKeyboardSymbol(getApplicationContext(), getCurrentInputConnection(), getCurrentInputEditorInfo(),
                        SymbolUtils.createKeyboardSymbol(NonCharSymbol.BACKSPACE));
            }
        });
        // A long press activates TimerUtils' long-press state and deletes; the state is reset when
        // the finger lifts or the touch is cancelled.
        backspaceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TimerUtils.activateLongPress();
                InputUtils.inputKeyboardSymbol(getApplicationContext(), getCurrentInputConnection(), getCurrentInputEditorInfo(),
                        SymbolUtils.createKeyboardSymbol(NonCharSymbol.BACKSPACE));
                return true;
            }
        });
        backspaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getActionMasked();
                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    TimerUtils.resetLongPress();
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners above still fire.
                return false;
            }
        });
        setInputView(rootView);
    }

    // INPUT
    private void showGlyphHint(KeyboardSymbol keyboardSymbol) {
        // The hint appears only for symbols that have a glyph image; a null symbol is logged and
        // nothing is shown.
        if (keyboardSymbol != null) {
            if (keyboardSymbol.glyphImage != null) {
                hr.lanreren.utils.AnimationUtils.showFadeHint(glyphHintView, keyboardSymbol.glyphImage);
            }
        } else {
            Debug.e("Keyboard symbol for glyph hint is null!");
        }
    }

    private void showHintOnSymbol(SymbolKeyActionType symbolKeyActionType) {
        hr.lanreren.utils.AnimationUtils.showFadeHint(glyphHintView, symbolKeyActionType.getHintRes());
    }

    /**
     * Sets the click, long-press, symbols-button and crown listeners on the current adapter
     * instance, so it must be called again after the adapter is switched. The input change
     * listener refreshes suggestions after each input.
     */
    private void bindOnSymbolClickListener() {
        keyboardSymbolAdapter.setOnSymbolClickListener(new OnSymbolClickListener() {
            @Override
            public void onSymbolClicked(View view, KeyboardSymbol keyboardSymbol) {
                animateSymbolClick(view, keyboardSymbol);
            }
        });

        keyboardSymbolAdapter.setOnSymbolWithExtrasLongPressListener(new OnSymbolWithExtrasLongPressListener() {
            @Override
            public void onLongPress(final View longPressedView, final KeyboardSymbol keyboardSymbol) {
                updateLocalSymbolsView(longPressedView, keyboardSymbol);
                // Long-pressing a key with extras opens the character popup and starts the
                // long-press timer. When the timer fires, the popup is removed and the key's own
                // symbol is typed.
                TimerUtils.startLongPressTimer(new OnLongPressListener() {
                    @Override
                    public void afterLongPress(int multiplyCount) {
                        removeLocalCharPopupView();
                        InputUtils.inputKeyboardSymbol(getApplicationContext(), getCurrentInputConnection(),
                                getCurrentInputEditorInfo(), keyboardSymbol);
                    }
                });
            }

            @Override
            public void removeLongPressViewIfPresent() {
                removeLocalCharPopupView();
            }
        });

        keyboardSymbolAdapter.setOnSymbolsButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the symbols help text and clears the popups.
                touchLayout.showSymbolsEduText();
                removePopupViews();
            }
        });

        keyboardSymbolAdapter.setOnCrownClickListener(new OnCrownClickListener() {
            @Override
            public void onCrownClicked() {
                // The crown hides the keyboard window.
                KeyboardService.this.requestHideSelf(0);
            }
        });

        InputUtils.setOnInputChangeListener(new OnInputChangeListener() {
            @Override
            public void onInputChange() {
                updateWordsSuggestionView();
            }
        });
    }

    /**
     * Plays the touch layout's click animation only when NonCharSymbol.isNonCharSymbol holds for
     * the key, the theme has click images and visual effects are on. The follow-up step runs in
     * every case.
     */
    private void animateSymbolClick(View view, KeyboardSymbol keyboardSymbol) {
        NonCharSymbol nonCharSymbol = SymbolUtils.findNonCharSymbol(keyboardSymbol);
        if (NonCharSymbol.isNonCharSymbol(nonCharSymbol) &&
                KeyboardGlobalState.keyboardTheme.clickImages != null &&
                !KeyboardGlobalState.keyboardTheme.clickImages.isEmpty() &&
                KeyboardGlobalState.isVisualEffectEnabled) {
            touchLayout.animateViewClick(view);
        }
        afterSymbolClickAnimation(keyboardSymbol);
    }

    /**
     * Handles the key's effect after the click animation. SYMBOLS redraws layout 1 and stops the
     * ripple, QWERTY redraws layout 0 and EMOJI opens the emoji grid. Any other key shows the hint
     * for its symbol action type in the active layout, or its glyph hint when there is none. The
     * long-press popup is removed at the end in every case.
     */
    private void afterSymbolClickAnimation(KeyboardSymbol keyboardSymbol) {
        NonCharSymbol nonCharSymbol = SymbolUtils.findNonCharSymbol(keyboardSymbol);
        if (nonCharSymbol != null) {
            switch (nonCharSymbol) {
                case SYMBOLS:
                    // Redraws are posted to the touch layout's queue so they run after the current
                    // click handling finishes.
                    touchLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            keyboardSymbolAdapter.redrawSymbols(1, keyboardView);
                            handleCrownRipple(false);
                        }
                    });
                    break;
                case QWERTY:
                    touchLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            keyboardSymbolAdapter.redrawSymbols(0, keyboardView);
                        }
                    });
                    break;
                case EMOJI:
                    createAndShowEmojiListView();
                    break;
                default:
                    break;
            }
        } else {
            SymbolKeyActionType symbolKeyActionType = SymbolUtils.findSymbolKeyActionType(keyboardSymbol, keyboardSymbolAdapter.getActiveLayoutType());
            if (symbolKeyActionType == null) {
                showGlyphHint(keyboardSymbol);
            } else {
                showHintOnSymbol(symbolKeyActionType);
            }
        }
        removeLocalCharPopupView();
    }

    /**
     * The callback reads the static adapter when it fires, so after a keyboard switch it updates
     * the new adapter without being rebound.
     */
    private void bindOnCapitalizationChangeListener() {
        InputUtils.setOnCapitalizationChangeListener(new OnCapitalizationChangeListener() {
            @Override
            public void onCapitalizationChange(int capitalization) {
                keyboardSymbolAdapter.updateSymbolsCapitalization();
            }
        });
    }

    /**
     * Clears the dictionary first, so it stays null when prediction is disabled, the list is empty
     * or no code matches the selected one. On a match, the word list is loaded from the file named
     * after the lowercased code; for example, code "EN" loads dictionaries/dictionary_en.json.
     */
    public static void updateDictionary(Context context) {
        KeyboardGlobalState.dictionary = null;
        boolean isEnabled = PrefService.instance().isPredictionEnabled();
        List<Dictionary> dicts =
                JsonUtils.listFromAssetsFile(context.getAssets(), "dictionaries/dictionaries.json", Dictionary.class);
        if (isEnabled && !dicts.isEmpty()) {
            String selectedDict = PrefService.instance().getSelectedDictionaryCode();
            for (Dictionary dict : dicts) {
                if (dict.code.equals(selectedDict)) {
                    KeyboardGlobalState.dictionary = dict;
                    KeyboardGlobalState.dictionary.wordList = JsonUtils.listFromAssetsFile(context.getAssets(),
                            String.format("dictionaries/dictionary_%s.json",
                                    KeyboardGlobalState.dictionary.code.toLowerCase()),
                            String.class);
                    break;
                }
            }
        }
    }

    /**
     * Sets the theme before creating the adapter, and replaces the static active adapter with a
     * new one for the keyboard selected in preferences.
     */
    public static void loadThemeAndViews(Context context) {
        KeyboardGlobalState.keyboardTheme = PrefService.instance().getTheme(context);
        keyboardSymbolAdapter = new KeyboardSymbolAdapter(context, PrefService.instance().getSelectedKeyboard());
    }


    /**
     * Rebuilds the local character list from scratch. With no "keyLanguage" set stored it stays
     * empty and the uppercase flag is not touched. Otherwise each selected language's character
     * file is appended, and the uppercase flag ends up true if any selected language has
     * uppercaseAfterNumberAndDot set. Once the flag is true, later languages are not checked.
     */
    public static void updateLocaleCharList(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> languages = sharedPreferences.getStringSet("keyLanguage", null);
        KeyboardGlobalState.localCharacterList = new ArrayList<>();
        if (languages != null) {
            List<Language> languageList = JsonUtils.listFromAssetsFile(context.getAssets(), "localization/languages.json", Language.class);
            KeyboardGlobalState.isUppercaseAfterNumberAndDot = false;
            for (String language : languages) {
                KeyboardGlobalState.localCharacterList.addAll(JsonUtils.listFromAssetsFile(context.getAssets(),
                        String.format("localization/localcharacters_%s.json", language),
                        LocalCharacter.class));

                if (!KeyboardGlobalState.isUppercaseAfterNumberAndDot) {
                    for (Language lang : languageList) {
                        if (lang.code.equals(language)) {
                            KeyboardGlobalState.isUppercaseAfterNumberAndDot = lang.uppercaseAfterNumberAndDot;
                            break;
                        }
                    }
                }
            }
        }
    }

    public static void updateVisualEffectsStatus(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Visual effects are off unless the "keyVisualEffects" preference is set.
        KeyboardGlobalState.isVisualEffectEnabled = sharedPreferences.getBoolean("keyVisualEffects", false);
    }

    public static void updateGlyphList(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With "keyAsciiEmoji" on, which is the default, glyphs are loaded from glyphs.json; with
        // it off, from glyphs_ascii.json.
        if (sharedPreferences.getBoolean("keyAsciiEmoji", true)) {
            KeyboardGlobalState.glyphList = JsonUtils.listFromAssetsFile(context.getAssets(), "glyphs.json", Glyph.class);
        } else {
            KeyboardGlobalState.glyphList = JsonUtils.listFromAssetsFile(context.getAssets(), "glyphs_ascii.json", Glyph.class);
        }
    }

    /**
     * Marks a reload as pending, so the next onStartInputView posts RELOAD instead of starting the
     * input view directly.
     */
    public static void setNeedReload() {
        mThemeChangeReloaded = false;
    }

}
