/*
 * Thins a point's stroke linearly from a starting width, converted from dp, down to zero over
 * duration, using round caps, and reports removal once the width reaches zero.
 */
package hr.lanreren.touchtrace.transformer;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

public class WidthTimePointPaintTransformer implements TimePointPaintTransformer {

    private static final String TAG = "WidthTimePointPaintTran";

    private Float startWidth;
    private long duration;

    public WidthTimePointPaintTransformer(Context context, float startWidthDp, long duration) {
        this.startWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                startWidthDp,
                context.getResources().getDisplayMetrics()
        );
        this.duration = duration;
    }

    @Override
    public boolean transform(TimePoint timePoint, Paint paint, long currentTime) {
        final long lifetime = System.currentTimeMillis() - timePoint.creationTime;
        // Age uses System.currentTimeMillis() rather than currentTime. Math.max clamps past-due
        // points to width 0; for example, a start of 10 px, a duration of 500 and an age of 100
        // give 8 px.
        float newWidth = (startWidth/duration) * Math.max(0, duration - lifetime);

        paint.setStrokeWidth(newWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        return newWidth == 0;
    }
}
