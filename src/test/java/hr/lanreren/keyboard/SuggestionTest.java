/*
 * Checks word suggestions end to end on a KeyboardDriver with the English dictionary: typing a
 * prefix shows a suggestion, tapping it replaces the word, and a later word's search result
 * replaces an earlier one. It also pins the TextUtils rules the suggestions use for
 * capitalization, last-word length and which words get suggestions.
 */
package hr.lanreren.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import hr.lanreren.KeyboardDriver;
import hr.lanreren.utils.TextUtils;
import hr.lanreren.view.WordsSuggestionView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Word suggestions from the selected dictionary, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void tappedSuggestionReplacesTheWord() throws Exception {
        // Suggestions appear only with prediction on and a dictionary chosen.
        KeyboardDriver.prefs().edit().putBoolean("keyPrediction", true).putString("keyWordSuggestion", "EN").apply();
        final KeyboardDriver kb = new KeyboardDriver();
        kb.type("sma");
        // The empty field capitalizes the first letter, so the typed word and its suggestion both
        // start uppercase.
        assertEquals("Sma", kb.text());
        final ArrayList<View> found = new ArrayList<>();
        // Searches run off the main thread, so the view is polled until "Small" is both present
        // and shown.
        assertTrue(KeyboardDriver.await(() -> {
            found.clear();
            kb.layout().findViewsWithText(found, "Small", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).isShown();
        }));
        View suggestion = found.get(0);
        assertEquals("Small", ((TextView) suggestion).getText().toString());
        // Each suggestion is a TextView in a row ViewGroup directly inside the
        // WordsSuggestionView.
        assertTrue(suggestion.getParent().getParent() instanceof WordsSuggestionView);
        WordsSuggestionView strip = (WordsSuggestionView) suggestion.getParent().getParent();
        ViewGroup row = (ViewGroup) suggestion.getParent();
        kb.tap(suggestion);
        assertEquals("Small ", kb.text());
        // A separator right after a suggestion takes the place of its trailing space.
        kb.type(",");
        assertEquals("Small,", kb.text());

        // A search still running for an earlier word adds nothing once a later word is bound.
        ThreadPoolExecutor searches = ReflectionHelpers.getField(strip, "mExecutor");
        // Noting the count first lets the wait below look for exactly the two searches queued
        // next.
        long done = searches.getCompletedTaskCount();
        strip.bind("s");
        strip.bind("sma");
        assertTrue(KeyboardDriver.await(() -> searches.getCompletedTaskCount() == done + 2));
        // The finished searches post their results to the main looper, which must run before the
        // row is checked.
        KeyboardDriver.idle();
        // Only the later word's result remains; "small" is lowercase because "sma" was bound in
        // lowercase.
        assertEquals(1, row.getChildCount());
        assertEquals("small", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void suggestionsFollowTheTypedWord() {
        // A lowercase typed word gives a lowercase result and a leading capital a leading capital.
        // Two capitals ("HEl") make the result all caps, but one capital alone ("H") only
        // capitalizes it, and an empty word lowercases it.
        assertEquals("hello", TextUtils.evenWordsCapitalization("hel", "Hello"));
        assertEquals("Hello", TextUtils.evenWordsCapitalization("Hel", "hello"));
        assertEquals("HELLO", TextUtils.evenWordsCapitalization("HEl", "hello"));
        assertEquals("Hello", TextUtils.evenWordsCapitalization("H", "hello"));
        assertEquals("hello", TextUtils.evenWordsCapitalization("", "hello"));

        char[] separators = " .,".toCharArray();
        // Trailing separators count toward the length: "hel, " gives 5. A string of only
        // separators gives its full length, and null gives 0.
        assertEquals(3, TextUtils.getLastWordLength("say hel", separators));
        assertEquals(5, TextUtils.getLastWordLength("say hel, ", separators));
        assertEquals(2, TextUtils.getLastWordLength("  ", separators));
        assertEquals(0, TextUtils.getLastWordLength(null, separators));

        // An apostrophe still counts as a word in progress, while a digit or an empty word returns
        // true.
        assertFalse(TextUtils.isWordCompleteOrHasNoLetterSymbols("don't"));
        assertTrue(TextUtils.isWordCompleteOrHasNoLetterSymbols("hel1"));
        assertTrue(TextUtils.isWordCompleteOrHasNoLetterSymbols(""));
    }
}
