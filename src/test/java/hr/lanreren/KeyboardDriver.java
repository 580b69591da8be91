package hr.lanreren;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import hr.lanreren.application.IzzyApplication;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.SoundUtils;
import hr.lanreren.utils.TimerUtils;

/**
 * The keyboard shown for a focused text field of an activity, its input window on screen at
 * 480 x 800, and a finger on it: touches go to the window's root view at window coordinates.
 */
public class KeyboardDriver {

    private final ServiceController<EditorKeyboardService> controller;
    public final EditorKeyboardService service;
    public final EditText editText;
    /** The input window's root, which holds the keys or the emoji grid. */
    public final View root;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    public KeyboardDriver() {
        // The app keeps these per process; each test starts from a fresh app.
        ReflectionHelpers.setStaticField(PrefService.class, "prefService", null);
        ReflectionHelpers.setStaticField(SoundUtils.class, "soundUtils", null);
        ReflectionHelpers.setStaticField(IzzyApplication.class, "keyboardBus", null);
        ReflectionHelpers.setStaticField(KeyboardService.class, "mThemeChangeReloaded", true);
        TimerUtils.resetLongPress();
        TimerUtils.stopReplaceSymbolTimer();
        KeyboardGlobalState.clear();
        // The animation clock keeps the last time it gave, and the clock starts again each test.
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(AnimationUtils.class, "sAnimationState")).remove();
        // Unless a test says otherwise, the symbols hint was seen already (it covers the keys).
        if (!prefs().contains("edu_shown")) {
            prefs().edit().putBoolean("edu_shown", true).apply();
        }

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        editText = new EditText(activity.get());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        activity.get().setContentView(editText);
        editText.requestFocus();
        activity.windowFocusChanged(true);

        controller = Robolectric.buildService(EditorKeyboardService.class).create();
        service = controller.get();
        service.attach(editText);
        View view = service.onCreateInputView();
        service.setInputView(view);
        service.onStartInputView(service.editorInfo, false);
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            ((View) p).setVisibility(View.VISIBLE);
        }
        root = view.getRootView();
        ((WindowManager) app().getSystemService(Context.WINDOW_SERVICE)).addView(root,
                new WindowManager.LayoutParams(480, 800, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.OPAQUE));
        idle();
    }

    public void stop() {
        idle();
        controller.destroy();
    }

    public String text() {
        return editText.getText().toString();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /** The adapter map is built on a thread of its own. */
    public void awaitKeyboards(int count) throws InterruptedException {
        await(() -> ((Map<?, ?>) ReflectionHelpers.getField(service, "adapterMap")).size() == count);
        idle();
    }

    /** The input view: the touch layout with the keys, or the emoji list. */
    public View layout() {
        return ((ViewGroup) root.findViewById(android.R.id.inputArea)).getChildAt(0);
    }

    public View row(int index) {
        return ((ViewGroup) ((ViewGroup) layout().findViewById(R.id.keyboardView)).getChildAt(0)).getChildAt(index);
    }

    /** The shown key view bound to the symbol whose lower text is given. */
    public View key(String lower) {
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

    public void tap(String lower) {
        tap(key(lower));
    }

    /** Each character is a key: letters, digits, punctuation; ' ' is the space key. */
    public void type(String keys) {
        for (char c : keys.toCharArray()) {
            tap(c == ' ' ? "kSpaceCharacter" : String.valueOf(c));
        }
    }

    public void tap(View view) {
        press(view, 0);
    }

    /** Holds the finger on the view for the given time before lifting it. */
    public void press(View view, long holdMs) {
        down(view);
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        up(view);
    }

    private long downTime;

    public void down(View view) {
        downTime = SystemClock.uptimeMillis();
        touch(downTime, MotionEvent.ACTION_DOWN, view);
    }

    public void up(View view) {
        touch(downTime, MotionEvent.ACTION_UP, view);
        idle();
    }

    private void touch(long down, int action, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(down, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger stroke through the points, given in input view coordinates. */
    public void stroke(float[][] points) {
        int[] at = new int[2];
        layout().getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(down, action, at[0] + points[i][0], at[1] + points[i][1]);
        }
        idle();
    }

    /** A straight stroke from (x0, y0) to (x1, y1) in ten steps. */
    public void swipe(float x0, float y0, float x1, float y1) {
        float[][] points = new float[11][];
        for (int i = 0; i <= 10; i++) {
            points[i] = new float[]{x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10};
        }
        stroke(points);
    }

    /** A stroke along the whole row. */
    public void swipe(int rowIndex, boolean toRight) {
        View row = row(rowIndex);
        float y = row.getTop() + row.getHeight() / 2f;
        float end = layout().getWidth() - 10;
        swipe(toRight ? 10 : end, y, toRight ? end : 10, y);
    }

    private void touch(long down, int action, float x, float y) {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Counts what is drawn on it. */
    public static class RecordingCanvas extends Canvas {
        public final AtomicInteger paths = new AtomicInteger();
        public final AtomicInteger bitmaps = new AtomicInteger();
        public final AtomicInteger circles = new AtomicInteger();
        /** Where bitmaps were drawn: the centres of their destinations. */
        public final List<PointF> bitmapCenters = Collections.synchronizedList(new ArrayList<PointF>());

        @Override
        public void drawColor(int color, PorterDuff.Mode mode) {
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths.incrementAndGet();
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            bitmaps.incrementAndGet();
            bitmapCenters.add(new PointF(dst.centerX(), dst.centerY()));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.incrementAndGet();
        }
    }

    /** A surface view whose surface is valid and whose frames land on a RecordingCanvas. */
    @Implements(SurfaceView.class)
    public static class DrawnSurfaceView extends ShadowSurfaceView {
        public final RecordingCanvas canvas = new RecordingCanvas();
        private Surface surface;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public synchronized Surface getSurface() {
                if (surface == null) {
                    surface = new Surface(new SurfaceTexture(0));
                }
                return surface;
            }

            @Override
            public Canvas lockCanvas() {
                return canvas;
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
