/*
 * Contract for applying a TimePoint and the current time to a Paint, returning a boolean.
 */
package hr.lanreren.touchtrace;

import android.graphics.Paint;

public interface TimePointPaintTransformer {
    boolean transform(TimePoint timePoint, Paint paint, long tNow);
}
