/*
 * Helpers for a keyboard working through an Android InputConnection. They decide the shift state
 * from the editor's caps mode and the text before the cursor, and measure how many characters the
 * last word, the next word or the last sentence spans, so a caller can replace or delete that
 * span. Other helpers match a word's capitalization to a neighbouring word and test text before
 * the cursor against resource strings. Every method is static; the two reversing methods each
 * reuse a shared StringBuilder field that they clear before use.
 */
package hr.lanreren.utils;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;

import java.util.regex.Pattern;

public class TextUtils {

    private static final String WORD_COMPLETE_OR_NO_LETTER_SYMBOLS_REGEX = "[\\p{L}']+";
    private static final StringBuilder LAST_SENTENCE_LENGTH_BUILDER = new StringBuilder();
    private static final Pattern WORD_COMPLETE_OR_NO_LETTER_SYMBOLS_PATTERN = Pattern.compile(WORD_COMPLETE_OR_NO_LETTER_SYMBOLS_REGEX);
    private static StringBuilder STRING_BUILDER_INSTANCE = new StringBuilder();

    // returns 0 for no caps, 1 for shift, 2 for caps lock
    public static int checkForCaps(InputConnection inputConnection, EditorInfo editorInfo) {

        // Without an editor or a connection nothing can be read, so no capitalization is applied.
        if(editorInfo == null || inputConnection == null) {
            return KeyboardGlobalState.NONE;
        }

        int mode = inputConnection.getCursorCapsMode(editorInfo.inputType);

        int capsMode = KeyboardGlobalState.NONE;

        // The switch compares the whole returned value against single flags, so only a mode equal
        // to exactly one of these flags changes capsMode.
        switch(mode) {
            case InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS:
                capsMode = KeyboardGlobalState.CAPS;
                break;

            case InputType.TYPE_TEXT_FLAG_CAP_SENTENCES:
            case InputType.TYPE_TEXT_FLAG_CAP_WORDS:
                capsMode = KeyboardGlobalState.SHIFT;
                break;
        }

        // Only the last 100 characters are read, and they are trimmed, so trailing spaces do not
        // hide a final dot.
        CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(100, 0);

        if(textBeforeCursor != null) {

            String textBeforeCursorStr = textBeforeCursor.toString().trim();

            // A dot right after a digit usually ends a list number rather than a sentence: for
            // "3." the char before the dot is '3', so while isUppercaseAfterNumberAndDot is false
            // the shift from sentence caps is dropped.
            if( (textBeforeCursorStr.length() > 1) &&
                    textBeforeCursorStr.endsWith(".") &&
                    (capsMode == KeyboardGlobalState.SHIFT)
                ) {
                char symbolBeforeDot = textBeforeCursorStr.charAt(textBeforeCursorStr.length() - 2);
                if(Character.isDigit(symbolBeforeDot) && !KeyboardGlobalState.isUppercaseAfterNumberAndDot) {
                    capsMode = KeyboardGlobalState.NONE;
                }
            } else if(
                    (textBeforeCursorStr.length() == 0) &&
                     (capsMode == KeyboardGlobalState.NONE)
                )
            {
                capsMode = KeyboardGlobalState.SHIFT;
            }
        }
        return capsMode;
    }

    public static boolean isAtStartOfTextField(InputConnection inputConnection) {
        boolean isStart = false;

        if (inputConnection != null) {
            CharSequence beforeChars = inputConnection.getTextBeforeCursor(InputUtils.MAX_TEXT_LENGTH, 0);
            if (beforeChars == null || beforeChars.length() <= 0) {
                isStart = true;
            }
        }

        return isStart;
    }

    /**
     * Counts from the end: trailing separators are counted, then word characters up to the next
     * separator. With separators {' '}, "hi there  " counts two spaces and "there", and stops at
     * the space before it, giving 7. Null gives 0.
     */
    public static int getLastWordLength(CharSequence word, char[] symbolSeparators) {
        int result = 0;

        if (word == null) {
            return result;
        }

        boolean wordStarted = false;

        // The shared builder is cleared first, so text from an earlier call never leaks into the
        // reversed copy.
        STRING_BUILDER_INSTANCE.setLength(0);
        STRING_BUILDER_INSTANCE.ensureCapacity(word.length());
        STRING_BUILDER_INSTANCE.append(word);
        STRING_BUILDER_INSTANCE.reverse();
        String wordReversed = STRING_BUILDER_INSTANCE.toString();

        for (int i = 0; i < wordReversed.length(); i++) {
            char symbol = wordReversed.charAt(i);
            if (isSymbolSeparators(symbol, symbolSeparators)) {
                if (wordStarted) {
                    break;
                }
            } else {
                wordStarted = true;
            }
            result++;
        }

        return result;
    }

    public static boolean isWordCompleteOrHasNoLetterSymbols(String word) {
        // True for null, empty, or any text holding a char other than a letter or apostrophe:
        // "don't" gives false, "hi." gives true.
        return (word == null || word.length() == 0 || !WORD_COMPLETE_OR_NO_LETTER_SYMBOLS_PATTERN.matcher(word).matches());
    }

    /**
     * The forward twin of getLastWordLength: leading separators count, then the word. With {' '},
     * " go on" gives 3. The word must not be null.
     */
    public static int getNextWordLength(String word, char[] symbolSeparators) {
        int result = 0;

        boolean wordStarted = false;

        for (char symbol : word.toCharArray()) {
            if (isSymbolSeparators(symbol, symbolSeparators)) {
                    if (wordStarted) {
                        break;
                    }
                }
            else {
                wordStarted = true;
            }
            result++;
        }
        return result;
    }

    /**
     * Like getLastWordLength, but spaces never start the sentence, so trailing spaces and
     * separators are counted. With {'.'}, "Hi. Go now" reversed is "won oG .iH", which counts
     * seven chars before the '.' stops it, giving 7 for " Go now". The sentence must not be null.
     */
    public static int getLastSentenceLength(CharSequence sentence, char[] sentenceSeparators) {
        int result = 0;

        boolean wordStarted = false;

        LAST_SENTENCE_LENGTH_BUILDER.setLength(0);
        LAST_SENTENCE_LENGTH_BUILDER.trimToSize();
        LAST_SENTENCE_LENGTH_BUILDER.ensureCapacity(sentence.length());
        LAST_SENTENCE_LENGTH_BUILDER.append(sentence);
        LAST_SENTENCE_LENGTH_BUILDER.reverse();
        String sentenceReversed = LAST_SENTENCE_LENGTH_BUILDER.toString();

        for (char symbol : sentenceReversed.toCharArray()) {
            if (isSymbolSeparators(symbol, sentenceSeparators)) {
                if (wordStarted) {
                    break;
                }
            } else if (!Character.isSpaceChar(symbol)) {
                wordStarted = true;
            }
            result++;
        }

        return result;
    }

    /**
     * A linear scan, so an empty separator array never matches.
     */
    private static boolean isSymbolSeparators(char symbol, char[] symbolSeparators) {
        boolean result = false;
        for (char symbolSeparator : symbolSeparators) {
            if (symbol == symbolSeparator) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True when no char is lowercase, so an empty string or digits such as "12" also count as
     * upper case.
     */
    public static boolean isSymbolUpperCase(String symbol) {
        char[] chars = symbol.toCharArray();

        for (char symbolChar : chars) {
            if (Character.isLowerCase(symbolChar)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The first letters of previousWord set the case: "NASA" makes the word all upper case.
     * "Paris" capitalizes only its first letter and leaves the rest as it is. "paris" lowers it. A
     * one-letter "A" counts as a capital first letter, not as all caps.
     */
    public static String evenWordsCapitalization(String previousWord, String wordToEven) {

        // ignore if one of param is missing or empty
        if(previousWord == null || wordToEven == null || previousWord.length() == 0 || wordToEven.length() == 0) {
            return wordToEven;
        }

        if(Character.isUpperCase(previousWord.charAt(0))) {
            if(previousWord.length() > 1 && Character.isUpperCase(previousWord.charAt(1))) {
                wordToEven = wordToEven.toUpperCase();
            } else {
                wordToEven = capitalizeFirstLetter(wordToEven);
            }
        } else { // just make the word lower case
            wordToEven = wordToEven.toLowerCase();
        }

        return wordToEven;
    }

    public static boolean isMegaphoneTextBeforeCursor(Context ctx, CharSequence textBeforeCursor) {
        boolean isMegaphoneText = false;
        if(textBeforeCursor != null && textBeforeCursor.length() > 0) {
            String megaphoneText = ctx.getString(R.string.megaphone_text);
            // Matches only when the resource text ends the given text exactly.
            isMegaphoneText = textBeforeCursor.toString().endsWith(megaphoneText);
        }
        return isMegaphoneText;
    }

    public static String capitalizeFirstLetter(String string) {

        if( android.text.TextUtils.isEmpty(string) ) {
            return string;
        }

        // Only the first char changes; the rest is kept as it is.
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }
}
