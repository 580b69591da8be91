/*
 * Types through a KeyboardDriver to check shift, caps lock, auto-capitals, enter, held backspace,
 * layout switching, long-press popups and timed symbol replacements. The rules underneath are then
 * checked directly: TextUtils.checkForCaps per input-type flag, InputUtils.determineCapitalization
 * with its listener, SymbolUtils.findReplacementAction and the TimerUtils replacement timer.
 * Several tests set static fields of KeyboardGlobalState and leave them set.
 */
package hr.lanreren.keyboard;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import hr.lanreren.KeyboardDriver;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.model.ReplacementSymbol;
import hr.lanreren.utils.InputUtils;
import hr.lanreren.utils.SymbolUtils;
import hr.lanreren.utils.TextUtils;
import hr.lanreren.utils.TimerUtils;
import hr.lanreren.view.LocalCharView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Typing, long press and replacements, and the capitalization and replacement timing rules. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    @Test
    public void typesWithShiftAutoCapitalsSpaceEnterBackspaceAndLayouts() throws Exception {
        final KeyboardDriver kb = new KeyboardDriver();
        // Auto-capitals give "Hi. Yo". One shift tap capitalizes only "A", so the result has "Ab".
        // A double tap locks caps for "CD", and one more tap unlocks it for "e". After the line
        // break no capital is applied, and backspace removes the "k".
        kb.type("hi. yo");
        kb.tap("kShiftCharacter");
        kb.type("ab");
        kb.tap("kShiftCharacter");
        kb.tap("kShiftCharacter");
        kb.type("cd");
        kb.tap("kShiftCharacter");
        kb.type("e");
        kb.tap("kNewLine");
        kb.type("ok");
        kb.tap("kBackspaceCharacter");
        assertEquals("Hi. YoAbCDe\no", kb.text());

        // Held backspace keeps deleting until the finger lifts.
        final String typed = kb.text() + " and a long tail of text to leave a margin for slow machines";
        kb.editText.setText(typed);
        kb.editText.setSelection(typed.length());
        final View backspace = kb.key("kBackspaceCharacter");
        // Only a down event, so the key stays held while the looper advances.
        kb.down(backspace);
        // Advancing the main looper 700 ms lets the hold reach the point where repeated deletion
        // starts.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertTrue(KeyboardDriver.await(() -> kb.text().length() <= typed.length() - 3));
        kb.up(backspace);
        // Two reads 150 ms apart must match, which shows deletion stopped on lift rather than
        // running on.
        Thread.sleep(150);
        KeyboardDriver.idle();
        String left = kb.text();
        Thread.sleep(150);
        KeyboardDriver.idle();
        assertEquals(left, kb.text());
        // Deletion removed characters only from the end and left some text.
        assertTrue(left.length() > 0 && typed.startsWith(left));

        kb.tap("kSymbolsCharacter");
        assertNotNull(kb.key("1"));
        assertNull(kb.key("q"));
        kb.tap("kABCCharacter");
        assertNotNull(kb.key("q"));
        assertNull(kb.key("1"));
    }

    @Test
    public void longPressOffersLocalCharactersAndHeldSymbolVariants() throws Exception {
        // With "hr" as a language, a long press on c offers local variants.
        KeyboardDriver.prefs().edit().putStringSet("keyLanguage", new HashSet<>(Arrays.asList("hr"))).apply();
        KeyboardDriver kb = new KeyboardDriver();
        // A 600 ms hold counts as a long press.
        kb.press(kb.key("c"), 600);
        LocalCharView popup = null;
        // The popup is added as a direct child of the keyboard layout, so it is found by scanning
        // those children.
        ViewGroup keyboard = (ViewGroup) kb.layout();
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            if (keyboard.getChildAt(i) instanceof LocalCharView) {
                popup = (LocalCharView) keyboard.getChildAt(i);
            }
        }
        assertNotNull(popup);
        // Opening the popup commits nothing by itself.
        assertEquals("", kb.text());
        HashSet<String> offered = new HashSet<>();
        View accented = null;
        for (int i = 0; i < popup.getChildCount(); i++) {
            offered.add(((TextView) popup.getChildAt(i)).getText().toString());
            if (((TextView) popup.getChildAt(i)).getText().toString().equals("Ć")) {
                accented = popup.getChildAt(i);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Č", "Ć")), offered);
        kb.tap(accented);
        // The variant is committed uppercase, as the empty field calls for a capital.
        assertEquals("Ć", kb.text());

        kb.tap("kSymbolsCharacter");
        // Holding ? commits its variant ¿, and the tap after it adds a plain ?, giving "¿?".
        kb.press(kb.key("?"), 600);
        kb.tap("?");
        assertEquals("Ć¿?", kb.text());
    }

    @Test
    public void replacesSequencesTypedInTime() {
        KeyboardDriver kb = new KeyboardDriver();
        kb.tap("kSymbolsCharacter");
        // Typed back to back, so each pair falls within its replacement time: ":)" becomes the
        // emoji pair, "='" becomes U+2260, and ",," becomes ";".
        kb.type(":)=' ,,");
        assertEquals("\uD83D\uDE42\u2260 ;", kb.text());
    }

    @Test
    public void capitalizationFollowsTheFieldAndTheTextBeforeTheCursor() {
        // Results are 0 for lowercase, 1 for a capital next and 2 for all caps. Sentence caps give
        // 1 at the start and after ". " but 0 mid-sentence, word caps give 1 after a space, and
        // character caps give 2.
        assertEquals(1, caps(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, ""));
        assertEquals(0, caps(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "Hello"));
        assertEquals(1, caps(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "Hello. "));
        assertEquals(1, caps(InputType.TYPE_TEXT_FLAG_CAP_WORDS, "Hello "));
        assertEquals(2, caps(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, "HEL"));
        assertEquals(1, caps(0, " "));
        assertEquals(0, caps(0, "Hi. "));
        // With the flag off, "Step 3. " is not treated as a sentence end; with it on, it is.
        KeyboardGlobalState.isUppercaseAfterNumberAndDot = false;
        assertEquals(0, caps(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "Step 3. "));
        KeyboardGlobalState.isUppercaseAfterNumberAndDot = true;
        assertEquals(1, caps(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "Step 3. "));

        // Caps lock stays whatever the text; otherwise the state follows it and the listener hears each change once.
        final int[] heard = {0};
        InputUtils.setOnCapitalizationChangeListener(c -> heard[0]++);
        EditText field = field(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, "Hello");
        InputConnection connection = field.onCreateInputConnection(new EditorInfo());
        EditorInfo info = new EditorInfo();
        info.inputType = field.getInputType();
        // Caps lock (2) is kept even though "Hello" calls for lowercase.
        KeyboardGlobalState.capitalization = 2;
        InputUtils.determineCapitalization(connection, info);
        assertEquals(2, KeyboardGlobalState.capitalization);
        // From 1, the first call moves to 0 after "Hello" and fires the listener; the second call
        // finds no change, so the listener is heard once.
        KeyboardGlobalState.capitalization = 1;
        InputUtils.determineCapitalization(connection, info);
        InputUtils.determineCapitalization(connection, info);
        assertEquals(0, KeyboardGlobalState.capitalization);
        assertEquals(1, heard[0]);
        // The listener is static, so it is cleared to keep it out of later tests.
        InputUtils.setOnCapitalizationChangeListener(null);
    }

    @Test
    public void replacementsNeedTheirPreviousSymbolAndTime() {
        // The rule is a comma after a comma within 0.5 s becomes ";".
        ReplacementSymbol comma = new ReplacementSymbol();
        comma.last = ",";
        comma.current = ",";
        comma.replacment = ";";
        comma.time = 0.5f;
        KeyboardGlobalState.replacementSymbolList = Arrays.asList(comma);
        KeyboardGlobalState.lastInputChar = ",";
        // 500 ms is within 0.5 s, so the limit is inclusive, and 501 ms is past it. -1, the
        // unstarted reading, is refused, and so is a different current symbol.
        assertEquals(";", SymbolUtils.findReplacementAction(",", 500));
        assertNull(SymbolUtils.findReplacementAction(",", 501));
        assertNull(SymbolUtils.findReplacementAction(",", -1));
        assertNull(SymbolUtils.findReplacementAction(".", 100));
        KeyboardGlobalState.lastInputChar = ".";
        // A wrong previous character is refused even within time.
        assertNull(SymbolUtils.findReplacementAction(",", 100));

        // The timer measures from the last input, once: unstarted it reads -1.
        TimerUtils.startReplaceSymbolTimer();
        // Stop returns the milliseconds since start and clears the timer, so a second stop reads
        // -1.
        long elapsed = TimerUtils.stopReplaceSymbolTimer();
        assertTrue(elapsed >= 0 && elapsed < 500);
        assertEquals(-1, TimerUtils.stopReplaceSymbolTimer());
    }

    /**
     * The field's text all lies before the cursor, so checkForCaps sees exactly the given text.
     */
    private static int caps(int flags, String text) {
        EditText field = field(flags, text);
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        return TextUtils.checkForCaps(connection, info);
    }

    /**
     * TYPE_CLASS_TEXT is always set, and the flags only add capitalization modes; the cursor goes
     * to the end.
     */
    private static EditText field(int flags, String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setInputType(InputType.TYPE_CLASS_TEXT | flags);
        field.setText(text);
        field.setSelection(text.length());
        return field;
    }
}
