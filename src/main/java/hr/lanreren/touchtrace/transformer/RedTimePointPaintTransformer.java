/*
 * Gives a path point butt caps, a pixel width converted from dp once, and a color interpolated by
 * age between two fixed ARGB values. Returns true once the point is older than duration.
 */
package hr.lanreren.touchtrace.transformer;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

public class RedTimePointPaintTransformer implements TimePointPaintTransformer {

    private float pathWidth;
    private long duration;
    private ArgbEvaluator argbEvaluator;

    public RedTimePointPaintTransformer(Context context, float pathWidth, long duration) {
        this.pathWidth =  TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                pathWidth,
                context.getResources().getDisplayMetrics()
        );

        this.duration = duration;
        argbEvaluator = new ArgbEvaluator();
    }

    @Override
    public boolean transform(TimePoint timePoint, Paint paint, long currentTime) {
        final long lifeTime = currentTime - timePoint.creationTime;
        // Strict comparison keeps the point through lifeTime equal to duration, when the gradient
        // reaches its end color.
        boolean toKill = lifeTime > duration;

        if (!toKill) {
            paint.setColor(colorGradient(lifeTime));
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeWidth(pathWidth);
        }

        return toKill;
    }

    private int colorGradient(long lifeTime) {
        final int from = 0xFFFFFEFD;
        final int to = 0xFFCE3C3D;
        // ArgbEvaluator blends each channel at fraction lifeTime/duration. Points are killed only
        // after duration, so for non-negative ages the fraction stays within 0 to 1; for example,
        // 500 of 1000 ms gives the midpoint.
        return (Integer) argbEvaluator.evaluate((float) lifeTime / duration, from, to);
    }
}
