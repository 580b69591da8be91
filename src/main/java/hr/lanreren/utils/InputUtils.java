/*
 * Turns keyboard touches into edits on an Android InputConnection: straight swipes and drawn
 * gestures are classified and mapped to symbols, emoji or deletions, and typed symbols are
 * committed through a replacement step. That step may delete the previously committed text and
 * substitute a timed, held, emoji or not-equal variant. State shared between calls lives in
 * KeyboardGlobalState (last committed symbol, capitalization, suggestion flag) and in a
 * replace-symbol timer that is started after each commit and stopped at the next input, whose
 * elapsed time drives replacements. Three static listeners, set through the setters at the end,
 * hear of input changes, capitalization changes and repeated backspaces, and capitalization is
 * recomputed after edits, sometimes 50 ms later on the main looper.
 */
package hr.lanreren.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.enums.MotionType;
import hr.lanreren.enums.NonCharSymbol;
import hr.lanreren.enums.ReplacementEmoji;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.enums.SwipeDirection;
import hr.lanreren.gesturedetector.PointCloud;
import hr.lanreren.gesturedetector.PointCloudLibrary;
import hr.lanreren.gesturedetector.PointCloudMatchResult;
import hr.lanreren.listener.OnCapitalizationChangeListener;
import hr.lanreren.listener.OnInputChangeListener;
import hr.lanreren.listener.OnLongPressListener;
import hr.lanreren.listener.OnSymbolRepeatListener;
import hr.lanreren.model.Glyph;
import hr.lanreren.model.KeyboardRow;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.model.SwipeAction;

import java.util.List;

import ru.noties.debug.Debug;

/**
 * Input utilities for izzy
 */
public class InputUtils {

    /**
     * A maximum length of text to extract from InputConnection
     */
    public static final int MAX_TEXT_LENGTH = 2000;

    /**
     * Static, so one listener serves every call; it is told once per repeat while a long-pressed
     * backspace keeps deleting, and null means no notification.
     */
    private static OnSymbolRepeatListener symbolRepeatListener;

    /**
     * Told the new capitalization value whenever shift changes it or determineCapitalization picks
     * a different value; null means no notification.
     */
    private static OnCapitalizationChangeListener capitalizationChangeListener;

    /**
     * Told after committed text, key events, word, sentence or full deletions and suggestion
     * inserts; null means nothing is notified.
     */
    private static OnInputChangeListener inputChangeListener;

    /**
     * Parse motion events and try to find matching action
     *
     * @param context           application context
     * @param inputConnection   input connection
     * @param editorInfo        editor info
     * @param motionEvents      recorded motion events
     * @param pointerId         id of pointer
     * @param keyboardRowList   list of keyboard rows
     * @return matching action if one is found, otherwise SwipeActionType.UNKNOWN
     */
    public static SwipeActionType processKeyboardMotion(Context context, InputConnection inputConnection,
                                      EditorInfo editorInfo, List<MotionEvent> motionEvents,
                                      int pointerId, List<KeyboardRow> keyboardRowList) {

        // An empty list cannot yield a motion type or points, so it is rejected before TouchUtils
        // sees it.
        if(motionEvents.isEmpty()) {
            Debug.e("Failed to process keyboard motion input. No motion events recorded!");
            return SwipeActionType.UNKNOWN;
        }

        // Motion type NONE, and any type without a case, ends at the final UNKNOWN return.
        switch(TouchUtils.getMotionType(motionEvents, pointerId)) {
            // Every path in this case either returns or breaks, so control never falls through
            // into the gesture case.
            case MotionType.ACTION:
                // straight line swipe

                Point startPoint = new Point();
                Point endPoint = new Point();

                // The two Point objects are filled in by the call, and the boolean tells whether
                // both could be found.
                boolean startAndEndPointResult = TouchUtils
                        .startAndEndPointFromMotionEventList(motionEvents, pointerId, startPoint, endPoint);
                if(!startAndEndPointResult) {
                    Debug.e("Could not find start or end point!");
                    return SwipeActionType.UNKNOWN;
                } else {
                    SwipeDirection swipeDirection = TouchUtils.lineDirection(startPoint, endPoint);
                    // Both ends must land on a keyboard field, because the swipe action is looked
                    // up by the pair of field indices plus the direction.
                    KeyboardRow startKeyboardRow = TouchUtils.keyboardFieldContainingPoint(startPoint, keyboardRowList);
                    KeyboardRow endKeyboardRow = TouchUtils.keyboardFieldContainingPoint(endPoint, keyboardRowList);
                    if (startKeyboardRow != null && endKeyboardRow != null) {
                        // A null result means no action is defined for this start field, end field
                        // and direction, and the break below then leads to the final UNKNOWN
                        // return.
                        SwipeAction swipeAction = SymbolUtils.findSwipeAction(startKeyboardRow.fieldIndex, endKeyboardRow.fieldIndex, swipeDirection);
                        if(swipeAction != null) {
                            // The single-character cases go through inputKeyboardSymbol, so they
                            // can still be replaced or turned into emoji like a typed key; the two
                            // delete cases go through inputNonCharSymbol instead.
                            switch(swipeAction.type) {
                                case APOSTROPHE:
                                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, "\'");
                                    break;
                                case UNDERSCORE:
                                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, "_");
                                    break;
                                case MINUS:
                                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, "-");
                                    break;
                                case SLASH:
                                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, "/");
                                    break;
                                case BACKSLASH:
                                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, "\\");
                                    break;
                                case VERTICAL_BAR:
                                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, "|");
                                    break;
                                case DELETE_WORD:
                                    InputUtils.inputNonCharSymbol(context, inputConnection, editorInfo, NonCharSymbol.BACKSPACE_WORD);
                                    break;
                                case DELETE_SENTENCE:
                                    InputUtils.inputNonCharSymbol(context, inputConnection, editorInfo, NonCharSymbol.BACKSPACE_SENTENCE);
                                    break;
                            }
                            // The found type is returned even when the inner switch has no case
                            // for it, in which case nothing is written to the editor.
                            return swipeAction.type;
                        }
                        break;
                    } else {
                        if(startKeyboardRow == null) {
                            Debug.e("Start row for action cannot be null!");
                        } else {
                            Debug.e("End row for action cannot be null!");
                        }
                        return SwipeActionType.UNKNOWN;
                    }
                }
            // The recorded points become a point cloud and are scored against the gesture library
            // loaded through the context.
            case MotionType.GESTURE:
                // drawn shape, matched against the gesture library
                PointCloud motionPointCloud = TouchUtils.motionEventsToPointCloudGesture(motionEvents, pointerId);
                PointCloudMatchResult pointCloudMatchResult = PointCloudLibrary.getPointCloudLibrary(context)
                                                                    .recognize(motionPointCloud);
                // Only a match scoring at least 0.05 is accepted; for example a score of 0.04 is
                // logged and returns UNKNOWN without any input.
                if(pointCloudMatchResult.getScore() >= 0.05f) {
                    Debug.d("Gesture name: %s with score %f",
                            pointCloudMatchResult.getName(),
                            pointCloudMatchResult.getScore());

                    // The matched template name is used as a glyph file name, and the glyph
                    // supplies the character that is committed.
                    Glyph glyph = SymbolUtils.findGlyphByFileName(pointCloudMatchResult.getName());
                    if(glyph == null) {
                        Debug.d("Gesture motion with file name %s did not match any glyph!",
                                 pointCloudMatchResult.getName());
                        return SwipeActionType.UNKNOWN;
                    } else {
                        // The glyph character is committed before the type is chosen, so every
                        // recognised name below has already produced input.
                        InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, glyph.character);
                    }

                    // Several template names map to one type, such as the three kiss names or the
                    // two devil names; teeth and any name not listed both yield SOME_CHARACTER.
                    switch(pointCloudMatchResult.getName()) {
                        case "sad":
                            return SwipeActionType.SAD;
                        case "angel":
                            return SwipeActionType.ANGEL;
                        case "devil":
                        case "devil_2":
                            return SwipeActionType.DEVIL;
                        case "tear":
                            return SwipeActionType.TEAR;
                        case "teeth":
                            return SwipeActionType.SOME_CHARACTER;
                        case "sunglasses":
                            return SwipeActionType.SUNGLASSES;
                        case "heart":
                            return SwipeActionType.HEART;
                        case "kiss_2":
                        case "kiss_3":
                        case "kiss":
                            return SwipeActionType.KISS;
                        case "wink":
                            return SwipeActionType.WINK;
                        case "smile":
                            return SwipeActionType.SMILE;
                        case "thumb_up":
                            return SwipeActionType.THUMP_UP;
                        default:
                            return SwipeActionType.SOME_CHARACTER;

                    }
                } else {
                    Debug.e("Gesture detection failed! Score[%f] too low", pointCloudMatchResult.getScore());
                    return SwipeActionType.UNKNOWN;
                }
            // Logging only; control leaves the switch and ends at the UNKNOWN return below.
            case MotionType.NONE:
                Debug.e("Undefined motion!");
        }

        return SwipeActionType.UNKNOWN;
    }

    /**
     * Given an input symbol, if possible, replace it with an appropriate emoji/symbol or append
     * symbol to the input connection
     *
     * @param context            Android application context used to send key events to input connection
     * @param inputConnection    input connection
     * @param editorInfo         editor info
     * @param inputSymbol        input symbol to replace
     */
    public static void inputKeyboardSymbol(Context context, final InputConnection inputConnection,
                                           EditorInfo editorInfo, String inputSymbol) {

        // With no connection there is nothing to commit, so the replacement step, the timer and
        // the listeners are all skipped.
        if(inputConnection != null) {
            // Must run before the commit, because it stops the replace timer, may delete the
            // previous symbol and clears the suggestion flag.
            String replacementSymbol = replaceCurrentDeleteLastSymbol(context, inputConnection, inputSymbol);

            //without a replacement, commit the symbol as typed
            if(replacementSymbol == null) {
                // The stored symbol is what the next replacement deletes, by its length, when it
                // swaps in a new value.
                KeyboardGlobalState.lastInputChar = inputSymbol;
                inputConnection.commitText(inputSymbol, 1);
            } else {
                KeyboardGlobalState.lastInputChar = replacementSymbol;
                inputConnection.commitText(replacementSymbol, 1);
            }

            // Restarts the replace timer after the commit, so the next symbol measures its delay
            // from this one.
            dispatchInputChangedAndDetermineCapitalization(inputConnection, editorInfo);
        }
    }

    /**
     * A helper method for inputting symbols defined by KeyboardSymbol
     *
     * @param context            Android application context
     * @param inputConnection    input connection to append or remove symbols from
     * @param editorInfo         editor info
     * @param keyboardSymbol     keyboard symbol to append or remove
     */
    public static void inputKeyboardSymbol(Context context, final InputConnection inputConnection,
                                           EditorInfo editorInfo, KeyboardSymbol keyboardSymbol) {

        // Keys that stand for actions such as backspace, shift or enter are handed to
        // inputNonCharSymbol and write no text here.
        NonCharSymbol nonCharSymbol = SymbolUtils.findNonCharSymbol(keyboardSymbol);

        if(nonCharSymbol == null) {
            // The lower-case form is what the replacement and hold lookups are keyed on, whatever
            // the current capitalization.
            String replacementSymbol = replaceCurrentDeleteLastSymbol(context, inputConnection, keyboardSymbol.lower);
            if(replacementSymbol == null) {
                // capitalization 0 means no caps; a long press inverts the case
                if((KeyboardGlobalState.capitalization != KeyboardGlobalState.NONE) ^ TimerUtils.isLongPressActive()) {
                    // Example: with capitalization SHIFT and no long press, true XOR false gives
                    // the upper form; with a long press too, true XOR true gives the lower form.
                    inputConnection.commitText(keyboardSymbol.upper, 1);
                    KeyboardGlobalState.lastInputChar = keyboardSymbol.upper;
                } else {
                    inputConnection.commitText(keyboardSymbol.lower, 1);
                    KeyboardGlobalState.lastInputChar = keyboardSymbol.lower;
                }
            } else {
                // A replacement is committed as is, with no case applied.
                inputConnection.commitText(replacementSymbol, 1);
                KeyboardGlobalState.lastInputChar = replacementSymbol;
            }

            dispatchInputChangedAndDetermineCapitalization(inputConnection, editorInfo);
        } else {
            InputUtils.inputNonCharSymbol(context, inputConnection, editorInfo, nonCharSymbol);
        }
    }

    /**
     * Dispatches input changed event to listener and determines capitalization
     *
     * @param inputConnection   input connection to use
     * @param editorInfo        editor info
     */
    private static void dispatchInputChangedAndDetermineCapitalization(InputConnection inputConnection,
                                                                       EditorInfo editorInfo) {
        // Capitalization is recomputed before the listener fires, so the listener sees the updated
        // state.
        determineCapitalization(inputConnection, editorInfo);
        TimerUtils.startReplaceSymbolTimer();
        if(inputChangeListener != null) {
            inputChangeListener.onInputChange();
        }
    }

    /**
     * Handle a NonCharSymbol input
     *
     * @param context            application context
     * @param inputConnection    input connection
     * @param editorInfo         editor info
     * @param nonCharSymbol      NonCharSymbol to input
     */
    private static void inputNonCharSymbol(final Context context, final InputConnection inputConnection,
                                           final EditorInfo editorInfo, NonCharSymbol nonCharSymbol) {

        // Read once for the word, sentence and delete-all cases; at most 2000 characters are
        // returned, so delete-all removes no more than that.
        CharSequence currentInput = inputConnection.getTextBeforeCursor(MAX_TEXT_LENGTH, 0);
        switch(nonCharSymbol) {
            case BACKSPACE:
                // Megaphone text is recognised from the text before the cursor and removed in one
                // step using the length of the string resource.
                if(TextUtils.isMegaphoneTextBeforeCursor(context, inputConnection.getTextBeforeCursor(MAX_TEXT_LENGTH, 0))) {
                    //delete the whole megaphone text at once
                    int megaphoneTextLength = context.getString(R.string.megaphone_text).length();
                    inputConnection.deleteSurroundingText(megaphoneTextLength, 0);
                } else {
                    // A short press sends one delete key event; a long press starts a repeat timer
                    // whose callback deletes one character per repeat.
                    if (!TimerUtils.isLongPressActive()) {
                        inputKeyboardKeycode(context, inputConnection, KeyEvent.KEYCODE_DEL);
                    } else {
                        TimerUtils.startLongPressRepeatTimer(new OnLongPressListener() {
                            public void afterLongPress(int symbolCount) {
                                // Each repeat sends a delete key, tells the repeat listener with a
                                // backspace symbol, and queues its own delayed capitalization
                                // check.
                                InputUtils.inputKeyboardKeycode(context, inputConnection, KeyEvent.KEYCODE_DEL);
                                if (symbolRepeatListener != null) {
                                    symbolRepeatListener.onSymbolRepeat(SymbolUtils.createKeyboardSymbol(NonCharSymbol.BACKSPACE));
                                }

                                executeOnMainThreadWithDelay(context, new Runnable() {
                                    @Override
                                    public void run() {
                                        determineCapitalization(inputConnection, editorInfo);
                                    }
                                });
                            }
                        });
                    }
                }

                // Runs after every backspace path, megaphone included; the check is posted to the
                // main looper 50 ms later rather than made at once.
                executeOnMainThreadWithDelay(context, new Runnable() {
                    @Override
                    public void run() {
                        determineCapitalization(inputConnection, editorInfo);
                    }
                });

                //log delete event
                Bundle bundleDelete = new Bundle();
                // Every backspace press, short or long, logs one Firebase Analytics key_press
                // event with key_name delete.
                bundleDelete.putString("key_name", "delete");
                IzzyApplication.getInstance().getFirebaseAnalytics().logEvent("key_press", bundleDelete);
                break;
            case BACKSPACE_WORD:
                if (currentInput != null) {
                    // length of the last word before the cursor
                    int deleteIndex = TextUtils.getLastWordLength(currentInput.toString(), KeyboardGlobalState.wordSeparators.toCharArray());
                    // Deletes only before the cursor; the capitalization check and listener call
                    // are made directly, as no key event goes through inputKeyboardKeycode here.
                    inputConnection.deleteSurroundingText(deleteIndex, 0);
                    determineCapitalization(inputConnection, editorInfo);
                    if(inputChangeListener != null) {
                        inputChangeListener.onInputChange();
                    }
                }
                break;
            case BACKSPACE_SENTENCE:
                if(currentInput != null) {
                    // Same steps as the word case, but the length comes from the last sentence,
                    // measured with the sentence separators.
                    int deleteIndex = TextUtils.getLastSentenceLength(currentInput, KeyboardGlobalState.sentenceSeparators.toCharArray());
                    inputConnection.deleteSurroundingText(deleteIndex, 0);
                    determineCapitalization(inputConnection, editorInfo);
                    if(inputChangeListener != null) {
                        inputChangeListener.onInputChange();
                    }
                }
                break;
            case BACKSPACE_ALL:
                if(currentInput != null) {
                    // Deletes everything read before the cursor, which is capped at
                    // MAX_TEXT_LENGTH characters.
                    inputConnection.deleteSurroundingText(currentInput.length(), 0);
                    determineCapitalization(inputConnection, editorInfo);
                    if(inputChangeListener != null) {
                        inputChangeListener.onInputChange();
                    }
                }
                break;
            case ENTER:
                // Enter is sent as a key press and release, so the editor handles it as a key;
                // capitalization is then checked 50 ms later.
                inputKeyboardKeycode(context, inputConnection, KeyEvent.KEYCODE_ENTER);
                executeOnMainThreadWithDelay(context, new Runnable() {
                    @Override
                    public void run() {
                        determineCapitalization(inputConnection, editorInfo);
                    }
                });
                break;
            case NEXT_KEYBOARD:
                // Opens the system input method picker; the text is not touched.
                SystemUtils.openInputMethodPicker(context);
                break;
            case SHIFT:

                // capitalization states: 0 = none, 1 = capitalize word, 2 = all caps
                int nextCapitalization = KeyboardGlobalState.NONE;

                // A long press goes from NONE or SHIFT straight to CAPS, and a short press steps
                // NONE to SHIFT to CAPS to NONE; CAPS returns to NONE either way, and a value
                // outside the three yields NONE.
                if(TimerUtils.isLongPressActive()) {
                    switch(KeyboardGlobalState.capitalization) {
                        case KeyboardGlobalState.NONE:
                            nextCapitalization = KeyboardGlobalState.CAPS;
                            break;
                        case KeyboardGlobalState.SHIFT:
                            nextCapitalization = KeyboardGlobalState.CAPS;
                            break;
                        case KeyboardGlobalState.CAPS:
                            nextCapitalization = KeyboardGlobalState.NONE;
                            break;
                    }
                } else {
                    switch(KeyboardGlobalState.capitalization) {
                        case KeyboardGlobalState.NONE:
                            nextCapitalization = KeyboardGlobalState.SHIFT;
                            break;
                        case KeyboardGlobalState.SHIFT:
                            nextCapitalization = KeyboardGlobalState.CAPS;
                            break;
                        case KeyboardGlobalState.CAPS:
                            nextCapitalization = KeyboardGlobalState.NONE;
                            break;
                    }
                }

                // Set directly, with no call to determineCapitalization, so a manual choice stands
                // until the next edit re-checks it.
                KeyboardGlobalState.capitalization = nextCapitalization;

                if(capitalizationChangeListener != null) {
                    capitalizationChangeListener.onCapitalizationChange(KeyboardGlobalState.capitalization);
                }
                break;
            case ARABIAN_VOWEL:
                // Commits a space through the string overload, so the replacement step and timer
                // apply as for any typed symbol.
                InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, " ");
                break;
            case SPACE:
                InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, " ");
                break;
        }
    }

    /**
     * Replace the current symbol (if it should be replaced)
     *
     * @param context             application context
     * @param inputConnection     input connection used to access current text
     * @param currentInputSymbol  current input symbol that we are trying to replace
     *
     * @return currentInputSymbol replaced symbol (possibly character, more likely emoji) or null
     *                            if no replacement was found
     */
    private static String replaceCurrentDeleteLastSymbol(Context context, InputConnection inputConnection,
                                                         String currentInputSymbol) {

        String replacementString = null;
        // Milliseconds since the last commit restarted the timer; this value drives both the timed
        // replacement and the 1500 ms not-equal rule.
        long timeElapsed = TimerUtils.stopReplaceSymbolTimer();

        // When a suggestion was the last input and the new symbol is contained in the word
        // separators, the one character before the cursor is deleted before anything else.
        if(KeyboardGlobalState.isSuggestionLastInput && KeyboardGlobalState.wordSeparators.contains(currentInputSymbol)) {
            //if last input was suggestion, delete it
            inputConnection.deleteSurroundingText(1, 0);
        }

        // Cleared on every symbol input, so only the first symbol after a suggestion can trigger
        // that deletion.
        KeyboardGlobalState.isSuggestionLastInput = false;

        // The symbol and elapsed time pick a timed replacement; a null result means none applies.
        replacementString = SymbolUtils.findReplacementAction(currentInputSymbol, timeElapsed);

        if(replacementString != null && KeyboardGlobalState.lastInputChar != null) {
            //if replacement was found and we must delete last symbol
            inputConnection.deleteSurroundingText(KeyboardGlobalState.lastInputChar.length(), 0);
        } else {
            // The else branch is reached when no timed replacement was found or no previous symbol
            // is recorded; a held key then returns its hold variant at once, skipping the emoji
            // lookup.
            if(currentInputSymbol!= null && TimerUtils.isLongPressActive()) {
                String newSymbol = SymbolUtils.findSymbolWithHold(currentInputSymbol);
                if(newSymbol != null) {
                    return newSymbol;
                }
            }

            // An emoji found here overrides any timed replacement, and nothing is deleted before
            // it.
            ReplacementEmoji replacementEmoji = SymbolUtils.findReplacementEmoji(currentInputSymbol);
            if (replacementEmoji != null) {
                replacementString = replacementEmoji.getReplacementEmoji();
            } else if (KeyboardGlobalState.lastInputChar != null && inputConnection != null && currentInputSymbol != null) {

                // Only the single character right before the cursor is checked for the equals
                // sign.
                CharSequence lastInputCharFromConnection = inputConnection.getTextBeforeCursor(1, 0);
                // Example: typing "=" and then "'" or "|" less than 1500 ms later deletes the "="
                // and commits U+2260, the not-equal sign; at 1500 ms or more the rule does not
                // apply.
                if (lastInputCharFromConnection != null && currentInputSymbol != null
                        && timeElapsed < 1500 && (currentInputSymbol.equals("'") || currentInputSymbol.equals("|")) &&
                        lastInputCharFromConnection.toString().equals("=")) {
                    inputConnection.deleteSurroundingText(KeyboardGlobalState.lastInputChar.length(), 0);
                    replacementString = "\u2260";
                }
            } else {
                return "";
            }
        }

        // Null here tells the callers to commit the symbol as typed.
        return replacementString;
    }

    /**
     * Input a key represented by its key code
     *
     * @param context       Application context
     * @param keyCode       Key code to be sent to the input connection
     */
    private static void inputKeyboardKeycode(Context context, final InputConnection inputConnection,
                                             final int keyCode) {
        // A press and a release are sent so the editor sees a complete key stroke.
        inputConnection.sendKeyEvent(new KeyEvent (KeyEvent.ACTION_DOWN, keyCode));
        inputConnection.sendKeyEvent(new KeyEvent (KeyEvent.ACTION_UP, keyCode));
        // This is also how single backspace and enter reach the input listener.
        if(inputChangeListener != null) {
            inputChangeListener.onInputChange();
        }
    }

    /**
     * Replace the last input word with a suggested word
     *
     * @param context             application context
     * @param inputConnection     input connection to perform actions on (get text, append text)
     * @param word                word that will replace last word in the text view
     */
    public static void inputSuggestedWord(Context context, InputConnection inputConnection, String word) {
        // Without text before the cursor nothing is deleted or committed and the flag stays
        // unchanged.
        CharSequence currentInput = inputConnection.getTextBeforeCursor(MAX_TEXT_LENGTH, 0);
        if (currentInput != null) {
            // get length of word that is before cursor (aka word that should be removed)
            int deleteIndex = TextUtils.getLastWordLength(currentInput, KeyboardGlobalState.wordSeparators.toCharArray());
            // The partial word before the cursor is removed so the suggestion replaces it instead
            // of being appended.
            inputConnection.deleteSurroundingText(deleteIndex, 0);
            inputConnection.commitText(word, 1);
            // Makes the next separator typed delete one character before it is committed, in
            // replaceCurrentDeleteLastSymbol.
            KeyboardGlobalState.isSuggestionLastInput = true;
            if(inputChangeListener != null) {
                inputChangeListener.onInputChange();
            }
        }
    }

    /**
     * Automatically determine if capitalization should be turned on or off
     *
     * @param inputConnection Used to get the text before cursor
     * @param editorInfo      Used to get the inputType of edit field to decide
     *                        when to capitalize
     */
    public static void determineCapitalization(InputConnection inputConnection, EditorInfo editorInfo) {
        // all caps (2) stays until changed manually
        if (KeyboardGlobalState.capitalization != KeyboardGlobalState.CAPS) {
            // The editor's text and input type give the value to use; all caps is never left by
            // this path.
            int caps = TextUtils.checkForCaps(inputConnection, editorInfo);
            // The listener is told only when the value actually changes, so repeated checks do not
            // cause repeated notifications.
            if (KeyboardGlobalState.capitalization != caps) {
                KeyboardGlobalState.capitalization = caps;

                if (capitalizationChangeListener != null) {
                    capitalizationChangeListener.onCapitalizationChange(caps);
                }
            }
        }
    }

    /**
     * Does nothing
     *
     * @param context             application context
     * @param runnable            task, not run
     */
    private static void executeOnMainThread(Context context, Runnable runnable) {
    }

    /**
     * Execute the runnable on main thread after a 50ms delay
     *
     * @param context             application context
     * @param runnable            task to run
     */
    private static void executeOnMainThreadWithDelay(Context context, Runnable runnable) {
        // A new Handler on the context's main looper runs the task 50 ms later, whatever thread
        // called this.
        new Handler(context.getMainLooper()).postDelayed(runnable, 50);
    }

    /**
     * Holds one listener, so a later call replaces the earlier one; null is allowed because every
     * use checks for it.
     */
    public static void setOnSymbolRepeatListener(OnSymbolRepeatListener onSymbolRepeatListener) {
        InputUtils.symbolRepeatListener = onSymbolRepeatListener;
    }

    /**
     * One static slot; passing null stops capitalization notifications.
     */
    public static void setOnCapitalizationChangeListener(OnCapitalizationChangeListener onCapitalizationChangeListener) {
        InputUtils.capitalizationChangeListener = onCapitalizationChangeListener;
    }

    /**
     * One static slot; passing null stops input change notifications.
     */
    public static void setOnInputChangeListener(OnInputChangeListener onInputChangeListener) {
        InputUtils.inputChangeListener = onInputChangeListener;
    }
}
