package hr.lanreren.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.squareup.otto.Subscribe;

import hr.lanreren.EditorKeyboardService;
import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.TimerUtils;

/**
 * The keyboard shown for a text field of an activity, as the system shows it, and a finger on it:
 * touches go to the input window's root view at window coordinates.
 */
class KeyboardDriver {

    final EditorKeyboardService service;
    final EditText editText;
    final View keyboard;
    /** The input window's root, which holds the keys or the emoji grid. */
    final View root;

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    KeyboardDriver() {
        // Statics outlive a test in the shared sandbox; each test starts from a fresh app.
        setStatic(PrefService.class, "prefService", null);
        setStatic(KeyboardService.class, "mThemeChangeReloaded", true);
        TimerUtils.resetLongPress();
        TimerUtils.stopReplaceSymbolTimer();
        KeyboardGlobalState.clear();
        // The symbols hint was seen already (it covers the keys until dismissed).
        prefs().edit().putBoolean("edu_shown", true).apply();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        editText = new EditText(activity);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        activity.setContentView(editText);
        editText.requestFocus();
        controller.windowFocusChanged(true);

        service = Robolectric.buildService(BusService.class).create().get();
        service.attach(editText);
        keyboard = service.onCreateInputView();
        service.setInputView(keyboard);
        service.onStartInputView(service.editorInfo, false);
        // The input window on screen: its frame shown and laid out at 480 x 800.
        for (ViewParent p = keyboard.getParent(); p instanceof View; p = p.getParent()) {
            ((View) p).setVisibility(View.VISIBLE);
        }
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(keyboard.getRootView(),
                new WindowManager.LayoutParams(480, 800, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.OPAQUE));
        root = keyboard.getRootView();
        idle();
    }

    String text() {
        return editText.getText().toString();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** The key view bound to the symbol whose lower text is given, in the shown input view. */
    View key(String lower) {
        return find(root, lower);
    }

    private static View find(View view, String lower) {
        if (view.isShown() && view.getTag() instanceof KeyboardSymbol && lower.equals(((KeyboardSymbol) view.getTag()).lower)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), lower);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void tap(String lower) {
        tap(key(lower));
    }

    /** Each character is a key: letters, digits, punctuation; ' ' is the space key. */
    void type(String keys) {
        for (char c : keys.toCharArray()) {
            tap(c == ' ' ? "kSpaceCharacter" : String.valueOf(c));
        }
    }

    void tap(View view) {
        press(view, 0);
    }

    /** Holds the finger on the view for the given time before lifting it. */
    void press(View view, long holdMs) {
        down(view);
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        up(view);
    }

    private long downTime;

    void down(View view) {
        downTime = SystemClock.uptimeMillis();
        touch(downTime, MotionEvent.ACTION_DOWN, view);
    }

    void up(View view) {
        touch(downTime, MotionEvent.ACTION_UP, view);
        idle();
    }

    private void touch(long down, int action, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(down, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger stroke through the points, given in keyboard coordinates. */
    void stroke(float[][] points) {
        int[] at = new int[2];
        keyboard.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(down, action, at[0] + points[i][0], at[1] + points[i][1]);
        }
        idle();
    }

    /** A straight stroke from (x0, y0) to (x1, y1) in ten steps. */
    void swipe(float x0, float y0, float x1, float y1) {
        float[][] points = new float[11][];
        for (int i = 0; i <= 10; i++) {
            points[i] = new float[]{x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10};
        }
        stroke(points);
    }

    private void touch(long down, int action, float x, float y) {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Idles the main looper until the condition holds, for at most two seconds of real time. */
    static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        return condition.call();
    }

    /** Otto looks for subscribers among the methods declared by the registered object's own class. */
    public static class BusService extends EditorKeyboardService {
        @Subscribe
        @Override
        public void handleBusEvent(ReloadEvent reloadEvent) {
            super.handleBusEvent(reloadEvent);
        }

        @Subscribe
        @Override
        public void handleSpecialAnimation(SwipeActionType gestureAction) {
            super.handleSpecialAnimation(gestureAction);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
