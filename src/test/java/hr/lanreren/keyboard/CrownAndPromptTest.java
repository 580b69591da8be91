/*
 * Drives the keyboard service through KeyboardDriver and checks what its top row and prompts do to
 * views, preferences and started activities. Each test seeds the default preferences
 * (keyHeaderNotificationIcon, keyTheme, keyboard_shows, edu_shown, rate_keyboard_disabled) before
 * creating the driver, because the service reads them when input starts. Calling onStartInputView
 * again is how a later keyboard show is simulated. Started activities are read from the
 * application's shadow, one queue entry at a time.
 */
package hr.lanreren.keyboard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hr.lanreren.KeyboardDriver;
import hr.lanreren.R;
import hr.lanreren.activity.LandingPageActivity;
import hr.lanreren.adapter.KeyboardSymbolAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crown row and its ripple; the rate prompt and the symbols hint. */
@RunWith(RobolectricTestRunner.class)
public class CrownAndPromptTest {

    /**
     * Every test must assign it, because tearDown calls stop on it without a null check.
     */
    private KeyboardDriver kbd;

    @After
    public void tearDown() {
        kbd.stop();
    }

    /**
     * Removes and returns the oldest started intent, or null if nothing was started since the last
     * call.
     */
    private Intent nextStarted() {
        return shadowOf(KeyboardDriver.app()).getNextStartedActivity();
    }

    /**
     * Draws the ripple view into a new recording canvas; any circle drawn means the ripple is
     * running. A fresh canvas keeps counts from earlier calls out.
     */
    private boolean rippling() {
        KeyboardDriver.RecordingCanvas canvas = new KeyboardDriver.RecordingCanvas();
        kbd.layout().findViewById(R.id.ripple).draw(canvas);
        return canvas.circles.get() > 0;
    }

    /**
     * Reads the hidden list of global layout listeners on the keyboard view through reflection, so
     * the test can check that restarts do not add more.
     */
    private int layoutListeners() {
        Object listeners = ReflectionHelpers.getField(view(R.id.keyboardView).getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return ReflectionHelpers.callInstanceMethod(listeners, "size");
    }

    private View view(int id) {
        return kbd.layout().findViewById(id);
    }

    @Test
    public void crownRowOpensTheLandingPageAndTheRippleStopsOnSymbols() {
        kbd = new KeyboardDriver();
        assertTrue(rippling());
        // Tapping row 0 opens the landing page on its skins screen and writes false to
        // keyHeaderNotificationIcon (its default reads true).
        kbd.tap(kbd.row(0));
        Intent intent = nextStarted();
        assertEquals(LandingPageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(KeyboardSymbolAdapter.EXTRA_GOTO_SKINS_SCREEN, false));
        assertFalse(KeyboardDriver.prefs().getBoolean("keyHeaderNotificationIcon", true));

        // On a restart the ripple follows the stored flag: it is off while the flag is false, back
        // when it is true, and gone once symbols are pressed.
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        KeyboardDriver.idle();
        assertFalse(rippling());
        KeyboardDriver.prefs().edit().putBoolean("keyHeaderNotificationIcon", true).commit();
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        KeyboardDriver.idle();
        assertTrue(rippling());
        kbd.tap(kbd.key("kSymbolsCharacter"));
        assertFalse(rippling());
    }

    @Test
    public void withoutALandingPageTheCrownLinksFadeInAndOpenTheirUrl() {
        // Theme 52 is stored before the driver starts, so the keyboard comes up with it.
        KeyboardDriver.prefs().edit().putInt("keyTheme", 52).commit();
        kbd = new KeyboardDriver();
        ViewGroup links = (ViewGroup) ((ViewGroup) kbd.row(0)).getChildAt(0);
        assertEquals(View.INVISIBLE, links.getVisibility());
        // The tap starts no activity; instead it shows link container 0. idle() lets the fade
        // finish at alpha 1.
        kbd.tap(kbd.row(0));
        KeyboardDriver.idle();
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
        // Starting at 24 makes the driver's first start the 25th show, where the prompt appears.
        // edu_shown false allows the symbols hint later.
        KeyboardDriver.prefs().edit().putInt("keyboard_shows", 24).putBoolean("edu_shown", false).commit();
        kbd = new KeyboardDriver();
        assertEquals(View.VISIBLE, view(R.id.rate_keyboard_layout).getVisibility());
        // "Later" hides the prompt but leaves it enabled, while "no" hides it, disables it and
        // opens nothing. The flag is reset and the layout forced visible before each tap, so every
        // button is tried on a shown prompt.
        kbd.tap(view(R.id.review_later_button));
        assertEquals(View.GONE, view(R.id.rate_keyboard_layout).getVisibility());
        assertFalse(KeyboardDriver.prefs().getBoolean("rate_keyboard_disabled", false));
        view(R.id.rate_keyboard_layout).setVisibility(View.VISIBLE);
        kbd.tap(view(R.id.review_no_button));
        assertEquals(View.GONE, view(R.id.rate_keyboard_layout).getVisibility());
        assertTrue(KeyboardDriver.prefs().getBoolean("rate_keyboard_disabled", false));
        assertNull(nextStarted());
        KeyboardDriver.prefs().edit().putBoolean("rate_keyboard_disabled", false).commit();
        view(R.id.rate_keyboard_layout).setVisibility(View.VISIBLE);
        kbd.tap(view(R.id.revew_rate_button));
        assertEquals("market://details?id=hr.lanreren", nextStarted().getDataString());
        assertEquals(View.GONE, view(R.id.rate_keyboard_layout).getVisibility());
        assertTrue(KeyboardDriver.prefs().getBoolean("rate_keyboard_disabled", false));
        // With no store app but a browser, the web page opens in a task of its own.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=hr.lanreren"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(KeyboardDriver.app().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(KeyboardDriver.app()).checkActivities(true);
        view(R.id.rate_keyboard_layout).setVisibility(View.VISIBLE);
        kbd.tap(view(R.id.revew_rate_button));
        Intent started = nextStarted();
        assertEquals(web.getDataString(), started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The first symbols press shows the hint. Its button hides it and sets edu_shown, so a
        // second visit to symbols shows nothing.
        kbd.tap(kbd.key("kSymbolsCharacter"));
        assertEquals(View.VISIBLE, view(R.id.unlocking_animation_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.symbols_edu_text).getVisibility());
        kbd.tap(view(R.id.symbols_edu_btn));
        assertEquals(View.INVISIBLE, view(R.id.unlocking_animation_layout).getVisibility());
        assertTrue(KeyboardDriver.prefs().getBoolean("edu_shown", false));
        kbd.tap(kbd.key("kABCCharacter"));
        kbd.tap(kbd.key("kSymbolsCharacter"));
        assertEquals(View.INVISIBLE, view(R.id.unlocking_animation_layout).getVisibility());
    }

    @Test
    public void ratePromptCountsAreExactAndStopAfter500() {
        kbd = new KeyboardDriver();
        int layoutListeners = layoutListeners();
        List<Integer> shownAt = new ArrayList<>();
        // For each show n the count is set to n - 1 and the layout hidden, so that start alone
        // decides visibility. Of 24, 25, 26, 99, 100, 101, 499 and 500, only 25, 100 and 500 show
        // it.
        for (int show : new int[]{24, 25, 26, 99, 100, 101, 499, 500}) {
            KeyboardDriver.prefs().edit().putInt("keyboard_shows", show - 1).commit();
            view(R.id.rate_keyboard_layout).setVisibility(View.GONE);
            kbd.service.onStartInputView(kbd.service.editorInfo, false);
            if (view(R.id.rate_keyboard_layout).getVisibility() == View.VISIBLE) {
                shownAt.add(show);
            }
        }
        assertEquals(Arrays.asList(25, 100, 500), shownAt);
        // Each start replaces the layout listener of the one before.
        assertEquals(layoutListeners, layoutListeners());
        // The loop itself does not disable the prompt; the next start after the 500th show does,
        // and the count then reads 501.
        assertFalse(KeyboardDriver.prefs().getBoolean("rate_keyboard_disabled", false));
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        assertTrue(KeyboardDriver.prefs().getBoolean("rate_keyboard_disabled", false));
        kbd.service.onStartInputView(kbd.service.editorInfo, false);
        assertEquals(501, KeyboardDriver.prefs().getInt("keyboard_shows", 0));
    }
}
