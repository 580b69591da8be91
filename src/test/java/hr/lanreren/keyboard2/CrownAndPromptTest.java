package hr.lanreren.keyboard2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hr.lanreren.R;
import hr.lanreren.activity.LandingPageActivity;
import hr.lanreren.adapter.KeyboardSymbolAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the crown row and its ripple; the rate prompt and the symbols hint. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nokeys")
public class CrownAndPromptTest {

    private Kbd kbd;

    @Before
    public void setUp() {
        Kbd.reset();
    }

    @After
    public void tearDown() {
        kbd.stop();
    }

    private Intent nextStarted() {
        return shadowOf(Kbd.app()).getNextStartedActivity();
    }

    private boolean rippling() {
        Kbd.RecordingCanvas canvas = new Kbd.RecordingCanvas();
        kbd.layout().findViewById(R.id.ripple).draw(canvas);
        return canvas.circles.get() > 0;
    }

    private View view(int id) {
        return kbd.layout().findViewById(id);
    }

    @Test
    public void crownRowOpensTheLandingPageAndTheRippleStopsOnSymbols() {
        kbd = new Kbd();
        assertTrue(rippling());
        kbd.tap(kbd.row(0));
        Intent intent = nextStarted();
        assertEquals(LandingPageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(KeyboardSymbolAdapter.EXTRA_GOTO_SKINS_SCREEN, false));
        assertFalse(Kbd.prefs().getBoolean("keyHeaderNotificationIcon", true));

        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        Kbd.idle();
        assertFalse(rippling());
        Kbd.prefs().edit().putBoolean("keyHeaderNotificationIcon", true).commit();
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        Kbd.idle();
        assertTrue(rippling());
        kbd.tap(kbd.key("kSymbolsCharacter"));
        assertFalse(rippling());
    }

    @Test
    public void withoutALandingPageTheCrownLinksFadeInAndOpenTheirUrl() {
        Kbd.prefs().edit().putInt("keyTheme", 52).commit();
        kbd = new Kbd();
        ViewGroup links = (ViewGroup) ((ViewGroup) kbd.row(0)).getChildAt(0);
        assertEquals(View.INVISIBLE, links.getVisibility());
        kbd.tap(kbd.row(0));
        Kbd.idle();
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, links.getVisibility());
        assertEquals(1f, links.getAlpha(), 0.01f);
        kbd.tap(links.getChildAt(0));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.brand.example/blog/", intent.getDataString());
    }

    @Test
    public void rateOnThe25thShowAndTheSymbolsHintOnTheFirstSymbolsPress() {
        Kbd.prefs().edit().putInt("keyboard_shows", 24).commit();
        kbd = new Kbd();
        assertEquals(View.VISIBLE, view(R.id.rate_keyboard_layout).getVisibility());
        kbd.tap(view(R.id.review_later_button));
        assertEquals(View.GONE, view(R.id.rate_keyboard_layout).getVisibility());
        assertFalse(Kbd.prefs().getBoolean("rate_keyboard_disabled", false));
        view(R.id.rate_keyboard_layout).setVisibility(View.VISIBLE);
        kbd.tap(view(R.id.revew_rate_button));
        assertEquals("market://details?id=hr.lanreren", nextStarted().getDataString());
        assertEquals(View.GONE, view(R.id.rate_keyboard_layout).getVisibility());
        assertTrue(Kbd.prefs().getBoolean("rate_keyboard_disabled", false));

        kbd.tap(kbd.key("kSymbolsCharacter"));
        assertEquals(View.VISIBLE, view(R.id.unlocking_animation_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.symbols_edu_text).getVisibility());
        kbd.tap(view(R.id.symbols_edu_btn));
        assertEquals(View.INVISIBLE, view(R.id.unlocking_animation_layout).getVisibility());
        assertTrue(Kbd.prefs().getBoolean("edu_shown", false));
        kbd.tap(kbd.key("kABCCharacter"));
        kbd.tap(kbd.key("kSymbolsCharacter"));
        assertEquals(View.INVISIBLE, view(R.id.unlocking_animation_layout).getVisibility());
    }

    @Test
    public void ratePromptCountsAreExactAndStopAfter500() {
        kbd = new Kbd();
        List<Integer> shownAt = new ArrayList<>();
        for (int show : new int[]{24, 25, 26, 99, 100, 101, 499, 500}) {
            Kbd.prefs().edit().putInt("keyboard_shows", show - 1).commit();
            view(R.id.rate_keyboard_layout).setVisibility(View.GONE);
            kbd.service.onStartInputView(kbd.service.editorInfo, false);
            if (view(R.id.rate_keyboard_layout).getVisibility() == View.VISIBLE) {
                shownAt.add(show);
            }
        }
        assertEquals(Arrays.asList(25, 100, 500), shownAt);
        assertFalse(Kbd.prefs().getBoolean("rate_keyboard_disabled", false));
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        assertTrue(Kbd.prefs().getBoolean("rate_keyboard_disabled", false));
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        assertEquals(501, Kbd.prefs().getInt("keyboard_shows", 0));
    }
}
