/*
 * Plays a sprite sheet once. setSpriteSheet decodes the image and counts its frames; start shows
 * the view and posts mNextFrame every 33 ms; onDraw copies the current frame into a centered,
 * scaled rectangle. The last frame step calls stop, which hides the view and recycles the bitmap,
 * so every run needs setSpriteSheet again before start.
 */
package hr.lanreren.touchtrace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a sprite sheet once over the keyboard: a horizontal strip of square frames (each as tall
 * as the image), drawn into width x height, fitted inside (scale type 1) or filling it (scale
 * type 2).
 */
public class SpriteSheetView extends View {

    private static final int SCALE_TYPE_FILL = 2;
    private static final long FRAME_DELAY_MS = 33;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();
    private Bitmap mSheet;
    private int mFrameCount;
    private int mFrame;
    private int mWidth, mHeight, mScaleType;

    /**
     * Advances one frame per tick. With 12 frames, frames 0 to 11 are shown, and the 12th tick,
     * about 396 ms after start, stops playback.
     */
    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            if (mFrame >= mFrameCount) {
                stop();
            } else {
                invalidate();
                postDelayed(this, FRAME_DELAY_MS);
            }
        }
    };

    public SpriteSheetView(Context context) {
        super(context);
    }

    public SpriteSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpriteSheet(int resId, int width, int height, int scaleType) {
        stop();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the pixel size unscaled by screen density, so width divided by height still counts
        // the frames exactly.
        options.inScaled = false;
        mSheet = BitmapFactory.decodeResource(getResources(), resId, options);
        if (mSheet == null) {
            throw new IllegalArgumentException("Sprite sheet could not be decoded: " + resId);
        }
        // A 1200 x 100 strip gives 12 frames; a strip narrower than it is tall gives 0, which is
        // raised to 1.
        mFrameCount = Math.max(1, mSheet.getWidth() / mSheet.getHeight());
        mWidth = width;
        mHeight = height;
        mScaleType = scaleType;
    }

    public void start() {
        if (mSheet == null) {
            return;
        }
        // Removes any pending tick, so a restart does not run two frame chains at once.
        removeCallbacks(mNextFrame);
        mFrame = 0;
        setVisibility(View.VISIBLE);
        invalidate();
        postDelayed(mNextFrame, FRAME_DELAY_MS);
    }

    public void stop() {
        removeCallbacks(mNextFrame);
        setVisibility(View.GONE);
        if (mSheet != null) {
            mSheet.recycle();
            mSheet = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSheet == null || mFrame >= mFrameCount) {
            return;
        }
        int frameSize = mSheet.getHeight();
        mSrc.set(mFrame * frameSize, 0, (mFrame + 1) * frameSize, frameSize);
        // With 100 px frames and 300 x 200, fill scales by 3 to 300 x 300, while fit, used for any
        // other scale type, scales by 2 to 200 x 200.
        float scale = mScaleType == SCALE_TYPE_FILL
                ? Math.max(mWidth / (float) frameSize, mHeight / (float) frameSize)
                : Math.min(mWidth / (float) frameSize, mHeight / (float) frameSize);
        // Centered on the view's own size, not on width x height.
        float left = (getWidth() - frameSize * scale) / 2f;
        float top = (getHeight() - frameSize * scale) / 2f;
        mDst.set(left, top, left + frameSize * scale, top + frameSize * scale);
        canvas.drawBitmap(mSheet, mSrc, mDst, mPaint);
    }
}
