/*
 * Keeps a point fully opaque until startOffset milliseconds have passed, then fades its alpha
 * linearly to zero over duration and reports removal at zero.
 */
package hr.lanreren.touchtrace.transformer;

import android.graphics.Paint;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

public class FadeTimePointPaintTransformer implements TimePointPaintTransformer {

    private long startOffset;
    private long duration;

    public FadeTimePointPaintTransformer(long startOffset, long duration) {
        this.startOffset = startOffset;
        this.duration = duration;
    }

    @Override
    public boolean transform(TimePoint timePoint, Paint paint, long currentTime) {
        int newAlpha = 255;
        // Age comes from System.currentTimeMillis(), so the currentTime argument does not affect
        // the result.
        final long lifetime = System.currentTimeMillis() - timePoint.creationTime;

        if (lifetime > startOffset) {
            // For example, startOffset 200, duration 300 and lifetime 350 give 255 − round(0.85 ×
            // 150) = 127. Math.max keeps the alpha from going below 0 once the fade is over.
            newAlpha = Math.max(0, 255 - Math.round((255f / duration) * (lifetime - startOffset)));
        }

        paint.setAlpha(newAlpha);
        paint.setStrokeCap(Paint.Cap.BUTT);

        return newAlpha == 0;
    }
}
