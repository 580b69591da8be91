package hr.lanreren.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import hr.lanreren.KeyboardDriver;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the app screen tests: fresh preferences service and the system's input method state. */
final class Screens {

    static Application app() {
        return KeyboardDriver.app();
    }

    /**
     * PrefService keeps one instance for the whole JVM; bind it to this test's preferences. Glide's
     * one instance goes too: a load that an earlier test left unfinished would hold its key.
     */
    static void freshPrefs() throws Exception {
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        Field field = PrefService.class.getDeclaredField("prefService");
        field.setAccessible(true);
        field.set(null, null);
        PrefService.init(app());
        KeyboardGlobalState.keyboardTheme = PrefService.instance().getTheme(app());
    }

    /** What the system settings record when the user enables and chooses the keyboard. */
    static void ime(boolean enabled, boolean chosen) {
        ComponentName ime = new ComponentName(app(), KeyboardService.class);
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "Keyboard", null))
                : Collections.<InputMethodInfo>emptyList());
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                chosen ? ime.flattenToShortString() : "other/.Ime");
    }

    static void activated() {
        ime(true, true);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("keyActivationFinished", true).commit();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row of a dialog's list that shows label. */
    static void pick(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Waits, bounded, for work the screens hand to a thread of their own. */
    static void await(BooleanSupplier done) throws InterruptedException {
        if (!KeyboardDriver.await(done)) {
            throw new AssertionError("timed out");
        }
    }
}
