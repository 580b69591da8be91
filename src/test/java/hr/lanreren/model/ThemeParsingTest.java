/*
 * Parses theme JSON with LoganSquare after JsonUtils registers its type converters, first on a
 * hand-built sample and then on every theme listed in the assets. The sample checks enums given as
 * ordinals, null list entries, an unknown field, and both a numeric-array and a string shadow
 * offset. Each listed theme is loaded from its own asset file, set as
 * KeyboardGlobalState.keyboardTheme, and every layout of every keyboard is drawn through a
 * KeyboardSymbolAdapter. The test then requires each symbol to get a key theme and scans the log
 * for "Failed to open" errors.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.LoganSquare;

import android.app.Application;
import android.util.Log;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.adapter.KeyboardSymbolAdapter;
import hr.lanreren.enums.KeyboardType;
import hr.lanreren.enums.LayoutType;
import hr.lanreren.utils.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeParsingTest {

    @Test
    public void themeJsonGivesItsKeyboardsLayoutsAndKeyElements() throws Exception {
        // Converters must be registered before parsing, or the enum ordinals and shadowOffset
        // forms would not map.
        JsonUtils.registerTypeConverters();
        String json = "{\"id\":52,\"productId\":\"p52\",\"keyboards\":["
                + "{\"keyboardType\":" + KeyboardType.values()[1].ordinal() + ",\"layoutTypes\":["
                + LayoutType.QWERTZ_WIDE.ordinal() + "," + LayoutType.SYMBOLS_WIDE.ordinal() + "],"
                + "\"locales\":[\"de\"],\"dictionaries\":[\"DE\",null]}],"
                + "\"keyElements\":[{\"id\":7,\"keyColor\":\"#112233\",\"shadowOffset\":[2,3.7],"
                + "\"fontRatio\":0.5,\"isInnerShadow\":true,\"extra\":{\"a\":[1]}},"
                + "{\"id\":8,\"shadowOffset\":\"none\"}]}";

        Theme theme = LoganSquare.parse(json, Theme.class);

        assertEquals(52, theme.id);
        Theme.Keyboard keyboard = theme.keyboards.get(0);
        assertEquals(KeyboardType.values()[1], keyboard.keyboardType);
        assertEquals(Arrays.asList(LayoutType.QWERTZ_WIDE, LayoutType.SYMBOLS_WIDE), keyboard.layoutTypes);
        assertEquals(Arrays.asList("DE", null), keyboard.dictionaries);
        Theme.KeyElement first = theme.keyElements.get(0);
        assertEquals(7, first.id);
        assertEquals("#112233", first.keyColor);
        // 3.7 comes back as 3, so the shadow offset is kept as whole numbers.
        assertEquals(Arrays.asList(2, 3), first.shadowOffset);
        assertEquals(0.5f, first.fontRatio, 0f);
        assertEquals(true, first.isInnerShadow);
        // The string "none" gives a null offset rather than a failure.
        assertNull(theme.keyElements.get(1).shadowOffset);
    }

    @Test
    public void everyThemeBuildsEveryKeyboardFromItsAssets() {
        Application app = RuntimeEnvironment.getApplication();
        JsonUtils.registerTypeConverters();
        for (Theme listed : JsonUtils.listFromAssetsFile(app.getAssets(), "themes.json", Theme.class)) {
            // Each listed theme's full file is at "<id>/theme/theme_<id>.json" in the assets.
            Theme theme = JsonUtils.classFromAssetsFile(app.getAssets(),
                    String.format("%d/theme/theme_%d.json", listed.id, listed.id), Theme.class);
            // The global theme is set to the one under test before its adapters are built.
            KeyboardGlobalState.keyboardTheme = theme;
            // Each theme must have one keyboard per KeyboardType value.
            assertEquals(KeyboardType.values().length, theme.keyboards.size());
            for (Theme.Keyboard keyboard : theme.keyboards) {
                KeyboardSymbolAdapter adapter = new KeyboardSymbolAdapter(app, keyboard);
                for (int layout = 0; layout < keyboard.layoutTypes.size(); layout++) {
                    // Drawing each layout into a fresh FrameLayout must report a positive count.
                    assertTrue(adapter.redrawSymbols(layout, new FrameLayout(app)) > 0);
                    for (KeyboardRow row : adapter.getKeyboardRowList()) {
                        for (KeyboardSymbol symbol : row.characters) {
                            assertNotNull(theme.id + " " + keyboard.keyboardType + " " + symbol.lower, symbol.keyTheme);
                        }
                    }
                }
            }
        }
        // Assets that failed to open show up only as error logs, so any error message starting
        // "Failed to open" fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, item.type < Log.ERROR || !item.msg.startsWith("Failed to open"));
        }
    }
}
