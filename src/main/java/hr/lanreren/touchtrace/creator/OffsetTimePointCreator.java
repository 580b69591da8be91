/*
 * Creates time points shifted by a fixed offset, given in dp and converted to pixels once. For
 * example, an offset of 4 dp at density 2 moves each point 8 px.
 */
package hr.lanreren.touchtrace.creator;

import android.content.Context;
import android.util.TypedValue;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointCreator;

public class OffsetTimePointCreator implements TimePointCreator {


    private float offsetX;
    private float offsetY;

    public OffsetTimePointCreator(Context context, float offsetX, float offsetY) {
        this.offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetX, context.getResources().getDisplayMetrics());
        this.offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetY, context.getResources().getDisplayMetrics());
    }

    @Override
    public TimePoint createTimePoint(float x, float y) {
        // The offset is added to every point, so negative values shift up or left.
        return new TimePoint(offsetX + x, offsetY + y);
    }
}
