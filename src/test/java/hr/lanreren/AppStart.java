/*
 * Runs the app under Robolectric and saves three screenshots to target: the first screen the
 * launcher activity leads to, the keyboard after typing hello, and the landing page once the
 * activation flag is stored. Each stage prints what happened. screenshot lays a view out at 480 px
 * wide before drawing it to a PNG.
 */
package hr.lanreren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import hr.lanreren.activity.LandingPageActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: the launcher screen, then the keyboard typing into
 * a text field, then the landing pager once activation is finished. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        // If the launcher started another activity, that one is built from the same intent. The
        // intent must name its component for the class lookup to work.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = next == null ? launcher : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Launched " + launcher.getClass().getSimpleName() + ", landed on " + screen.getClass().getSimpleName());
        screenshot(screen.getWindow().getDecorView(), 800, "screen.png");

        KeyboardDriver keyboard = new KeyboardDriver();
        for (String letter : new String[]{"h", "e", "l", "l", "o"}) {
            keyboard.tap(letter);
            System.out.println("Pressed key " + letter);
        }
        // The keyboard is drawn at its maximum height dimension, in pixels.
        screenshot(keyboard.layout(), keyboard.layout().getResources().getDimensionPixelSize(R.dimen.keyboard_max_height), "keyboard.png");
        System.out.println("The field holds: " + keyboard.text());

        // Once activation is finished, the launcher stays on the landing pager.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean(PrefConstants.PREF_ACTIVATION_FINISHED, true).commit();
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        // Waits until the logo image view has a drawable, so that the screenshot shows it.
        KeyboardDriver.await(() -> ((ImageView) landing.findViewById(R.id.landing_page_logo)).getDrawable() != null);
        screenshot(landing.getWindow().getDecorView(), 800, "landing.png");
    }

    private static void screenshot(View view, int height, String name) throws Exception {
        // EXACTLY specs force the view to 480 x height, so its measured size, and the bitmap
        // below, match them whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Written relative to the working directory; the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/" + name);
    }
}
