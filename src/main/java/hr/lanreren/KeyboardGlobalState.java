/*
 * Keeps process-wide keyboard state in static volatile fields: capitalization mode, last input,
 * current theme and dictionary, character, symbol, swipe and glyph lists, and a few flags. Code
 * anywhere reads them directly; FlavorConfig reads keyboardTheme.id on nearly every call.
 */
package hr.lanreren;

import hr.lanreren.model.Dictionary;
import hr.lanreren.model.Glyph;
import hr.lanreren.model.LocalCharacter;
import hr.lanreren.model.ReplacementSymbol;
import hr.lanreren.model.SwipeAction;
import hr.lanreren.model.Theme;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class KeyboardGlobalState {

    public static final int NONE = 0;
    public static final int SHIFT = 1;
    public static final int CAPS = 2;

    public static String sentenceSeparators;
    public static String wordSeparators;

    /**
     * Source retention means the annotation is discarded at compile time and checks nothing at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Capitalization {
    }

    public static volatile @Capitalization
    int capitalization = NONE;
    public static volatile String lastInputChar = "";
    /**
     * Stays null until assigned, and FlavorConfig dereferences it, so it must be set before any
     * theme lookup.
     */
    public static volatile Theme keyboardTheme = null;
    public static volatile Dictionary dictionary = null;
    public static volatile List<LocalCharacter> localCharacterList = new ArrayList<>();
    public static volatile List<ReplacementSymbol> replacementSymbolList = new ArrayList<>();
    public static volatile List<SwipeAction> swipeActionList = new ArrayList<>();
    public static volatile List<Glyph> glyphList = new ArrayList<>();
    public static volatile boolean isSuggestionLastInput = false;
    public static volatile boolean isVisualEffectEnabled = false;
    public static volatile boolean isUppercaseAfterNumberAndDot = true;

    /**
     * Resets only the per-input fields; theme, dictionary, lists, separators and the other flags
     * keep their values.
     */
    public static void clear() {
        capitalization = NONE;
        lastInputChar = "";
        isSuggestionLastInput = false;
    }

}
