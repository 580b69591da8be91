/*
 * Runs the keyboard's timed behaviour: long-press detection, repeat events while a key is held,
 * popup and logo expiry, and stepped sound-volume ramps. Delayed and repeating work goes to one
 * shared scheduled executor with ten core threads, while key repeat runs on its own thread. All
 * state is static, so the timers of each kind are shared across callers. Most start methods do
 * nothing while their own timer is pending, and the matching stop method cancels without
 * interrupting a running task. The long-press flag is set by the timers and cleared only by
 * resetLongPress, which also lets the next repeat start create a fresh thread.
 */
package hr.lanreren.utils;

import android.view.MotionEvent;

import hr.lanreren.listener.OnCrownLogoFadeListener;
import hr.lanreren.listener.OnLocalSymbolPopupExpireListener;
import hr.lanreren.listener.OnLongPressListener;
import hr.lanreren.listener.OnSoundVolumeChangeListener;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.noties.debug.Debug;

public class TimerUtils {

    /* delay before a long press triggers */
    private static final long LONG_PRESS_DELAY = 700;

    /* delay before a gesture long press triggers */
    private static final long LONG_PRESS_GESTURE_DELAY = 400;

    /* delay between repeat events while the long press is active */
    private static final long LONG_PRESS_REPEAT_DELAY = 50;

    /* delay before the crown logo fade ends */
    private static final long CROWN_LOGO_FADE_DELAY = 2500;

    private static ScheduledFuture<?> gestureLongPressFuture;
    private static ScheduledFuture<?> longPressFuture;
    private static Thread longPressRepeatThread;
    private static ScheduledFuture<?> crownFuture;
    private static ScheduledFuture<?> localSymbolPopupFuture;
    private static ScheduledFuture<?> soundFuture;
    private static boolean longPressActive = false;
    private static MotionEvent gestureHoldStartEvent = null;
    private static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(10);
    private static int repeatCounter = 0;
    private static float volume = 0f;

    private static Long replaceSymbolStartTime = null;

    /**
     * Only one repeat thread exists at a time; after resetLongPress clears it, the next call
     * creates a new one. The listener runs on that background thread every 50 ms, receiving 1, 2,
     * 3 and on, counted from the last reset.
     */
    public static void startLongPressRepeatTimer(final OnLongPressListener longPressActivatedListener) {

        if (longPressRepeatThread == null) {

            longPressRepeatThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {

                            longPressActive = true;

                            // loop as long as needed, and only while this is still the repeat
                            // thread: resetLongPress drops it, and a later start sets another
                            while (longPressActive && longPressRepeatThread == Thread.currentThread()) {

                                // repeatCounter is static and zeroed only in resetLongPress, so a
                                // new thread without a reset keeps counting from the old value.
                                repeatCounter++;

                                if (longPressActivatedListener != null) {
                                    longPressActivatedListener.afterLongPress(repeatCounter);
                                }

                                // wait before continue
                                try {
                                    Thread.sleep(LONG_PRESS_REPEAT_DELAY);
                                } catch (InterruptedException e) {
                                    // stop repeating when the thread is interrupted
                                    longPressActive = false;
                                }
                            }
                        }
                    }
            );

            longPressRepeatThread.start();
        }
    }

    public static boolean isLongPressActive() {
        return longPressActive;
    }

    public static void activateLongPress() {
        longPressActive = true;
    }

    /**
     * The event is copied with MotionEvent.obtain because Android may recycle the caller's event
     * after dispatch. After 400 ms the listener gets 0 on an executor thread. Then both fields are
     * cleared so a new gesture can start.
     */
    public static void startGestureLongPressTimer(final MotionEvent event, final OnLongPressListener longPressListener) {
        if (gestureLongPressFuture == null) {
            gestureHoldStartEvent = MotionEvent.obtain(event);
            gestureLongPressFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    longPressActive = true;
                    if (longPressListener != null) {
                        longPressListener.afterLongPress(0);
                    }
                    gestureLongPressFuture = null;
                    gestureHoldStartEvent = null;
                }
            }, LONG_PRESS_GESTURE_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    public static void stopGestureLongPressTimer() {
        if (gestureLongPressFuture != null) {
            // cancel(false) stops a pending run but lets a task that has already started finish.
            gestureLongPressFuture.cancel(false);
            gestureLongPressFuture = null;
            gestureHoldStartEvent = null;
        }
    }

    public static MotionEvent getGestureHoldStartEvent() {
        return gestureHoldStartEvent;
    }

    public static void startLongPressTimer(final OnLongPressListener longPressListener) {
        if (longPressFuture == null) {
            // A one-element array lets the task see its own future, which exists only once
            // schedule returns. By comparing it to the field, the task skips running when it was
            // stopped or a newer timer replaced it.
            final ScheduledFuture<?>[] thisTimer = new ScheduledFuture<?>[1];
            thisTimer[0] = longPressFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // A timer stopped, or replaced by a newer one, no longer acts.
                    if (longPressFuture != thisTimer[0]) {
                        return;
                    }
                    longPressActive = true;
                    if (longPressListener != null) {
                        longPressListener.afterLongPress(0);
                    }
                    // The field is cleared only if it still holds this timer, so a timer started
                    // during the listener call is kept.
                    if (longPressFuture == thisTimer[0]) {
                        longPressFuture = null;
                    }
                }
            }, LONG_PRESS_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    public static void stopLongPressTimer() {
        if (longPressFuture != null) {
            longPressFuture.cancel(false);
            longPressFuture = null;
        }
    }

    public static void resetLongPress() {
        longPressActive = false;
        longPressRepeatThread = null;
        repeatCounter = 0;
    }

    public static void startReplaceSymbolTimer() {
        replaceSymbolStartTime = System.currentTimeMillis();
    }

    /**
     * Gives the elapsed milliseconds since startReplaceSymbolTimer and clears the start. Without a
     * start it gives -1.
     */
    public static long stopReplaceSymbolTimer() {
        long elapsed = -1;
        if(replaceSymbolStartTime != null) {
            elapsed = System.currentTimeMillis() - replaceSymbolStartTime;
            replaceSymbolStartTime = null;
        } else {
            Debug.d("Replace symbol timer not started");
        }
        return elapsed;
    }

    public static void startCrownLogoFadeTimer(final OnCrownLogoFadeListener onCrownLogoFadeListener) {
        // The listener gets onFadeEnd 2500 ms later on an executor thread.
        crownFuture = executor.schedule(new Runnable() {
            @Override
            public void run() {
                if(onCrownLogoFadeListener != null) {
                    onCrownLogoFadeListener.onFadeEnd();
                }
            }
        }, CROWN_LOGO_FADE_DELAY, TimeUnit.MILLISECONDS);
    }

    public static void stopCrownLogoFadeTimer() {
        if(crownFuture != null) {
            crownFuture.cancel(false);
            crownFuture = null;
        }
    }

    /* delay before the local symbol popup expires */
    public static final long EXTRA_SYMBOL_POPUP_DELAY = 1800;

    public static void startLocalSymbolPopupTimer(final OnLocalSymbolPopupExpireListener localSymbolPopupExpireListener) {
        // While a popup timer is pending, later calls do not restart or extend it.
        if(localSymbolPopupFuture == null) {
            localSymbolPopupFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    if(localSymbolPopupExpireListener != null) {
                        localSymbolPopupExpireListener.onPopupExpire();
                    }
                    localSymbolPopupFuture = null;
                }
            }, EXTRA_SYMBOL_POPUP_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    public static void stopLocalSymbolPopupTimer() {
        if(localSymbolPopupFuture != null) {
            localSymbolPopupFuture.cancel(false);
            localSymbolPopupFuture = null;
        }
    }

    /**
     * Starts at 0 and adds 0.05 every 50 ms, so about 20 ticks, roughly one second, reach full
     * volume. A running ramp is cancelled first, so only one ramp changes the shared volume.
     */
    public static void startSoundIncreaseTimer(final OnSoundVolumeChangeListener soundVolumeChangeListener) {
        volume = 0;
        if(soundFuture!= null) {
            soundFuture.cancel(true);
        }
        final ScheduledFuture<?>[] thisTimer = new ScheduledFuture<?>[1];
        soundFuture = thisTimer[0] = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                volume += 0.05f;
                if(soundVolumeChangeListener != null) {
                    soundVolumeChangeListener.volumeChanged(volume);
                }
                if(volume >= 1f) {
                    if(soundVolumeChangeListener != null) {
                        // Float steps may land a little off 1.0, so the end value is reported
                        // again as exactly 1f.
                        soundVolumeChangeListener.volumeChanged(1f);
                    }
                    // The fixed-rate task stops itself once the limit is reached; a timer started
                    // since then stays.
                    thisTimer[0].cancel(true);
                    if (soundFuture == thisTimer[0]) {
                        soundFuture = null;
                    }
                }
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts at 1 and removes 0.2 every 50 ms, so about five ticks fade to silence. The last step
     * reports exactly 0f, and it ends the same way as the increase ramp.
     */
    public static void startSoundFadeOutTimer(final OnSoundVolumeChangeListener soundVolumeChangeListener) {
        volume = 1;
        if(soundFuture!= null) {
            soundFuture.cancel(true);
        }
        final ScheduledFuture<?>[] thisTimer = new ScheduledFuture<?>[1];
        soundFuture = thisTimer[0] = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                volume -= 0.2f;
                if(soundVolumeChangeListener != null) {
                    soundVolumeChangeListener.volumeChanged(volume);
                }
                if(volume <= 0f) {
                    if(soundVolumeChangeListener != null) {
                        soundVolumeChangeListener.volumeChanged(0f);
                    }
                    thisTimer[0].cancel(true);
                    if (soundFuture == thisTimer[0]) {
                        soundFuture = null;
                    }
                }
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
    }

    public static void stopSoundTimer() {
        if(soundFuture != null) {
            // Any exception from cancel is printed, and the field is still cleared, so a later
            // ramp starts from a clean state.
            try {
                soundFuture.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            soundFuture = null;
        }
    }
}
