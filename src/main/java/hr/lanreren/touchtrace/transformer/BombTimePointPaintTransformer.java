/*
 * Styles a path point with butt caps, a fixed width converted from dp, and a color that blends
 * from one fixed ARGB value to another as the point ages. Returns true once the point is older
 * than its duration; a killed point leaves the paint unchanged.
 */
package hr.lanreren.touchtrace.transformer;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

public class BombTimePointPaintTransformer implements TimePointPaintTransformer {

    private float pathWidth;
    private long duration;
    private ArgbEvaluator argbEvaluator;

    public BombTimePointPaintTransformer(Context context, float pathWidth, long duration) {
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
        final int to = 0xFF7411A4;

        // The fraction lifeTime/duration runs from 0 to 1 over the point's life. A duration of
        // 1000 and a lifeTime of 250 give a color a quarter of the way from the first value to the
        // second.
        return (Integer) argbEvaluator.evaluate((float) lifeTime / duration, from, to);
    }
}
