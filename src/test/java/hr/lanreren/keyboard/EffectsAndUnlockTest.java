/*
 * Tests the effects drawn while typing, key sound and vibration, and the rules that unlock swipe
 * animations. Drawing is captured by the DrawnSurfaceView shadow from @Config, whose
 * RecordingCanvas counts paths and bitmaps and keeps bitmap centres. Sound is read from the
 * SoundPool shadow inside SoundUtils. The keyboard draws and plays on threads of its own, so
 * checks go through KeyboardDriver.await. The unlock tests call GenericAnimationUnlocker and
 * TimeAnimationUnlocker directly against the preferences total_gesture_count, unlocked_set and
 * last_time_animation_unlocked.
 */
package hr.lanreren.keyboard;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.SoundPool;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import hr.lanreren.FlavorConfig;
import hr.lanreren.KeyboardDriver;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.model.GenericAnimationUnlocker;
import hr.lanreren.model.TimeAnimationUnlocker;
import hr.lanreren.model.Theme;
import hr.lanreren.touchtrace.PathWithPaint;
import hr.lanreren.touchtrace.PathWithPaintGenerator;
import hr.lanreren.touchtrace.TimePointPaintTransformer;
import hr.lanreren.touchtrace.creator.SimpleTimePointCreator;
import hr.lanreren.touchtrace.transformer.RedTimePointPaintTransformer;
import hr.lanreren.utils.JsonUtils;
import hr.lanreren.utils.SoundUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Touch trail, particles, click effect, key sound and vibration; unlocks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardDriver.DrawnSurfaceView.class)
public class EffectsAndUnlockTest {

    /**
     * It stays null in tests that never start the keyboard, hence the check in tearDown.
     */
    private KeyboardDriver kbd;

    @After
    public void tearDown() {
        if (kbd != null) {
            kbd.stop();
        }
    }

    private KeyboardDriver.RecordingCanvas canvas(int id) {
        // Shadow.extract returns the shadow for that surface view, whose canvas has gathered
        // everything the view drew.
        return ((KeyboardDriver.DrawnSurfaceView) Shadow.extract(kbd.layout().findViewById(id))).canvas;
    }

    /** Swipes a line of the letters, then presses space; gives the space key. */
    private View play(boolean on) throws InterruptedException {
        // The settings are written before the driver is created, so the service starts with them.
        KeyboardDriver.prefs().edit().putBoolean("keyVisualEffects", on).putBoolean("keySound", on)
                .putBoolean("keyVibration", on).commit();
        kbd = new KeyboardDriver();
        // Key sounds load on a thread of their own.
        KeyboardDriver.await(() -> {
            // The test waits until the loader's list holds all its sounds, so played() is not
            // racing the loading thread.
            List<?> loaded = ReflectionHelpers.getStaticField(SoundUtils.class, "specialKeySoundIdList");
            return loaded != null && loaded.size() == 7;
        });
        kbd.swipe(1, true);
        View space = kbd.key("kSpaceCharacter");
        kbd.tap(space);
        return space;
    }

    /** Sounds are played on the app's own threads, so a look may meet a play in progress. */
    private boolean played(int res) {
        try {
            SoundPool soundPool = ReflectionHelpers.getField(SoundUtils.instance(KeyboardDriver.app()), "soundPool");
            return shadowOf(soundPool).wasResourcePlayed(res);
        } catch (ConcurrentModificationException e) {
            // Counted as not played yet, so a surrounding await simply tries again.
            return false;
        }
    }

    /** Whether the effects view drew a bitmap centred on the view (window coordinates). */
    private boolean effectOn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        List<PointF> centers = canvas(R.id.touchEffectsView).bitmapCenters;
        synchronized (centers) {
            for (PointF center : centers) {
                // Bounds are half-open and in window coordinates. A key at (100, 200) sized 50 by
                // 80 matches centres with 100 <= x < 150 and 200 <= y < 280.
                if (center.x >= at[0] && center.x < at[0] + view.getWidth() && center.y >= at[1] && center.y < at[1] + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void effectsSoundAndVibrationFollowTheSettings() throws InterruptedException {
        View space = play(true);
        // All conditions are awaited together because trail, effects and sound finish on different
        // threads; the single asserts below then give clearer failures.
        KeyboardDriver.await(() -> canvas(R.id.touchTrailView).paths.get() > 0 && effectOn(kbd.key("q")) && effectOn(kbd.key("p"))
                && effectOn(space) && played(R.raw.space));
        assertTrue(canvas(R.id.touchTrailView).paths.get() > 0);
        // Trail pointer, finger particles from end to end of the swiped row and the click animation of the space key.
        assertTrue(canvas(R.id.touchTrailView).bitmaps.get() > 0);
        assertTrue(effectOn(kbd.key("q")) && effectOn(kbd.key("p")));
        assertTrue(effectOn(space));
        assertTrue(played(R.raw.space));
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(space).lastHapticFeedbackPerformed());
        // The swipe typed "-" (as in the unlock test) and the space added " ".
        assertEquals("- ", kbd.editText.getText().toString());
    }

    @Test
    public void withEffectsSoundAndVibrationOffOnlyTheTrailIsDrawn() throws InterruptedException {
        View space = play(false);
        KeyboardDriver.await(() -> canvas(R.id.touchTrailView).paths.get() > 0);
        // The pause gives late effects a chance to appear before the test asserts there are none.
        Thread.sleep(100);
        assertTrue(canvas(R.id.touchTrailView).paths.get() > 0);
        assertEquals(0, canvas(R.id.touchTrailView).bitmaps.get());
        assertEquals(0, canvas(R.id.touchEffectsView).bitmaps.get());
        assertFalse(played(R.raw.space));
        // -1 is what the shadow reports when no haptic feedback was performed.
        assertEquals(-1, shadowOf(space).lastHapticFeedbackPerformed());
    }

    /** Rule: each trail layer keeps the transformers of its own creator, and decayed paths go whole. */
    @Test
    public void trailLayersKeepTheirTransformers() {
        // Converters are registered before theme 61 is read from assets and set as the global
        // theme, which FlavorConfig uses for its groups. Each group must begin with the red
        // transformer.
        JsonUtils.registerTypeConverters();
        KeyboardGlobalState.keyboardTheme = JsonUtils.classFromAssetsFile(KeyboardDriver.app().getAssets(), "61/theme/theme_61.json", Theme.class);
        for (List<TimePointPaintTransformer> group : FlavorConfig.instance().touchTrailTransformer2DList(KeyboardDriver.app())) {
            assertTrue(group.get(0) instanceof RedTimePointPaintTransformer);
        }

        // Layer 0 decays at once, layer 1 never does and paints blue.
        TimePointPaintTransformer decays = (point, paint, now) -> true;
        TimePointPaintTransformer blue = (point, paint, now) -> {
            paint.setColor(Color.BLUE);
            return false;
        };
        // There are two layers, each with its own creator and its own transformer list.
        PathWithPaintGenerator generator = new PathWithPaintGenerator(KeyboardDriver.app(),
                Arrays.asList(new SimpleTimePointCreator(), new SimpleTimePointCreator()),
                Arrays.asList(Collections.singletonList(decays), Collections.singletonList(blue)));
        generator.startNewPath(0);
        for (int i = 0; i < 3; i++) {
            // Three moves at x = 0, 10 and 20, y = 10, build the first stroke.
            generator.addMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 * i, 10, 0));
        }
        generator.generate();
        // A new stroke starts while the old one's layer 0 is empty.
        generator.startNewPath(0);
        generator.generate();
        generator.addMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
        List<PathWithPaint> paths = generator.generate();
        // Both paths are blue, so both come from layer 1: the old stroke and the new one. Layer 0
        // decayed at once and adds none.
        assertEquals(2, paths.size());
        for (PathWithPaint path : paths) {
            assertEquals(Color.BLUE, path.paint.getColor());
        }
    }

    @Test
    public void theHundredthGestureUnlocksTheFirstAnimation() throws InterruptedException {
        // With 99 stored, this swipe is the 100th gesture. It unlocks WINK, sets the count back to
        // 0 and stores the unlock time.
        KeyboardDriver.prefs().edit().putInt("total_gesture_count", 99).commit();
        kbd = new KeyboardDriver();
        kbd.swipe(1, true);
        assertEquals("-", kbd.editText.getText().toString());
        assertEquals(View.VISIBLE, kbd.layout().findViewById(R.id.unlocking_animation_layout).getVisibility());
        assertEquals(View.VISIBLE, kbd.layout().findViewById(R.id.unlocking_animation_congrats_text).getVisibility());
        SharedPreferences prefs = KeyboardDriver.prefs();
        assertTrue(prefs.getStringSet("unlocked_set", null).contains("WINK"));
        assertEquals(0, prefs.getInt("total_gesture_count", 0));
        assertTrue(prefs.getLong("last_time_animation_unlocked", 0) > 0);
    }

    @Test
    public void unlockCountsAndWaitingTime() {
        GenericAnimationUnlocker unlocker = new GenericAnimationUnlocker(KeyboardDriver.app());
        int unlockedAt = 0;
        // unlockedAt keeps the last call that returned true, which must be the 100th of 101.
        for (int i = 1; i <= 101; i++) {
            if (unlocker.incrementGesturesPerformedCount()) {
                unlockedAt = i;
            }
        }
        assertEquals(100, unlockedAt);
        // WINK stays locked until it is stored, while SMILE is allowed from the start.
        assertFalse(unlocker.canPerformAnimation(SwipeActionType.WINK));
        assertTrue(unlocker.canPerformAnimation(SwipeActionType.SMILE));

        unlocker.setNewUnlockedAnimation();
        assertEquals(SwipeActionType.WINK, unlocker.getNewUnlockedAnimation());
        unlocker.storeUnlockedAnimation(SwipeActionType.WINK);
        unlocker.clearUnlockerData();
        assertTrue(unlocker.canPerformAnimation(SwipeActionType.WINK));
        // SAD comes next, at 250; a count already past it never unlocks.
        KeyboardDriver.prefs().edit().putInt("total_gesture_count", 248).commit();
        assertFalse(unlocker.incrementGesturesPerformedCount());
        assertTrue(unlocker.incrementGesturesPerformedCount());
        assertFalse(unlocker.incrementGesturesPerformedCount());
        // After the last of the list nothing more unlocks.
        unlocker.storeUnlockedAnimation(SwipeActionType.ERASE);
        // With ERASE stored, a count reaching 1000 unlocks nothing.
        KeyboardDriver.prefs().edit().putInt("total_gesture_count", 999).commit();
        assertFalse(unlocker.incrementGesturesPerformedCount());

        TimeAnimationUnlocker time = new TimeAnimationUnlocker(KeyboardDriver.app());
        assertTrue(time.canPerformAnimation());
        time.saveLastTimeAnimationWasUnlocked();
        assertFalse(time.canPerformAnimation());
        // A day is 86,400,000 ms. Two days ago still blocks and four days ago allows, so the wait
        // lies above two days and at most four.
        long day = 24L * 60 * 60 * 1000;
        KeyboardDriver.prefs().edit().putLong("last_time_animation_unlocked", System.currentTimeMillis() - 2 * day).commit();
        assertFalse(time.canPerformAnimation());
        KeyboardDriver.prefs().edit().putLong("last_time_animation_unlocked", System.currentTimeMillis() - 4 * day).commit();
        assertTrue(time.canPerformAnimation());
    }
}
