/*
 * Moves a point along y from its recorded position by a displacement that grows as e raised to the
 * square of its age in seconds, keeping x at its initial value. It never asks for removal and
 * leaves the paint untouched.
 */
package hr.lanreren.touchtrace.transformer;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

public class GravityTimePointPaintTransformer implements TimePointPaintTransformer {

    private float acceleration;

    public GravityTimePointPaintTransformer(Context context, float acceleration) {

        this.acceleration = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                acceleration,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public boolean transform(TimePoint timePoint, Paint paint, long currentTime) {
        final long lifeTime = currentTime - timePoint.creationTime;
        boolean toKill = false;

        // The offset is acceleration × (e^(t²) − 1). That is 0 at t = 0, about 1.72 × acceleration
        // at 1 s and about 53.6 × acceleration at 2 s.
        final float offsetDelta = (float) Math.exp(Math.pow(((float)lifeTime / 1000), 2)) * acceleration - acceleration;
        timePoint.y = timePoint.initY + offsetDelta;
        timePoint.x = timePoint.initX;

        return toKill;
    }
}
