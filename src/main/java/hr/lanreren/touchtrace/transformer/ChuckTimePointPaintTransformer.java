/*
 * Styles a path point white with butt caps and a fixed stroke width, converted from dp to pixels
 * once at construction, and asks for removal once the point has outlived its duration.
 */
package hr.lanreren.touchtrace.transformer;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

public class ChuckTimePointPaintTransformer implements TimePointPaintTransformer {

    private float pathWidth;
    private long duration;
    private ArgbEvaluator argbEvaluator;

    public ChuckTimePointPaintTransformer(Context context, float pathWidth, long duration) {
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
        // The comparison is strictly greater, so a point exactly duration milliseconds old is
        // still drawn. When the point is killed, the paint is left as it was.
        boolean toKill = lifeTime > duration;

        if (!toKill) {
            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeWidth(pathWidth);
        }

        return toKill;
    }
}
