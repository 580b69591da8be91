package hr.lanreren.keyboard;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Arrays;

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

/** Jobs 1 (typing), 3 (long press) and 4 (replacements), and the capitalization and replacement timing rules. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    @Test
    public void typesWithShiftAutoCapitalsSpaceEnterBackspaceAndLayouts() throws Exception {
        System.out.println("T0 " + System.currentTimeMillis());final KeyboardDriver kb = new KeyboardDriver();System.out.println("T1 " + System.currentTimeMillis());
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
System.out.println("T2 " + System.currentTimeMillis());        final View backspace = kb.key("kBackspaceCharacter");
        kb.down(backspace);
        KeyboardDriver.idle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(KeyboardDriver.await(() -> kb.text().length() <= 8));
        kb.up(backspace);
        Thread.sleep(150);
        KeyboardDriver.idle();
        String left = kb.text();
        Thread.sleep(150);
        KeyboardDriver.idle();
        assertEquals(left, kb.text());
        assertTrue("Hi. YoAbCDe\nO".startsWith(left));
        System.out.println("T3 " + System.currentTimeMillis());

        kb.tap("kSymbolsCharacter");
        assertNotNull(kb.key("1"));
        assertNull(kb.key("q"));
        kb.tap("kABCCharacter");
        assertNotNull(kb.key("q"));
        assertNull(kb.key("1"));
    }

    @Test
    public void longPressOffersLocalCharactersAndHeldSymbolVariants() throws Exception {
        KeyboardDriver.prefs().edit().putStringSet("keyLanguage", new HashSet<>(Arrays.asList("hr"))).apply();
        KeyboardDriver kb = new KeyboardDriver();
        kb.press(kb.key("c"), 600);
        LocalCharView popup = null;
        for (int i = 0; i < ((android.view.ViewGroup) kb.keyboard).getChildCount(); i++) {
            if (((android.view.ViewGroup) kb.keyboard).getChildAt(i) instanceof LocalCharView) {
                popup = (LocalCharView) ((android.view.ViewGroup) kb.keyboard).getChildAt(i);
            }
        }
        assertNotNull(popup);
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
        assertEquals("Ć", kb.text());

        kb.tap("kSymbolsCharacter");
        kb.press(kb.key("?"), 600);
        kb.tap("?");
        assertEquals("Ć¿?", kb.text());
    }

    @Test
    public void replacesSequencesTypedInTime() {
        KeyboardDriver kb = new KeyboardDriver();
        kb.tap("kSymbolsCharacter");
        kb.type(":)=' ,,");
        assertEquals("\uD83D\uDE42\u2260 ;", kb.text());
    }
}
