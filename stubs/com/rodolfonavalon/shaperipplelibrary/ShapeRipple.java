// Stand-in for the ShapeRipple view library (not served here), written for this project: between
// startRipple() and stopRipple() it draws circles spreading from its centre and fading out, one
// frame per animation tick; when stopped it draws nothing.
package com.rodolfonavalon.shaperipplelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ShapeRipple extends View {

    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private long mStartTime;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    public void startRipple() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        postInvalidateOnAnimation();
    }

    public void stopRipple() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
        // The circles start DURATION / RIPPLE_COUNT apart; each grows to the edge while fading out.
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            long age = elapsed - i * DURATION / RIPPLE_COUNT;
            if (age < 0) {
                continue;
            }
            float fraction = (age % DURATION) / (float) DURATION;
            mPaint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
