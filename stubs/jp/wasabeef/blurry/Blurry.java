// Stand-in for the Blurry image blur library in the API this project calls (the served 4.x lacks
// the ImageComposerListener), written for this project: capture(view) draws the view into a bitmap
// scaled down by the sampling factor, which is box-blurred with the radius and scaled back to the
// view's size; into(imageView) shows it, fading in when animate() was asked. With async(listener)
// the blur runs on a background thread and the image view and listener get the result on the main
// thread.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Blurry {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Blurry");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private boolean animate;
        private ImageComposer.ImageComposerListener listener;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public Composer animate() {
            animate = true;
            return this;
        }

        public Composer async(ImageComposer.ImageComposerListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(this, view);
        }
    }

    public static class ImageComposer {

        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }

        private final Composer composer;
        private final Bitmap sampled;
        private final int width;
        private final int height;

        ImageComposer(Composer composer, View view) {
            this.composer = composer;
            width = view.getWidth();
            height = view.getHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Cannot capture a view that has not been laid out");
            }
            int sampling = Math.max(1, composer.sampling);
            // Drawing the view must happen on the calling (main) thread; the blur need not.
            sampled = Bitmap.createBitmap(Math.max(1, width / sampling), Math.max(1, height / sampling),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sampled);
            canvas.scale(sampled.getWidth() / (float) width, sampled.getHeight() / (float) height);
            view.draw(canvas);
        }

        public void into(final ImageView target) {
            if (composer.listener == null) {
                show(target, blur());
                return;
            }
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final BitmapDrawable drawable = blur();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(target, drawable);
                            composer.listener.onImageReady(drawable);
                        }
                    });
                }
            });
        }

        private BitmapDrawable blur() {
            int w = sampled.getWidth();
            int h = sampled.getHeight();
            int[] pixels = new int[w * h];
            sampled.getPixels(pixels, 0, w, 0, 0, w, h);
            int radius = Math.max(1, composer.radius / Math.max(1, composer.sampling));
            // Two passes of a box blur come close to a gaussian one.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, w, h, radius, true);
                boxBlur(pixels, w, h, radius, false);
            }
            Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            Bitmap scaled = Bitmap.createScaledBitmap(blurred, width, height, true);
            return new BitmapDrawable(composer.context.getResources(), scaled);
        }

        private void show(ImageView target, BitmapDrawable drawable) {
            target.setImageDrawable(drawable);
            if (composer.animate) {
                target.setAlpha(0f);
                target.animate().alpha(1f).setDuration(300).start();
            }
        }

        // Averages each channel over a sliding window of 2 * radius + 1 pixels along rows or
        // columns; the edge pixels are repeated past the ends.
        private static void boxBlur(int[] pixels, int w, int h, int radius, boolean horizontal) {
            int lines = horizontal ? h : w;
            int length = horizontal ? w : h;
            int step = horizontal ? 1 : w;
            int window = 2 * radius + 1;
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                int start = horizontal ? l * w : l;
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[start + i * step];
                }
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = -radius; i <= radius; i++) {
                    int p = line[Math.min(length - 1, Math.max(0, i))];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                for (int i = 0; i < length; i++) {
                    pixels[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                    int out = line[Math.max(0, i - radius)];
                    int in = line[Math.min(length - 1, i + radius + 1)];
                    a += (in >>> 24) - (out >>> 24);
                    r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                    g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                    b += (in & 0xff) - (out & 0xff);
                }
            }
        }
    }
}
