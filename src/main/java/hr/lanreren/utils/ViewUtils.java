/*
 * Gathers view, resource and screen helpers for the keyboard UI. Drawable lookups resolve names
 * through Resources.getIdentifier, try prefixed names before the bare one, and return 0 with a
 * logged error when nothing matches. The placement methods insert overlay views into a container
 * at indices counted back from its topmost children. positionLocalSymbolView waits for the next
 * global layout pass to compute coordinates, when the views have measured sizes. The post methods
 * queue removals on the parent's message queue instead of removing views at once.
 */
package hr.lanreren.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import hr.lanreren.enums.SwipeDirection;
import hr.lanreren.model.KeyboardRow;
import hr.lanreren.model.Theme;
import hr.lanreren.view.LocalCharView;
import hr.lanreren.view.WordsSuggestionView;

import java.util.List;

import ru.noties.debug.Debug;

public class ViewUtils {

    /**
     * One instance is passed to every addView call in positionLocalSymbolView.
     */
    private static final FrameLayout.LayoutParams WRAP_CONTENT_LAYOUT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public static Point screenSizeInPx(Context context) {
        // x is the default display's width and y its height, in pixels.
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(size);

        return size;
    }

    // One of the Configuration.SCREENLAYOUT_SIZE_* values
    public static int screenSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static Rect findViewRect(View view) {
        // A null view yields an empty Rect at the origin; otherwise the rect is in the parent's
        // coordinates, as View.getHitRect reports it.
        Rect hitRect = new Rect();
        if (view != null) {
            view.getHitRect(hitRect);
        }

        return hitRect;
    }

    public static Point findViewPosition(View view) {
        // Coordinates are relative to the window, not the parent.
        int location[] = new int[2];
        view.getLocationInWindow(location);

        final Point point = new Point();
        point.set(location[0], location[1]);

        return point;
    }

    public static int gifResIdFromName(Context context, String resName) {
        int resourceId;

        if (context != null && resName != null) {
            // Tries gif_<name> first, then the bare name, so "wave" looks up gif_wave and then
            // wave; getIdentifier returns 0 on a miss, and null input also returns 0.
            String prefixedResName = String.format("gif_%s", resName);
            resourceId = context.getResources().getIdentifier(prefixedResName, "drawable", context.getPackageName());

            if (resourceId == 0) {
                resourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                if (resourceId == 0) {
                    Debug.e("Resource drawable %s not found!", resName);
                }
            }
        } else {
            Debug.e("Input params cannot be null!");
            resourceId = 0;
        }

        return resourceId;
    }

    public static int spriteSheetResIdFromName(Context context, String resName) {
        int resourceId;

        if (context != null && resName != null) {
            // Same lookup order as gifResIdFromName, using the ss_ prefix.
            String prefixedResName = String.format("ss_%s", resName);
            resourceId = context.getResources().getIdentifier(prefixedResName, "drawable", context.getPackageName());

            if (resourceId == 0) {
                resourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                if (resourceId == 0) {
                    Debug.e("Resource drawable %s not found!", resName);
                }
            }
        } else {
            Debug.e("Input params cannot be null!");
            resourceId = 0;
        }

        return resourceId;
    }

    public static int imgResIdFromName(Context context, String resName) {
        int resourceId;

        if (context != null && resName != null) {
            // Three attempts in order: img_<name>, ic_<name>, then the bare name; the first
            // non-zero id wins.
            String prefixedResName = String.format("img_%s", resName);
            resourceId = context.getResources().getIdentifier(prefixedResName, "drawable", context.getPackageName());

            if (resourceId == 0) {
                prefixedResName = String.format("ic_%s", resName);
                resourceId = context.getResources().getIdentifier(prefixedResName, "drawable", context.getPackageName());

                if (resourceId == 0) {
                    resourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                    if (resourceId == 0) {
                        Debug.e("Resource drawable %s not found!", resName);
                    }
                }
            }
        } else {
            Debug.e("Input params cannot be null!");
            resourceId = 0;
        }

        return resourceId;
    }

    public static int imgResIdFromSwipeDirection(Context context, SwipeDirection direction) {
        int resourceId;

        if (direction == null) {
            Debug.e("Error fetching drawable. Swipe direction cannot be null!");
            resourceId = 0;
        } else {
            // The name comes from the enum ordinal, so the third declared direction maps to
            // img_arrow_2; reordering SwipeDirection changes which drawable each direction gets.
            String resName = String.format("img_arrow_%d", direction.ordinal());
            resourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());

            if (resourceId == 0) {
                Debug.e("Resource drawable with swipe direction %s not found!", direction.name().toLowerCase());
            }
        }

        return resourceId;
    }

    public static int layoutResIdFromName(Context context, String layoutName) {
        // Returns 0 for a missing layout, after logging it.
        int resourceId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        if (resourceId == 0) {
            Debug.e("Resource layout with name %s not found!", layoutName);
        }

        return resourceId;
    }

    /**
     * Use only when you're sure that HEX color will be OK.
     * It will throw an exception otherwise!
     *
     * @param colorHex Hex color code without the # prefix
     * @return Color int
     * @throws IllegalArgumentException String not recognized
     */
    public static int colorHexToInt(String colorHex) {
        // For example, "ff8800" is parsed as "#ff8800".
        return Color.parseColor(String.format("#%s", colorHex));
    }

    public static int textWidth(String text, TextView tv) {
        Rect bounds = new Rect();
        Paint textPaint = tv.getPaint();
        // getTextBounds gives the tight bounds of the drawn glyphs, so the width can differ from
        // the text's advance width.
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        return bounds.width();
    }

    public static boolean isInLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Takes the target height before the width.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        Bitmap dest;

        // Non-positive target sizes return null. For example, a 200x100 source into 100x100 gives
        // xScale 0.5 and yScale 1, so scale is 1; the image is drawn at left -50, top 0, and the
        // middle 100 columns remain.
        if (newHeight > 0 && newWidth > 0) {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();

            // Compute the scaling factors to fit the new height and width, respectively.
            // To cover the final image, the final scaling will be the bigger
            // of these two.
            float xScale = (float) newWidth / sourceWidth;
            float yScale = (float) newHeight / sourceHeight;
            float scale = Math.max(xScale, yScale);

            // Now get the size of the source bitmap when scaled
            float scaledWidth = scale * sourceWidth;
            float scaledHeight = scale * sourceHeight;

            // Let's find out the upper left coordinates if the scaled bitmap
            // should be centered in the new size give by the parameters
            float left = (newWidth - scaledWidth) / 2;
            float top = (newHeight - scaledHeight) / 2;

            // The target rectangle for the new, scaled version of the source bitmap
            RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

            // Finally, we create a new bitmap of the specified size and draw our new,
            // scaled bitmap onto it.
            dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
            Canvas canvas = new Canvas(dest);
            // A null source rect draws the whole source bitmap into targetRect.
            canvas.drawBitmap(source, null, targetRect, null);
        } else {
            dest = null;
        }

        return dest;
    }

    public static void positionLocalSymbolView(final ViewGroup contentView, final View view, final LocalCharView localCharView) {
        // The position is computed in a one-shot global layout listener, once localCharView has
        // been laid out and has a width. The listener removes itself at the end, so later layouts
        // leave the view where it is.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Point keyboardFieldPoint = findViewPosition(view);

                if (isInLandscape(contentView.getContext())) {
                    float localCharPointXOffset = 0;
                    // The view starts a quarter key right of the key. It shifts left so its right
                    // edge stays on screen, e.g. x 1000, quarter key 20, width 200, screen 1080
                    // gives offset 140, so x becomes 880.
                    if (keyboardFieldPoint.x + (view.getWidth() / 4f) + localCharView.getWidth() > screenSizeInPx(contentView.getContext()).x) {
                        localCharPointXOffset = (keyboardFieldPoint.x + (view.getWidth() / 4f) + localCharView.getWidth()) - screenSizeInPx(contentView.getContext()).x;
                    }

                    localCharView.setX(keyboardFieldPoint.x + (view.getWidth() / 4f) - localCharPointXOffset);
                    // Places the view two key heights above the key, converted from window
                    // coordinates to contentView coordinates by subtracting contentView's window
                    // y.
                    localCharView.setY(keyboardFieldPoint.y - (2.0f * view.getHeight()) - findViewPosition(contentView).y);
                } else {
                    // In portrait the view's left edge matches the key and shifts left by any
                    // overflow past the screen width. For example, key x 1000, width 200 and
                    // screen 1080 give offset 120 and x 880; the view sits 1.5 key heights above
                    // the key.
                    float localCharPointXOffset = 0;
                    if (keyboardFieldPoint.x + localCharView.getWidth() > screenSizeInPx(contentView.getContext()).x) {
                        localCharPointXOffset = (keyboardFieldPoint.x + localCharView.getWidth()) - screenSizeInPx(contentView.getContext()).x;
                    }

                    localCharView.setX(keyboardFieldPoint.x - localCharPointXOffset);
                    localCharView.setY(keyboardFieldPoint.y - (1.5f * view.getHeight()));
                }

                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Index childCount - 1 puts the view just below the current topmost child; with no
        // children the index is -1, which ViewGroup treats as append.
        contentView.addView(localCharView, contentView.getChildCount() - 1, WRAP_CONTENT_LAYOUT_PARAMS);
    }

    public static void showWordsSuggestionView(Theme theme, ViewGroup contentView, WordsSuggestionView wordsSuggestionView, List<KeyboardRow> keyboardRows, boolean isLast) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Without crown links the view takes the first row's height. With crown links it is pushed
        // down by the first row's height and takes the second row's height, so it covers row 1
        // instead of row 0.
        if (theme.crownLinks.isEmpty()) {
            layoutParams.height = keyboardRows.get(0).rect.height();
        } else {
            if (keyboardRows.get(0) != null && keyboardRows.get(0).rect != null) {
                layoutParams.topMargin = keyboardRows.get(0).rect.height();
                layoutParams.height = keyboardRows.get(1).rect.height();
            } else {
                // Row 0 or its rect is missing: no top margin, only row 1's height.
                layoutParams.height = keyboardRows.get(1).rect.height();
            }
        }

        // When isLast is set the view is appended on top; otherwise it goes two positions below
        // the end of the child list.
        if (isLast) {
            contentView.addView(wordsSuggestionView, layoutParams);
        } else {
            contentView.addView(wordsSuggestionView, contentView.getChildCount() - 2, layoutParams);
        }
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline; at 480 dpi, 10 dp becomes 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static void postRemoveViewFromParent(View view) {
        // The parent is read now but the removal happens later; a view with no parent makes the
        // call do nothing.
        final ViewGroup parent = (ViewGroup) view.getParent();
        postRemoveViewFromParent(parent, view);
    }

    public static void postRemoveViewFromParent(final ViewGroup parent, final View view) {
        // The removal is posted to the parent's queue, so the view stays attached until the queued
        // runnable runs.
        if (parent != null && view != null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                }
            });
        }
    }

    public static void postRemoveAll(final ViewGroup viewGroup) {
        // Same deferral, applied to every child of viewGroup; null is ignored.
        if (viewGroup != null) {
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    viewGroup.removeAllViews();
                }
            });
        }
    }

    public static boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
