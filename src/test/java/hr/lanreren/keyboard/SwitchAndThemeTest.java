/*
 * Builds a KeyboardDriver over a chosen set of keyboard ordinals and switches between them by
 * crown-row swipes and bus events, reading the selection back from preferences. It then changes
 * the selection and the theme, posting reload events and waiting for the keyboards to be rebuilt,
 * and checks the keys, wrap order and theme colors that result. Every test must call start first,
 * since tearDown stops the driver it sets.
 */
package hr.lanreren.keyboard;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import hr.lanreren.KeyboardDriver;
import hr.lanreren.R;
import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Switching between the selected keyboards, and a theme change. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndThemeTest {

    private KeyboardDriver kbd;

    @After
    public void tearDown() {
        kbd.stop();
    }

    /**
     * commit writes the preferences synchronously so the driver reads them when built; the wait is
     * for one built keyboard per selected ordinal.
     */
    private void start(String current, String... ordinals) throws InterruptedException {
        KeyboardDriver.prefs().edit().putString("keyKeyboardType", current)
                .putStringSet("keyLanguageOrdinals", new HashSet<>(Arrays.asList(ordinals))).commit();
        kbd = new KeyboardDriver();
        kbd.awaitKeyboards(ordinals.length);
    }

    private String selected() {
        return KeyboardDriver.prefs().getString("keyKeyboardType", null);
    }

    /**
     * Events go through the application's keyboard bus, and idling runs the handlers before the
     * test reads state.
     */
    private void post(Object event) {
        ((IzzyApplication) KeyboardDriver.app()).getKeyboardBus().post(event);
        KeyboardDriver.idle();
    }

    @Test
    public void swipesOnTheCrownRowSwitchKeyboardsAndANewSelectionRebuildsThem() throws InterruptedException {
        // Starts on ordinal 0 with 0 and 5 selected, so the crown swipe lands on 5, whose keys
        // include α and no q.
        start("0", "0", "5");
        kbd.swipe(0, true);
        assertEquals("5", selected());
        assertNotNull(kbd.key("α"));
        assertNull(kbd.key("q"));

        // The settings store a new selection and ask for the keyboards to be built again.
        PrefService.instance().updateSelectedLanguagesOrdinalsPreference(new HashSet<>(Arrays.asList("0", "2", "5")));
        post(ReloadEvent.UPDATE_KEYBOARD_ADAPTERS_EVENT);
        kbd.awaitKeyboards(3);
        // With three keyboards next and previous part ways.
        kbd.swipe(0, true);
        assertEquals("0", selected());
        kbd.swipe(0, false);
        kbd.swipe(0, false);
        assertEquals("2", selected());
        // On this keyboard z sits in the first row below the crown.
        assertSame(kbd.row(1), kbd.key("z").getParent());
        kbd.tap(kbd.key("z"));
        // The empty field capitalizes the first letter, so the tap commits "Z".
        assertEquals("Z", kbd.editText.getText().toString());
    }

    @Test
    public void switchingOrderWrapsAroundTheSelectedOrdinals() throws InterruptedException {
        start("0", "0", "2", "5");
        StringBuilder order = new StringBuilder();
        // From 0 over 0, 2, 5, next gives 2, 5, 0, 2; previous from 2 then gives 0, 5, 2, 0,
        // producing "25020520".
        for (int i = 0; i < 4; i++) {
            post(ReloadEvent.NEXT_KEYBOARD_EVENT);
            order.append(selected());
        }
        for (int i = 0; i < 4; i++) {
            post(ReloadEvent.PREVIOUS_KEYBOARD_EVENT);
            order.append(selected());
        }
        assertEquals("25020520", order.toString());

        // A current keyboard outside the selection goes to the first one, or back to the last.
        PrefService.instance().setSelectedKeyboardTypeId(7);
        post(ReloadEvent.NEXT_KEYBOARD_EVENT);
        assertEquals("0", selected());
        PrefService.instance().setSelectedKeyboardTypeId(7);
        post(ReloadEvent.PREVIOUS_KEYBOARD_EVENT);
        assertEquals("5", selected());
    }

    @Test
    public void withNoSelectionASwipeKeepsTheKeyboard() throws InterruptedException {
        // No ordinals are selected, so there is nothing to switch to and both the swipe and the
        // event keep ordinal 0.
        start("0");
        kbd.swipe(0, true);
        post(ReloadEvent.NEXT_KEYBOARD_EVENT);
        assertEquals("0", selected());
        assertNotNull(kbd.key("q"));
    }

    @Test
    public void aThemeChangeReloadsKeysAndEffectsOfTheNewTheme() throws InterruptedException {
        start("0", "0", "2");
        // The old layout object is kept to prove a new one is built afterwards.
        Object before = kbd.layout();
        // What the theme picker does.
        PrefService.instance().setTheme(52);
        KeyboardService.loadThemeAndViews(KeyboardDriver.app());
        // The reload event rebuilds both selected keyboards. Restarting the input view then makes
        // the service put the rebuilt layout on screen.
        post(new ReloadEvent(ReloadEvent.RELOAD));
        kbd.awaitKeyboards(2);
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        KeyboardDriver.idle();

        // The glyph hint tint and the row background are checked against theme 52's values.
        assertNotSame(before, kbd.layout());
        assertEquals(new PorterDuffColorFilter(0xFFFF9800, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) kbd.layout().findViewById(R.id.glyphHintView)).getColorFilter());
        assertEquals(0xFF333333, ((ColorDrawable) kbd.row(1).getBackground()).getColor());
        // The other selected keyboard is built from the new theme as well.
        kbd.swipe(0, true);
        assertEquals("2", selected());
        assertSame(kbd.row(1), kbd.key("z").getParent());
        assertEquals(0xFF333333, ((ColorDrawable) kbd.row(1).getBackground()).getColor());
    }
}
