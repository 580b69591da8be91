/*
 * Keyboard keys that produce no plain character, each paired with a string key starting with "k".
 */
package hr.lanreren.enums;

import android.support.annotation.Nullable;

public enum NonCharSymbol {

    ARABIAN_VOWEL("kArabianVowel"), CROWN("kCrownCharacter"), BACKSPACE("kBackspaceCharacter"), BACKSPACE_WORD("kBackspaceWord"),
    BACKSPACE_SENTENCE("kBackspaceSentence"), BACKSPACE_ALL("kBackspaceAll"), SHIFT("kShiftCharacter"),
    SYMBOLS("kSymbolsCharacter"), QWERTY("kABCCharacter"), EMOJI("kFullEmoji"), SPACE("kSpaceCharacter"),
    NEXT_KEYBOARD("kNextKeyboard"), ENTER("kNewLine");

    private String symbolKey;

    NonCharSymbol(String key) {
        this.symbolKey = key;
    }


    public String getSymbolKey() {
        return symbolKey;
    }

    /**
     * True for every value except EMOJI, SYMBOLS, QWERTY, SHIFT and NEXT_KEYBOARD; for example,
     * BACKSPACE and null give true, while SHIFT gives false.
     */
    public static boolean isNonCharSymbol(@Nullable NonCharSymbol nonCharSymbol) {
        return nonCharSymbol != EMOJI && nonCharSymbol != SYMBOLS && nonCharSymbol != QWERTY && nonCharSymbol != SHIFT && nonCharSymbol != NEXT_KEYBOARD;
    }
}
