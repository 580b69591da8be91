/*
 * Slides a touch point diagonally from an offset back onto its recorded position over a fixed
 * duration, setting the paint's color and round caps while the point is alive. The offset is given
 * in dp and converted to pixels once at construction.
 */
package hr.lanreren.touchtrace.transformer;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

public class AngryBirdsTimePointPaintTransformer implements TimePointPaintTransformer {

    private Float startPointOffset;
    private int color;
    private long duration;

    public AngryBirdsTimePointPaintTransformer(Context context, float startPointOffsetDp, long duration, int color) {
        this.startPointOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                startPointOffsetDp,
                context.getResources().getDisplayMetrics()
        );
        this.color = color;
        this.duration = duration;
    }

    @Override
    public boolean transform(TimePoint timePoint, Paint paint, long currentTime) {
        final long lifeTime = currentTime - timePoint.creationTime;
        // The comparison is strict, so a point exactly duration milliseconds old is kept for that
        // call with its offset at zero.
        boolean toKill = lifeTime > duration;

        if (!toKill) {
            // Offset shrinks linearly from startPointOffset to zero over the duration
            float offset = startPointOffset - ((startPointOffset / duration) * lifeTime);
            // For example, an offset of 20 px, a duration of 500 ms and a lifeTime of 250 ms give
            // an offset of 10, so the point is drawn at initX + 10, initY + 10.
            timePoint.x = timePoint.initX + offset;
            timePoint.y = timePoint.initY + offset;

            paint.setColor(color);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        return toKill;
    }
}
