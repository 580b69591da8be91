package hr.lanreren.keyboard2;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import hr.lanreren.R;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;
import hr.lanreren.touchtrace.TouchLayout;
import hr.lanreren.utils.SoundUtils;

/**
 * The keyboard as the system shows it for a text field: the service started, its window given a
 * token, input started and the window shown, so the keys are laid out and take touches.
 */
public class Kbd {

    final ServiceController<BusKeyboardService> controller;
    final BusKeyboardService service;
    final EditText editText;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** The app keeps these per process; bind them to this test's application again. */
    static void reset() {
        ReflectionHelpers.setStaticField(PrefService.class, "prefService", null);
        ReflectionHelpers.setStaticField(SoundUtils.class, "soundUtils", null);
        ReflectionHelpers.setStaticField(IzzyApplication.class, "keyboardBus", null);
        ReflectionHelpers.setStaticField(KeyboardService.class, "mThemeChangeReloaded", true);
        PrefService.init(app());
        // The animation clock keeps the last time it gave, and the clock starts again each test.
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(android.view.animation.AnimationUtils.class, "sAnimationState")).remove();
    }

    Kbd() {
        controller = Robolectric.buildService(BusKeyboardService.class).create();
        service = controller.get();
        editText = new EditText(app());
        service.attach(editText);
        service.setInputView(service.onCreateInputView());
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(service.getCurrentInputConnection(), service.editorInfo);
        service.showWindow(true);
        idle();
    }

    void stop() {
        idle();
        controller.destroy();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The adapter map is built on a thread of its own. */
    void awaitKeyboards(int count) throws InterruptedException {
        await(() -> ((Map<?, ?>) ReflectionHelpers.getField(service, "adapterHashMap")).size() == count);
        idle();
    }

    TouchLayout layout() {
        return (TouchLayout) ((ViewGroup) service.getWindow().findViewById(android.R.id.inputArea)).getChildAt(0);
    }

    View row(int index) {
        return ((ViewGroup) ((ViewGroup) layout().findViewById(R.id.keyboardView)).getChildAt(0)).getChildAt(index);
    }

    View key(String lower) {
        return find(layout(), lower);
    }

    private static View find(View view, String lower) {
        if (view.getTag() instanceof KeyboardSymbol && lower.equals(((KeyboardSymbol) view.getTag()).lower)) {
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

    void tap(View view) {
        view.performClick();
        idle();
    }

    /** A straight finger stroke along a row, dispatched through the touch layout. */
    void swipe(int rowIndex, boolean toRight) {
        View row = row(rowIndex);
        float y = row.getTop() + row.getHeight() / 2f;
        float from = toRight ? 10 : layout().getWidth() - 10;
        float to = toRight ? layout().getWidth() - 10 : 10;
        long down = SystemClock.uptimeMillis();
        layout().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        layout().dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    /** Counts what is drawn on it. */
    public static class RecordingCanvas extends Canvas {
        final AtomicInteger paths = new AtomicInteger();
        final AtomicInteger bitmaps = new AtomicInteger();
        final AtomicInteger circles = new AtomicInteger();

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
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.incrementAndGet();
        }
    }

    /** A surface view whose surface is valid and whose frames land on a RecordingCanvas. */
    @Implements(SurfaceView.class)
    public static class DrawnSurfaceView extends ShadowSurfaceView {
        final RecordingCanvas canvas = new RecordingCanvas();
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
