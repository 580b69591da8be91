/*
 * Drives the keyboard from the letter layout into the symbols layout and its emoji strip, then
 * into the full emoji grid and back, checking the committed text at each step. Each emoji escape
 * here is a surrogate pair, so one emoji adds two chars to the text.
 */
package hr.lanreren.keyboard;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hr.lanreren.KeyboardDriver;
import hr.lanreren.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The emoji strip of the symbols layout and the full emoji grid. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    @Test
    public void emojiStripAndGridWithSectionsBackspaceAndWayBack() {
        KeyboardDriver kb = new KeyboardDriver();
        kb.tap("kSymbolsCharacter");
        LinearLayout strip = kb.root.findViewById(R.id.emojiStripLayout);
        kb.tap(strip.getChildAt(0));
        assertEquals("\uD83D\uDE0A", kb.text());

        kb.tap("kFullEmoji");
        // The full grid replaces the key layout, so the layout-switch key of the symbols page is
        // no longer found.
        assertNull(kb.key("kABCCharacter"));
        GridView grid = kb.root.findViewById(R.id.gridView);
        kb.tap(grid.getChildAt(0));
        assertEquals("\uD83D\uDE0A\uD83D\uDE00", kb.text());
        LinearLayout sections = kb.root.findViewById(R.id.sectionsView);
        // Picking the second section refills the grid, so its first child now commits a different
        // emoji from the one tapped before.
        kb.tap(sections.getChildAt(1));
        kb.tap(grid.getChildAt(0));
        assertEquals("\uD83D\uDE0A\uD83D\uDE00\uD83D\uDC4B", kb.text());
        // Backspace removes the whole last surrogate pair, not only its low half.
        kb.tap(kb.root.findViewById(R.id.backspaceView));
        assertEquals("\uD83D\uDE0A\uD83D\uDE00", kb.text());

        kb.tap(kb.root.findViewById(R.id.layoutSwitchView));
        assertNotNull(kb.key("q"));
        View gridAfter = kb.root.findViewById(R.id.gridView);
        // Leaving the grid takes it out of the hierarchy, so the lookup returns null rather than a
        // hidden view.
        assertNull(gridAfter);
    }
}
